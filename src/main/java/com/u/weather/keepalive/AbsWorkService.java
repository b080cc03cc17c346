package com.u.weather.keepalive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a keep-alive work service. Each start runs the work unless a stop was requested (then
 * the work is stopped and the service ends) or the work is already running. When the service is
 * destroyed without a stop request, it books a restart through the Restart_Service broadcast a
 * little later; cancelWork drops that booking again.
 */
public abstract class AbsWorkService extends Service {
    /** Delay of the restart booked when the service is destroyed. */
    public static final long RESTART_DELAY = 10 * 1000;
    public static Context appContext;

    public abstract Boolean isStopRequested(Intent intent, int flags, int startId);

    public abstract Boolean checkRunning(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void onStopCommand(Intent intent, int flags, int startId);

    public abstract IBinder getBinder(Intent intent, Void v);

    public abstract void unregisterEventReceiver(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(isStopRequested(intent, flags, startId))) {
            onStopCommand(intent, flags, startId);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!Boolean.TRUE.equals(checkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getBinder(intent, null);
    }

    @Override
    public void onDestroy() {
        unregisterEventReceiver(null);
        if (!Boolean.TRUE.equals(isStopRequested(null, 0, 0))) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RESTART_DELAY, restartIntent(this));
        }
        super.onDestroy();
    }

    /** Cancels a booked restart, once the work runs again or is stopped. */
    public static void cancelWork() {
        if (appContext != null) {
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(restartIntent(appContext));
        }
    }

    public static PendingIntent restartIntent(Context context) {
        Intent intent = new Intent("com.u.weather.action.Restart_Service");
        intent.setComponent(new ComponentName(context, "com.u.weather.receiver.ServiceReceiver"));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
