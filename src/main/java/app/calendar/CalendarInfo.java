package app.calendar;

import android.content.Context;

import com.u.weather.R;

import java.util.Calendar;

import app.data.LunarCalendar;

/**
 * Gan-zhi (stem-branch) of a day's year, month and day, its animal, and the 24 solar terms. The
 * terms are computed from the sun's apparent longitude (Meeus, Astronomical Algorithms, ch. 25):
 * term k of a year (0 = 小寒 .. 23 = 冬至) is the Beijing-time day the longitude reaches
 * 285 + 15k degrees. Month pillars change at the 节 terms (立春 starts 寅 month), the year pillar
 * and the animal follow the lunar year. Months and days are 1-based.
 */
public class CalendarInfo {

    public static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    public static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    public static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

    /** Names of the terms 0..23, from R.array.solar_term, loaded by the first instance. */
    public static String[] termNames;

    public CalendarInfo(Context context) {
        if (termNames == null) {
            termNames = context.getResources().getStringArray(R.array.solar_term);
        }
    }

    /** Stem-branch of the index 0..59 (0 = 甲子). */
    public static String ganZhi(int index) {
        index = Math.floorMod(index, 60);
        return "" + GAN.charAt(index % 10) + ZHI.charAt(index % 12);
    }

    public static String getYearGanZhi(int y, int m, int d) {
        return ganZhi(lunarYear(y, m, d) - 1984);
    }

    public static String getAnimal(int y, int m, int d) {
        return String.valueOf(ANIMALS.charAt(Math.floorMod(lunarYear(y, m, d) - 1984, 12)));
    }

    private static int lunarYear(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return new LunarCalendar(c).year;
    }

    public String getMonthGanZhi(int y, int m, int d) {
        int day = LunarCalendar.dayNumber(y, m, d);
        // months counted from 寅 month of 1900 (戊寅, index 14), each starting at a 节 term
        int months = (y - 1900) * 12 - 2;
        for (int k = 0; k < 24; k += 2) {
            if (termDayNumber(y, k) <= day) {
                months = (y - 1900) * 12 + k / 2 - 1;
            }
        }
        return ganZhi(months + 14);
    }

    public String getDayGanZhi(int y, int m, int d) {
        // 1970-01-01 was 辛巳 (index 17)
        return ganZhi(LunarCalendar.dayNumber(y, m, d) + 17);
    }

    /** The 24 terms of the year, 小寒 first, each at 00:00 of its day. */
    public static Calendar[] getSolarTerms(int year) {
        Calendar[] terms = new Calendar[24];
        for (int k = 0; k < 24; k++) {
            terms[k] = Calendar.getInstance();
            terms[k].clear();
            terms[k].set(1970, Calendar.JANUARY, 1);
            terms[k].add(Calendar.DATE, termDayNumber(year, k));
        }
        return terms;
    }

    /** The name of the term that falls on the day, or "". */
    public static String getSolarTerm(int y, int m, int d) {
        int day = LunarCalendar.dayNumber(y, m, d);
        for (int k = (m - 1) * 2; k < m * 2; k++) {
            if (termDayNumber(y, k) == day) {
                return termNames[k];
            }
        }
        return "";
    }

    /** Day number (days since 1970-01-01) of term k of the year, in Beijing time. */
    public static int termDayNumber(int year, int k) {
        double target = (285 + 15 * k) % 360;
        // about January 6 plus 15.2 days a term
        double jd = 2451545.0 + (year - 2000) * 365.2422 + 5 - 1.5 + k * 15.2184;
        for (int i = 0; i < 6; i++) {
            double diff = target - sunLongitude(jd);
            diff -= 360 * Math.floor((diff + 180) / 360);
            jd += diff * 365.2422 / 360;
        }
        // terrestrial time to UT (about 69 s), then to UTC+8; JD 2440587.5 is 1970-01-01 00:00
        return (int) Math.floor(jd - 69 / 86400.0 + 8 / 24.0 - 2440587.5);
    }

    /** Apparent geocentric longitude of the sun in degrees at the Julian ephemeris day. */
    static double sunLongitude(double jde) {
        double t = (jde - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return lambda - 360 * Math.floor(lambda / 360);
    }
}
