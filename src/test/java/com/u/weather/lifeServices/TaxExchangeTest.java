/*
 * Drives TaxExchangeActivity, a three-row currency converter, through its keypad, its row switch
 * and its currency chooser, against the local test servers. Before each test, open waits until
 * "rate2" is stored in the "app_tax" preferences, which shows the rate lookup has finished.
 * Expected amounts are worked out from the server's rates, with tolerances for display rounding.
 */
package com.u.weather.lifeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.u.weather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class TaxExchangeTest {
    private TaxExchangeActivity activity;

    @Before
    public void open() throws InterruptedException {
        Servers.start();
        activity = Robolectric.buildActivity(TaxExchangeActivity.class).setup().get();
        // Every test assumes the rates are stored before any key is pressed.
        awaitPref("rate2");
    }

    /** Waits for the rate lookup thread and lets the main thread handle its message. */
    private void awaitPref(String key) throws InterruptedException {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = activity.getSharedPreferences("app_tax", 0);
        // Up to 200 polls of 25 ms, idling the main looper so the lookup thread's message is
        // handled.
        for (int i = 0; i < 200 && !prefs.contains(key); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(key + " stored", prefs.contains(key));
    }

    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        // A single idle after all the clicks lets the posted display updates run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private double amount(int id) {
        // Throws NumberFormatException if the row is empty or not a number.
        return Double.parseDouble(((android.widget.TextView) activity.findViewById(id)).getText().toString());
    }

    @Test
    public void convertsTypedAmountWithServerRates() {
        // the server's table: 6.42 CNY, 0.861 EUR per US dollar
        assertEquals("CNY", ((android.widget.TextView) activity.findViewById(R.id.tax_label_1)).getText().toString());
        press(R.id.key_1, R.id.key_00);
        // Typing 1 and 00 enters 100 CNY; row 2 is 100 / 6.42 ≈ 15.58 and row 3 goes through
        // dollars, 100 × 0.861 / 6.42 ≈ 13.41.
        assertEquals(100, amount(R.id.tax_row_1), 1e-9);
        assertEquals(100 / 6.42, amount(R.id.tax_row_2), 1e-3);
        assertEquals(100 * 0.861 / 6.42, amount(R.id.tax_row_3), 1e-3);
    }

    @Test
    public void rowSwitchConvertsBackToTheOtherCurrencies() {
        // The 5 typed into row 1 is dropped when row 2 is chosen: the cursor moves and row 1's
        // amount is cleared.
        press(R.id.key_5);
        press(R.id.tax_row_2);
        assertEquals(View.VISIBLE, activity.layoutBinding.cursor2.getVisibility());
        assertEquals(View.INVISIBLE, activity.layoutBinding.cursor1.getVisibility());
        assertEquals("", activity.layoutBinding.amount1.getText().toString());
        press(R.id.key_1, R.id.key_0);
        // Ten dollars gives 64.2 CNY and 8.61 EUR; the CNY check uses a looser tolerance.
        assertEquals(10 * 6.42, amount(R.id.tax_row_1), 1e-2);
        assertEquals(10 * 0.861, amount(R.id.tax_row_3), 1e-3);
        press(R.id.key_c);
        assertEquals("", activity.layoutBinding.amount2.getText().toString());
    }

    @Test
    public void chosenCurrencyIsFetchedAndSaved() throws InterruptedException {
        // Opens TaxChoose for a result; the started intent is kept and passed back with the result
        // below.
        press(R.id.second_day);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TaxChoose.class.getName(), started.getComponent().getClassName());
        // title3 is removed so that awaitPref waits for the value saved by this choice, not one
        // stored earlier.
        activity.getSharedPreferences("app_tax", 0).edit().remove("title3").commit();
        TaxChoose chooser = Robolectric.buildActivity(TaxChoose.class, started).setup().get();
        RecyclerView currencies = chooser.findViewById(R.id.tax_choose_list);
        // The seventh currency in the list is expected to give JPY.
        currencies.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals(65, shadowOf(chooser).getResultCode());
        // The chooser's result code and intent are handed to the activity, as the framework would
        // do.
        shadowOf(activity).receiveResult(started, 65, shadowOf(chooser).getResultIntent());
        awaitPref("title3");
        assertEquals("JPY", activity.getSharedPreferences("app_tax", 0).getString("title3", ""));
        // The new rate2 is expected to be 110.2 / 6.42 ≈ 17.17.
        assertEquals(110.2 / 6.42, activity.taxRates.rate2, 1e-3);
        assertEquals("日元", activity.layoutBinding.marqueeText2.getText().toString());
    }
}
