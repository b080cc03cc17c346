/*
 * Watches vertical drags in the area above the calendar's bottom edge and switches the first
 * CalendarView child between month and week mode, holding the mode in expand. Interception starts
 * only once a drag passes four times the system touch slop and is skipped while the year picker
 * shows. After intercepting, the layout consumes the rest of the gesture.
 */
package com.u.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a CalendarView and the content below it. Dragging up over the month
 * shrinks it to the selected week, dragging down expands it again.
 */
public class CalendarLayout extends LinearLayout {

    /**
     * True while the full month shows; setExpand keeps it in step with CalendarView.setWeekMode.
     */
    private boolean expand = true;
    private float downY;
    private final int touchSlop;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Four times the scaled slop, so small vertical wobbles while swiping months do not toggle
        // the mode.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public boolean isExpand() {
        return expand;
    }

    public void expand() {
        setExpand(true);
    }

    public void shrink() {
        setExpand(false);
    }

    private void setExpand(boolean expand) {
        this.expand = expand;
        // With no CalendarView child only the flag changes.
        CalendarView view = findCalendarView();
        if (view != null) {
            view.setWeekMode(!expand);
        }
    }

    private CalendarView findCalendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                return (CalendarView) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        CalendarView view = findCalendarView();
        if (view == null || view.isYearSelectLayoutVisible()) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() < view.getBottom()) {
            float dy = ev.getY() - downY;
            // Dragging up makes dy negative: with a slop of 32px, moving from y=300 to y=260 gives
            // dy -40 and shrinks to the week.
            if (expand && dy < -touchSlop) {
                shrink();
                // Returning true takes the rest of the gesture from the children; the mode has
                // already switched here.
                return true;
            }
            if (!expand && dy > touchSlop) {
                expand();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event so the intercepted gesture keeps arriving here instead of passing
        // on.
        return true;
    }
}
