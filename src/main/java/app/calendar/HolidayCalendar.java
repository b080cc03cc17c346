/*
 * Builds the list of upcoming festivals, labels single days with a festival or a statutory
 * rest/work mark, and stores yearly holiday descriptions. The festival tables hold four digits
 * MMDD followed by the name; getHolidays parses them by position and find matches them by prefix.
 * Solar dates are placed in the Gregorian year, and lunar ones are converted with
 * LunarCalendar.toSolar. All dates are compared as whole day numbers, so the time of day never
 * matters. The description methods read and merge one JSON object per key in the "calendarPre"
 * preferences.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.data.DateItem;
import app.data.LunarCalendar;
import app.date.ConstellationDates;

/**
 * The public festivals (solar and lunar), the statutory rest/work status of a day, and the stored
 * descriptions of the statutory holidays by year (JSON texts in the "calendarPre" preferences).
 */
public class HolidayCalendar {

    /**
     * Month and day must be two digits each, because substring(0, 2), substring(2, 4) and
     * substring(4) rely on that layout.
     */
    private static final String[] SOLAR = {"0101元旦", "0214情人节", "0308妇女节", "0312植树节", "0401愚人节",
            "0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节", "1001国庆节",
            "1224平安夜", "1225圣诞节"};
    private static final String[] LUNAR = {"0101春节", "0115元宵节", "0202龙抬头", "0505端午节", "0707七夕节",
            "0715中元节", "0815中秋节", "0909重阳节", "1208腊八节", "1223小年"};

    public Context context;

    public HolidayCalendar(Context context) {
        this.context = context;
    }

    /** Each festival at its next day from today, nearest first. */
    public List<DateItem> getHolidays() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Only days strictly before today move to the next year, so a festival dated today still
        // counts as upcoming.
        int todayNumber = dayNumber(today);
        List<DateItem> items = new ArrayList<>();
        for (String f : SOLAR) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, Integer.parseInt(f.substring(0, 2)) - 1, Integer.parseInt(f.substring(2, 4)));
            // For example, on 15 February the 0214 entry is one day behind and moves to 14
            // February of next year.
            if (dayNumber(c) < todayNumber) {
                c.add(Calendar.YEAR, 1);
            }
            items.add(item(f.substring(4), c, false));
        }
        // Lunar festivals start from today's lunar year, which differs from the Gregorian year in
        // January and early February.
        int lunarYear = new LunarCalendar(today).year;
        for (String f : LUNAR) {
            Calendar c = LunarCalendar.toSolar(lunarYear, Integer.parseInt(f.substring(0, 2)), Integer.parseInt(f.substring(2, 4)), false);
            if (dayNumber(c) < todayNumber) {
                // The festival has passed in this lunar year, so the same lunar month and day of
                // the next lunar year is used.
                c = LunarCalendar.toSolar(lunarYear + 1, Integer.parseInt(f.substring(0, 2)), Integer.parseInt(f.substring(2, 4)), false);
            }
            items.add(item(f.substring(4), c, true));
        }
        // 除夕, the day before 春节
        Calendar eve = LunarCalendar.toSolar(lunarYear + 1, 1, 1, false);
        // The eve is always taken as the day before the next lunar year's first day, without a
        // check against today.
        eve.add(Calendar.DATE, -1);
        items.add(item("除夕", eve, true));
        Collections.sort(items, new Comparator<DateItem>() {
            @Override
            public int compare(DateItem a, DateItem b) {
                return a.getDate().compareTo(b.getDate());
            }
        });
        return items;
    }

    private static DateItem item(String title, Calendar c, boolean lunar) {
        // Zero padding makes the text order of these dates match their day order.
        return new DateItem(title, String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH)), lunar, 1);
    }

    private static int dayNumber(Calendar c) {
        return LunarCalendar.dayNumber(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** 1 for a statutory rest day (休), 2 for a shifted work day (班), else 0. */
    public int getDayStatus(Calendar day) {
        String date = String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        // Rest dates are checked first, so a date in both lists counts as rest (1).
        if (ConstellationDates.getRestDates().contains(date)) {
            return 1;
        }
        return ConstellationDates.getWorkDates().contains(date) ? 2 : 0;
    }

    /** The solar festival of the day, or "". */
    public String getSolarFestival(Calendar day) {
        // For example, 1 October gives the key "1001", which find matches to 国庆节.
        String key = String.format("%02d%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        return find(SOLAR, key);
    }

    /** The lunar festival of the lunar day, or "". */
    public String getLunarFestival(LunarCalendar lunar) {
        // A day in a leap month never gets a lunar festival here.
        if (lunar.leap) {
            return "";
        }
        // The last day of lunar month 12 is 除夕 whether that month has 29 or 30 days. This is
        // tested before the table lookup.
        if (lunar.month == 12 && lunar.day == LunarCalendar.monthDays(lunar.year, 12)) {
            return "除夕";
        }
        return find(LUNAR, String.format("%02d%02d", lunar.month, lunar.day));
    }

    private static String find(String[] table, String key) {
        for (String f : table) {
            // The first entry whose four-digit prefix equals the key wins.
            if (f.startsWith(key)) {
                return f.substring(4);
            }
        }
        return "";
    }

    /** The stored descriptions under the key: year -> JSON array text; empty when none. */
    public static Map<String, String> getHolidayDescMap(Context context, String key) {
        Map<String, String> map = new HashMap<>();
        try {
            // A key with nothing stored reads as "{}", which gives an empty map.
            JSONObject json = new JSONObject(prefs(context).getString(key, "{}"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String year = it.next();
                map.put(year, json.getString(year));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /** Adds the years of the map to the stored descriptions under the key. */
    public static void saveHolidayDescMap(Context context, String key, Map<String, String> descMap) {
        Map<String, String> map = getHolidayDescMap(context, key);
        // Years already stored are kept, except that a year also present in descMap gets the new
        // text.
        map.putAll(descMap);
        // apply writes in the background; each year's text is stored as a JSON string value.
        prefs(context).edit().putString(key, new JSONObject(map).toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("calendarPre", 0);
    }
}
