/*
 * Checks on each broadcast it gets whether DaemonService is running and, if not, launches it from
 * a new thread so onReceive returns at once.
 */
package com.u.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.u.weather.keepappalive.service.DaemonService;

import app.util.StatusBarUtil;

public class ServiceReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(final Context context, Intent intent) {
        // Restarts the keep-alive service when it is not running
        if (!StatusBarUtil.isServiceRunning(context, "com.u.weather.keepappalive.service.DaemonService")) {
            try {
                new Thread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // The intent names DaemonService by class, the same component whose full
                        // name is passed to the running check above, so the two must stay in step
                        // if the class moves.
                        Intent intent = new Intent(context, DaemonService.class);
                        // From API 26 on, a service launched while the app may be in the
                        // background must go through startForegroundService, and that service then
                        // has to call startForeground soon or the system stops it.
                        if (Build.VERSION.SDK_INT >= 26) {
                            context.startForegroundService(intent);
                        } else {
                            context.startService(intent);
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
