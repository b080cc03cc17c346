/*
 * Single-method callback that receives the BaseCalendar, the last clicked CalendarDay and a list
 * of CalendarDay values.
 */
package app.calendar.listener;

import app.calendar.model.CalendarDay;

import com.u.weather.calendar.calendar.BaseCalendar;

import java.util.List;

public interface OnDayClickListener {
    void onDayClicked(BaseCalendar baseCalendar, CalendarDay lastClickedDay, List<CalendarDay> lastClickedDays);
}
