package com.u.weather.calendar.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import app.calendar.model.CalendarDay;
import app.data.WeatherResponse;
import app.date.DateRange;
import app.weather.page.WeatherPageView;
import app.weather.pager.WeatherPagerAdapter;

/**
 * A pager of calendar pages (months or weeks) of 1901-2099 holding the selected day. A tap on a
 * day or a swipe moves the selection and tells the NCalendar around it.
 */
public abstract class BaseCalendar extends ViewPager {

    public static final CalendarDay MIN_DATE = new CalendarDay(1901, 1, 1);
    public static final CalendarDay MAX_DATE = new CalendarDay(2099, 12, 31);

    public final DateRange dateRange = new DateRange();
    private CalendarDay selected = CalendarDay.today();
    private WeatherPagerAdapter adapter;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWeatherData(null);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int page = pageOf(selected);
                if (page != position) {
                    select(getIntervalDate(selected, position - page));
                }
            }
        });
    }

    public abstract WeatherPagerAdapter getCalendarAdapter(Context context, WeatherResponse weatherResponse, CalendarDay minDate,
                                                           CalendarDay maxDate, CalendarDay currentDate, DateRange dateRange);

    /** The day flat pages away from the day. */
    public abstract CalendarDay getIntervalDate(CalendarDay day, int flat);

    /** Pages from the first day's page to the second's. */
    public abstract int getTwoDateCount(CalendarDay first, CalendarDay second, int flat);

    /** Rebuilds the pages around today with the weather marks. */
    public void setWeatherData(WeatherResponse weather) {
        adapter = getCalendarAdapter(getContext(), weather, MIN_DATE, MAX_DATE, CalendarDay.today(), dateRange);
        setAdapter(adapter);
        setCurrentItem(pageOf(selected), false);
    }

    private int pageOf(CalendarDay day) {
        return getTwoDateCount(MIN_DATE, day, dateRange.interval);
    }

    public CalendarDay getSelectedDate() {
        return selected;
    }

    /** Selects the day and shows its page without telling the NCalendar. */
    public void jumpDate(CalendarDay day) {
        selected = day;
        setCurrentItem(pageOf(day), false);
        refreshPages();
    }

    public void onDayClick(CalendarDay day) {
        select(day);
    }

    private void select(CalendarDay day) {
        jumpDate(day);
        if (getParent() instanceof NCalendar) {
            ((NCalendar) getParent()).onDateSelected(this, day);
        }
    }

    public void refreshPages() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((WeatherPageView) getChildAt(i)).textColor = color;
        }
        refreshPages();
    }

    private WeatherPageView currentPage() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (Integer.valueOf(getCurrentItem()).equals(child.getTag())) {
                return (WeatherPageView) child;
            }
        }
        return null;
    }

    /** The first day of the page shown. */
    public CalendarDay getFirstDate() {
        WeatherPageView page = currentPage();
        return page == null ? selected : page.days.get(0);
    }

    /** Top of the selected day's row in the page shown. */
    public float getPivotDistanceFromTop() {
        return getDistanceFromTop(selected);
    }

    /** Top of the day's row in the page shown (0 when it is not on it). */
    public float getDistanceFromTop(CalendarDay day) {
        WeatherPageView page = currentPage();
        return page == null ? 0 : page.getRowTop(day);
    }
}
