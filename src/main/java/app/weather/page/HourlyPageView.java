package app.weather.page;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import app.calendar.model.CalendarDay;

/**
 * A week page: one row of seven days.
 */
public class HourlyPageView extends WeatherPageView {
    public HourlyPageView(Context context, ViewGroup container, CalendarDay weekStart, List<CalendarDay> days) {
        super(context, weekStart, days);
    }
}
