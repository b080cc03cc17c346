package com.u.weather.keepappalive.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.weather.notify.WeatherNotifier;

/**
 * The keep-alive service the app starts in the foreground (MainActivity, ServiceReceiver).
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService must be answered with startForeground
        Notification notification = WeatherNotifier.buildNotification(this);
        if (notification != null) {
            startForeground(com.u.weather.R.id.notification_id, notification);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
