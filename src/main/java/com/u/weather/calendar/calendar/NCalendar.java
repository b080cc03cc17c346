/*
 * Folds a month calendar into a week calendar under a vertical drag. The constructor adds a
 * MonthCalendar and a hidden WeekCalendar; any other child added later becomes childView, the
 * content below them. onInterceptTouchEvent decides when a drag starts, and onTouchEvent moves
 * childView and the month pages by the subclass's offsets, clamped to bounds. On release, settle
 * picks the week or month state by the midpoint. A selection in either calendar reaches
 * onDateSelected, which makes the other calendar jump to the same day and tells the listener.
 */
package com.u.weather.calendar.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.calendar.data.CalendarData;
import app.calendar.listener.OnDateSelectedListener;
import app.calendar.model.CalendarDay;
import app.data.WeatherResponse;
import app.util.ThemeResources;

/**
 * A month calendar that folds into a week calendar: a vertical drag over it moves the content
 * below (the layout's child) and the month pages by the offsets the subclass gives; on release it
 * settles in the month or the week state. Both calendars keep one selected day.
 */
public abstract class NCalendar extends FrameLayout {

    protected MonthCalendar monthCalendar;
    protected WeekCalendar weekCalendar;
    protected View childView;
    protected int monthHeight;
    protected int weekHeight;
    protected CalendarData calendarState = CalendarData.MONTH;
    private OnDateSelectedListener listener;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One week row is 54dp in pixels and the month is six rows; at density 2 that gives 108 px
        // and 648 px.
        weekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics());
        monthHeight = weekHeight * 6;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        monthCalendar = new MonthCalendar(context, null);
        weekCalendar = new WeekCalendar(context, null);
        addView(monthCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, monthHeight));
        addView(weekCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, weekHeight));
        // The layout starts in MONTH state, so only the month pages show.
        weekCalendar.setVisibility(INVISIBLE);
    }

    public abstract float getMonthCalendarAutoWeekEndY();

    public abstract float getMonthYForDate(CalendarDay firstDate);

    public abstract void setWeekVisible(boolean hasMeasure);

    public abstract float getChildUpOffsetY(float slideOffset);

    public abstract float getChildDownOffsetY(float slideOffset);

    public abstract float getMonthUpOffsetY(float slideOffset);

    public abstract float getMonthDownOffsetY(float slideOffset);

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The two calendars also pass through here when the constructor adds them; excluding them
        // leaves childView as the last other child added.
        if (child != monthCalendar && child != weekCalendar) {
            childView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (childView != null) {
            // childView gets the full height minus one week row, so that when folded up to
            // weekHeight it still reaches the bottom.
            childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - weekHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout resets child positions; saving and restoring monthCalendar's Y keeps a
        // partly folded month from jumping back on relayout.
        float monthY = monthCalendar.getY();
        super.onLayout(changed, left, top, right, bottom);
        monthCalendar.setY(monthY);
        if (childView != null) {
            childView.layout(0, 0, right - left, bottom - top - weekHeight);
            // This places childView directly under the calendar for the current state.
            childView.setY(isWeekState() ? weekHeight : monthHeight);
        }
    }

    /** The offset of a slide, at most maxOffset. */
    protected float getOffset(float offset, float maxOffset) {
        // The result is the magnitude, capped: getOffset(-30, 20) returns 20.
        return Math.min(Math.abs(offset), Math.abs(maxOffset));
    }

    public boolean isWeekState() {
        return calendarState == CalendarData.WEEK;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // DOWN only records the start point and resets dragging, so it is never intercepted
            // and children still receive taps.
            downY = lastY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop
                && (childView == null || ev.getY() < childView.getY() || !childView.canScrollVertically(-1))) {
            // A drag starts only past the touch slop from the down point, and only when the finger
            // is above childView or childView is scrolled to its top; otherwise the content keeps
            // its own scroll.
            dragging = true;
            lastY = ev.getY();
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (childView == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // dy is positive when the finger moves up, which folds the month.
            float dy = lastY - event.getY();
            lastY = event.getY();
            // While dragging, the month pages show and the week pages hide; settle calls
            // setWeekVisible afterwards.
            monthCalendar.setVisibility(VISIBLE);
            weekCalendar.setVisibility(INVISIBLE);
            float childY = childView.getY();
            float monthY = monthCalendar.getY();
            // the "down" offsets fold the month (finger moving up), the "up" offsets unfold it
            if (dy > 0) {
                childY -= getChildDownOffsetY(dy);
                monthY -= getMonthDownOffsetY(dy);
            } else {
                childY += getChildUpOffsetY(-dy);
                monthY += getMonthUpOffsetY(-dy);
            }
            // childView stays between weekHeight and monthHeight, and monthCalendar stays between
            // getMonthCalendarAutoWeekEndY() and 0.
            childView.setY(Math.max(weekHeight, Math.min(monthHeight, childY)));
            monthCalendar.setY(Math.max(getMonthCalendarAutoWeekEndY(), Math.min(0, monthY)));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The threshold is the midpoint; with 108 px and 648 px it is 378, so childView at 300
            // settles in week state and at 400 in month state.
            settle(childView.getY() < (monthHeight + weekHeight) / 2f);
        }
        return true;
    }

    private void settle(boolean week) {
        calendarState = week ? CalendarData.WEEK : CalendarData.MONTH;
        if (childView != null) {
            childView.setY(week ? weekHeight : monthHeight);
        }
        monthCalendar.setY(week ? getMonthCalendarAutoWeekEndY() : 0);
        setWeekVisible(true);
    }

    /** A calendar selected the day: the other one follows and the listener hears of it. */
    void onDateSelected(BaseCalendar source, CalendarDay day) {
        (source == monthCalendar ? weekCalendar : monthCalendar).jumpDate(day);
        // In week state, the month pages are moved to the Y the subclass gives for the week page's
        // first day, so a later unfold starts from that row.
        if (isWeekState()) {
            monthCalendar.setY(getMonthYForDate(weekCalendar.getFirstDate()));
        }
        if (listener != null) {
            listener.onDateSelected(source, day.getYear(), day.getMonth(), day);
        }
    }

    /** The listener hears of every selection, and of the current one right after layout. */
    public void setOnCalendarChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
        // Posting the call runs it after the pending layout, so the listener hears the month
        // calendar's current selection once.
        post(new Runnable() {
            @Override
            public void run() {
                onDateSelected(monthCalendar, monthCalendar.getSelectedDate());
            }
        });
    }

    public void setWeatherData(WeatherResponse weather) {
        monthCalendar.setWeatherData(weather);
        weekCalendar.setWeatherData(weather);
    }

    public void scrollToToday() {
        selectDate(CalendarDay.today());
    }

    /** Selects the day "yyyy-MM-dd". */
    public void selectDate(String date) {
        // The string is split on '-'; fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String[] p = date.split("-");
        selectDate(new CalendarDay(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])));
    }

    private void selectDate(CalendarDay day) {
        // The month calendar jumps here, and onDateSelected then moves the week calendar to match
        // and notifies the listener.
        monthCalendar.jumpDate(day);
        onDateSelected(monthCalendar, day);
    }

    public void updateTheme(Context context) {
        ThemeResources theme = new ThemeResources(context);
        // Both calendars take the title colour, while the background takes the theme's error
        // colour.
        monthCalendar.setTextColor(theme.getTitleColor(context));
        weekCalendar.setTextColor(theme.getTitleColor(context));
        setBackgroundColor(theme.getErrorColor(context));
    }
}
