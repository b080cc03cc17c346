/*
 * Runs CompassActivity under Robolectric with fake accelerometer and magnetic sensors and a
 * location preset through system properties. It checks the heading, field strength, altitude,
 * coordinates and address text, then a simulated GPS fix in the southern and western hemispheres.
 * A background thread sets the activity's paused flag once sensors are registered, which stops the
 * reposting needle animation so the main looper can go idle. clearFix removes the properties after
 * each test.
 */
package com.u.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    /**
     * Alternating property keys and values: even indices are keys and odd indices are their
     * values.
     */
    private static final String[] GEO = {"geo.lat", "25.04", "geo.lon", "102.71", "geo.province", "云南省",
            "geo.city", "昆明市", "geo.district", "五华区", "geo.street", "东风西路"};

    @After
    public void clearFix() {
        // Removes each key so the preset location does not leak into later tests.
        for (int i = 0; i < GEO.length; i += 2) {
            System.clearProperty(GEO[i]);
        }
    }

    @Test
    public void showsHeadingFieldAndLocationFix() {
        for (int i = 0; i < GEO.length; i += 2) {
            System.setProperty(GEO[i], GEO[i + 1]);
        }
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // Both sensors are added before the activity is built, so that setup's onResume can find
        // and register them.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadow.addSensor(accelerometer);
        shadow.addSensor(magnetic);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class);
        final CompassActivity activity = controller.get();
        // The watcher starts before setup, so it sees the registration made during onResume.
        stopNeedleOnceRegistered(shadow, activity, magnetic);
        controller.setup();

        // lying flat, the magnetic north lies along the phone's left edge: it points east
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        // The field (-30, 0, -40) has magnitude sqrt(900 + 1600) = 50, shown as "50.0μT".
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{-30, 0, -40}).build());
        assertEquals("东90°", text(activity, R.id.compass_current_direction));
        assertEquals("50.0μT", text(activity, R.id.compass_current_magnetic));

        assertEquals("1892m", text(activity, R.id.compass_current_altitude));
        assertEquals("北纬", text(activity, R.id.compass_latitude_label));
        // 25.04° gives 25°, then 0.04 × 60 = 2.4', so 2', then 0.4 × 60 = 24".
        assertEquals("25°2'24\"", text(activity, R.id.compass_current_latitude));
        assertTrue(text(activity, R.id.compass_current_address).contains("昆明市"));

        // a GPS fix south and west of zero goes into the hemisphere labels
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Negative latitude switches the label to south and negative longitude to west; 33.75° is
        // 33° and 0.75 × 60 = 45', with 0".
        fix.setLatitude(-33.75);
        fix.setLongitude(-70.5);
        fix.setAltitude(520);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling delivers the posted location update before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("南纬", text(activity, R.id.compass_latitude_label));
        assertEquals("33°45'0\"", text(activity, R.id.compass_current_latitude));
        assertEquals("西经", text(activity, R.id.compass_longitude_label));

        // an unreliable reading while the warning shows keeps it shown
        activity.onAccuracyChanged(magnetic, SensorManager.SENSOR_STATUS_UNRELIABLE);
        activity.onAccuracyChanged(magnetic, SensorManager.SENSOR_STATUS_UNRELIABLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compass_warning_layout).getVisibility());

        // back from a pause the accelerometer feeds the heading again
        controller.pause();
        stopNeedleOnceRegistered(shadow, activity, magnetic);
        controller.resume();
        // The accelerometer listener is registered again after resume.
        assertTrue(shadow.hasListener(activity, accelerometer));
    }

    /**
     * The needle animation reposts itself while the screen runs: once onResume has registered the
     * sensors, stop it so that the main looper can go idle.
     */
    private static void stopNeedleOnceRegistered(ShadowSensorManager shadow, CompassActivity activity, Sensor magnetic) {
        // Polls every 10 ms until the magnetic listener is registered; if interrupted, it returns
        // without setting the flag.
        new Thread(() -> {
            while (!shadow.hasListener(activity, magnetic)) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // Written from this background thread while the activity runs on the main looper.
            activity.paused = true;
        }).start();
    }

    /**
     * Assumes the view with this id is a TextView; any other view fails the cast.
     */
    private static String text(CompassActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
