package com.u.weather.keepappalive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.u.weather.service.KeepAliveService;

import app.settings.NotifyPrefs;
import app.weather.notify.WeatherNotifier;

/**
 * The keep-alive service the app starts in the foreground (MainActivity, ServiceReceiver). It
 * holds the weather notification as its foreground notification and starts KeepAliveService,
 * which runs the work: its repeating alarm, its update task and its screen and clock receivers.
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService must be answered with startForeground
        Notification notification = WeatherNotifier.buildNotification(this);
        if (notification != null) {
            startForeground(com.u.weather.R.id.notification_id, notification);
            // With the weather notification switched off the service runs on without it
            if (!new NotifyPrefs(this).isNotifyWeather()) {
                stopForeground(true);
            }
        } else {
            // No weather is stored yet: a plain notification on the weather channel answers the
            // start, and goes at once
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(WeatherNotifier.CHANNEL_ID, "天气_天气通知栏", NotificationManager.IMPORTANCE_LOW));
            }
            startForeground(com.u.weather.R.id.notification_id,
                    new NotificationCompat.Builder(this, WeatherNotifier.CHANNEL_ID).setSmallIcon(getApplicationInfo().icon).build());
            stopForeground(true);
        }
        startService(new Intent(this, KeepAliveService.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
