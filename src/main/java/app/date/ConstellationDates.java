package app.date;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.calendar.CalendarInfo;
import app.calendar.model.CalendarDay;
import lunar.GanzhiYear;

/**
 * Calendar math of the calendar views: the statutory rest days (休) and shifted work days (班) as
 * the State Council announced them for 2021-2026, the dates of month and week pages, page
 * distances, and the gan-zhi year of a day.
 */
public class ConstellationDates {

    /** First rest day and the number of days of each statutory holiday. */
    private static final String REST = "2021-01-01+3 2021-02-11+7 2021-04-03+3 2021-05-01+5 2021-06-12+3 "
            + "2021-09-19+3 2021-10-01+7 2022-01-01+3 2022-01-31+7 2022-04-03+3 2022-04-30+5 2022-06-03+3 "
            + "2022-09-10+3 2022-10-01+7 2022-12-31+3 2023-01-21+7 2023-04-05+1 2023-04-29+5 2023-06-22+3 "
            + "2023-09-29+8 2023-12-30+3 2024-02-10+8 2024-04-04+3 2024-05-01+5 2024-06-08+3 2024-09-15+3 "
            + "2024-10-01+7 2025-01-01+1 2025-01-28+8 2025-04-04+3 2025-05-01+5 2025-05-31+3 2025-10-01+8 "
            + "2026-01-01+3 2026-02-15+9 2026-04-04+3 2026-05-01+5 2026-06-19+3 2026-09-25+3 2026-10-01+7";

    /** Weekend days that are work days in exchange. */
    private static final String WORK = "2021-02-07 2021-02-20 2021-04-25 2021-05-08 2021-09-18 2021-09-26 "
            + "2021-10-09 2022-01-29 2022-01-30 2022-04-02 2022-04-24 2022-05-07 2022-10-08 2022-10-09 "
            + "2023-01-28 2023-01-29 2023-04-23 2023-05-06 2023-06-25 2023-10-07 2023-10-08 2024-02-04 "
            + "2024-02-18 2024-04-07 2024-04-28 2024-05-11 2024-09-14 2024-09-29 2024-10-12 2025-01-26 "
            + "2025-02-08 2025-04-27 2025-09-28 2025-10-11 2026-01-04 2026-02-14 2026-02-28 2026-05-09 "
            + "2026-09-20 2026-10-10";

    /** The result of getDateInfo. */
    public static class DateInfo {
        public GanzhiYear lunarYear;
    }

    /** Every statutory rest day, "yyyy-MM-dd". */
    public static List<String> getRestDates() {
        List<String> dates = new ArrayList<>();
        for (String entry : REST.split(" ")) {
            String[] parts = entry.split("\\+");
            CalendarDay first = parse(parts[0]);
            for (int i = 0; i < Integer.parseInt(parts[1]); i++) {
                dates.add(first.plusDays(i).toString());
            }
        }
        return dates;
    }

    /** Every shifted work day, "yyyy-MM-dd". */
    public static List<String> getWorkDates() {
        List<String> dates = new ArrayList<>();
        for (String entry : WORK.split(" ")) {
            dates.add(entry);
        }
        return dates;
    }

    private static CalendarDay parse(String date) {
        String[] p = date.split("-");
        return new CalendarDay(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** The gan-zhi of the lunar year the day belongs to. */
    public static DateInfo getDateInfo(Context context, CalendarDay day) {
        new CalendarInfo(context);
        String ganZhi = CalendarInfo.getYearGanZhi(day.getYear(), day.getMonth(), day.getDay());
        DateInfo info = new DateInfo();
        info.lunarYear = new GanzhiYear();
        info.lunarYear.stem = ganZhi.substring(0, 1);
        info.lunarYear.branch = ganZhi.substring(1);
        return info;
    }

    /**
     * The days of the rows that hold the month of the day; rows start on firstDayOfWeek
     * (Calendar.SUNDAY..). interval is the week-page setting and does not change month pages.
     */
    public static List<CalendarDay> getMonthDates(CalendarDay day, int interval, int firstDayOfWeek) {
        CalendarDay first = new CalendarDay(day.getYear(), day.getMonth(), 1);
        CalendarDay last = first.plusMonths(1).plusDays(-1);
        CalendarDay start = weekStart(first, firstDayOfWeek);
        int count = (last.toDayNumber() - start.toDayNumber()) / 7 * 7 + 7;
        List<CalendarDay> dates = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dates.add(start.plusDays(i));
        }
        return dates;
    }

    /** The seven days of the week that holds the day, starting on firstDayOfWeek. */
    public static List<CalendarDay> getWeekDates(CalendarDay day, int firstDayOfWeek) {
        CalendarDay start = weekStart(day, firstDayOfWeek);
        List<CalendarDay> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(start.plusDays(i));
        }
        return dates;
    }

    public static int monthsBetween(CalendarDay first, CalendarDay last) {
        return (last.getYear() - first.getYear()) * 12 + last.getMonth() - first.getMonth();
    }

    public static int weeksBetween(CalendarDay first, CalendarDay last, int firstDayOfWeek) {
        return (weekStart(last, firstDayOfWeek).toDayNumber() - weekStart(first, firstDayOfWeek).toDayNumber()) / 7;
    }

    private static CalendarDay weekStart(CalendarDay day, int firstDayOfWeek) {
        if (firstDayOfWeek < 1 || firstDayOfWeek > 7) {
            firstDayOfWeek = java.util.Calendar.SUNDAY;
        }
        return day.plusDays(-Math.floorMod(day.getDayOfWeek() - firstDayOfWeek, 7));
    }
}
