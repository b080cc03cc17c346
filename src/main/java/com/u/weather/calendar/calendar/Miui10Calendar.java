/*
 * Computes how far the child view and the month calendar move on each slide step as the calendar
 * folds between month and week layouts. Each method hands getOffset the step and the distance
 * still left. The month calendar moves slideOffset scaled by the anchor row's distance from its
 * top over monthHeight - weekHeight. The anchor row is the pivot row in month state; otherwise it
 * is the row of the week calendar's first date.
 */
package com.u.weather.calendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import app.calendar.data.CalendarData;

/**
 * 仿小米手机日历滑动机制的 {@link NCalendar}
 */
public class Miui10Calendar extends MiuiCalendar {
    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getChildUpOffsetY(float slideOffset) {
        // Distance left before the child view's y reaches monthHeight.
        float distance = monthHeight - childView.getY();
        return getOffset(Math.abs(slideOffset), distance);
    }

    @Override
    public float getChildDownOffsetY(float slideOffset) {
        float distance = childView.getY() - weekHeight;
        return getOffset(slideOffset, distance);
    }

    @Override
    public float getMonthUpOffsetY(float slideOffset) {
        float maxY = Math.abs(monthCalendar.getY());
        float rate = calendarState == CalendarData.MONTH ? monthCalendar.getPivotDistanceFromTop() : monthCalendar.getDistanceFromTop(weekCalendar.getFirstDate());
        // Example: an anchor at 300, monthHeight 900 and weekHeight 150 give 300 / 750 = 0.4, so a
        // slide of 50 moves the month calendar 20.
        rate = Math.abs(rate * slideOffset / (monthHeight - weekHeight));
        return getOffset(rate, maxY);
    }

    /**
     * 月日历随手指下滑的偏移量
     */
    @Override
    public float getMonthDownOffsetY(float slideOffset) {
        float maxY;
        float rate;
        if (calendarState == CalendarData.MONTH) {
            // The room to move down is the anchor distance minus how far the month calendar is
            // already pushed up.
            maxY = monthCalendar.getPivotDistanceFromTop() - Math.abs(monthCalendar.getY());
            rate = monthCalendar.getPivotDistanceFromTop();
        } else {
            maxY = monthCalendar.getDistanceFromTop(weekCalendar.getFirstDate()) - Math.abs(monthCalendar.getY());
            rate = monthCalendar.getDistanceFromTop(weekCalendar.getFirstDate());
        }
        rate = rate * slideOffset / (monthHeight - weekHeight);
        return getOffset(rate, maxY);
    }
}
