/*
 * Notification listener with no effects of its own: posted notifications are only read through
 * getNotification(), and removals are ignored.
 */
package com.u.weather.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class KeepAliveNotificationListenerService extends NotificationListenerService{


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        sbn.getNotification();
    }
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

}
