/*
 * Checks HoroscopeFortuneActivity against the local test servers. The activity has one page per
 * period, and awaitPages waits until every page shows its scroll view. The test checks which
 * period each page shows and the titles that differ per period. It then fetches the same endpoint
 * itself to compare stars and summary, picks another sign, and checks that every page loads again
 * for that sign.
 */
package com.u.weather.lifeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.u.weather.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.HttpUtil;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    private HoroscopeFortuneActivity activity;

    /**
     * Polls up to 300 times with 20 ms sleeps, idling the main looper each round; a page counts
     * only once its scrollView exists and is visible.
     */
    private void awaitPages() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean shown = true;
            for (HoroscoFortuneFragment page : activity.fragments) {
                shown &= page.scrollView != null && page.scrollView.getVisibility() == View.VISIBLE;
            }
            if (shown) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("pages not loaded");
    }

    @Test
    public void eachPageShowsItsPeriodAndTheChosenSignReloads() throws Exception {
        // Started before the activity is built, because the pages load their data as soon as it is
        // set up.
        Servers.start();
        activity = Robolectric.buildActivity(HoroscopeFortuneActivity.class).setup().get();
        awaitPages();
        String[] periods = {"today", "tomorrow", "week", "month", "year"};
        for (int i = 0; i < 5; i++) {
            assertEquals(periods[i], activity.fragments.get(i).period);
        }
        assertEquals("今日概述", activity.fragments.get(0).summaryTitleText.getText().toString());
        assertEquals("明日概述", activity.fragments.get(1).summaryTitleText.getText().toString());
        assertEquals("学业运势", activity.fragments.get(2).studyTitleText.getText().toString());
        assertEquals(View.VISIBLE, activity.fragments.get(3).monthLayout.getVisibility());
        assertFalse(activity.fragments.get(4).luckyStoneText.getText().toString().isEmpty());

        // stars: one per 20 points of the server's scores (水瓶座, the default sign)
        JSONObject today = new JSONObject(HttpUtil.post("http://web.juhe.cn:8080/constellation/getAll",
                "key=k&consName=水瓶座&type=today"));
        HoroscoFortuneFragment page = activity.fragments.get(0);
        // Integer division sets the star count, for example a score of 85 gives 85 / 20 = 4 lit
        // stars.
        assertEquals(today.getInt("all") / 20, litStars(page, page.starIdsOne));
        assertEquals(today.getInt("health") / 20, litStars(page, page.starIdsTwo));
        assertEquals(today.getInt("money") / 20, litStars(page, page.starIdsFour));
        assertEquals(today.getString("summary"), page.summaryText.getText().toString());

        // the sign picker saves 白羊座 (index 2) and every page reloads for it
        page.horoscopeLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView signs = ShadowDialog.getLatestDialog().findViewById(R.id.xingzuoRv);
        signs.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Hidden again so that awaitPages returns only after each page has reloaded and shown its
        // content once more.
        for (HoroscoFortuneFragment p : activity.fragments) {
            p.scrollView.setVisibility(View.GONE);
        }
        awaitPages();
        // The year page's date range is expected to change to the newly chosen sign's range.
        assertEquals("3.21 - 4.19", activity.fragments.get(4).tvDate.getText().toString());
        today = new JSONObject(HttpUtil.post("http://web.juhe.cn:8080/constellation/getAll",
                "key=k&consName=白羊座&type=today"));
        assertEquals(today.getString("summary"), page.summaryText.getText().toString());
    }

    /**
     * A star counts as lit only if its background was inflated from star_sson; any other
     * background counts as unlit.
     */
    private static int litStars(HoroscoFortuneFragment page, int[] ids) {
        int lit = 0;
        for (int id : ids) {
            lit += shadowOf(page.rootView.findViewById(id).getBackground()).getCreatedFromResId() == R.mipmap.star_sson ? 1 : 0;
        }
        return lit;
    }
}
