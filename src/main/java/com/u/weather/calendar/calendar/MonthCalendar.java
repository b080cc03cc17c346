/*
 * Calendar that pages by month: it builds its pages with DailyPagerAdapter, and steps and counts
 * pages in whole months.
 */
package com.u.weather.calendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import app.calendar.model.CalendarDay;

import app.weather.pager.WeatherPagerAdapter;
import app.weather.pager.DailyPagerAdapter;

import app.data.WeatherResponse;

import app.date.ConstellationDates;
import app.date.DateRange;

/**
 * 按月翻页的日历
 */
public class MonthCalendar extends BaseCalendar {
    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public WeatherPagerAdapter getCalendarAdapter(Context context, WeatherResponse weatherResponse, CalendarDay selectedDate, CalendarDay DailyPosition, CalendarDay endDate, DateRange dateRange) {
        return new DailyPagerAdapter(context, weatherResponse, selectedDate, DailyPosition, endDate, dateRange);
    }

    @Override
    public CalendarDay getIntervalDate(CalendarDay day, int flat) {
        // flat is a number of months added to day.
        return day.plusMonths(flat);
    }

    @Override
    public int getTwoDateCount(CalendarDay object, CalendarDay day, int flat) {
        // The page distance between two dates is their month difference as counted by
        // ConstellationDates.monthsBetween.
        return ConstellationDates.monthsBetween(object, day);
    }
}
