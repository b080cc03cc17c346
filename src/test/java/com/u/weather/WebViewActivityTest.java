/*
 * Tests that WebViewActivity.start and ShortcutNavigator yield launch intents from which a
 * WebViewActivity can be built, and what that page then loads. open() replays the intent the
 * caller started last, so each start or navigate call must be followed by exactly one open. The
 * feedback check reads the static postMode and postData fields after the page opens. A later start
 * is then expected to load its asset URL through the WebView as usual.
 */
package com.u.weather;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import app.ui.ShortcutNavigator;
import app.ui.model.SettingItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser: legal pages from assets, the feedback POST, and plain GETs after it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * A bare activity whose shadow records every intent started from it.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private WebViewActivity open() {
        // getNextStartedActivity removes the intent it returns, so a second open without a new
        // start would get null.
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    private static String loaded(WebViewActivity page) {
        // The shadow WebView reports the URL of the last loadUrl call.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void legalPageComesFromAssets() throws Exception {
        WebViewActivity.start(caller, "file:///android_asset/uPrivacyPolicy.html", "隐私政策");
        WebViewActivity page = open();
        assertEquals("file:///android_asset/uPrivacyPolicy.html", loaded(page));
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // AssetManager.open throws if an asset is missing, so the loop also checks that each file
        // is present, not only that it has a title.
        for (String name : new String[]{"privacyPolicy.html", "uPrivacyPolicy.html", "agereement.html", "uAgereement.html"}) {
            InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
            // The \A delimiter makes Scanner return the whole stream as a single token.
            assertTrue(name, new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>"));
        }
    }

    @Test
    public void feedbackPostsThenLaterPagesGet() {
        SettingItem feedback = new SettingItem();
        feedback.setKey("feedback");
        ShortcutNavigator.navigate(caller, feedback);
        WebViewActivity page = open();
        assertTrue(WebViewActivity.postMode);
        // clientInfo must be non-empty while imei may be empty; postData is passed as the message
        // so a mismatch shows the actual body.
        assertTrue(WebViewActivity.postData, WebViewActivity.postData.matches("clientInfo=.+&imei=.*"));
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", page.getIntent().getStringExtra("KEY_URL"));

        WebViewActivity.start(caller, "file:///android_asset/agereement.html", "用户协议");
        // Opened after the feedback page, this plain start must still report the asset URL as its
        // last loaded URL.
        assertEquals("file:///android_asset/agereement.html", loaded(open()));
    }
}
