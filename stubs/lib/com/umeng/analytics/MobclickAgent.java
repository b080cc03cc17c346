/*
 * Stand-in for the Umeng analytics SDK (com.umeng.umsdk, not served by any registry): an
 * analytics service, not rebuilt. It keeps what the app reports in memory, one line per call in
 * the form "kind|id|label|value", and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    public static PageMode pageMode = PageMode.AUTO;
    public static final List<String> records = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId, String label) {
        records.add("event|" + eventId + "|" + label + "|");
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        records.add("value|" + eventId + "|" + attributes + "|" + value);
    }

    public static void onPageStart(String page) {
        records.add("page_start|" + page + "||");
    }

    public static void onPageEnd(String page) {
        records.add("page_end|" + page + "||");
    }

    public static void onResume(Context context) {
        records.add("resume|" + context.getClass().getName() + "||");
    }

    public static void onPause(Context context) {
        records.add("pause|" + context.getClass().getName() + "||");
    }
}
