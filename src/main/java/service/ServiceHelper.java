package service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import com.u.weather.service.KeepAliveNotificationListenerService;

/**
 * Asks the system (Android 7.0 and later) to bind the app's notification listener again, which
 * keeps the process alive; only once the user has granted the app notification access.
 */
@TargetApi(Build.VERSION_CODES.N)
public class ServiceHelper {
    public static ServiceHelper instance;
    public Context context;

    public ServiceHelper(Context context) {
        this.context = context;
    }

    public static synchronized ServiceHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new ServiceHelper(activity.getApplicationContext());
        }
        return instance;
    }

    public void start() {
        String granted = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (granted != null && granted.contains(context.getPackageName())) {
            NotificationListenerService.requestRebind(new ComponentName(context, KeepAliveNotificationListenerService.class));
        }
    }
}
