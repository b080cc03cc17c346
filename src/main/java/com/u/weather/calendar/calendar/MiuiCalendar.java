/*
 * Gives month-calendar positions and visibility for the folding calendar. When folded, the month
 * calendar's y is minus the anchor row's distance from its top, which puts that row at the top.
 * The anchor is the pivot row in month state; otherwise it is the row of the week calendar's first
 * date. setWeekVisible then shows exactly one of the two calendars.
 */
package com.u.weather.calendar.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.calendar.model.CalendarDay;

import app.calendar.data.CalendarData;

/**
 * 仿小米手机日历的 {@link NCalendar}
 */
public abstract class MiuiCalendar extends NCalendar {
    public MiuiCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getMonthCalendarAutoWeekEndY() {
        // Example: an anchor row 240 from the top gives an end y of -240.
        return -(calendarState == CalendarData.MONTH ? monthCalendar.getPivotDistanceFromTop() : monthCalendar.getDistanceFromTop(weekCalendar.getFirstDate()));
    }

    @Override
    public float getMonthYForDate(CalendarDay firstDate) {
        return -monthCalendar.getDistanceFromTop(firstDate);
    }

    @Override
    public void setWeekVisible(boolean hasMeasure) {

        // Each visibility is set only when it differs, which avoids repeated setVisibility calls.
        if (isWeekState()) {
            if (weekCalendar.getVisibility() != View.VISIBLE) {
                weekCalendar.setVisibility(View.VISIBLE);
            }
            if (monthCalendar.getVisibility() != View.INVISIBLE) {
                monthCalendar.setVisibility(View.INVISIBLE);
            }
        } else {
            if (weekCalendar.getVisibility() != View.INVISIBLE) {
                weekCalendar.setVisibility(View.INVISIBLE);
            }
            if (monthCalendar.getVisibility() != View.VISIBLE) {
                monthCalendar.setVisibility(View.VISIBLE);
            }
        }
    }
}
