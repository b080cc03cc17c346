/*
 * Pages the weather view by month. A page's position is an offset in months from the current
 * date's page, and each page gets the dates ConstellationDates builds for that month.
 */
package app.weather.pager;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import app.calendar.model.CalendarDay;
import app.data.WeatherResponse;
import app.date.ConstellationDates;
import app.date.DateRange;
import app.weather.page.DailyPageView;
import app.weather.page.WeatherPageView;

public class DailyPagerAdapter extends WeatherPagerAdapter
{

    public DailyPagerAdapter(Context context, WeatherResponse weatherData, CalendarDay minDate, CalendarDay maxDate, CalendarDay currentDate, DateRange settings) {
        super(context, weatherData, minDate, maxDate, currentDate, settings);
    }

    @Override
    public WeatherPageView createPage(ViewGroup container, int position)
    {
        // When position equals todayIndex, the offset is zero and the page shows the current date;
        // position todayIndex - 1 shows one month earlier. This local shadows the field of the
        // same name.
        CalendarDay today = this.today.plusMonths(position - this.todayIndex);
        DateRange range = this.settings;
        List<CalendarDay> dates = ConstellationDates.getMonthDates(today, range.interval, range.firstDayOfWeek);

        return new DailyPageView(this.context, container, today, dates);
    }

    @Override
    public int countPages(CalendarDay first, CalendarDay last, int interval)
    {
        // Counts months only; the interval argument is not used here.
        return ConstellationDates.monthsBetween(first, last);
    }
}
