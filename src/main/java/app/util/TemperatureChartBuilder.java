/*
 * Turns a WeatherResponse forecast into a line chart of daily high temperatures, with date labels
 * on the x axis. configureChart drives the flow: it puts the data from buildLineData on the chart,
 * turns off touch, the legend, the description and the right axis, and hides the left axis parts.
 * It then installs an x-axis formatter that maps each x index to a label from getDateLabels. Both
 * builders read the same forecast list from the shared weatherData field, so point i and label i
 * refer to the same day when every entry has a date.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.u.weather.R;
import app.data.DailyForecast;
import app.data.WeatherResponse;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TemperatureChartBuilder {

    /**
     * Only the first colour is used, for the line, its circles and its value text.
     */
    public String[] chartColors = {"#58ACED", "#e39d37", "#71a7f8"};

    public WeatherResponse weatherData;

    /**
     * Supplies the x-axis grid, axis line and text colours in configureChart.
     */
    public ThemeResources chartStyle;

    public TemperatureChartBuilder(Context context, WeatherResponse weatherData) {
        this.weatherData = weatherData;
        chartStyle = new ThemeResources(context);
    }

    /**
     * Returns null when there is no weatherData. When the forecast list is null, it returns a data
     * object that has no data set.
     */
    public LineData buildLineData() {
        if (weatherData == null) {
            return null;
        }
        LineData lineData = new LineData();
        List<DailyForecast> forecastList = weatherData.getForecastConditions();

        if (forecastList != null) {
            int totalDays = forecastList.size();
            ArrayList<Entry> lineValues = new ArrayList<Entry>();
            // Each day becomes one point whose x is its list index, so day 0 sits at x 0. A high
            // temperature that is not an integer string, such as "23.5", throws
            // NumberFormatException.
            for (int i = 0; i < totalDays; i++) {
                // 最高温度
                lineValues.add(new Entry(i, Integer.valueOf(forecastList.get(i).getHighTemp())));
            }

            // The single data set is labelled with the city name.
            LineDataSet lineDataSet = new LineDataSet(lineValues, weatherData.getCityName());
            lineDataSet.setColor(Color.parseColor(chartColors[0]));
            lineDataSet.setCircleColor(Color.parseColor(chartColors[0]));
            lineDataSet.setLineWidth(2f);
            lineDataSet.setCircleRadius(3f);
            // Cubic Bezier mode draws a smoothed curve through the points instead of straight
            // segments.
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setValueTextColor(Color.parseColor(chartColors[0]));
            lineDataSet.setValueTextSize(11f);
            lineData.addDataSet(lineDataSet);
        }

        // 数值取整显示
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The cast truncates toward zero, so 23.8 shows as 23 and -0.5 shows as 0.
                return (int) value + "";
            }
        });

        return lineData;
    }

    /**
     * Returns null when there is no weatherData, and an empty list when the forecast list is null.
     */
    public final List<String> getDateLabels() {
        if (weatherData == null) {
            return null;
        }
        List<String> labels = new ArrayList<>();
        List<DailyForecast> forecastList = weatherData.getForecastConditions();
        int totalDays = 0;
        if (forecastList != null) {
            totalDays = forecastList.size();
            for (int i = 0; i < totalDays; i++) {
                DailyForecast dailyInfo = forecastList.get(i);
                String date = dailyInfo.getDate();
                // Only entries with a yyyy-MM-dd date add a label. The labels line up with
                // chart x positions only while every entry has such a date. The parts must be
                // numeric.
                if (!StringUtils.isEmpty(date) && date.split("-").length > 2) {
                    String[] datetime = date.split("-");
                    Calendar targetDate = Calendar.getInstance();
                    targetDate.set(Calendar.YEAR, Integer.parseInt(datetime[0]));
                    targetDate.set(Calendar.MONTH, Integer.parseInt(datetime[1]) - 1);
                    targetDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datetime[2]));

                    String label = "";
                    if (datetime.length > 2) {
                        // "yyyy-MM-dd" becomes "MM/dd".
                        label = datetime[1] + "/" + datetime[2];
                    }
                    labels.add(label);
                }
            }
        }

        return labels;
    }

    /**
     * Data is set first and styling follows. Afterwards the chart is static, because touch, drag,
     * scaling and pinch zoom are all turned off.
     */
    public void configureChart(Context context, final LineChart chart) {
        LineData lineData = buildLineData();
        chart.setData(lineData);

        new ChartMarkerView(context, R.layout.item_weather_marker_view);

        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        Legend mLegend = chart.getLegend();

        mLegend.setForm(Legend.LegendForm.SQUARE);//样式

        mLegend.setFormSize(8f);
        mLegend.setTextColor(context.getApplicationContext().getResources().getColor(R.color.textHintColor));//颜色

        mLegend.setTextSize(12f);
        // The legend settings above take effect only if the legend is enabled again later.
        mLegend.setEnabled(false);

        chart.getDescription().setEnabled(false);

        // Points animate in along the x axis over 1000 ms.
        chart.animateX(1000);

        chart.getAxisRight().setEnabled(false);

        // The left axis stays active for scaling, but its labels, line and grid are all hidden.
        AxisBase leftAxis = chart.getAxisLeft();    //删除左边Y轴
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps axis labels on whole x values, matching the integer indices of the
        // points.
        xAxis.setGranularity(1f);
        xAxis.setGridColor(chartStyle.getCardColor(context));
        xAxis.setAxisLineColor(chartStyle.getCardColor(context));
        xAxis.setTextColor(chartStyle.getWarningColor(context));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // getDateLabels rebuilds the list on every call, so labels follow the current
                // weatherData. The value is cast to int and checked against both ends of the list:
                // with 7 labels, x 7 or x -1 gives an empty label.
                List<String> dateLabels = getDateLabels();
                if (dateLabels != null && (int) value < dateLabels.size() && (int) value >= 0) {
                    return dateLabels.get((int) value);
                }
                return "";
            }
        });
    }

    public class ChartMarkerView extends MarkerView {

        /**
         * Field initialisers run after the MarkerView constructor has inflated the layout, so
         * findViewById here can find the value view.
         */
        public TextView valueView = findViewById(R.id.value);

        public ChartMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        @Override
        public void refreshContent(Entry entry, Highlight highlight) {
            valueView.setText("3333" + entry.getY());
        }

    }

}
