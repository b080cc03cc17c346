package service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.u.weather.service.CancelNoticeService;

/**
 * Binds the app's local CancelNoticeService from the application, so that the service stays
 * running with the process once the main page has started.
 */
public class ServiceStarter {
    public static ServiceConnection connection;

    public static void start(Activity activity) {
        if (connection != null) {
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Context app = activity.getApplicationContext();
        app.bindService(new Intent(app, CancelNoticeService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
