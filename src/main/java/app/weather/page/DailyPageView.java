package app.weather.page;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import app.calendar.model.CalendarDay;

/**
 * A month page: the rows of the month, days of the months around it greyed.
 */
public class DailyPageView extends WeatherPageView {
    public DailyPageView(Context context, ViewGroup container, CalendarDay month, List<CalendarDay> days) {
        super(context, month, days);
    }

    @Override
    public boolean isOwnDay(CalendarDay day) {
        return day.isSameMonth(anchor);
    }
}
