/*
 * Walks the solar-term tables year by year from the day's year and keeps the first three terms in
 * table order whose date is not before the day.
 */
package holiday;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.CalendarInfo;
import app.calendar.model.SolarTermItem;
import app.util.DateUtils;

/**
 * The solar terms that come next from a day.
 */
public class SolarTermUtils {

    /** The next three terms on or after the day, nearest first. */
    public static List<SolarTermItem> getUpcomingItems(Context context, Calendar day) {
        new CalendarInfo(context);
        List<SolarTermItem> items = new ArrayList<>();
        // The year loop runs until three terms are found, so a late-December day spills into the
        // next year: from 2024-12-15 it keeps 冬至 of 2024, then 小寒 and 大寒 of 2025.
        for (int year = day.get(Calendar.YEAR); items.size() < 3; year++) {
            Calendar[] terms = CalendarInfo.getSolarTerms(year);
            for (int k = 0; k < 24 && items.size() < 3; k++) {
                // daysBetween >= 0 also keeps a term that falls on the day itself.
                if (DateUtils.daysBetween(day, terms[k]) >= 0) {
                    SolarTermItem item = new SolarTermItem();
                    item.setName(CalendarInfo.termNames[k]);
                    item.setDate(terms[k].getTime());
                    item.setSolarTerm(true);
                    items.add(item);
                }
            }
        }
        return items;
    }
}
