/*
 * Pages the weather view by week. Each page step moves seven days from the current date, and the
 * page receives that week's dates for the configured interval.
 */
package app.weather.pager;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import app.calendar.model.CalendarDay;
import app.data.WeatherResponse;
import app.date.ConstellationDates;
import app.date.DateRange;
import app.weather.page.HourlyPageView;
import app.weather.page.WeatherPageView;

public class HourlyPagerAdapter extends WeatherPagerAdapter
{

    public HourlyPagerAdapter(Context context, WeatherResponse weatherData, CalendarDay minDate, CalendarDay maxDate, CalendarDay currentDate, DateRange settings) {
        super(context, weatherData, minDate, maxDate, currentDate, settings);
    }

    @Override
    public WeatherPageView createPage(ViewGroup container, int position)
    {
        // For todayIndex 3 and position 5, the page falls 14 days after today; position 0 gives 21
        // days before.
        CalendarDay day = today.plusDays(7 * (position - todayIndex));
        List<CalendarDay> dates = ConstellationDates.getWeekDates(day, settings.interval);
        return new HourlyPageView(this.context, container, day, dates);
    }

    @Override
    public int countPages(CalendarDay first, CalendarDay last, int interval)
    {
        // The superclass constructor calls this before the object is fully built, so it must
        // depend only on its arguments.
        return ConstellationDates.weeksBetween(first, last, interval);
    }
}
