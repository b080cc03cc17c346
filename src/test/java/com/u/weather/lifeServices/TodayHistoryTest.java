/*
 * Checks TodayHistoryActivity, which lists events for the device's current date, and
 * TodayHistoryDetailActivity, which one of those events opens. The first test taps the first
 * event, then builds the detail screen from the intent that was started. It checks the description
 * title and the "years ago" text computed from the event's year. The second test calls loadEvents
 * directly for a given month and day.
 */
package com.u.weather.lifeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.u.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.ui.model.HistoryEvent;

@RunWith(RobolectricTestRunner.class)
public class TodayHistoryTest {

    @Test
    public void listsTodaysEventsAndOpensOne() {
        TodayHistoryActivity activity = Robolectric.buildActivity(TodayHistoryActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        assertFalse(activity.events.isEmpty());
        // Calendar.MONTH counts from zero, hence the +1 when building the "M月D日" suffix.
        assertTrue(activity.events.get(0).getTitle().endsWith((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日"));
        RecyclerView list = activity.findViewById(R.id.today_history_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodayHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Built with the intent the list started, so it receives whatever the list put into that
        // intent.
        TodayHistoryDetailActivity screen = Robolectric.buildActivity(TodayHistoryDetailActivity.class, detail).setup().get();
        HistoryEvent event = activity.events.get(0);
        assertEquals(event.getDescription(), screen.titleText.getText().toString());
        // Years ago is the current year minus the event's year, as the detail text is expected to
        // show in parentheses.
        int yearsAgo = today.get(Calendar.YEAR) - event.getYear();
        assertTrue(screen.desText.getText().toString().startsWith(event.getTitle() + "（" + yearsAgo + "年前）"));
    }

    @Test
    public void readsTheEventsOfTheAskedDay() {
        // loadEvents takes a month counted from one, so 10 and 1 stand for 1 October.
        HistoryEvent event = TodayHistoryActivity.loadEvents(RuntimeEnvironment.getApplication(), 10, 1).get(0);
        assertEquals("1949年10月1日", event.getTitle());
        assertEquals("中华人民共和国成立", event.getDescription());
        // 29 February is expected to hold exactly one event.
        assertEquals(1, TodayHistoryActivity.loadEvents(RuntimeEnvironment.getApplication(), 2, 29).size());
    }
}
