/*
 * Pages a calendar by weeks: it gives BaseCalendar an HourlyPagerAdapter, steps dates seven days
 * per page, and counts pages between dates with ConstellationDates.weeksBetween.
 */
package com.u.weather.calendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import app.calendar.model.CalendarDay;
import app.data.WeatherResponse;
import app.date.ConstellationDates;
import app.date.DateRange;
import app.weather.pager.HourlyPagerAdapter;
import app.weather.pager.WeatherPagerAdapter;

/**
 * 按周翻页的日历
 */
public class WeekCalendar extends BaseCalendar {
    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WeatherPagerAdapter getCalendarAdapter(Context context, WeatherResponse weatherResponse, CalendarDay minDate, CalendarDay maxDate, CalendarDay currentDate, DateRange dateRange) {
        return new HourlyPagerAdapter(context, weatherResponse, minDate, maxDate, currentDate, dateRange);
    }

    @Override
    public CalendarDay getIntervalDate(CalendarDay day, int flat) {
        // One page is one week, so flat = -2 gives the day 14 days earlier.
        return day.plusDays(7 * flat);
    }

    @Override
    public int getTwoDateCount(CalendarDay first, CalendarDay second, int flat) {
        return ConstellationDates.weeksBetween(first, second, flat);
    }
}
