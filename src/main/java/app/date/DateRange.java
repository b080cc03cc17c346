package app.date;

import java.util.Calendar;

/**
 * Settings of the calendar pagers: the weekday their weeks start on (interval, for week pages
 * and page counts) and the weekday the rows of a month page start on.
 */
public class DateRange {
    public int interval = Calendar.SUNDAY;
    public int firstDayOfWeek = Calendar.SUNDAY;
}
