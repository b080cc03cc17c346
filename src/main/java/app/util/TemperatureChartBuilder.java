package app.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.u.weather.R;
import app.data.DailyForecast;
import app.data.WeatherResponse;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds a single line of daily high temperatures, using each forecast's list position as its x
 * value.
 */
public class TemperatureChartBuilder {

    public String[] chartColors = {"#58ACED", "#e39d37", "#71a7f8"};

    public WeatherResponse weatherData;

    public ThemeResources chartStyle;

    public TemperatureChartBuilder(Context context, WeatherResponse weatherData) {
        this.weatherData = weatherData;
        chartStyle = new ThemeResources(context);
    }

    /**
     * Returns null when there is no weather data. With no forecast list it returns data holding no
     * data set.
     */
    public x.k_2 buildLineData() {
        if (weatherData == null) {
            return null;
        }
        x.k_2 lineData = new x.k_2();
        List<DailyForecast> forecastList = weatherData.getForecastConditions();

        if (forecastList != null) {
            int totalDays = forecastList.size();
            ArrayList<Entry> lineValues = new ArrayList<Entry>();
            // Every entry must be non-null, and its high temperature must parse as an integer or
            // Integer.valueOf throws NumberFormatException.
            for (int i = 0; i < totalDays; i++) {
                // 最高温度
                lineValues.add(new Entry(i, Integer.valueOf(forecastList.get(i).getHighTemp())));
            }

            x.l_2 lineDataSet = new x.l_2(lineValues, weatherData.getCityName());
            lineDataSet.O0(Color.parseColor(chartColors[0]));
            lineDataSet.Z0(Color.parseColor(chartColors[0]));
            lineDataSet.X0(2f);
            lineDataSet.a1(3f);
            lineDataSet.b1(x.l_2.a_2.CUBIC_BEZIER);
            lineDataSet.P0(Color.parseColor(chartColors[0]));
            lineDataSet.Q0(11f);
            lineData.a(lineDataSet);
        }

        // 数值取整显示
        lineData.s(new y.f_2() {
            @Override
            public String a(float value, Entry entry, int dataSetIndex, f0.j_2 viewPortHandler) {
                // Point labels truncate toward zero: 23.7 shows "23", -2.5 shows "-2".
                return (int) value + "";
            }
        });

        return lineData;
    }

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
                // Only entries with a dash-separated date add a label. The labels line up with
                // chart x positions only while every entry has such a date. The parts are parsed
                // before the length check, so they must be numeric.
                if (!StringUtils.isEmpty(date) && date.contains("-")) {
                    String[] datetime = date.split("-");
                    Calendar targetDate = Calendar.getInstance();
                    targetDate.set(Calendar.YEAR, Integer.parseInt(datetime[0]));
                    targetDate.set(Calendar.MONTH, Integer.parseInt(datetime[1]) - 1);
                    targetDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datetime[2]));

                    String label = "";
                    if (datetime.length > 2) {
                        // "yyyy-MM-dd" becomes "MM/dd". An entry with fewer than three parts adds
                        // an empty label.
                        label = datetime[1] + "/" + datetime[2];
                    }
                    labels.add(label);
                }
            }
        }

        return labels;
    }

    public void configureChart(Context context, final LineChart chart) {
        x.k_2 lineData = buildLineData();
        chart.setData(lineData);

        new ChartMarkerView(context, R.layout.item_weather_marker_view);

        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        w.e_2 mLegend = chart.getLegend();

        mLegend.J(w.e_2.c_2.SQUARE);//样式

        mLegend.K(8f);
        mLegend.h(context.getApplicationContext().getResources().getColor(R.color.textHintColor));//颜色

        mLegend.i(12f);
        mLegend.g(false);

        chart.getDescription().g(false);

        chart.f(1000);

        chart.getAxisRight().g(false);

        w.a_2 leftAxis = chart.getAxisLeft();    //删除左边Y轴
        leftAxis.I(false);
        leftAxis.G(false);
        leftAxis.H(false);

        w.i_2 xAxis = chart.getXAxis();
        xAxis.G(true);
        xAxis.H(true);
        xAxis.I(true);
        xAxis.S(w.i_2.a_2.BOTTOM);
        xAxis.L(1f);
        xAxis.K(chartStyle.getCardColor(context));
        xAxis.E(chartStyle.getCardColor(context));
        xAxis.h(chartStyle.getWarningColor(context));
        xAxis.O(new y.d_2() {
            @Override
            public String a(float value, w.a_2 axis) {
                // The labels are rebuilt on every axis request. Negative or out-of-range positions
                // show an empty string.
                List<String> dateLabels = getDateLabels();
                if (dateLabels != null && (int) value < dateLabels.size() && (int) value >= 0) {
                    return dateLabels.get((int) value);
                }
                return "";
            }
        });
    }

    public class ChartMarkerView extends w.h_2 {

        public TextView valueView = findViewById(R.id.value);

        public ChartMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        @Override
        public void a(Entry entry, z.d_2 highlight) {
            valueView.setText("3333" + entry.c());
        }

    }

}
