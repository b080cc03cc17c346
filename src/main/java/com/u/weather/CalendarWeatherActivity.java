/*
 * Shows a month calendar next to a panel for the selected day, with yi/ji text, lunar date, a
 * forecast card and a temperature chart. onCreate binds the views, creates themeHelper before
 * initViews applies colours, reads the WeatherResponse from the "weatherSet" intent extra, and
 * registers a date listener on the calendar. Each date selection writes the day into the shared
 * currentDate, updates the title and lunar text, then calls updateDayInfo, which fills the yi/ji
 * and forecast card and ends by calling updateWeatherCard. Tapping the forecast card opens
 * WeatherDetailActivity with the same data and the selected time.
 */
package com.u.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.u.weather.calendar.calendar.BaseCalendar;
import com.u.weather.calendar.calendar.Miui10Calendar;

import app.date.ConstellationDates;
import app.data.DailyForecast;
import app.data.LunarCalendar;
import app.data.WeatherCodes;
import app.data.WeatherResponse;
import app.calendar.model.CalendarDay;
import huangli.HuangliProvider;
import app.calendar.listener.OnDateSelectedListener;
import lunar.GanzhiYear;
import app.calendar.HuangliInfo;
import app.util.DateUtils;
import app.util.DisplayTextHelper;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.TemperatureChartBuilder;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarWeatherActivity extends AppCompatActivity {

    /**
     * Deserialized from the "weatherSet" extra in onCreate; the forecast loops, the calendar view,
     * the chart and onClick all read this one instance.
     */
    public WeatherResponse weatherData;
    /**
     * The selected day, changed in place by the calendar listener; set(year, month, day) leaves
     * the time-of-day fields as they were at creation. updateWeatherCard matches forecasts against
     * it, and onClick passes on its millis.
     */
    public Calendar currentDate = Calendar.getInstance();
    /**
     * Assigned in onCreate only after initViews has run, so the first applyTheme call sees null
     * and skips updateTheme.
     */
    public Miui10Calendar calendarView;
    /**
     * Looked up by id in initViews rather than bound with the other views.
     */
    public TextView titleText;
    /**
     * Must exist before initViews, because applyTheme reads every colour and drawable from it.
     */
    public ThemeResources themeHelper;

    @BindView(R.id.layout)
    public LinearLayout layout;

    @BindView(R.id.status_bar)
    public FrameLayout statusBar;

    @BindView(R.id.title_layout)
    public LinearLayout titleLayout;

    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;

    @BindView(R.id.date_text)
    public TextView dateText;

    @BindView(R.id.lunar_text)
    public TextView lunarText;

    @BindView(R.id.week_text)
    public TextView weekText;

    @BindView(R.id.jieri_text)
    public TextView jieriText;

    @BindView(R.id.yi_text)
    public TextView yiText;

    @BindView(R.id.ji_text)
    public TextView jiText;

    @BindView(R.id.condition_text)
    public TextView conditionText;

    @BindView(R.id.temp_text)
    public TextView tempText;

    @BindView(R.id.weather_icon)
    public ImageView weatherIcon;

    @BindView(R.id.location_icon)
    public ImageView locationIcon;

    @BindView(R.id.backBt)
    public TextView backBt;

    @BindView(R.id.backToday)
    public TextView backToday;

    @BindView(R.id.quality_text)
    public TextView qualityText;

    @BindView(R.id.address_text)
    public TextView addressText;

    @BindView(R.id.weather_item_layout)
    public RelativeLayout weatherItemLayout;

    @BindView(R.id.huangli_item_layout)
    public RelativeLayout huangliItemLayout;

    @BindView(R.id.linechart_item_layout)
    public RelativeLayout linechartItemLayout;

    @BindView(R.id.lineChart)
    public LineChart lineChart;

    @BindView(R.id.temp_title)
    public TextView tempTitle;

    /**
     * The back button and onBackPressed both end up here, so every exit plays the
     * slide_enter/slide_exit pair.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.u.weather.R.anim.slide_enter, com.u.weather.R.anim.slide_exit);
    }

    /**
     * Gets a '|'-separated string for cal formatted as yyyy-MM-dd. Its first part becomes yi and
     * its second part becomes ji, and each keeps "暂无" when missing or empty. For example "A|B"
     * gives yi A and ji B, while "A" leaves ji as "暂无". The lunar date is then stored as the
     * festival text, and the forecast card is filled for cal.
     */
    public final void updateDayInfo(Context context, Calendar cal) {
        HuangliProvider huangliProvider = new HuangliProvider();
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dayStr = fm.format(cal.getTime());
        String json = huangliProvider.getHuangli(dayStr, context);

        HuangliInfo huangliInfo = new HuangliInfo();
        huangliInfo.setYi("暂无");
        huangliInfo.setJi("暂无");
        if (StringUtils.isEmpty(json) == false) {
            // String.split takes a regex, so the pipe is escaped; an unescaped "|" would split
            // between every character.
            String[] result = json.split("\\|");
            if (result != null) {
                if (result.length > 0) {
                    if (StringUtils.isEmpty(result[0]) == false) {
                        huangliInfo.setYi(result[0]);
                    }
                }
                if (result.length > 1) {
                    if (StringUtils.isEmpty(result[1]) == false) {
                        huangliInfo.setJi(result[1]);
                    }
                }
            }
        }
        // The festival field holds the lunar date, and jieriText is shown only when that text is
        // non-empty.
        LunarCalendar lunar = new LunarCalendar(cal);
        huangliInfo.setFestival(lunar.getLunarDate());

        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is 0-based, so MONTH 2 with day 5 is shown as "3月5日".
        dateText.setText((month + 1) + "月" + day + "日");
        yiText.setText(huangliInfo.getYi());
        jiText.setText(huangliInfo.getJi());
        if (!StringUtils.isEmpty(huangliInfo.getFestival())) {
            jieriText.setText(huangliInfo.getFestival());
            jieriText.setVisibility(View.VISIBLE);
        } else {
            jieriText.setVisibility(View.GONE);
        }
        // These colours are set on each update and also in applyTheme, so a theme change reaches
        // them either way.
        dateText.setTextColor(themeHelper.getWarningColor(this));
        yiText.setTextColor(themeHelper.getSubtitleColor(this));
        jiText.setTextColor(themeHelper.getSubtitleColor(this));
        jieriText.setTextColor(themeHelper.getWarningColor(this));

        // Forecast dates are parsed as year-month-day with a 1-based month, hence the -1 below,
        // and entries without three '-' parts are skipped. The loop stops at the first entry on
        // cal's day. Any parsed entry before it hides the card, so the card stays visible only
        // when a match exists.
        List<DailyForecast> foreSets = weatherData.getForecastConditions();
        if (foreSets != null && foreSets.size() > 0) {
            int count = foreSets.size();
            for (int i=0;i<count;i++) {
                DailyForecast dailyForecast = foreSets.get(i);
                String date = dailyForecast.getDate();
                if (!StringUtils.isEmpty(date) &&
                        date.split("-").length > 2) {
                    String[] listDay = date.split("-");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, Integer.parseInt(listDay[0]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(listDay[1])-1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(listDay[2]));

                    if (DateUtils.compareDays(calendar, cal) == 0) {
                        String dayText = dailyForecast.getDayCondition();
                        String nightText = dailyForecast.getNightCondition();
                        // Day and night conditions are joined with "转" only when they differ;
                        // identical texts are shown once.
                        if (!dayText.equals(nightText)) {
                            dayText += "转"+nightText;
                        }
                        weatherItemLayout.setVisibility(View.VISIBLE);
                        weatherIcon.setBackgroundResource(WeatherCodes.getIconResId(Integer.valueOf(dailyForecast.getConditionCode())));
                        conditionText.setText(dayText);
                        // Shown as the maximum first, then the minimum, each followed by ℃.
                        tempText.setText(dailyForecast.getTempMax()+"℃ ~ "+dailyForecast.getTempMin()+"℃");
                        addressText.setText(weatherData.getCityName());
                        // A positive AQI shows the number and its label with "污染" removed, over a
                        // severity background. Zero or less clears the text and makes the
                        // background transparent, so the value from a previous day does not
                        // remain.
                        int aqi = Integer.valueOf(dailyForecast.getAqi());
                        if (aqi > 0) {
                            qualityText.setText(aqi+" "+WeatherUtils.getAqiLabel(context, aqi).replace("污染", ""));
                            qualityText.setBackgroundResource(WeatherUtils.getSeverityIconId(aqi));
                        } else {
                            qualityText.setText("");
                            qualityText.setBackgroundColor(Color.TRANSPARENT);
                        }
                        break;
                    } else {
                        weatherItemLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Runs the same match again against currentDate, which the listener passes as cal. That
        // call also sets the location icon and replaces addressText based on getLoaded.
        updateWeatherCard(this);
    }

    /**
     * Colours the layout, title bar, cards and texts from themeHelper. calendarView is checked for
     * null because the first call, from initViews, comes before onCreate assigns it.
     */
    public final void applyTheme() {
        layout.setBackgroundColor(themeHelper.getErrorColor(this));
        titleLayout.setBackground(themeHelper.getOverlayDrawable(this));
        lunarText.setTextColor(themeHelper.getWarningColor(this));
        weekText.setTextColor(themeHelper.getSubtitleColor(this));
        conditionText.setTextColor(themeHelper.getWarningColor(this));
        tempText.setTextColor(themeHelper.getSubtitleColor(this));

        nestedScrollView.setBackgroundColor(themeHelper.getErrorColor(this));
        addressText.setTextColor(themeHelper.getSubtitleColor(this));
        weatherItemLayout.setBackground(themeHelper.getArrowDrawable(this));
        huangliItemLayout.setBackground(themeHelper.getArrowDrawable(this));
        linechartItemLayout.setBackground(themeHelper.getArrowDrawable(this));
        tempTitle.setTextColor(themeHelper.getWarningColor(this));

        if (dateText != null) dateText.setTextColor(themeHelper.getWarningColor(this));
        if (yiText != null) yiText.setTextColor(themeHelper.getSubtitleColor(this));
        if (jiText != null) jiText.setTextColor(themeHelper.getSubtitleColor(this));
        if (jieriText != null) jieriText.setTextColor(themeHelper.getWarningColor(this));

        if (calendarView != null) calendarView.updateTheme(this);
    }

    /**
     * Called from onCreate after binding and after themeHelper is created, since applyTheme needs
     * both.
     */
    public final void initViews() {
        titleText = findViewById(R.id.titleText);
        applyTheme();
    }

    /**
     * The builder receives the whole weatherData and sets up lineChart once. Date selection does
     * not rebuild the chart.
     */
    public final void loadChart() {
        final TemperatureChartBuilder builder = new TemperatureChartBuilder(this, weatherData);
        builder.configureChart(this, lineChart);
    }

    /**
     * Does nothing when weatherData is null. Otherwise it shows locationIcon only when getLoaded
     * is true, then fills the forecast card for currentDate using the same parsing and matching as
     * updateDayInfo.
     */
    public void updateWeatherCard(Context context) {
        if (weatherData != null) {
            if(weatherData.getLoaded()) {
                locationIcon.setVisibility(View.VISIBLE);
            } else {
                locationIcon.setVisibility(View.GONE);
            }
            List<DailyForecast> foreSets = weatherData.getForecastConditions();
            if (foreSets != null && foreSets.size() > 0) {
                int count = foreSets.size();
                for (int i=0;i<count;i++) {
                    DailyForecast dailyForecast = foreSets.get(i);
                    String date = dailyForecast.getDate();
                    if (!StringUtils.isEmpty(date) &&
                            date.split("-").length > 2) {
                        String[] listDay = date.split("-");
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, Integer.parseInt(listDay[0]));
                        calendar.set(Calendar.MONTH, Integer.parseInt(listDay[1])-1);
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(listDay[2]));

                        if (DateUtils.compareDays(calendar, currentDate) == 0) {
                            String dayText = dailyForecast.getDayCondition();
                            String nightText = dailyForecast.getNightCondition();
                            if (!dayText.equals(nightText)) {
                                dayText += "转"+nightText;
                            }
                            // A null weatherItemLayout stops the loop at the match without writing
                            // any of the card's fields.
                            if(weatherItemLayout != null) {
                                weatherItemLayout.setVisibility(View.VISIBLE);
                            } else {
                                break;
                            }
                            weatherIcon.setBackgroundResource(WeatherCodes.getIconResId(Integer.valueOf(dailyForecast.getConditionCode())));
                            conditionText.setText(dayText);
                            tempText.setText(dailyForecast.getTempMax()+"℃ ~ "+dailyForecast.getTempMin()+"℃");
                            // When loaded, the address comes from
                            // DisplayTextHelper.pickDisplayText; otherwise it is the response's
                            // city name.
                            if (weatherData.getLoaded()) {
                                addressText.setText(DisplayTextHelper.pickDisplayText(this));
                            } else {
                                addressText.setText(weatherData.getCityName());
                            }
                            int aqi = Integer.valueOf(dailyForecast.getAqi());
                            if (aqi > 0) {
                                qualityText.setText(aqi+" "+WeatherUtils.getAqiLabel(context, aqi).replace("污染", ""));
                                qualityText.setBackgroundResource(WeatherUtils.getSeverityIconId(aqi));
                            } else {
                                qualityText.setText("");
                                qualityText.setBackgroundColor(Color.TRANSPARENT);
                            }
                            break;
                        } else {
                            // Entries for other days hide the card as the loop passes them, so the
                            // card ends up visible only if a later entry matches.
                            if(weatherItemLayout != null) {
                                weatherItemLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Bound through the view binding's click listener. It does nothing until weatherData is set.
     */
    @OnClick({R.id.weather_item_layout})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.weather_item_layout) {
            if (weatherData != null) {
                Intent intent = new Intent(this, WeatherDetailActivity.class);
                Bundle bundle = new Bundle();//创建Bundle对象
                bundle.putSerializable("weatherSet",weatherData);
                // The selected day is passed as epoch millis under "time", next to the full
                // response under "weatherSet".
                bundle.putLong("time", currentDate.getTimeInMillis());
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
            }
        }
    }

    /**
     * Order matters: binding comes before initViews so that applyTheme finds the bound views, and
     * weatherData is read before it is handed to the calendar and the chart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent before the layout is inflated.
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        setContentView(R.layout.activity_calendar_weather);

        ButterKnife.bind(this);

        themeHelper = new ThemeResources(this);
        this.initViews();

        // Requires the launching intent to carry a Bundle holding a WeatherResponse under
        // "weatherSet".
        weatherData = (WeatherResponse) getIntent().getExtras().getSerializable("weatherSet");

        calendarView = (Miui10Calendar)findViewById(R.id.calendarView);
        // The calendar gets the same response instance that this screen uses.
        calendarView.setWeatherData(weatherData);
        calendarView.setOnCalendarChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(BaseCalendar view, int year, int month, CalendarDay date) {
                // The month is shown as the listener delivers it. The date's month is 1-based,
                // which is why the next lines subtract 1 before putting it into Calendar (month 3
                // becomes MONTH 2).
                titleText.setText(year+"年"+month+"月");
                if (date != null) {
                    GanzhiYear lunarYear = ConstellationDates.getDateInfo(CalendarWeatherActivity.this, date).lunarYear;
                    // Shows the lunar year as its stem plus branch with "农历" in front and "年"
                    // after.
                    weekText.setText("农历"+lunarYear.stem+lunarYear.branch+"年");
                    currentDate.set(date.getYear(), date.getMonth()-1, date.getDay());
                    Calendar today = Calendar.getInstance();
                    // The "back to today" button is hidden only when the selected day equals the
                    // current day.
                    if (DateUtils.compareDays(currentDate, today) == 0) {
                        backToday.setVisibility(View.GONE);
                    } else {
                        backToday.setVisibility(View.VISIBLE);
                    }
                    LunarCalendar lunar = new LunarCalendar(currentDate);
                    lunarText.setText(lunar.getLunarDate());

                    // Fills the day panel only after currentDate has been updated, because
                    // updateWeatherCard, called at the end, reads currentDate rather than its
                    // argument.
                    updateDayInfo(CalendarWeatherActivity.this, currentDate);
                }
            }
        });
        backToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the calendar to today; the listener above then handles the new date.
                calendarView.scrollToToday();
            }
        });
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Built last, once weatherData and the views are ready.
        loadChart();
    }
}
