/*
 * Robolectric tests for WeatherReceiver, GetWeatherByLocationReceiver and UpdateAlarmScheduler,
 * run against the local test servers. Location fixes are supplied through the geo.* system
 * properties and cleared after each test. updateAlarm finds the scheduled update alarm by its
 * action, lastUpdate reads the stored last-update time, and announced searches sent broadcasts for
 * a weather update with a given city id. await polls a condition while waking the receiver's
 * sleeping worker, so background updates finish quickly.
 */
package com.u.weather.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.u.weather.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import app.data.UpdateAlarmScheduler;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;
import app.settings.WidgetSettings;
import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherReceiverTest {
    /**
     * Keys of the location fix the tests set as system properties; clearing them after each test
     * leaves later tests with no location.
     */
    private static final String[] GEO = {"geo.lat", "geo.lon", "geo.province", "geo.city", "geo.district", "geo.street"};
    public Context context;

    @Before
    public void setUp() {
        Servers.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void noLocation() {
        for (String key : GEO) {
            System.clearProperty(key);
        }
    }

    public ShadowAlarmManager.ScheduledAlarm updateAlarm() {
        // Returns the first alarm whose saved intent carries the update action, or null when none
        // is scheduled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("com.u.weather.weather.update".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    public long lastUpdate() {
        // Gives 0 when no update time has been stored.
        return context.getSharedPreferences("weather_update", 0).getLong("lasttime", 0);
    }

    public boolean announced(String cityId) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.u.weather.action.weather.update".equals(sent.getAction()) && cityId.equals(sent.getStringExtra("cityid"))) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until done, waking the update thread from its random delay. */
    public void await(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 50 ms, idling the main looper after each round.
        for (int i = 0; i < 300 && !done.call(); i++) {
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                String stack = Arrays.toString(t.getValue());
                // A thread is interrupted only when its stack holds both Thread.sleep and the
                // receiver's class name, so other sleeping threads are left alone.
                if (stack.contains("Thread.sleep") && stack.contains(WeatherReceiver.class.getName())) {
                    t.getKey().interrupt();
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop so that a timeout fails the test.
        assertTrue(done.call());
    }

    @Test
    public void passedAlarmRefreshesTheCurrentCityAndTheNotification() throws Exception {
        WeatherResponse beijing = WeatherRepository.addFetchedCities(context, Collections.singletonList("101010100"), 1L);
        // -99 marks the stored data as stale, so a finished refresh shows as a changed
        // temperature.
        beijing.getCurrentConditions().setTemperature("-99");
        WeatherRepository.saveLocalCity(context, beijing);
        // The last update is set 5 h back, so the alarm at last + 4 h is already due.
        long last = System.currentTimeMillis() - 5 * 3600 * 1000L;
        UpdateAlarmScheduler.saveLastUpdateTime(context, last);
        UpdateAlarmScheduler.scheduleUpdateAlarm(context);
        ShadowAlarmManager.ScheduledAlarm alarm = updateAlarm();
        assertEquals(last + 4 * 3600 * 1000L, alarm.triggerAtTime);
        assertEquals(WeatherReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing the PendingIntent delivers the update action to WeatherReceiver, as the alarm
        // would.
        alarm.operation.send();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> announced("101010100"));
        // One more idle after the announcement lets the notification post from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        String temperature = WeatherRepository.getWeatherById(context, "101010100").getCurrentConditions().getTemperature();
        assertNotEquals("-99", temperature);
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so that their
        // text can be read.
        View shown = shadowOf(manager).getNotification(R.id.notification_id).contentView.apply(context, new FrameLayout(context));
        assertEquals(temperature + "°", ((TextView) shown.findViewById(R.id.count_live_temperature)).getText().toString());
        // A finished update stores a time within the last minute.
        assertTrue(System.currentTimeMillis() - lastUpdate() < 60000);
        // the next alarm is one interval after this update
        assertEquals(lastUpdate() + 4 * 3600 * 1000L, updateAlarm().triggerAtTime);
    }

    @Test
    public void updatesKeepTheIntervalTheThrottleAndTheSwitch() {
        WeatherPrefs prefs = new WeatherPrefs(context);
        prefs.setAutoUpdateSwitch(false);
        UpdateAlarmScheduler.saveLastUpdateTime(context, 1000L);
        UpdateAlarmScheduler.scheduleUpdateAlarm(context);
        // With the switch off, scheduling books no alarm.
        assertNull(updateAlarm());

        prefs.setAutoUpdateSwitch(true);
        prefs.setAutoUpdateTime(3600 * 1000);
        UpdateAlarmScheduler.scheduleUpdateAlarm(context);
        // With a 1 h interval and the last update at 1000 ms, the alarm falls at 1000 + 3 600 000
        // = 3 601 000.
        assertEquals(3601000L, updateAlarm().triggerAtTime);

        // within the interval an alarm neither updates nor books the next one
        long recent = System.currentTimeMillis() - 3000 * 1000L;
        UpdateAlarmScheduler.saveLastUpdateTime(context, recent);
        assertFalse(UpdateAlarmScheduler.canUpdate(context));
        new WeatherReceiver().onReceive(context, new Intent("com.u.weather.weather.update"));
        assertEquals(recent, lastUpdate());
        // The alarm time has not changed, which shows the receiver did not book a new one.
        assertEquals(3601000L, updateAlarm().triggerAtTime);
        // Moved to 3700 s ago, past the 3600 s interval, so an update is allowed again.
        UpdateAlarmScheduler.saveLastUpdateTime(context, recent - 700 * 1000L);
        assertTrue(UpdateAlarmScheduler.canUpdate(context));
    }

    @Test
    public void clockWidgetAutoLocatesOncePerRateAndFetchesTheCity() throws Exception {
        String[] place = {"30.25", "120.14", "浙江省", "杭州市", "西湖区", "北山街"};
        for (int i = 0; i < GEO.length; i++) {
            System.setProperty(GEO[i], place[i]);
        }
        Intent locate = new Intent("com.u.weather.widget.auto.location");
        new WeatherReceiver().onReceive(context, locate);
        // With no clock widget enabled, the locate request does nothing and the last auto-locate
        // time stays 0.
        assertEquals(0, new WeatherPrefs(context).getLastAutoLocateTime());

        new WidgetSettings(context).setWidgetEnabled(true);
        new WeatherReceiver().onReceive(context, locate);
        // The coordinates supplied above are expected to resolve to city 101210101.
        await(() -> announced("101210101"));
        assertEquals("101210101", new LocationPrefs(context).getCityId());
        WeatherResponse located = WeatherRepository.getWeatherById(context, "101210101");
        assertNotNull(located.getCurrentConditions());
        long located1 = new WeatherPrefs(context).getLastAutoLocateTime();
        assertNotEquals(0, located1);

        new WeatherReceiver().onReceive(context, locate);
        // A second request straight away leaves the auto-locate time unchanged, so no new locate
        // runs within the rate.
        assertEquals(located1, new WeatherPrefs(context).getLastAutoLocateTime());
    }

    @Test
    public void locationSuccessFetchesTheLocatedCity() throws Exception {
        LocationPrefs location = new LocationPrefs(context);
        // The city is stored as if the locator had already resolved it; the success broadcast then
        // only has to fetch it and mark it as the location city.
        location.setCityId("101210101");
        location.setCityCn("杭州");
        new GetWeatherByLocationReceiver().onReceive(context, new Intent("com.u.weather.action.location.success"));
        await(() -> announced("101210101"));
        assertTrue(WeatherRepository.getWeatherById(context, "101210101").isLocation());
    }
}
