/*
 * Single-method callback that is passed one CalendarDay through onDaySelected.
 */
package app.calendar.listener;

import app.calendar.model.CalendarDay;

public interface OnDaySelectedListener {
    void onDaySelected(CalendarDay day);
}
