/*
 * Robolectric tests that pin the calendar rules to known days. They cover lunar dates around the
 * 2024 new year and the 2023 leap month, and solar-term days. They also check the stems and
 * branches of year, month and day, the day officer, the 2024 Spring Festival rest schedule and the
 * upcoming-term list. The day helper builds each date and takes a 1-based month.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import app.calendar.model.SolarTermItem;
import app.data.LunarCalendar;
import holiday.SolarTermUtils;
import huangli.HuangliProvider;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CalendarInfo info = new CalendarInfo(context);

    /**
     * clear zeroes the time fields, so each Calendar is midnight of the day; m - 1 converts to
     * Calendar's 0-based month.
     */
    private static Calendar day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c;
    }

    private static String lunar(int y, int m, int d) {
        LunarCalendar l = new LunarCalendar(day(y, m, d));
        // The lunar year number comes first, so a date just before the new year shows the old
        // year, as 2023 does for 2024-02-09.
        return l.year + " " + l.getLunarDate();
    }

    @Test
    public void lunarDatesAcrossYearEndAndLeapMonth() {
        assertEquals("2023 腊月三十", lunar(2024, 2, 9));
        assertEquals("2024 正月初一", lunar(2024, 2, 10));
        // 2023 has a leap second month after the second month
        assertEquals("2023 二月三十", lunar(2023, 3, 21));
        assertEquals("2023 闰二月初一", lunar(2023, 3, 22));
        assertEquals("2023 三月初一", lunar(2023, 4, 20));
        // true asks for the leap month, so day 1 of the leap second month of 2023 maps back to 22
        // March.
        Calendar back = LunarCalendar.toSolar(2023, 2, 1, true);
        assertEquals(22, back.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, back.get(Calendar.MONTH));
    }

    @Test
    public void solarTermDays() {
        assertEquals("冬至", CalendarInfo.getSolarTerm(2024, 12, 21));
        assertEquals("", CalendarInfo.getSolarTerm(2024, 12, 22));
        // 冬至 2021 fell at 23:59 Beijing time
        assertEquals("冬至", CalendarInfo.getSolarTerm(2021, 12, 21));
        assertEquals("立春", CalendarInfo.getSolarTerm(2024, 2, 4));
        assertEquals(5, CalendarInfo.getSolarTerms(2024)[4].get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void ganZhiAndAnimalOfKnownDays() {
        assertEquals("甲辰", CalendarInfo.getYearGanZhi(2024, 2, 10));
        // The year stem-branch turns over between 2024-02-09 and 2024-02-10, and the month one
        // between 2024-02-03 and 2024-02-10.
        assertEquals("癸卯", CalendarInfo.getYearGanZhi(2024, 2, 9));
        assertEquals("龙", CalendarInfo.getAnimal(2024, 2, 10));
        assertEquals("丙寅", info.getMonthGanZhi(2024, 2, 10));
        assertEquals("乙丑", info.getMonthGanZhi(2024, 2, 3));
        // With 甲辰 as this day and 丙寅 as its month, getOfficer takes 辰 minus 寅, two places apart in
        // the branch order, so the officer expected below is index 2.
        assertEquals("甲辰", info.getDayGanZhi(2024, 2, 10));
        assertEquals("戊午", info.getDayGanZhi(2000, 1, 1));
        // 2024-02-10: 寅 month, 辰 day -> 满 day
        assertEquals(2, HuangliProvider.getOfficer("2024-02-10", context));
    }

    @Test
    public void restAndWorkDaysOfSpringFestival2024() {
        HolidayCalendar holidays = new HolidayCalendar(context);
        // 1 is expected for each rest day from 10 to 17 February, 2 for the work days of 4 and 18
        // February, and 0 for the ordinary day after.
        for (int d = 10; d <= 17; d++) {
            assertEquals(1, holidays.getDayStatus(day(2024, 2, d)));
        }
        assertEquals(2, holidays.getDayStatus(day(2024, 2, 4)));
        assertEquals(2, holidays.getDayStatus(day(2024, 2, 18)));
        assertEquals(0, holidays.getDayStatus(day(2024, 2, 19)));
        assertEquals("春节", holidays.getLunarFestival(new LunarCalendar(day(2024, 2, 10))));
        assertEquals("除夕", holidays.getLunarFestival(new LunarCalendar(day(2024, 2, 9))));
    }

    @Test
    public void upcomingTermsCountFromTheDayAcrossTheYear() {
        List<SolarTermItem> items = SolarTermUtils.getUpcomingItems(context, day(2024, 12, 15));
        assertEquals("冬至", items.get(0).getName());
        assertEquals("小寒", items.get(1).getName());
        assertEquals("大寒", items.get(2).getName());
        assertTrue(items.get(0).isSolarTerm());
        // Six days from 15 December to 冬至 on the 21st.
        assertEquals(6, app.util.DateUtils.daysBetween(day(2024, 12, 15).getTime(), items.get(0).getDate()));
        // a term on the day itself is the first one
        assertEquals("冬至", SolarTermUtils.getUpcomingItems(context, day(2024, 12, 21)).get(0).getName());
        assertFalse(items.get(1).getDate().before(items.get(0).getDate()));
    }
}
