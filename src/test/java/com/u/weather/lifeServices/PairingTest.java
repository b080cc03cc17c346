/*
 * Robolectric tests for the two pairing screens, run against the local test servers. Spinner
 * selection is switched to real-device behaviour around each test, and await polls a result view
 * until it contains the expected text. Sign pairing checks the header, the element text and the
 * count of filled stars after a second query. Animal pairing checks the relation text, then shows
 * that a choice the screen does not know hides the data and shows a toast.
 */
package com.u.weather.lifeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.u.weather.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    @Before
    public void startServers() {
        Servers.start();
        // spinners pick their item as on a device, with the item's view
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void restoreSpinners() {
        // Cleared after each test so that other test classes run with the default spinner
        // behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Polls up to 250 times with 20 ms sleeps; the final assertion uses the current text as its
     * message, so a timeout shows what the view held.
     */
    private static void await(View result, String expected) throws InterruptedException {
        for (int i = 0; i < 250 && !String.valueOf(((android.widget.TextView) result).getText()).contains(expected); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(((android.widget.TextView) result).getText()), ((android.widget.TextView) result).getText().toString().contains(expected));
    }

    @Test
    public void signPairingShowsScoresAsStars() throws InterruptedException {
        HoroscopePairingActivity activity = Robolectric.buildActivity(HoroscopePairingActivity.class).setup().get();
        // A first query runs when the screen opens, with both spinners on their first sign.
        await(activity.tvPairingQuery, "白羊 VS 白羊");
        // Only the female spinner changes; the test expects position 3 to be 巨蟹.
        activity.femaleChoose.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_chaxun).performClick();
        await(activity.tvPairingQuery, "白羊 VS 巨蟹");
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
        assertTrue(activity.tvResult.getText().toString().contains("水象"));
        // fire against water: 两情相悦 55 → 2 stars, none left lit by the first query (白羊 VS 白羊, 4 stars)
        int lit = 0;
        for (int id : activity.starIdsFirst) {
            // Counting filled stars after the second query shows that its result replaces the four
            // stars the first query had lit.
            lit += shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.shape_pairing_star ? 1 : 0;
        }
        assertEquals(2, lit);
    }

    @Test
    public void animalPairingShowsTheRelationAndTheServersReason() throws InterruptedException {
        ZodiacPairingActivity activity = Robolectric.buildActivity(ZodiacPairingActivity.class).setup().get();
        activity.femaleChoose.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.query).performClick();
        await(activity.tvPairingResult, "六合");
        assertEquals("鼠 VS 牛", activity.tvPairingQuery.getText().toString());

        // A one-item adapter puts "猫", which is not a zodiac animal, in the male spinner.
        activity.maleChoose.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[]{"猫"}));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.query).performClick();
        // Waits until the result area hides, up to 250 polls.
        for (int i = 0; i < 250 && activity.linearData.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.linearData.getVisibility());
        assertEquals("请输入正确的生肖", ShadowToast.getTextOfLatestToast());
    }
}
