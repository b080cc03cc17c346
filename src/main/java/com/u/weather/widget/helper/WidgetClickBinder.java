package com.u.weather.widget.helper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Click wiring for the widgets' RemoteViews, as the providers do it: request code 0, activity
 * intents with FLAG_UPDATE_CURRENT, broadcasts aimed at the provider class.
 */
public class WidgetClickBinder {

    /**
     * Opens the activity of intent on a tap of viewId and pushes rv to every instance of cls.
     */
    public static void bindActivity(Context context, Class<?> cls, Intent intent, RemoteViews rv, int viewId) {
        rv.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, cls), rv);
    }

    /**
     * Sends action to the provider cls itself on a tap of viewId.
     */
    public static void bindBroadcast(Context context, Class<?> cls, String action, RemoteViews rv, int viewId) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context, cls));
        rv.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, 0, intent, 0));
    }
}
