package app.dialog2;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics calls, passed on to Umeng's MobclickAgent. A timed event runs from
 * onEventStart to onEventEnd and is reported with its duration in milliseconds.
 */
public class EventLogger {

    public static String oaid;
    public static final Map<String, Long> eventStarts = new HashMap<>();

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void logEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    /**
     * An event that carries a count.
     */
    public static void logEvent(Context context, String eventId, String label, int count) {
        MobclickAgent.onEventValue(context, eventId, labelMap(label), count);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        eventStarts.put(eventId + "|" + label, System.currentTimeMillis());
    }

    /**
     * Reports the time since the matching onEventStart; without one nothing is reported.
     */
    public static void onEventEnd(Context context, String eventId, String label) {
        Long start = eventStarts.remove(eventId + "|" + label);
        if (start != null) {
            MobclickAgent.onEventValue(context, eventId, labelMap(label), (int) (System.currentTimeMillis() - start));
        }
    }

    public static void onPageStart(Context context, String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(Context context, String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Keeps the device's advertising id (OAID) once the OAID service has delivered it.
     */
    public static void setOaid(Context context, String id) {
        oaid = id;
    }

    public static Map<String, String> labelMap(String label) {
        Map<String, String> map = new HashMap<>();
        map.put("label", label);
        return map;
    }
}
