/*
 * Builds the list of 24 solar terms around a given date, each with its calendar date and a current
 * flag, and maps a term name to an icon resource id. buildSolarTerms takes names from a string
 * array and dates from CalendarInfo.getSolarTerms. Both loops assume the two arrays share one
 * index order. resolveIconId stands alone and matches names by exact string comparison.
 */
package app.util;

import android.content.Context;

import app.calendar.CalendarInfo;
import app.data.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SolarTermList {

    public static List<CalendarDay> buildSolarTerms(Context context, Calendar calendar) {
        List<CalendarDay> data = new ArrayList<>();

        // string array of the solar term names
        String[] names = context.getResources().getStringArray(2130837520);
        // Cloned so that the year shift below does not change the caller's Calendar, which the
        // loops still compare against.
        Calendar c = (Calendar) calendar.clone();
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);
        // dates before January 21 start from the previous year's terms
        if (m < 2 && d < 21) {
            c.add(Calendar.YEAR, -1);
        }

        CalendarDay item;
        CalendarInfo ci = new CalendarInfo(context);
        Calendar[] items = ci.getSolarTerms(c.get(Calendar.YEAR));
        // checked carries across both loops. Once an entry is flagged, later entries are flagged
        // only on an exact day match.
        boolean checked = false;
        // Indices 2 to 23 of the chosen year come first, and indices 0 and 1 of the following year
        // close the list.
        for (int i = 2; i < 24; i++) {
            item = new CalendarDay();
            item.setName(names[i]);
            // Before any entry is flagged, the first entry for which compareDays returns zero or
            // more becomes current. If no entry reaches that point, none is flagged.
            int dc = DateUtils.compareDays(calendar, items[i]);
            if (dc == 0) {
                item.setCurrent(true);
                checked = true;
            } else if (!checked) {
                if (dc < 0) {
                    item.setCurrent(false);
                } else {
                    item.setCurrent(true);
                    checked = true;
                }
            } else {
                item.setCurrent(false);
            }
            item.setDate(items[i]);
            data.add(item);
        }

        // The next year's dates replace items, and only indices 0 and 1 are read from them.
        items = ci.getSolarTerms(c.get(Calendar.YEAR) + 1);
        for (int i = 0; i < 2; i++) {
            item = new CalendarDay();
            item.setName(names[i]);
            int dc = DateUtils.compareDays(calendar, items[i]);
            if (dc == 0) {
                item.setCurrent(true);
                checked = true;
            } else if (!checked) {
                if (dc < 0) {
                    item.setCurrent(false);
                } else {
                    item.setCurrent(true);
                    checked = true;
                }
            } else {
                item.setCurrent(false);
            }
            item.setDate(items[i]);
            data.add(item);
        }

        return data;
    }

    // returns the icon resource for a solar term name
    public static int resolveIconId(String terms) {
        // Null or empty input gives 0, which Android never assigns as a resource id.
        if (StringUtils.isEmpty(terms)) {
            return 0;
        }
        if (terms.equals("立春")) {
            return 2131166031;
        } else if (terms.equals("雨水")) {
            return 2131166046;
        } else if (terms.equals("惊蛰")) {
            return 2131166030;
        } else if (terms.equals("春分")) {
            return 2131166021;
        } else if (terms.equals("清明")) {
            return 2131166036;
        } else if (terms.equals("谷雨")) {
            return 2131166028;
        } else if (terms.equals("立夏")) {
            return 2131166034;
        } else if (terms.equals("小满")) {
            return 2131166042;
        } else if (terms.equals("芒种")) {
            return 2131166035;
        } else if (terms.equals("夏至")) {
            return 2131166045;
        } else if (terms.equals("小暑")) {
            return 2131166043;
        } else if (terms.equals("大暑")) {
            return 2131166024;
        } else if (terms.equals("立秋")) {
            return 2131166033;
        } else if (terms.equals("处暑")) {
            return 2131166022;
        } else if (terms.equals("白露")) {
            return 2131166019;
        } else if (terms.equals("秋分")) {
            return 2131166038;
        } else if (terms.equals("寒露")) {
            return 2131166029;
        } else if (terms.equals("霜降")) {
            return 2131166039;
        } else if (terms.equals("立冬")) {
            return 2131166032;
        } else if (terms.equals("小雪")) {
            return 2131166044;
        } else if (terms.equals("大雪")) {
            return 2131166025;
        } else if (terms.equals("冬至")) {
            return 2131166027;
        } else if (terms.equals("小寒")) {
            return 2131166041;
        } else if (terms.equals("大寒")) {
            return 2131166023;
        } else {
            return 2131166032;
        }
    }

}
