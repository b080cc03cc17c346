/*
 * Robolectric tests for the keep-alive path. A restart broadcast to ServiceReceiver starts
 * DaemonService, which must show its foreground notification. That is followed by
 * KeepAliveService, which schedules a repeating restart alarm and an update alarm, turns screen-on
 * into widget broadcasts, fetches the current city through updateTask, and shuts down once
 * stopRequested is set. setUp starts the test servers and takes the application before each test.
 * stopWork cancels the service timer and clears the two static fields, so no schedule or stop
 * request carries into the next test. sent() turns the recorded broadcasts into strings that the
 * assertions search.
 */
package com.u.weather.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.u.weather.R;
import com.u.weather.keepappalive.service.DaemonService;
import com.u.weather.receiver.ServiceReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.UpdateAlarmScheduler;
import app.data.WeatherRepository;
import app.settings.WeatherPrefs;
import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {
    public Application app;
    /**
     * Set only by tests that build KeepAliveService and otherwise null, which is why stopWork
     * checks it before reaching the timer.
     */
    public ServiceController<KeepAliveService> work;

    @Before
    public void setUp() {
        Servers.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopWork() {
        if (work != null) {
            // The service's timer belongs to the service instance and is not stopped by the test
            // ending, so it is cancelled here to keep it from firing into later tests.
            work.get().timer.cancel();
        }
        // Both fields are static and outlive the service instance, so each test must leave them as
        // a fresh process would have them.
        KeepAliveService.stopRequested = false;
        KeepAliveService.keepAliveTask = null;
    }

    public List<String> sent() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // An intent with action "com.u.weather.action.weather.update" and extra cityid
            // "101010100" becomes "com.u.weather.action.weather.update 101010100"; one without the
            // extra is just its action.
            actions.add(intent.getAction() + (intent.hasExtra("cityid") ? " " + intent.getStringExtra("cityid") : ""));
        }
        return actions;
    }

    @Test
    public void daemonStartedBeforeAnyWeatherStillAnswersInTheForeground() {
        // No weather is stored in this test, yet the daemon must still post the notification and
        // then leave the foreground.
        DaemonService daemon = Robolectric.buildService(DaemonService.class).create().startCommand(0, 1).get();
        assertEquals(R.id.notification_id, shadowOf(daemon).getLastForegroundNotificationId());
        assertTrue(shadowOf(daemon).isForegroundStopped());
    }

    @Test
    public void restartedDaemonRunsTheKeepAliveWork() throws Exception {
        WeatherRepository.addFetchedCities(app, Collections.singletonList("101010100"), 1L);
        // The receiver's restart path reads the city list from these prefs, so the fetched city is
        // also named here with its trailing separator.
        new WeatherPrefs(app).setAllCityIdExceptLocation("101010100,");
        new ServiceReceiver().onReceive(app, new Intent("com.u.weather.action.Restart_Service"));
        // Polls at most 100 times 20 ms, about 2 s, because the started service does not show up
        // as soon as onReceive returns.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null; i++) {
            Thread.sleep(20);
        }
        // Started services are taken off a queue in order: the daemon's intent comes first and the
        // keep-alive intent is taken next, when the work is built.
        Intent daemon = shadowOf(app).getNextStartedService();
        ServiceController<DaemonService> daemonService = Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1);
        assertEquals(R.id.notification_id, shadowOf(daemonService.get()).getLastForegroundNotificationId());

        work = Robolectric.buildService(KeepAliveService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        boolean restartAlarm = false;
        boolean updateAlarm = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent target = shadowOf(alarm.operation).getSavedIntent();
            // The restart alarm repeats every 10 * 60 * 1000 = 600000 ms and starts
            // KeepAliveService by component, while the update alarm is recognised only by its
            // action.
            restartAlarm |= alarm.interval == 10 * 60 * 1000 && KeepAliveService.class.getName().equals(target.getComponent().getClassName());
            updateAlarm |= "com.u.weather.weather.update".equals(target.getAction());
        }
        assertTrue(restartAlarm && updateAlarm);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The screen-on broadcast reaches the service's registered receiver only when the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent().contains("com.u.weather.widget4x1.update"));
        assertTrue(sent().contains("com.u.weather.widget.auto.location"));

        // a start while the work runs leaves it alone; the update task fetches the current city once due
        work.startCommand(0, 2);
        // A last update time of 0 puts the due time far in the past, so the task must fetch on
        // this run.
        UpdateAlarmScheduler.saveLastUpdateTime(app, 0);
        Thread update = new Thread(work.get().updateTask);
        // As a daemon thread, an update that never returns cannot keep the test JVM alive.
        update.setDaemon(true);
        update.start();
        // Waits at most 200 times 50 ms, about 10 s, for the fetch broadcast for the stored city.
        for (int i = 0; i < 200 && !sent().contains("com.u.weather.action.weather.update 101010100"); i++) {
            Thread.sleep(50);
        }
        assertTrue(sent().contains("com.u.weather.action.weather.update 101010100"));

        // With the flag set, the next start command must stop the service, dispose the static task
        // and unregister the screen receiver.
        KeepAliveService.stopRequested = true;
        work.startCommand(0, 3);
        assertTrue(shadowOf(work.get()).isStoppedBySelf());
        assertTrue(KeepAliveService.keepAliveTask.isDisposed());
        assertFalse(work.get().receiverRegistered);
    }
}
