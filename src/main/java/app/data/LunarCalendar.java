/*
 * Converts between Gregorian days and Chinese lunar dates by counting days from 1900-01-31, which
 * is lunar 1900-01-01, through per-year month lengths read from a bit table. The constructor turns
 * a Calendar into the year, month, day and leap fields by peeling off whole lunar years and then
 * months; toSolar runs the same count forward. Only leapMonth, leapDays, monthDays and yearDays
 * read the table. getDayName, toString and getLunarDate format the result in Chinese.
 */
package app.data;

import java.util.Calendar;

/**
 * Chinese lunar date of a Gregorian day (1900-01-31 .. 2100-12-31), read from the month table of
 * the lunar years 1900-2100. Each entry: bits 4..15 tell which of months 1..12 have 30 days
 * (bit 15 = month 1), bits 0..3 the leap month (0 = none), bit 16 whether the leap month has 30.
 */
public class LunarCalendar {

    /**
     * One entry per lunar year, read at index y - 1900; the 201 entries cover 1900 through 2100.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    public static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** Day number of 1900-01-31, lunar 1900-01-01. */
    private static final int BASE = dayNumber(1900, 1, 31);

    public int year;
    public int month;
    public int day;
    public boolean leap;

    public LunarCalendar(Calendar calendar) {
        // Days elapsed since lunar 1900-01-01, so 1900-02-01 gives 1; only the calendar's year,
        // month and day fields are read.
        int offset = dayNumber(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)) - BASE;
        int y = 1900;
        // Whole lunar years are subtracted until the remainder fits inside year y; y stops at 2100
        // so the table index never passes its last entry.
        while (y < 2100 && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        year = y;
        int leapMonth = leapMonth(y);
        int m = 1;
        // Months 1 to 11 are subtracted in turn; month 12 is never tested and takes whatever days
        // remain.
        for (; m < 12; m++) {
            int days = monthDays(y, m);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (m == leapMonth) {
                // the leap month follows its namesake
                days = leapDays(y);
                if (offset < days) {
                    // The day falls in the leap month, so month keeps the namesake's number m and
                    // leap marks it.
                    leap = true;
                    break;
                }
                offset -= days;
            }
        }
        month = m;
        // offset counts from zero within the month, so day runs from 1 to 29 or 30 for dates
        // inside the table.
        day = offset + 1;
    }

    /** Days since 1970-01-01 of a Gregorian date, month 1..12. */
    public static int dayNumber(int y, int m, int d) {
        // The year is shifted to start in March so that the leap day falls last; January 1970 uses
        // a = 1969.
        int a = y - (m <= 2 ? 1 : 0);
        int era = Math.floorDiv(a, 400);
        int yoe = a - era * 400;
        // doy counts days from March 1. January maps to index 10, giving (153*10+2)/5 = 306 days
        // before January 1.
        int doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        int doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        // For 1970-01-01: era is 4, yoe is 369, doe is 369*365 + 92 - 3 + 306 = 135080, and
        // 4*146097 + 135080 - 719468 = 0.
        return era * 146097 + doe - 719468;
    }

    /** The Gregorian day of a lunar date (month 1..12, leap for the leap month of that number). */
    public static Calendar toSolar(int lunarYear, int lunarMonth, int lunarDay, boolean leapMonth) {
        int offset = 0;
        for (int y = 1900; y < lunarYear; y++) {
            offset += yearDays(y);
        }
        int leapOf = leapMonth(lunarYear);
        for (int m = 1; m < lunarMonth; m++) {
            offset += monthDays(lunarYear, m) + (m == leapOf ? leapDays(lunarYear) : 0);
        }
        // Asking for leap on a month that is not this year's leap month gives the ordinary month,
        // since nothing is added here.
        if (leapMonth && leapOf == lunarMonth) {
            offset += monthDays(lunarYear, lunarMonth);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1900, Calendar.JANUARY, 31);
        // Adding days to 1900-01-31 lets Calendar carry over months and years; lunar day 1 adds
        // nothing beyond offset.
        c.add(Calendar.DATE, offset + lunarDay - 1);
        return c;
    }

    public static int leapMonth(int y) {
        return LUNAR_INFO[y - 1900] & 0xf;
    }

    public static int leapDays(int y) {
        return leapMonth(y) == 0 ? 0 : ((LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29);
    }

    public static int monthDays(int y, int m) {
        // 0x10000 >> m picks bit 16 - m, so month 1 reads bit 15 (0x8000) and month 12 reads bit 4
        // (0x10).
        return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    public static int yearDays(int y) {
        // 348 is twelve 29-day months. Each of the 12 month bits from 0x8000 down to 0x10 adds one
        // day for a 30-day month, and then the leap month's days are added.
        int sum = 348;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            sum += (LUNAR_INFO[y - 1900] & bit) != 0 ? 1 : 0;
        }
        return sum + leapDays(y);
    }

    /** "初一" .. "三十". */
    public static String getDayName(int day) {
        // Days 10 and 20 are handled first because the general formula would give 十十 and 廿十.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // For 23, TENS[2] 廿 plus DIGITS[3] 三 gives 廿三; for 5, it gives 初五.
        return TENS[day / 10] + DIGITS[day % 10];
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    /** Month and day, e.g. "闰四月初一", "腊月廿三". */
    public String getLunarDate() {
        return toString() + getDayName(day);
    }

    /** The month name, e.g. "冬月". */
    @Override
    public String toString() {
        // month starts at 1, so month 12 reads MONTH_NAMES[11], 腊, giving 腊月.
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月";
    }
}
