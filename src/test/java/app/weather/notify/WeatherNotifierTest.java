/*
 * Drives WeatherNotifier and the morning-push receiver against saved Beijing weather, then reads
 * the posted notification back under Robolectric. setUp starts the test servers and stores city
 * 101010100, and shown inflates the notification's RemoteViews into a FrameLayout so its text
 * views can be read. The first test follows alerts and the notify switch. The second checks that a
 * push shows the notification and books the next push within the day.
 */
package app.weather.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.u.weather.R;
import com.u.weather.StartActivity;
import com.u.weather.receiver.WeatherReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import app.data.DailyForecast;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.settings.NotifyPrefs;
import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotifierTest {
    public Context context;
    public NotificationManager manager;
    public WeatherResponse beijing;

    @Before
    public void setUp() {
        Servers.start();
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Keeps the returned response so tests can edit its alerts and compare the shown values
        // against its data.
        beijing = WeatherRepository.addFetchedCities(context, Collections.singletonList("101010100"), 1L);
    }

    /**
     * Throws if no notification with that id is posted; callers expecting none query the shadow
     * manager directly instead.
     */
    public View shown() {
        Notification notification = shadowOf(manager).getNotification(R.id.notification_id);
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    public String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCurrentCityWithItsFirstAlertAndFollowsTheSwitch() {
        WeatherResponse.WeatherAlert storm = new WeatherResponse.WeatherAlert();
        storm.setType("暴雨");
        storm.setLevel("蓝色");
        // Two alerts, a storm and a blank one: only the first is expected to show, as its type
        // plus "预警".
        beijing.getAlert().clear();
        beijing.getAlert().add(storm);
        beijing.getAlert().add(new WeatherResponse.WeatherAlert());
        // The edited alerts are saved before show is called, so the notifier sees them.
        WeatherRepository.saveLocalCity(context, beijing);
        WeatherNotifier.show(context);

        View view = shown();
        assertEquals("北京", text(view, R.id.desc));
        assertEquals(beijing.getCurrentConditions().getTemperature() + "°", text(view, R.id.count_live_temperature));
        // the list starts with yesterday: today is its second day
        DailyForecast today = beijing.getForecastConditions().get(1);
        assertEquals(today.getHighTemp() + "° ~ " + today.getLowTemp() + "°", text(view, R.id.count_heigh_low_temperature));
        assertEquals("暴雨预警", text(view, R.id.alert));
        assertEquals(View.VISIBLE, view.findViewById(R.id.alert).getVisibility());
        Notification notification = shadowOf(manager).getNotification(R.id.notification_id);
        // Both flags must be set, so the notification cannot be swiped away and stays ongoing.
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping opens StartActivity for this city, with the from_widget_in flag set to true.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("101010100", tap.getStringExtra("cityid"));
        assertTrue(tap.getBooleanExtra("from_widget_in", false));

        beijing.getAlert().clear();
        WeatherRepository.saveLocalCity(context, beijing);
        // After the alerts are cleared, a redraw hides the alert view with GONE.
        WeatherNotifier.updateNotification(context);
        assertEquals(View.GONE, shown().findViewById(R.id.alert).getVisibility());

        // With the notify switch off, show posts nothing under that id.
        new NotifyPrefs(context).setNotifyWeather(false);
        WeatherNotifier.show(context);
        assertNull(shadowOf(manager).getNotification(R.id.notification_id));
    }

    @Test
    public void morningPushShowsTheNotificationAndBooksTheNextPush() {
        // The switch is off here, yet the push below still shows the notification.
        new NotifyPrefs(context).setNotifyWeather(false);
        // a window spanning the whole day: the next push is at its end, the coming midnight
        context.getSharedPreferences("weatherPre", 0).edit()
                .putInt("morning_push_time", 0).putInt("night_push_time", 24 * 3600).commit();
        // Delivers the push action straight to the receiver instead of waiting for an alarm.
        new WeatherReceiver().onReceive(context, new Intent("com.u.weather.show.notify"));

        assertEquals("北京", text(shown(), R.id.desc));
        long wait = -1;
        // Finds the alarm booked for the same push action; if several match, the last one wins.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("com.u.weather.show.notify".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                wait = alarm.triggerAtTime - System.currentTimeMillis();
            }
        }
        // Push times are seconds since midnight, so a window ending at 86400 puts the next push at
        // the coming midnight, between 0 and 24 hours away.
        assertTrue(wait > 0 && wait <= 24 * 3600 * 1000L);
    }
}
