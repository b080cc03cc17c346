/*
 * Builds a Miui10Calendar with one content child inside a FragmentActivity and records every date
 * reported to its listener. After the main looper is idled, the first callback reports today, and
 * selectDate triggers another callback and also moves the week calendar. After measure and layout,
 * an upward drag folds the calendar into week state with the content at weekHeight, and a downward
 * drag unfolds it with the content at monthHeight.
 */
package com.u.weather.calendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.calendar.listener.OnDateSelectedListener;
import app.calendar.model.CalendarDay;

@RunWith(RobolectricTestRunner.class)
public class Miui10CalendarTest {

    /**
     * Sends DOWN, then a MOVE every 20 px, then UP at the target. The loop stops only when y lands
     * exactly on to, so the distance must be a multiple of 20: 1500 to 300 gives 60 moves, at 1500
     * down to 320.
     */
    private static void drag(Miui10Calendar calendar, int from, int to) {
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, from, 0));
        for (int y = from; y != to; y += from < to ? 20 : -20) {
            calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, to, 0));
    }

    @Test
    public void selectsDaysAndFoldsToTheWeekAndBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Miui10Calendar calendar = new Miui10Calendar(activity, null);
        TextView content = new TextView(activity);
        calendar.addView(content);
        activity.setContentView(calendar);
        final List<CalendarDay> selected = new ArrayList<>();
        calendar.setOnCalendarChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(BaseCalendar view, int year, int month, CalendarDay day) {
                selected.add(day);
            }
        });
        // Runs the posted main-thread work that delivers the initial selection callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CalendarDay.today(), selected.get(0));
        // The "yyyy-MM-dd" string maps to CalendarDay(2024, 2, 10), so CalendarDay months are
        // 1-based.
        calendar.selectDate("2024-02-10");
        assertEquals(new CalendarDay(2024, 2, 10), selected.get(1));
        assertEquals(new CalendarDay(2024, 2, 10), calendar.weekCalendar.getSelectedDate());

        // Both arguments have zero mode bits, so they act as UNSPECIFIED measure specs; the layout
        // bounds set the real size before the drags.
        calendar.measure(1080, 2000);
        calendar.layout(0, 0, 1080, 2000);
        drag(calendar, 1500, 300);
        assertTrue(calendar.isWeekState());
        assertEquals(calendar.weekHeight, content.getY(), 0.5f);
        // 100 to 1300 is 1200 px, which again is a multiple of 20.
        drag(calendar, 100, 1300);
        assertFalse(calendar.isWeekState());
        assertEquals(calendar.monthHeight, content.getY(), 0.5f);
    }
}
