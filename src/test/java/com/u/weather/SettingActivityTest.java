/*
 * Each test builds one settings screen, taps rows through ListRows, and checks both the stored
 * value (WeatherPrefs, NotifyPrefs or AutoUpdateConfig) and the label the screen shows afterwards.
 * The update interval is chosen in a second activity started for result. pickInterval builds that
 * dialog from the captured intent, clicks a row and feeds the result back, so a caller must first
 * tap the row that starts it. Alarms and broadcasts are read back from Robolectric's shadows of
 * the application.
 */
package com.u.weather;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.settings.NotifyPrefs;
import app.settings.WeatherPrefs;
import storage.AutoUpdateConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings screens: update interval (through AutoUpdateSettingDialog), auto-locate rate, notification, theme. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The Robolectric application, used to read prefs and to reach the AlarmManager and broadcast
     * shadows.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Picks row pos in the interval dialog started for result and hands its result back. */
    private String pickInterval(Activity screen, int pos) {
        // The dialog must have been started with request code 1. Clicking the row must finish it,
        // and its result intent is handed back with RESULT_OK. The autoTime extra, the picked
        // row's label, is returned for the caller to check.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AutoUpdateSettingDialog.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        ActivityController<AutoUpdateSettingDialog> dialog = Robolectric.buildActivity(AutoUpdateSettingDialog.class, started.intent).setup();
        ListRows.click((RecyclerView) dialog.get().findViewById(R.id.rv_title_list), pos);
        assertTrue(dialog.get().isFinishing());
        Intent result = shadowOf(dialog.get()).getResultIntent();
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
        return result.getStringExtra("autoTime");
    }

    @Test
    public void intervalIsPickedInTheDialogAndTheAlarmRescheduled() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListRows.tap(screen.findViewById(R.id.auto_update));
        // Row 2 is two hours, stored as 2 * 3600000 = 7200000 ms; the alarm is then booked.
        assertEquals("2小时", pickInterval(screen, 2));
        assertEquals(2 * 3600000, new WeatherPrefs(app).getAutoUpdateTime());
        assertEquals("2小时", ((TextView) screen.findViewById(R.id.tv_auto_update_time)).getText().toString());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // Turning auto-update off cancels the booked alarm.
        ListRows.tap(Robolectric.buildActivity(AutoUpdateSettingActivity.class).setup().get().findViewById(R.id.auto_update_switch));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void intervalOffOnTheAutoUpdateScreen() {
        AutoUpdateSettingActivity screen = Robolectric.buildActivity(AutoUpdateSettingActivity.class).setup().get();
        ListRows.tap(screen.findViewById(R.id.auto_update_layout));
        // In the interval dialog, row 7 is the no-update choice and stores 0.
        assertEquals("不更新", pickInterval(screen, 7));
        assertEquals(0, new WeatherPrefs(app).getAutoUpdateTime());
        assertEquals("不更新", ((TextView) screen.findViewById(R.id.auto_update_time_text)).getText().toString());
    }

    @Test
    public void autoUpdateSwitchIsSaved() {
        AutoUpdateSettingActivity screen = Robolectric.buildActivity(AutoUpdateSettingActivity.class).setup().get();
        ListRows.tap(screen.findViewById(R.id.auto_update_switch));
        assertFalse(new WeatherPrefs(app).getAutoUpdateSwitch());
        ListRows.tap(screen.findViewById(R.id.auto_update_switch));
        assertTrue(new WeatherPrefs(app).getAutoUpdateSwitch());
    }

    @Test
    public void widgetLocateRateNotificationAndTheme() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListRows.tap(screen.findViewById(R.id.auto_location));
        // Row 1 of the locate-rate dialog stores 30 * 60000 = 1800000 ms. The -1 default makes a
        // missing key fail the check.
        ListRows.click((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_list), 1);
        assertEquals(30 * 60000, AutoUpdateConfig.getInt("widget_auto_loc_rate", -1));
        assertEquals("30分钟", ((TextView) screen.findViewById(R.id.tv_auto_location_time)).getText().toString());

        // The current value is read first, so the toggle is checked whatever the default. The
        // broadcast's default is the old value, so a missing isShow extra also fails.
        boolean shown = new NotifyPrefs(app).isNotifyWeather();
        ListRows.tap(screen.findViewById(R.id.iv_show_weather));
        assertEquals(!shown, new NotifyPrefs(app).isNotifyWeather());
        Intent sent = lastBroadcast("com.u.weather.show.weather.notify");
        assertEquals(!shown, sent.getBooleanExtra("isShow", shown));

        ListRows.tap(screen.findViewById(R.id.theme));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dark choice stores theme type 1, updates the label and sends the theme-update
        // broadcast.
        ListRows.tap(dialog.findViewById(R.id.tv_dark));
        assertEquals(1, new WeatherPrefs(app).getThemeType());
        assertEquals("黑色主题", ((TextView) screen.findViewById(R.id.tv_theme_name)).getText().toString());
        assertNotNull(lastBroadcast("com.u.weather.action.update.theme"));
    }

    @Test
    public void autoLocateSwitchAndRate() {
        AutoLocActivity screen = Robolectric.buildActivity(AutoLocActivity.class).setup().get();
        // The default true passed to getBoolean makes a missing key fail. In this screen's dialog,
        // row 6, not 7, is the no-update rate, and it stores 0.
        ListRows.tap(screen.findViewById(R.id.auto_loc_switch));
        assertFalse(AutoUpdateConfig.getBoolean("widget_auto_loc", true));
        ListRows.tap(screen.findViewById(R.id.loc_rate_layout));
        ListRows.click((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 6);
        assertEquals(0, AutoUpdateConfig.getInt("widget_auto_loc_rate", -1));
        assertEquals("不更新", ((TextView) screen.findViewById(R.id.loc_rate)).getText().toString());
    }

    /**
     * Scans every broadcast sent to the application and keeps the last one with the given action;
     * fails with the action as its message if none was sent.
     */
    private Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found = i;
        }
        assertNotNull(action, found);
        return found;
    }
}
