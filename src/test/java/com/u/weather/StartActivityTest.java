/*
 * Tests the launch screen. On first launch it shows a privacy dialog whose two links open bundled
 * pages. Its buttons either store agreement and hand over to MainActivity, or finish and ask again
 * next time. Later launches skip the dialog and start MainActivity after a delay, forwarding the
 * widget's extras. Agreement persists in WeatherPrefs across activity instances within one test.
 */
package com.u.weather;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import com.u.weather.citypicker.WeatherAddCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.HomeFragment;
import app.dialog.LinkSpan;
import app.settings.WeatherPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    public WeatherPrefs prefs() {
        return new WeatherPrefs(RuntimeEnvironment.getApplication());
    }

    /**
     * Takes the newest dialog Robolectric recorded and requires it to be showing before returning
     * it.
     */
    public Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstLaunchAsksForPrivacyAndAgreeOpensTheWeatherTab() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = privacyDialog();
        TextView content = dialog.findViewById(R.id.content);
        // Collects the LinkSpans over the whole text. Two are expected, in the order policy then
        // agreement, and clicking each must start a page whose KEY_URL extra is the matching asset
        // file.
        LinkSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), LinkSpan.class);
        assertEquals(2, links.length);
        // the neutral channel gets the app's own pages
        links[0].onClick(content);
        assertEquals("file:///android_asset/uPrivacyPolicy.html", shadowOf(start).getNextStartedActivity().getStringExtra("KEY_URL"));
        links[1].onClick(content);
        assertEquals("file:///android_asset/uAgereement.html", shadowOf(start).getNextStartedActivity().getStringExtra("KEY_URL"));

        // OK clears the agreement flag, finishes the start screen and starts MainActivity.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(prefs().getShowAgreement());
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is reused so MainActivity sees what the start screen passed. It must
        // open on tab 0, the weather fragment, with its tab selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(0, main.currentTab);
        assertTrue(main.fragments[0] instanceof HomeFragment && main.fragments[0].isVisible());
        assertTrue(main.findViewById(R.id.tab_weather).isSelected());
        // with no city stored yet the city picker opens over it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WeatherAddCity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the remote configuration's values are stored as the app reads them
        assertEquals("stubs-caiyun-token", prefs().getWeatherK());
    }

    @Test
    public void declineFinishesAndAsksAgainOnTheNextLaunch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Cancel finishes without starting anything and leaves the flag set, so the next instance
        // shows the dialog again.
        privacyDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(prefs().getShowAgreement());

        Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(privacyDialog() != null);
    }

    @Test
    public void laterLaunchOpensMainAfterHalfASecondWithTheWidgetsExtras() {
        // With the flag off no dialog appears. Nothing has started at 400 ms, but MainActivity has
        // started by 500 ms, so the delay lies above 400 and at most 500 ms; the widget's cityid
        // and from_widget_in extras are copied across.
        prefs().setShowAgreement(false);
        Intent fromWidget = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .setAction("widget.main").putExtra("cityid", "101280101").putExtra("from_widget_in", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, fromWidget).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(start).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101280101", next.getStringExtra("cityid"));
        assertTrue(next.getBooleanExtra("from_widget_in", false));
    }
}
