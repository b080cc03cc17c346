/*
 * Single-method callback that receives the BaseCalendar, the current and previous date positions,
 * and one CalendarDay.
 */
package app.calendar.listener;

import app.calendar.model.CalendarDay;

import com.u.weather.calendar.calendar.BaseCalendar;

public interface OnDateSelectedListener {
    void onDateSelected(BaseCalendar baseCalendar, int selectedDatePosition, int lastDatePosition, CalendarDay calendarDay);
}
