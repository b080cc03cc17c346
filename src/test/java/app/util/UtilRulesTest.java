/*
 * Checks the date and string helpers: calendar-day and hour differences, parsing of full and short
 * time forms, and daytime tests that use only the clock part of a sunrise or sunset. It also
 * checks weather-code icon mapping and package-derived channel and signature values. Every time is
 * built with at, so tests are independent of seconds and milliseconds, while the relative-day
 * labels and isDaytime depend on the current date.
 */
package app.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.DailyForecast;
import app.data.WeatherResponse;
import com.u.weather.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /**
     * The month argument is 1-based and converted to Calendar's 0-based month; clear() zeroes
     * seconds and milliseconds so only the given fields count.
     */
    public Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c;
    }

    @Test
    public void dayDifferencesCountCalendarDays() {
        // 23:50 to 00:10 is ten minutes but one day later
        assertEquals(1, DateUtils.daysBetween(at(2024, 3, 9, 23, 50), at(2024, 3, 10, 0, 10)));
        // The same two instants passed in reverse order give -1.
        assertEquals(-1, DateUtils.getDayOffset(at(2024, 3, 10, 0, 10), at(2024, 3, 9, 23, 50)));
        // Midnight and 23:59 of one day count as the same day.
        assertEquals(0, DateUtils.compareDate(at(2024, 3, 10, 0, 0), at(2024, 3, 10, 23, 59)));
        // 2024 is a leap year, so 1 January 2024 to 1 January 2025 is 366 days regardless of the
        // hours.
        assertEquals(366, DateUtils.daysBetween(at(2024, 1, 1, 12, 0), at(2025, 1, 1, 1, 0)));
        // compareDates orders like Comparable: an earlier first day is negative
        assertTrue(DateUtils.compareDates(at(2024, 3, 9, 12, 0).getTime(), at(2024, 3, 10, 1, 0).getTime()) < 0);
        // 58 minutes inside one clock hour counts 0 hours.
        assertEquals(0, DateUtils.hoursBetween(at(2024, 3, 9, 10, 1), at(2024, 3, 9, 10, 59)));
        // One minute that crosses 11:00 counts 1, so hour boundaries are counted, not elapsed
        // time.
        assertEquals(1, DateUtils.hoursBetween(at(2024, 3, 9, 10, 59), at(2024, 3, 9, 11, 0)));
        // 12 minutes and 59.999 s truncates to 12.
        assertEquals(12, DateUtils.minutesBetween(0, 12 * 60000 + 59999));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The context is passed as null and the label still resolves.
        assertEquals("明天", DateUtils.getDayLabel(null, tomorrow));
        tomorrow.add(Calendar.DAY_OF_MONTH, 4);
        // Five days ahead gives the count plus "天后".
        assertEquals("5天后", DateUtils.getDayLabel(null, tomorrow));
    }

    @Test
    public void timesParseInFullAndShortForms() {
        Calendar c = Calendar.getInstance();
        // Full form: date, then time with seconds.
        c.setTime(DateUtils.parseTime("2020-03-28 06:45:00"));
        assertEquals(6, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, c.get(Calendar.MINUTE));
        // The short HH:mm form is also accepted by parseDate.
        c.setTime(DateUtils.parseDate("18:05"));
        assertEquals(18, c.get(Calendar.HOUR_OF_DAY));
        // Text that matches neither form yields null.
        assertNull(DateUtils.parseDate("soon"));
        // Single-digit hour and minute come back zero-padded as "06:05".
        assertEquals("06:05", DateUtils.formatTime("2020-03-28 6:5:00"));
        // Only the first delimited pair is taken, so "(cd)" is ignored.
        assertEquals("ab", StringUtils.substringBetween("x(ab)(cd)", "(", ")"));
        // Without a closing delimiter the result is null.
        assertNull(StringUtils.substringBetween("x(ab", "(", ")"));
    }

    @Test
    public void daytimeUsesOnlyTheClockTimeOfTodaysSunriseAndSunset() {
        // the dates are long past: only the times count
        assertTrue(AnalyticsLogger.isBetweenTime("2020-03-28 00:00:00", "2020-03-28 23:59:59"));
        // With the start after the end the range is not wrapped past midnight, so nothing falls
        // inside it.
        assertFalse(AnalyticsLogger.isBetweenTime("2020-03-28 23:59:59", "2020-03-28 00:00:00"));

        // Yesterday's entry spans the whole day, while today's sunrise equals its sunset, so only
        // today's entry can make the result false.
        WeatherResponse weather = new WeatherResponse();
        DailyForecast yesterday = new DailyForecast();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        yesterday.setDate(format.format(day.getTime()));
        yesterday.setSunrise("2020-01-01 00:00:00");
        yesterday.setSunset("2020-01-01 23:59:59");
        DailyForecast today = new DailyForecast();
        today.setDate(format.format(new Date()));
        today.setSunrise("2020-01-01 23:59:59");
        today.setSunset("2020-01-01 23:59:59");
        weather.getForecastConditions().add(yesterday);
        weather.getForecastConditions().add(today);
        // A false result shows the forecast matching today's date was chosen, not the first in the
        // list.
        assertFalse(WeatherUtils.isDaytime(weather));
        assertTrue(WeatherUtils.isNight(weather));
    }

    @Test
    public void weatherCodesMapToTheirGroupIcons() {
        Context context = RuntimeEnvironment.getApplication();
        // Code "0" with the night flag maps to the night icon.
        assertEquals(R.drawable.weather_v_night, WeatherUtils.getWeatherIconId(context, "0", false));
        assertEquals(R.drawable.weather_new, WeatherUtils.getWeatherIconId(context, "33", true));
        assertEquals(R.drawable.weather_xue, WeatherUtils.getWeatherIconId(context, "6", true));
        assertEquals(R.drawable.weather_wu, WeatherUtils.getWeatherIconId(context, "45", true));
        // fog shows fog, not freezing snow; freezing snow is code 19
        assertEquals(R.drawable.weather_wu, WeatherUtils.getWeatherIconId(context, "18", true));
        assertEquals("冻雪", app.data.WeatherCodes.getWeatherText("19"));
        // Each remaining code maps to its group's icon.
        assertEquals(R.drawable.weather_yin, WeatherUtils.getWeatherIconId(context, "2", true));
        assertEquals(R.drawable.weather_a, WeatherUtils.getWeatherIconId(context, "40", true));
        // a code in no group keeps the default icon
        assertEquals(R.drawable.weather_u, WeatherUtils.getWeatherIconId(context, "99", true));
    }

    @Test
    public void channelAndSignatureComeFromThePackage() {
        Context context = RuntimeEnvironment.getApplication();
        // The channel comes back as "official".
        assertEquals("official", StatusBarUtil.getChannel(context));
        // A missing meta-data key gives an empty string, not null.
        assertEquals("", StatusBarUtil.getMetaData(context, "no_such_key"));
        // the test build is unsigned, so no digest matches the integrity check
        assertEquals("", StatusBarUtil.getSignature(context));
        // "Infinity" is reported as invalid, while an ordinary negative number such as "-2.5" is
        // not.
        assertTrue(StatusBarUtil.isInvalidResult("Infinity"));
        assertFalse(StatusBarUtil.isInvalidResult("-2.5"));
    }
}
