/*
 * Robolectric tests of LocationManager2.startLocate, which reports its outcome as a Message to a
 * Handler on the main looper. The tests supply the fix through the geo.* system properties and
 * clear them after each test. They check the message codes: 1 with a database city for a new fix,
 * and 3 once that city is saved as the location city. They also expect 14 when there is no fix and
 * no stored city, and no message at all once a local city exists.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.settings.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
public class LocationManager2Test {
    private static final String[] GEO = {"geo.lat", "geo.lon", "geo.province", "geo.city", "geo.district", "geo.street"};
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Message given to handleMessage is recycled after dispatch, so a copy is kept.
            messages.add(Message.obtain(msg));
        }
    };

    @After
    public void noLocation() {
        for (String key : GEO) {
            System.clearProperty(key);
        }
    }

    private Message locate() {
        messages.clear();
        new LocationManager2(context, handler).startLocate(context);
        // Runs the main looper's pending work so any message has arrived before the list is read;
        // null means nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        return messages.isEmpty() ? null : messages.get(0);
    }

    @Test
    public void locatesTheDeviceAndMapsItToADatabaseCity() {
        String[] place = {"30.25", "120.14", "浙江省", "杭州市", "西湖区", "北山街"};
        for (int i = 0; i < GEO.length; i++) {
            System.setProperty(GEO[i], place[i]);
        }
        Message first = locate();
        assertEquals(1, first.what);
        assertEquals("杭州", first.getData().getString("city"));
        assertEquals("101210101", first.getData().getString("cityid"));
        assertTrue(first.getData().getBoolean("isLocation"));
        assertFalse(first.getData().getBoolean("hasLocation"));
        LocationPrefs prefs = new LocationPrefs(context);
        // The prefs keep the full names from the fix, such as 杭州市, while the message carries the
        // database name 杭州.
        assertEquals("杭州市", prefs.getCity());
        assertEquals("西湖区", prefs.getDistrict());
        assertEquals("北山街", prefs.getStreet());
        assertEquals(30.25f, prefs.getLatitude(), 0.001f);

        WeatherResponse located = new WeatherResponse();
        located.setCityId(first.getData().getString("cityid"));
        located.setCityName(first.getData().getString("city"));
        WeatherRepository.saveLocationCity(context, located);
        Message again = locate();
        // The same fix comes in again, but its city is now saved as the location city, so the code
        // changes to 3 with the same id.
        assertEquals(3, again.what);
        assertEquals("101210101", again.getData().getString("cityid"));
    }

    @Test
    public void withoutAFixAsksForACityOnlyWhenNoneIsStored() {
        assertEquals(14, locate().what);
        assertEquals("0", new LocationPrefs(context).getCityId());

        WeatherResponse city = new WeatherResponse();
        city.setCityId("101010100");
        WeatherRepository.saveLocalCity(context, city);
        assertEquals(null, locate());
    }
}
