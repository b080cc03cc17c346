/*
 * Opens LocationSettingActivity, stores a located city, district, street and city id in
 * LocationPrefs, and taps the display-level rows. Each tap should set the chosen level and name
 * the matching place. The district tap must also send an update broadcast for the city, followed
 * by one addressed to WidgetReceiver.
 */
package com.u.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.settings.LocationPrefs;
import app.util.DisplayTextHelper;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingActivityTest {

    @Test
    public void chosenLevelNamesTheLocatedCityAndIsBroadcast() {
        LocationSettingActivity screen = Robolectric.buildActivity(LocationSettingActivity.class).setup().get();
        // The location is stored after setup, so the taps below read these values.
        LocationPrefs prefs = new LocationPrefs(screen);
        prefs.setCity("杭州市");
        prefs.setDistrict("西湖区");
        prefs.setStreet("北山街");
        prefs.setCityId("101210101");

        // The district row sets show type 1, so the district name becomes the display text.
        screen.findViewById(R.id.district_layout).performClick();
        assertEquals(1, prefs.getLocationShowType());
        assertEquals("西湖区", DisplayTextHelper.pickDisplayText(screen));
        // The first broadcast is the weather update carrying the city id; the second is sent
        // explicitly to WidgetReceiver.
        List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
        assertEquals("com.u.weather.action.weather.update", sent.get(0).getAction());
        assertEquals("101210101", sent.get(0).getStringExtra("cityid"));
        assertEquals("com.u.weather.receiver.WidgetReceiver", sent.get(1).getComponent().getClassName());

        // Idling lets posted main-looper work finish before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        // The aoi row switches the display text to the street.
        screen.findViewById(R.id.aoi_layout).performClick();
        assertEquals("北山街", DisplayTextHelper.pickDisplayText(screen));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
