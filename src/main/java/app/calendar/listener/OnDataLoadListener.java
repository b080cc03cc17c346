/*
 * Single-method callback handing a CalendarData object to whatever implements onDataLoaded.
 */
package app.calendar.listener;

import app.calendar.data.CalendarData;

public interface OnDataLoadListener {
    void onDataLoaded(CalendarData data);
}
