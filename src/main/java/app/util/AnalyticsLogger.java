package app.util;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class AnalyticsLogger {

    /**
     * True when the clock time of now lies from start (inclusive) to end (exclusive). Only the
     * time of day of "yyyy-MM-dd HH:mm:ss" (or "HH:mm") values counts; an unreadable start or end
     * stands for 06:00 or 18:00.
     */
    public static boolean isBetweenTime(String start, String end) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minute >= minuteOfDay(start, 6 * 60) && minute < minuteOfDay(end, 18 * 60);
    }

    public static Boolean isDaytime(String sunrise, String sunset) {
        return isBetweenTime(sunrise, sunset);
    }

    public static void logEvent(String dayCode, String nightCode) {
        Log.d("AnalyticsLogger", "day " + dayCode + " night " + nightCode);
    }

    public static int minuteOfDay(String time, int fallback) {
        Date date = DateUtils.parseDate(time);
        if (date == null) {
            return fallback;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }
}
