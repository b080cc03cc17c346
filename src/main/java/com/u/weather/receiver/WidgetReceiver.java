/*
 * Redraws the app's home-screen widgets. System time and boot broadcasts and the app's own
 * weather, sequence, widget and font-color actions refresh the notification and all six widget
 * kinds, while the widget4x1 and time-update actions refresh only the widgets, at most once per 5
 * seconds as tracked in WeatherPrefs.
 */
package com.u.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.weather.notify.WeatherNotifier;

import com.u.weather.widget.CalendarWidget4x3;
import com.u.weather.widget.WeatherClockHourWidget4x2;
import com.u.weather.widget.WeatherClockWidget2x2;
import com.u.weather.widget.WeatherClockWidget4x1;
import com.u.weather.widget.WeatherClockWidget4x2;
import com.u.weather.widget.WeatherWidget4x1;

import app.settings.WeatherPrefs;

import java.util.Calendar;

public class WidgetReceiver extends BroadcastReceiver {
    public long lastWidgetTime = 0;
    public WeatherPrefs settings;

    /**
     * Each widget class is refreshed in its own try, so a NoClassDefFoundError raised for one
     * skips only that widget and the rest still run; other throwables are not caught.
     */
    public final void refreshWidgets(Context context) {
        try {
            new WeatherClockWidget4x1().refreshAllWidgets(context);
        } catch (NoClassDefFoundError unused) {
        }
        try {
            new WeatherClockWidget4x2().refreshAllWidgets(context);
        } catch (NoClassDefFoundError unused2) {
        }
        try {
            new WeatherWidget4x1().updateAllWidgets(context);
        } catch (NoClassDefFoundError unused3) {
        }
        try {
            new WeatherClockWidget2x2().refreshAllWidgets(context);
        } catch (NoClassDefFoundError unused4) {
        }
        try {
            new WeatherClockHourWidget4x2().updateAllWidgets(context);
        } catch (NoClassDefFoundError unused5) {
        }
        try {
            new CalendarWidget4x3().updateAllWidgets(context);
        } catch (NoClassDefFoundError unused6) {
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.settings = new WeatherPrefs(context);
        if (action != null && (action.equals("android.intent.action.TIMEZONE_CHANGED") || action.equals("android.intent.action.TIME_SET") || action.equals("android.intent.action.DATE_CHANGED") || action.equals("android.intent.action.BOOT_COMPLETED") || action.equals("com.u.weather.action.weather.update") || action.equals("com.u.weather.action.delete.sequence") || action.equals("com.u.weather.action.all.weather.update") || action.equals("com.u.weather.widget.update") || action.equals("com.u.weather.widget.font.color.update"))) {
            WeatherNotifier.updateNotification(context);
            refreshWidgets(context);
        }
        if (action != null && (action.equals("com.u.weather.widget4x1.update") || action.equals("com.u.weather.widget.time.update"))) {
            // The last time is read from WeatherPrefs on every call, since the field starts at 0
            // in each receiver instance.
            this.lastWidgetTime = this.settings.getLastWidgetUpdateTime();
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            long lastTime = this.lastWidgetTime;
            // Ignores refresh requests that come within 5 seconds of the last one
            if (timeInMillis - lastTime >= 5000) {
                this.lastWidgetTime = Calendar.getInstance().getTimeInMillis();
                // Saved before the refresh, so requests arriving while the widgets redraw fall
                // inside the window.
                this.settings.setLastWidgetUpdateTime(this.lastWidgetTime);
                refreshWidgets(context);
            }
        }
    }
}
