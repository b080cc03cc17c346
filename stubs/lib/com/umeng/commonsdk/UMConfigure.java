/*
 * Stand-in for the Umeng common SDK (com.umeng.umsdk, not served by any registry): an analytics
 * service, not rebuilt. init only records the app key and channel in memory; nothing is sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }
}
