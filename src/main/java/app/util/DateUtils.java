package app.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.TimeUtils;

/**
 * Date helpers. Day differences count calendar days, not 24-hour spans: daysBetween(a, b) is the
 * number of days from a's date to b's date, so it is 1 when b is the day after a.
 */
public class DateUtils {

    public static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    public static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"};

    public static int daysBetween(Calendar from, Calendar to) {
        return daysBetween(from.getTime(), to.getTime());
    }

    public static int daysBetween(Date from, Date to) {
        // Rounding absorbs the hour gained or lost across a daylight-saving change.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / 86400000.0);
    }

    public static int compareDays(Calendar from, Calendar to) {
        return daysBetween(from, to);
    }

    public static int compareDay(Calendar from, Calendar to) {
        return daysBetween(from, to);
    }

    public static int compareDate(Calendar from, Calendar to) {
        return daysBetween(from, to);
    }

    public static int compareDate(Date from, Date to) {
        return daysBetween(from, to);
    }

    public static int getDayOffset(Calendar from, Calendar to) {
        return daysBetween(from, to);
    }

    /**
     * Compares the days of two dates like Comparable: negative when first lies on an earlier day.
     */
    public static int compareDates(Date first, Date second) {
        return daysBetween(second, first);
    }

    public static boolean isToday(Date date) {
        return daysBetween(date, new Date()) == 0;
    }

    /**
     * Whole clock hours from one time to another: 0 while both fall in the same hour of the clock
     * (time zones with whole-hour offsets).
     */
    public static int hoursBetween(Calendar from, Calendar to) {
        return (int) (to.getTimeInMillis() / 3600000L - from.getTimeInMillis() / 3600000L);
    }

    public static long minutesBetween(long from, long to) {
        return (to - from) / 60000L;
    }

    /**
     * "今天", "明天", "昨天", otherwise "N天后" or "N天前".
     */
    public static String getDayLabel(Context context, Calendar day) {
        int days = daysBetween(Calendar.getInstance(), day);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        } else if (days == -1) {
            return "昨天";
        }
        return days > 0 ? days + "天后" : -days + "天前";
    }

    public static String getDayDistanceText(Context context, Calendar day) {
        return getDayLabel(context, day);
    }

    public static String getDateText() {
        Calendar today = Calendar.getInstance();
        return (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日";
    }

    public static String getWeekday() {
        return WEEK_NAMES[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekDay() {
        return getWeekday();
    }

    public static String getWeekText() {
        return getWeekday();
    }

    /**
     * Reduces a time to HH:mm (see TimeUtils.formatTime).
     */
    public static String formatTime(String time) {
        return TimeUtils.formatTime(time);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and the shorter date or time forms; null when none fits.
     */
    public static Date parseDate(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    public static Date parseTime(String text) {
        return parseDate(text);
    }

    public static Date parseDateTime(String text) {
        return parseDate(text);
    }

    public static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
