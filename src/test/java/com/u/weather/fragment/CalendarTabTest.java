/*
 * Tests two calendar tab fragments, each hosted through show(). The first test checks today's
 * header, scrolls to 15 December 2024, lays out the list so the first card is bound, and checks
 * its lunar, ganzhi and solar-term texts. It then clicks the term row, which should start
 * JieqiDetailActivity, and the almanac row, which should send a broadcast, and polls the article
 * adapter until its horoscope fields arrive. The second test checks the older CalendarFragment's
 * header and its lunar and term texts.
 */
package com.u.weather.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.u.weather.JieqiDetailActivity;
import com.u.weather.R;
import com.u.weather.custom.ArticleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.calendar.model.SolarTermItem;
import app.util.DateUtils;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

    /**
     * Hosts the fragment in a fresh FragmentActivity, commits it at once and idles the main looper
     * so posted setup work has run before the caller reads its views.
     */
    static <T extends Fragment> T show(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void calendarTabShowsThePickedDayAndTheHoroscope() throws InterruptedException {
        // Servers.start() runs before the fragment is shown, ahead of the article data the end of
        // the test waits for.
        Servers.start();
        CustomMonthFragment fragment = show(new CustomMonthFragment());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; the expected text has no zero padding, e.g.
        // "3月5日".
        assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日", text(fragment.view, R.id.tv_month_day));

        // Here the month argument is 1-based: 12 lands in December, as the 冬至 date 12-21 confirms.
        fragment.mCalendarView.scrollToDate(2024, 12, 15, 1);
        // Measuring and laying out the list creates its children, so getChildAt(0) is the first
        // card.
        fragment.mRecyclerView.measure(1080, 4000);
        fragment.mRecyclerView.layout(0, 0, 1080, 4000);
        android.view.View card = fragment.mRecyclerView.getChildAt(0);
        assertEquals("2024", text(fragment.view, R.id.tv_year));
        assertEquals("冬月十五", text(card, R.id.lunarText));
        assertEquals("甲辰(龙)年 丙子月 癸丑日", text(card, R.id.weekText));
        assertEquals("冬至", text(card, R.id.jieqiText));
        assertTrue(text(card, R.id.jieqiDateText).startsWith("12-21"));
        Calendar term = Calendar.getInstance();
        term.set(2024, Calendar.DECEMBER, 21);
        // The expected distance comes from the same helper for 21 December, so the check holds on
        // whatever day the test runs.
        assertEquals(DateUtils.getDayDistanceText(fragment.getContext(), term), text(card, R.id.jieqiDayText));

        // the term row opens its detail page
        card.findViewById(R.id.itemHolidayLayout).performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(JieqiDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("冬至", ((SolarTermItem) started.getSerializableExtra("solarTermItem")).getName());

        // the almanac block asks the main screen for the almanac tab
        card.findViewById(R.id.huangliItemLayout).performClick();
        // get(0) assumes the almanac click is the first broadcast this application sends in the
        // test.
        assertEquals("com.u.weather.action.open.huangli", shadowOf(fragment.getActivity().getApplication())
                .getBroadcastIntents().get(0).getAction());

        ArticleAdapter adapter = fragment.articleAdapter;
        // Polls for at most 200 × 25 ms = 5 s, idling the main looper each time so results posted
        // from other threads reach the adapter, and stops once xzAll is filled.
        for (int i = 0; i < 200 && adapter.xzAll.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // parseInt throws if xzAll is still empty or not a number, which also fails the test.
        assertTrue(Integer.parseInt(adapter.xzAll) >= 0 && adapter.summary.length() > 0);
    }

    @Test
    public void olderCalendarTabFillsTheSelectedDay() {
        CalendarFragment fragment = show(new CalendarFragment());
        Calendar today = Calendar.getInstance();
        // The expected header has no zero padding, e.g. "2025年3月".
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", fragment.yearMonthText.getText().toString());
        assertTrue(fragment.weekText.getText().toString().startsWith("农历"));
        // The term text is expected to be exactly two characters long.
        assertTrue(fragment.jieqiText.getText().length() == 2);
    }
}
