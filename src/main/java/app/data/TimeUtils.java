/*
 * Static helpers that turn numbers, timestamps and time strings into display text: zero padding,
 * week-day names and "HH:mm" clock text. Several methods only forward to padZero, formatDate or
 * getLocalizedText.
 */
package app.data;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Adds one leading zero below 10 and leaves other values as they are: 7 gives "07", 12 gives
     * "12", 123 gives "123".
     */
    public static String padZero(int i) {
        if (i < 10) {
            return "0" + i;
        }
        return i + "";
    }

    public static String twoDigits(int i) {
        return padZero(i);
    }

    public static String formatNumber(int i) {
        return padZero(i);
    }

    public static String formatTime(long timestamp, String pattern) {
        return formatDate(timestamp, pattern);
    }

    public static String getWeekName(Context context, int dayOfWeek) {
        return getLocalizedText(context, dayOfWeek);
    }

    /** The minute text, already padded by padZero, as the clock shows it. */
    public static String formatMinute(String minute) {
        return minute;
    }

    /**
     * Index 0 gives an empty string and 1 to 7 pick the string resources in order; any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String getLocalizedText(Context context, int i) {
        return new String[]{"",
                context.getResources().getString(2131558615),
                context.getResources().getString(2131558596),
                context.getResources().getString(2131558636),
                context.getResources().getString(2131558627),
                context.getResources().getString(2131558542),
                context.getResources().getString(2131558541),
                context.getResources().getString(2131558617)}[i];
    }

    /**
     * 1 gives 星期日 and 7 gives 星期六, the numbering of Calendar.DAY_OF_WEEK; 0 gives 星期 alone.
     */
    public static String getWeekName(int value) {
        int dayOfWeek = value;
        return "星期"
                + new String[]{"", "日", "一", "二", "三", "四", "五", "六"}[dayOfWeek];
    }

    /**
     * Text longer than five characters is cut down to the part between its first space and its
     * last colon, so such text must contain a colon; then the hour and the minute get a leading
     * zero. "x 8:05:30" becomes "8:05" and then "08:05"; "8:5" becomes "08:5" and then "08:05".
     */
    public static String formatTime(String time) {
        String timePart = time;
        if (timePart.length() > 5) {
            timePart = timePart.substring(timePart.indexOf(" ", 0) + 1, timePart.lastIndexOf(":"));
        }

        if (timePart.indexOf(":", 0) == 1) {
            timePart = "0" + timePart;
        }

        if ((timePart.length() - timePart.indexOf(":", 0)) == 2) {
            timePart = timePart.substring(0, timePart.indexOf(":", 0) + 1) + "0" + timePart.substring(timePart.indexOf(":", 0) + 1);
        }
        return timePart;
    }

    public static String formatDate(long timestamp, String pattern) {
        Date date = new Date(timestamp);
        // A new formatter is built on each call and uses the default locale and time zone; a bad
        // pattern throws IllegalArgumentException.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }
}
