/*
 * Draws a calendar page as a grid of seven columns, with as many rows as the day list holds full
 * weeks, and turns taps on that grid back into days. setWeatherData fills a map keyed by date
 * string, and onDraw reads it for each cell. The selection is read from the parent BaseCalendar,
 * and a tap is passed to that same parent. Subclasses decide through isOwnDay which days are
 * greyed.
 */
package app.weather.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.u.weather.calendar.calendar.BaseCalendar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.CalendarInfo;
import app.calendar.model.CalendarDay;
import app.data.DailyForecast;
import app.data.LunarCalendar;
import app.data.WeatherResponse;

/**
 * A page of a calendar pager: rows of seven days, each with its number and, below, the day's
 * forecast (condition and high) where the weather holds one, else its solar term or lunar day.
 * The day of the pager's selection is circled; a tap selects a day.
 */
public class WeatherPageView extends View {

    public final CalendarDay anchor;
    public final List<CalendarDay> days;
    /**
     * Keys are the forecast's date strings, and onDraw looks them up with day.toString(), so a day
     * gets a forecast line only when both strings match exactly; a repeated date keeps the later
     * entry.
     */
    private final Map<String, String> forecasts = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int textColor = Color.parseColor("#333333");

    public WeatherPageView(Context context, CalendarDay anchor, List<CalendarDay> days) {
        super(context);
        this.anchor = anchor;
        this.days = days;
        paint.setTextAlign(Paint.Align.CENTER);
        new CalendarInfo(context);
    }

    public void setWeatherData(WeatherResponse weather) {
        forecasts.clear();
        if (weather != null && weather.getForecastConditions() != null) {
            for (DailyForecast day : weather.getForecastConditions()) {
                forecasts.put(day.getDate(), day.getDayCondition() + " " + day.getTempHigh() + "°");
            }
        }
        // Redraws so onDraw picks up the new map.
        invalidate();
    }

    /** Whether the day is drawn as one of this page's own days (not greyed). */
    public boolean isOwnDay(CalendarDay day) {
        return true;
    }

    public int getRowHeight() {
        // For example, 42 days in a 600 px view give 6 rows of 100 px; the max keeps fewer than
        // seven days from dividing by zero.
        return getHeight() / Math.max(1, days.size() / 7);
    }

    /** Top of the day's row in this page, 0 when the page does not hold it. */
    public int getRowTop(CalendarDay day) {
        int index = days.indexOf(day);
        // Index 15 lies in row 15 / 7 = 2, so its top is 2 row heights down.
        return index < 0 ? 0 : index / 7 * getRowHeight();
    }

    private CalendarDay selected() {
        // Null when the parent is not a BaseCalendar, and then only today gets a circle.
        return getParent() instanceof BaseCalendar ? ((BaseCalendar) getParent()).getSelectedDate() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f;
        float h = getRowHeight();
        float density = getResources().getDisplayMetrics().density;
        CalendarDay today = CalendarDay.today();
        CalendarDay selected = selected();
        for (int i = 0; i < days.size(); i++) {
            CalendarDay day = days.get(i);
            float cx = (i % 7 + 0.5f) * w;
            float cy = (i / 7 + 0.5f) * h;
            // && binds before ||, so today is always circled but the selected day only when it is
            // one of the page's own days; the selection gets the solid blue and today the
            // translucent one.
            if (day.equals(selected) && isOwnDay(day) || day.equals(today)) {
                paint.setColor(day.equals(selected) ? Color.parseColor("#3EA9EC") : Color.parseColor("#553EA9EC"));
                canvas.drawCircle(cx, cy, Math.min(w, h) / 2 - 2 * density, paint);
            }
            paint.setColor(isOwnDay(day) ? textColor : Color.parseColor("#AAAAAA"));
            paint.setTextSize(16 * density);
            canvas.drawText(String.valueOf(day.getDay()), cx, cy, paint);
            String line = forecasts.get(day.toString());
            // The line below the number falls back from forecast to solar term to lunar day; an
            // empty solar term counts as none.
            if (line == null) {
                line = CalendarInfo.getSolarTerm(day.getYear(), day.getMonth(), day.getDay());
            }
            if (line.isEmpty()) {
                LunarCalendar lunar = new LunarCalendar(day.toCalendar());
                line = lunar.day == 1 ? lunar.toString() : LunarCalendar.getDayName(lunar.day);
            }
            paint.setTextSize(10 * density);
            canvas.drawText(line, cx, cy + 14 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getParent() instanceof BaseCalendar) {
            // Row is y over row height and column is x times 7 over width, capped at 6 for a touch
            // at the right edge; width 700, x 350, y 250 and row height 100 give 2 × 7 + 3 = 17.
            int index = (int) (event.getY() / getRowHeight()) * 7 + Math.min(6, (int) (event.getX() * 7 / getWidth()));
            // Skips touches below the last row.
            if (index >= 0 && index < days.size()) {
                ((BaseCalendar) getParent()).onDayClick(days.get(index));
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets ACTION_UP reach this view.
        return true;
    }
}
