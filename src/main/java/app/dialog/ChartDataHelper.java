/*
 * Builds a line of each city's daily high temperatures over the next DAYS days and sets up the
 * LineChart to show it read-only. The constructor turns the city list into LineData through
 * buildData and then styles the chart. The data is not attached to the chart here: getChartData
 * hands it to the caller and may return null. The entries and the axis labels both count days from
 * the current date, so x = 2 is labelled with the day after tomorrow.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.DailyForecast;
import app.data.WeatherResponse;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ThemeResources;

/**
 * Temperature comparison of the followed cities: one line per city through its daily highs of
 * the coming week, x being the day counted from today, so the cities' days line up.
 */
public class ChartDataHelper {
    public static final int DAYS = 7;
    /**
     * Each city takes its colour from its position in the list, wrapping after three, so the
     * fourth city reuses the first colour.
     */
    public static final String[] COLORS = {"#58ACED", "#e39d37", "#6cc36c"};

    private final LineChart chart;
    private final LineData data;

    public ChartDataHelper(Context context, List<WeatherResponse> cities, LineChart chart) {
        this.chart = chart;
        this.data = buildData(cities);
        ThemeResources theme = new ThemeResources(context);
        // Touch is off and neither side axis is drawn, so only the bottom day axis, the lines and
        // the legend remain.
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextColor(theme.getSubtitleColor(context));
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps the labels on whole days, matching the integer offsets of the
        // entries.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(theme.getSubtitleColor(context));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Calendar day = Calendar.getInstance();
                // Calendar.add rolls the month and year over, so labels stay correct across month
                // ends. The month field is zero-based, which is why one is added when the label is
                // built.
                day.add(Calendar.DATE, (int) value);
                return (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
            }
        });
    }

    /** Null when no city has a high temperature in the coming week. */
    private static LineData buildData(List<WeatherResponse> cities) {
        LineData lineData = new LineData();
        Calendar today = Calendar.getInstance();
        // A null city list, or a null city, simply yields no data set.
        for (int c = 0; cities != null && c < cities.size(); c++) {
            WeatherResponse city = cities.get(c);
            List<Entry> entries = new ArrayList<>();
            List<DailyForecast> days = city == null ? null : city.getForecastConditions();
            for (int i = 0; days != null && i < days.size(); i++) {
                DailyForecast day = days.get(i);
                // Dates are expected as year, month and day joined by hyphens. A null day, a null
                // date, fewer than three parts or a missing high temperature makes the day be
                // skipped.
                String[] parts = day == null || day.getDate() == null ? new String[0] : day.getDate().split("-");
                if (parts.length < 3 || StringUtils.isEmpty(day.getHighTemp())) {
                    continue;
                }
                Calendar date = Calendar.getInstance();
                // Calendar months are zero-based, so the stored month is lowered by one. The time
                // of day stays at the current time.
                date.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
                int offset = DateUtils.daysBetween(today, date);
                // Only offsets 0 to 6 are plotted. Past days and days a week or more ahead are
                // dropped, so a forecast list that starts yesterday loses its first entry.
                if (offset >= 0 && offset < DAYS) {
                    // The high temperature must be an integer string, because parseInt throws on
                    // anything else, such as a decimal.
                    entries.add(new Entry(offset, Integer.parseInt(day.getHighTemp())));
                }
            }
            // A city with no plottable day gets no data set and so no legend entry. It still uses
            // up its colour slot, since colours follow the index c.
            if (!entries.isEmpty()) {
                LineDataSet set = new LineDataSet(entries, city.getCityName());
                int color = Color.parseColor(COLORS[c % COLORS.length]);
                set.setColor(color);
                set.setCircleColor(color);
                set.setValueTextColor(color);
                set.setLineWidth(2f);
                set.setCircleRadius(3f);
                set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                lineData.addDataSet(set);
            }
        }
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point labels show the value cut to an integer with a degree sign, so 23 becomes
                // 23°.
                return (int) value + "°";
            }
        });
        // An empty LineData is replaced by null, so callers must check getChartData before using
        // it.
        return lineData.getDataSetCount() == 0 ? null : lineData;
    }

    public Chart getChart() {
        return chart;
    }

    public LineData getChartData() {
        return data;
    }
}
