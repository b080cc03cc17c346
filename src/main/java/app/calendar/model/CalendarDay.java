/*
 * Holds a year, a 1-based month and a day, and converts them either to java.util.Calendar values
 * or to day numbers from LunarCalendar.dayNumber. Ordering, equality and hashing all use that day
 * number, so they agree with one another. Date arithmetic goes through Calendar and always returns
 * a new instance.
 */
package app.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

import app.data.LunarCalendar;

/**
 * An immutable Gregorian day (month 1..12), the date type of the calendar views and pagers.
 */
public final class CalendarDay implements Serializable, Comparable<CalendarDay> {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Days since 1970-01-01. */
    public int toDayNumber() {
        return LunarCalendar.dayNumber(year, month, day);
    }

    /** Calendar.SUNDAY .. Calendar.SATURDAY. */
    public int getDayOfWeek() {
        // 1970-01-01 was a Thursday: day number 0 gives floorMod(4, 7) + 1 = 5, which is
        // Calendar.THURSDAY. floorMod keeps days before 1970 in the range 1..7.
        return Math.floorMod(toDayNumber() + 4, 7) + 1;
    }

    public Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time of day, so the result is midnight of this day.
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    public CalendarDay plusDays(int days) {
        Calendar c = toCalendar();
        c.add(Calendar.DATE, days);
        return from(c);
    }

    public CalendarDay plusMonths(int months) {
        Calendar c = toCalendar();
        // Calendar pins a day that would overflow, so 31 January plus one month gives the last day
        // of February.
        c.add(Calendar.MONTH, months);
        return from(c);
    }

    public boolean isSameMonth(CalendarDay other) {
        return year == other.year && month == other.month;
    }

    @Override
    public int compareTo(CalendarDay other) {
        // The difference in days, negative when this day is earlier.
        return toDayNumber() - other.toDayNumber();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
    }

    @Override
    public int hashCode() {
        return toDayNumber();
    }

    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d", year, month, day);
    }
}
