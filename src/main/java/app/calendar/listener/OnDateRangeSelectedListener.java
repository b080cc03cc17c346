/*
 * Single-method callback that receives the BaseCalendar, two int range positions and two lists of
 * CalendarDay values.
 */
package app.calendar.listener;

import app.calendar.model.CalendarDay;

import com.u.weather.calendar.calendar.BaseCalendar;

import java.util.List;

public interface OnDateRangeSelectedListener {
    void onDateRangeSelected(BaseCalendar baseCalendar, int selectedRangePosition, int lastSelectedRangePosition, List<CalendarDay> list, List<CalendarDay> list2);
}
