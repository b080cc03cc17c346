/*
 * Builds and refreshes a home-screen widget that shows one month as a grid with lunar dates, solar
 * terms, festivals, rest/work day marks and the current weather. Every redraw runs buildViews,
 * which inflates the main layout, has refreshViews paint the background and day grid, and then has
 * bindClickIntents attach click targets using the city ids the grid step just read. Month buttons
 * and the refresh button come back as broadcasts to onReceive, which moves or keeps the stored
 * display month and rebuilds every placed widget through updateAllWidgets. The refresh button
 * instead sets a one-shot flag that makes refreshViews show a spinner layout and start a
 * background weather load, which later asks updateHandler to redraw all widgets.
 */
package com.u.weather.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.u.weather.MainActivity;
import com.u.weather.R;
import com.u.weather.StartActivity;
import com.u.weather.citypicker.WeatherAddCity;

import app.settings.LocationPrefs;
import app.settings.WidgetSettings;

import app.util.DrawableUtils;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.data.CurrentWeather;
import app.data.WeatherCodes;
import app.data.WeatherResponse;
import app.data.UpdateAlarmScheduler;
import app.data.TimeUtils;
import app.data.WeatherRepository;
import app.data.LunarCalendar;

import app.calendar.CalendarInfo;

import app.calendar.HolidayCalendar;

import app.dialog2.EventLogger;

import com.u.weather.widget.helper.WidgetClickBinder;

/**
 * As an AppWidgetProvider this is a broadcast receiver, so its fields only carry state within the
 * handling of one broadcast; the month shown is kept across broadcasts in the WidgetSettings
 * display time.
 */
public class CalendarWidget4x3 extends AppWidgetProvider {

    /**
     * Set by buildViews, refreshViews and onReceive, and read later by updateHandler and
     * onDisabled.
     */
    public Context appContext;
    public WidgetSettings prefs;
    /**
     * One-shot flag: onReceive sets it for the refresh action and refreshViews clears it as it
     * starts the refresh.
     */
    public boolean refreshRequested = false;

    /**
     * Any day inside the month to display; onReceive loads it from the stored display time and
     * shifts it by whole months.
     */
    public Calendar displayCalendar = Calendar.getInstance();

    /**
     * Filled by fillCalendarGrid from the loaded weather and from LocationPrefs, then read by
     * bindClickIntents, which falls back to defaultCityId when currentCityId is empty.
     */
    public String currentCityId = "";
    public String defaultCityId = "";

    /**
     * Set by fillCalendarGrid and loadWeatherData; applyBackground and bindClickIntents only read
     * it.
     */
    public WeatherResponse currentWeather = null;
    /**
     * 0 draws black, 1 white, 3 the color saved in settings, 2 a weather picture, and any other
     * value clears the background.
     */
    public int themeMode = 0;
    /**
     * True selects white text and the dark icon set, false black text and the light icon set.
     */
    public boolean darkMode = true;
    /**
     * Runs updateAllWidgets when a message with what == 1 arrives, which startRefresh's worker
     * thread posts once its weather load ends.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateAllWidgets(appContext);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Paints the root background according to themeMode, and for the solid-color themes scales the
     * 0–100 transparency setting to the 0–255 alpha channel.
     */
    @SuppressLint("WrongConstant")
    public final void applyBackground(RemoteViews rv, Context ctx) {
        themeMode = prefs.getThemeMode();
        // Example: a setting of 50 gives 50 * 255 / 100.0 = 127.5, cast down to 127.
        int alpha = (int) (prefs.getAlpha() * 255 / 100.0F);
        // Without a weather code the default picture is used; otherwise the picture comes from the
        // code and from whether it is daytime.
        if (themeMode == 2) {
            // 图标
            if (currentWeather == null || currentWeather.getCurrentConditions() == null || StringUtils.isEmpty(currentWeather.getCurrentConditions().getWeatherCode())) {
                rv.setInt(R.id.calendar_parent, "setBackgroundResource", R.drawable.widget_img);
            } else {
                boolean isDay = WeatherUtils.isDaytime(currentWeather);
                int id = WeatherUtils.getBackgroundResource(ctx, currentWeather.getCurrentConditions().getWeatherCode(), isDay);
                rv.setInt(R.id.calendar_parent, "setBackgroundResource", id);
            }
        } else if (themeMode == 0 || themeMode == 1 || themeMode == 3) {
            // 纯色背景，定义背景shape
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);//矩形
            backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            backgroundDrawable.setCornerRadius(20.0F);//4个角都相同
            // The shape is drawn at full screen width and 270 dp high, then rounded with the same
            // 20-pixel radius when turned into a bitmap.
            backgroundDrawable.setSize(StatusBarUtil.getScreenWidth(ctx), (int) (StatusBarUtil.getDensity(ctx) * 270.0F));
            // Only theme 3 keeps this saved color; themes 0 and 1 replace it, and the alpha from
            // the settings is applied to all three.
            int color = prefs.getBackgroundColor();
            if (themeMode == 0) {
                color = Color.BLACK;
            } else if (themeMode == 1) {
                color = Color.WHITE;
            }
            backgroundDrawable.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));

            // 更新背景
            rv.setImageViewBitmap(R.id.calendar_parent, DrawableUtils.toRoundBitmap(DrawableUtils.toBitmap(backgroundDrawable), 20.0F));
        } else {
            // Resource 0 leaves the background image view without a drawable.
            rv.setImageViewResource(R.id.calendar_parent, 0);
        }
    }


    /**
     * Must run before refreshViews and bindClickIntents because it creates prefs and reads
     * darkMode, which both steps use.
     */
    public final RemoteViews buildViews(Context context) {
        appContext = context;
        prefs = new WidgetSettings(appContext);
        darkMode = prefs.isDarkMode();
        RemoteViews rv = new RemoteViews(
                context.getPackageName(),
                R.layout.widget4x3_main);
        // Runs before bindClickIntents because the grid step loads currentWeather and the city ids
        // that decide where the weather area click leads.
        refreshViews(rv, context);
        bindClickIntents(rv, context);
        return rv;
    }

    /**
     * Rest/work status per day of the displayed month, indexed by day of month from 1, so index 0
     * is never written; filled by loadDayStatus.
     */
    public int[] daydown = null;

    /**
     * Builds the nested grid layout for the month containing Date and adds it to the calendar_grid
     * container of rv. It also fills the weather header and refreshes the currentWeather field.
     */
    public final void fillCalendarGrid(RemoteViews rv, Context context, Date Date) {

        // The five arrays below list the 42 cells of a six-row by seven-column grid in reading
        // order, so one index a addresses the date text, lunar text, image, status mark and
        // highlight background of the same cell.
        int[] day = {R.id.w1_c1, R.id.w1_c2, R.id.w1_c3, R.id.w1_c4,
                R.id.w1_c5, R.id.w1_c6, R.id.w1_c7, R.id.w2_c1,
                R.id.w2_c2, R.id.w2_c3, R.id.w2_c4, R.id.w2_c5,
                R.id.w2_c6, R.id.w2_c7, R.id.w3_c1, R.id.w3_c2,
                R.id.w3_c3, R.id.w3_c4, R.id.w3_c5, R.id.w3_c6,
                R.id.w3_c7, R.id.w4_c1, R.id.w4_c2, R.id.w4_c3,
                R.id.w4_c4, R.id.w4_c5, R.id.w4_c6, R.id.w4_c7,
                R.id.w5_c1, R.id.w5_c2, R.id.w5_c3, R.id.w5_c4,
                R.id.w5_c5, R.id.w5_c6, R.id.w5_c7, R.id.w6_c1,
                R.id.w6_c2, R.id.w6_c3, R.id.w6_c4, R.id.w6_c5,
                R.id.w6_c6, R.id.w6_c7
        };
        int[] lunar = {R.id.lw1_c1, R.id.lw1_c2, R.id.lw1_c3, R.id.lw1_c4,
                R.id.lw1_c5, R.id.lw1_c6, R.id.lw1_c7, R.id.lw2_c1,
                R.id.lw2_c2, R.id.lw2_c3, R.id.lw2_c4, R.id.lw2_c5,
                R.id.lw2_c6, R.id.lw2_c7, R.id.lw3_c1, R.id.lw3_c2,
                R.id.lw3_c3, R.id.lw3_c4, R.id.lw3_c5, R.id.lw3_c6,
                R.id.lw3_c7, R.id.lw4_c1, R.id.lw4_c2, R.id.lw4_c3,
                R.id.lw4_c4, R.id.lw4_c5, R.id.lw4_c6, R.id.lw4_c7,
                R.id.lw5_c1, R.id.lw5_c2, R.id.lw5_c3, R.id.lw5_c4,
                R.id.lw5_c5, R.id.lw5_c6, R.id.lw5_c7, R.id.lw6_c1,
                R.id.lw6_c2, R.id.lw6_c3, R.id.lw6_c4, R.id.lw6_c5,
                R.id.lw6_c6, R.id.lw6_c7
        };
        int[] dayback = {R.id.bw1_c1, R.id.bw1_c2, R.id.bw1_c3, R.id.bw1_c4,
                R.id.bw1_c5, R.id.bw1_c6, R.id.bw1_c7, R.id.bw2_c1,
                R.id.bw2_c2, R.id.bw2_c3, R.id.bw2_c4, R.id.bw2_c5,
                R.id.bw2_c6, R.id.bw2_c7, R.id.bw3_c1, R.id.bw3_c2,
                R.id.bw3_c3, R.id.bw3_c4, R.id.bw3_c5, R.id.bw3_c6,
                R.id.bw3_c7, R.id.bw4_c1, R.id.bw4_c2, R.id.bw4_c3,
                R.id.bw4_c4, R.id.bw4_c5, R.id.bw4_c6, R.id.bw4_c7,
                R.id.bw5_c1, R.id.bw5_c2, R.id.bw5_c3, R.id.bw5_c4,
                R.id.bw5_c5, R.id.bw5_c6, R.id.bw5_c7, R.id.bw6_c1,
                R.id.bw6_c2, R.id.bw6_c3, R.id.bw6_c4, R.id.bw6_c5,
                R.id.bw6_c6, R.id.bw6_c7
        };
        int[] daywork = {R.id.w_w1_c1, R.id.w_w1_c2, R.id.w_w1_c3, R.id.w_w1_c4,
                R.id.w_w1_c5, R.id.w_w1_c6, R.id.w_w1_c7, R.id.w_w2_c1,
                R.id.w_w2_c2, R.id.w_w2_c3, R.id.w_w2_c4, R.id.w_w2_c5,
                R.id.w_w2_c6, R.id.w_w2_c7, R.id.w_w3_c1, R.id.w_w3_c2,
                R.id.w_w3_c3, R.id.w_w3_c4, R.id.w_w3_c5, R.id.w_w3_c6,
                R.id.w_w3_c7, R.id.w_w4_c1, R.id.w_w4_c2, R.id.w_w4_c3,
                R.id.w_w4_c4, R.id.w_w4_c5, R.id.w_w4_c6, R.id.w_w4_c7,
                R.id.w_w5_c1, R.id.w_w5_c2, R.id.w_w5_c3, R.id.w_w5_c4,
                R.id.w_w5_c5, R.id.w_w5_c6, R.id.w_w5_c7, R.id.w_w6_c1,
                R.id.w_w6_c2, R.id.w_w6_c3, R.id.w_w6_c4, R.id.w_w6_c5,
                R.id.w_w6_c6, R.id.w_w6_c7
        };
        int[] dayback_bg = {R.id.bb1_c1, R.id.bb1_c2, R.id.bb1_c3, R.id.bb1_c4,
                R.id.bb1_c5, R.id.bb1_c6, R.id.bb1_c7, R.id.bb2_c1,
                R.id.bb2_c2, R.id.bb2_c3, R.id.bb2_c4, R.id.bb2_c5,
                R.id.bb2_c6, R.id.bb2_c7, R.id.bb3_c1, R.id.bb3_c2,
                R.id.bb3_c3, R.id.bb3_c4, R.id.bb3_c5, R.id.bb3_c6,
                R.id.bb3_c7, R.id.bb4_c1, R.id.bb4_c2, R.id.bb4_c3,
                R.id.bb4_c4, R.id.bb4_c5, R.id.bb4_c6, R.id.bb4_c7,
                R.id.bb5_c1, R.id.bb5_c2, R.id.bb5_c3, R.id.bb5_c4,
                R.id.bb5_c5, R.id.bb5_c6, R.id.bb5_c7, R.id.bb6_c1,
                R.id.bb6_c2, R.id.bb6_c3, R.id.bb6_c4, R.id.bb6_c5,
                R.id.bb6_c6, R.id.bb6_c7
        };
        // The seven weekday header labels, left to right.
        int[] x1 = {R.id.weekday_w1, R.id.weekday_w2,
                R.id.weekday_w3, R.id.weekday_w4,
                R.id.weekday_w5, R.id.weekday_w6,
                R.id.weekday_w7
        };

        // A working copy, so stepping through the month never changes the caller's date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Date);

        RemoteViews rvWidget4x3_grid = new RemoteViews(
                context.getPackageName(),
                R.layout.widget4x3_grid);
        // Colors and arrow icons for the header follow darkMode; the month label shows the year
        // and the 0-based Calendar month plus 1.
        if (darkMode) {
            rvWidget4x3_grid.setTextColor(R.id.calendar_month, Color.parseColor("#ffffff"));
            rvWidget4x3_grid.setTextColor(R.id.city_name, Color.parseColor("#ffffff"));
            rvWidget4x3_grid.setTextColor(R.id.weather_desc, Color.parseColor("#ffffff"));
            rvWidget4x3_grid.setImageViewResource(R.id.last_month, R.drawable.last_month_dark);
            rvWidget4x3_grid.setImageViewResource(R.id.top_r, R.drawable.next_month_dark);
        } else {
            rvWidget4x3_grid.setTextColor(R.id.calendar_month, Color.parseColor("#000000"));
            rvWidget4x3_grid.setTextColor(R.id.city_name, Color.parseColor("#000000"));
            rvWidget4x3_grid.setTextColor(R.id.weather_desc, Color.parseColor("#000000"));
            rvWidget4x3_grid.setImageViewResource(R.id.last_month, R.drawable.last_month);
            rvWidget4x3_grid.setImageViewResource(R.id.top_r, R.drawable.next_month);
        }
        rvWidget4x3_grid.setTextViewText(R.id.calendar_month, calendar.get(Calendar.YEAR) + "•" + TimeUtils.formatNumber(calendar.get(Calendar.MONTH) + 1));


        //显示天气
        WeatherResponse weather = currentWeather = WeatherRepository.getCurrentWeather(context);
        // Both the local and the field receive the cached weather, so bindClickIntents later sees
        // the same record; with no record the weather text offers adding a city.
        if (weather == null) {
            rvWidget4x3_grid.setTextViewText(R.id.weather_desc, "添加城市");
        } else {
            LocationPrefs locationPrefs = new LocationPrefs(context);
            defaultCityId = locationPrefs.getCityId();
            currentCityId = weather.getCityId();

            // getLoaded marks the located city: the position icon is shown and the name comes from
            // LocationPrefs instead of the weather record.
            if (weather.getLoaded()) {
                rvWidget4x3_grid.setViewVisibility(R.id.iv_position, View.VISIBLE);
            } else {
                rvWidget4x3_grid.setViewVisibility(R.id.iv_position, View.GONE);
            }
            if (weather != null && !StringUtils.isEmpty(weather.getCityName())) {
                if (weather.getLoaded()) {// 如果是定位城市
                    rvWidget4x3_grid.setTextViewText(R.id.city_name, locationPrefs.getCityCn());
                } else {
                    rvWidget4x3_grid.setTextViewText(R.id.city_name, weather.getCityName());
                }
                CurrentWeather currentConditions = weather.getCurrentConditions();
                if (currentConditions != null) {
                    //温度  天气描述
                    rvWidget4x3_grid.setTextViewText(R.id.weather_desc, currentConditions.getTemperature() + context.getResources().getString(R.string.temperature) + "  " + currentConditions.getDescription());
                    //显示天气背景
                    String desc = currentConditions.getWeatherCode();
                    // An empty code and codes above 32 fall back to 1 before the background lookup;
                    // any other code must parse as an integer.
                    int weatherId = StringUtils.isEmpty(desc) ? 1 : Integer.parseInt(desc);
                    if (weatherId > 32) {
                        weatherId = 1;
                    }
                    rvWidget4x3_grid.setInt(R.id.weather_today_bg, "setBackgroundResource", WeatherCodes.getBackgroundResource(weatherId));
                }
            }
        }

        // Moving to day 1 is needed because the blank cell count and the lunar counting below both
        // start from the first of the month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int weekday;
        weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Monday as 2 up to Saturday as 7; mapping Sunday to 8
        // turns Monday..Sunday into 2..8.
        weekday = (weekday == Calendar.SUNDAY) ? 8 : weekday;
        SharedPreferences first = context.getSharedPreferences("first_day", Context.MODE_PRIVATE);

        // A stored value of 1 starts the week on Sunday, which shifts every weekday one cell to
        // the right; any other value keeps Monday first.
        int day_first = first.getInt("first_day", 0);
        if (day_first == 1) {
            // Example: a month that begins on a Wednesday gives 4, then 5 here, and after the
            // subtraction of 2 below leaves three blank cells for Sunday, Monday and Tuesday.
            weekday = weekday + 1;
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w1, "日");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w2, "一");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w3, "二");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w4, "三");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w5, "四");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w6, "五");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w7, "六");
        } else {
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w1, "一");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w2, "二");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w3, "三");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w4, "四");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w5, "五");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w6, "六");
            rvWidget4x3_grid.setTextViewText(R.id.weekday_w7, "日");
        }

        for (int i = 0; i < 7; i++) {
            if (darkMode) {
                rvWidget4x3_grid.setTextColor(x1[i], Color.parseColor("#ffffff"));

            } else {
                rvWidget4x3_grid.setTextColor(x1[i], Color.parseColor("#000000"));
            }
        }


        // 本月第一天之前的空白格子数
        weekday = weekday - 2;

        // The subtraction just above turned weekday into the number of leading blank cells; with
        // Monday first, a month starting Monday gets 0 and one starting Sunday gets 6. The cursor
        // a walks the 42 cells and continues across the date loop below.
        int a = 0;
        int k;
        for (k = 0; k < weekday; k++) {
            rvWidget4x3_grid.setTextViewText(day[a], "");
            rvWidget4x3_grid.setTextViewText(lunar[a], "");
            rvWidget4x3_grid.setImageViewResource(dayback[a], android.R.color.transparent);
            a++;
        }

        new CalendarInfo(context);

        int column = 0;

        //本月最大天数
        int num = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        //最大天数日期 和最小天数日期
        calendar.add(Calendar.DATE, num - 1);
        // The lunar day of the month's last date is taken after stepping forward num - 1 days, and
        // the step back puts the calendar on day 1 again before the week, year and month are read.
        LunarCalendar endDate = new LunarCalendar(calendar);
        calendar.add(Calendar.DATE, -(num - 1));
        int endChuli = endDate.getDay();
        LunarCalendar firstDate = new LunarCalendar(calendar);
        int firstChuli = firstDate.getDay();
        firstDate.getMonth();


        // year and month2 stay fixed for the loop; calendar itself is moved to each date inside
        // it.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        int year = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        // fill data
        for (int date = 1; date <= num; date++) {


            // Resets to 1 after Saturday (7) rolls over to 8.
            week = (week == 8) ? 1 : week;
            Calendar currentday = Calendar.getInstance();
            // Each cell is reset first so values from an earlier render do not remain; the status
            // mark is written only when loadDayStatus has filled daydown.
            rvWidget4x3_grid.setImageViewResource(dayback[a], android.R.color.transparent);
            if (daydown != null) {
                if (daydown[date] == 1) {
                    rvWidget4x3_grid.setTextViewText(daywork[a], "休");
                    rvWidget4x3_grid.setTextColor(daywork[a], Color.parseColor("#ff5858"));
                } else if (daydown[date] == 2) {
                    rvWidget4x3_grid.setTextViewText(daywork[a], "班");
                    rvWidget4x3_grid.setTextColor(daywork[a], Color.parseColor("#ff5858"));
                } else {
                    rvWidget4x3_grid.setTextViewText(daywork[a], "");
                }
            }
            //标记当前日期
            if (calendar.get(Calendar.YEAR) == currentday.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == currentday.get(Calendar.MONTH) && date == currentday.get(Calendar.DAY_OF_MONTH)) {
                rvWidget4x3_grid.setInt(dayback_bg[a], "setBackgroundResource", R.drawable.date_bg_150);
                rvWidget4x3_grid.setTextColor(day[a], Color.parseColor("#ffffff"));
                rvWidget4x3_grid.setTextColor(lunar[a], Color.parseColor("#ffffff"));
            } else {
                rvWidget4x3_grid.setInt(dayback_bg[a], "setBackgroundResource", android.R.color.transparent);
                if (darkMode) {
                    rvWidget4x3_grid.setTextColor(lunar[a], Color.parseColor("#ffffff"));
                    rvWidget4x3_grid.setTextColor(day[a], Color.parseColor("#ffffff"));
                } else {
                    rvWidget4x3_grid.setTextColor(lunar[a], Color.parseColor("#000000"));
                    rvWidget4x3_grid.setTextColor(day[a], Color.parseColor("#000000"));
                }
            }
            // Fill out the cell for the date
            rvWidget4x3_grid.setTextViewText(day[a], date + "");

            // A solar term name longer than one character replaces the lunar day text and uses the
            // highlight color, or white on today's cell.
            String result = CalendarInfo.getSolarTerm(year, month2 + 1, date);

            // Show lunar calendar
            if (result.length() > 1) {
                // When this date falls on lunar day 1, the label first becomes the LunarCalendar's
                // text for the date, and the solar term line right after writes over it.
                if ((firstChuli + column) == 1) {
                    calendar.set(year, month2, date);
                    LunarCalendar popo1 = new LunarCalendar(calendar);

                    rvWidget4x3_grid.setTextViewText(lunar[a], popo1.toString());

                    popo1.getMonth();
                }
                rvWidget4x3_grid.setTextViewText(lunar[a], CalendarInfo.getSolarTerm(year, month2 + 1, date));
                //当前日期
                if (calendar.get(Calendar.YEAR) == currentday.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == currentday.get(Calendar.MONTH) && date == currentday.get(Calendar.DAY_OF_MONTH)) {
                    rvWidget4x3_grid.setTextColor(lunar[a], Color.parseColor("#ffffff"));
                } else {
                    rvWidget4x3_grid.setTextColor(lunar[a], Color.parseColor("#ff5858"));
                }
            } else {
                // The lunar day is counted as the first day's lunar number plus column rather than
                // recomputed for each date; on lunar day 1 the LunarCalendar's text is shown
                // instead of the day name.
                rvWidget4x3_grid.setTextViewText(lunar[a], LunarCalendar.getDayName(firstChuli + column));
                if ((firstChuli + column) == 1) {
                    calendar.set(year, month2, date);
                    LunarCalendar popo = new LunarCalendar(calendar);
                    popo.getMonth();

                    rvWidget4x3_grid.setTextViewText(lunar[a], popo.toString());

                }
            }
            // Festivals are looked up for the exact date; a solar festival takes precedence over a
            // lunar one, and either replaces the solar term or lunar day text.
            calendar.set(year, month2, date);
            LunarCalendar c = new LunarCalendar(calendar);

            HolidayCalendar holidayCalendar = new HolidayCalendar(context);
            String lunarFestival = holidayCalendar.getLunarFestival(c);
            String calendarFestival = holidayCalendar.getSolarFestival(calendar);
            if (!calendarFestival.equals("")) {
                rvWidget4x3_grid.setTextViewText(lunar[a], calendarFestival);
                //当前日期
                if (calendar.get(Calendar.YEAR) == currentday.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == currentday.get(Calendar.MONTH) && date == currentday.get(Calendar.DAY_OF_MONTH)) {
                    rvWidget4x3_grid.setTextColor(lunar[a], Color.parseColor("#ffffff"));
                } else {
                    rvWidget4x3_grid.setTextColor(lunar[a], Color.parseColor("#ff5858"));
                }
            } else if (!lunarFestival.equals("")) {
                rvWidget4x3_grid.setTextViewText(lunar[a], lunarFestival);
                //当前日期
                if (calendar.get(Calendar.YEAR) == currentday.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == currentday.get(Calendar.MONTH) && date == currentday.get(Calendar.DAY_OF_MONTH)) {
                    rvWidget4x3_grid.setTextColor(lunar[a], Color.parseColor("#ffffff"));
                } else {
                    rvWidget4x3_grid.setTextColor(lunar[a], Color.parseColor("#ff5858"));
                }
            }
            // column only counts days since the first of the month until the lunar month is known
            // to have turned.
            column++;
            // Example: a 30-day month whose day 1 is lunar day 10 and whose last day is lunar day
            // 9 resets after date 21 to 1 - 10 = -9, so date 22 is labelled lunar day 1 and date
            // 30 ends at 9.
            if (column == (num - endChuli)) {
                column = (1 - firstChuli);
            }
            // When the first-day lunar number is more than 10 above the last-day one, the count is
            // restarted from the next date's real lunar day, with column back at 0 and endChuli
            // raised by one each time this branch runs.
            if ((firstChuli - 10) > endChuli) {
                calendar.set(year, month2, date);
                calendar.add(Calendar.DATE, 1);
                LunarCalendar b = new LunarCalendar(calendar);
                firstChuli = b.getDay();
                endChuli = endChuli + 1;
                column = 0;
            }
            a++;
            week++;
        }
        // Cells after the last date are blanked up to the 42nd.
        for (int j = a; j < 42; j++) {
            rvWidget4x3_grid.setTextViewText(day[j], "");
            rvWidget4x3_grid.setTextViewText(lunar[j], "");
            rvWidget4x3_grid.setImageViewResource(dayback[j], android.R.color.transparent);
        }
        // A weekday value of 7 or more after the subtraction, the Sunday-first case with the month
        // starting on Sunday, hides the w7_layout view.
        if (weekday >= 7) {
            rvWidget4x3_grid.setViewVisibility(R.id.w7_layout, View.GONE);
        } else {
            rvWidget4x3_grid.setViewVisibility(R.id.w7_layout, View.VISIBLE);
        }
        // a now equals blank cells plus days; 35 or fewer fit in five rows, so the sixth row is
        // hidden. Example: 5 blanks and 30 days give 35 and hide it, while 5 blanks and 31 days
        // give 36 and show it.
        if (a < 36) {
            rvWidget4x3_grid.setViewVisibility(R.id.w6_layout, View.GONE);
        } else {
            rvWidget4x3_grid.setViewVisibility(R.id.w6_layout, View.VISIBLE);
        }
        // refreshViews empties calendar_grid before this call, so each render adds exactly one
        // grid.
        rv.addView(R.id.calendar_grid, rvWidget4x3_grid);
    }

    /**
     * Fills daydown with the holiday status of each date of calendar2's month, from day 1 up to
     * the month's length.
     */
    public final void loadDayStatus(Context context, Calendar calendar2) {

        // 52 slots cover any month length, since index i runs only from 1 up to at most 31.
        daydown = new int[52];

        HolidayCalendar calendarHoliDayManager = new HolidayCalendar(context);

        // Works on a copy so moving through the month leaves displayCalendar as it was.
        Calendar calsin = (Calendar) calendar2.clone();


        calsin.set(Calendar.DAY_OF_MONTH, 1);
        // The limit is read again on each pass, but from day 1 through the last day calsin stays
        // in the same month, so it stays the same; it only changes after the final step.
        for (int i = 1; i <= calsin.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            int Work = calendarHoliDayManager.getDayStatus(calsin);
            daydown[i] = Work;
            calsin.add(Calendar.DAY_OF_MONTH, 1);
        }

    }

    /**
     * Attaches click targets: three calendar areas open StartActivity with the widget4x3_month
     * extra, the weather area opens the city weather or the add-city screen, and the two arrows
     * and refresh button send broadcasts back to onReceive.
     */
    public final void bindClickIntents(RemoteViews rv, Context context) {
        Intent launchIntent2 = new Intent(context, StartActivity.class);
        launchIntent2.putExtra("widget4x3_month", true);
        launchIntent2.setAction(Intent.ACTION_MAIN);
        launchIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        WidgetClickBinder.bindActivity(context, CalendarWidget4x3.class, launchIntent2, rv, R.id.widget_calendar);
        WidgetClickBinder.bindActivity(context, CalendarWidget4x3.class, launchIntent2, rv, R.id.calendar_horizontal);
        WidgetClickBinder.bindActivity(context, CalendarWidget4x3.class, launchIntent2, rv, R.id.calendar_month);
        Intent mainIntent;
        // With weather loaded, MainActivity gets the widget's city id, or the located city's id
        // when that one is empty; otherwise the add-city screen is opened.
        if (currentWeather != null) {
            mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setAction("widget.main");
            if (StringUtils.isEmpty(currentCityId)) {
                mainIntent.putExtra("cityid", defaultCityId);
            } else {
                mainIntent.putExtra("cityid", currentCityId);
            }
            mainIntent.putExtra("from_widget_in", true);
        } else {
            mainIntent = new Intent(context, WeatherAddCity.class);
            mainIntent.setAction("widget.main");
            mainIntent.putExtra("isFromWidget", true);
        }
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        WidgetClickBinder.bindActivity(context, CalendarWidget4x3.class, mainIntent, rv, R.id.widget_weather);
        // These action strings must match the ones compared in onReceive, or the buttons will do
        // nothing.
        WidgetClickBinder.bindBroadcast(context, CalendarWidget4x3.class, "com.u.weather.widget.last.month", rv, R.id.last_month);
        WidgetClickBinder.bindBroadcast(context, CalendarWidget4x3.class, "com.u.weather.widget.next.month", rv, R.id.top_r);
        WidgetClickBinder.bindBroadcast(context, CalendarWidget4x3.class, "com.u.weather.widget.CalendarWidget4x3.refresh", rv, R.id.refresh_btn);


    }

    //刷新
    public final void startRefresh(final RemoteViews rv, final Context ctx) {
        // Replaces the refresh button with the refreshing layout, shows a toast, and on a new
        // thread waits 4 seconds, reloads the weather, then posts message 1 so updateHandler
        // redraws every widget.
        RemoteViews layout_refresh = new RemoteViews(ctx.getPackageName(), R.layout.widget4x3_refreshing);
        rv.removeAllViews(R.id.refresh_btn);
        rv.addView(R.id.refresh_btn, layout_refresh);
        if (darkMode) {
            layout_refresh.setImageViewResource(R.id.refresh_iv, R.drawable.refresh_iv_dark);
        } else {
            layout_refresh.setImageViewResource(R.id.refresh_iv, R.drawable.refresh_iv_light);
        }
        Toast.makeText(ctx, "正在更新数据", Toast.LENGTH_LONG).show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                try {
                    // An interrupt only ends the wait early; the weather load still runs.
                    Thread.sleep(4000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                loadWeatherData(ctx);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = rv;
                updateHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Builds a complete fresh RemoteViews for one widget id, so each call rereads settings,
     * weather and holiday data.
     */
    public void updateWidget(Context context, AppWidgetManager mgr, int widgetId) {
        mgr.updateAppWidget(widgetId, buildViews(context));
    }

    /**
     * Either starts a pending refresh or repaints the background and month grid and puts back the
     * normal refresh button.
     */
    public final void refreshViews(RemoteViews rv, Context context) {
        this.appContext = context;
        // The flag is cleared here before the refresh starts; when updateAllWidgets rebuilds
        // several widgets in a row, only the first of them goes through startRefresh.
        if (refreshRequested == true) {
            refreshRequested = false;
            startRefresh(rv, appContext);

        } else if (refreshRequested == false) {

            // The chosen month is stored again so that later month-button broadcasts move from it.
            if (displayCalendar == null) {
                displayCalendar = Calendar.getInstance();
            }
            prefs.setDisplayTime(displayCalendar.getTimeInMillis());
            // Must precede fillCalendarGrid, which adds a new grid to this container on each call.
            rv.removeAllViews(R.id.calendar_grid);

            // applyBackground reads currentWeather before fillCalendarGrid reloads it, so theme 2
            // uses the value this instance already held, or the default picture when it holds
            // none.
            applyBackground(rv, context);
            // Must come before the grid is filled, because fillCalendarGrid reads daydown for the
            // status marks.
            loadDayStatus(context, displayCalendar);
            fillCalendarGrid(rv, context, displayCalendar.getTime());
            RemoteViews rvWidget4x3_refresh = new RemoteViews(context.getPackageName(), R.layout.widget4x3_refresh);
            rv.removeAllViews(R.id.refresh_btn);
            rv.addView(R.id.refresh_btn, rvWidget4x3_refresh);
            if (darkMode) {
                rvWidget4x3_refresh.setImageViewResource(R.id.refresh_iv, R.drawable.refresh_iv_dark);
            } else {
                rvWidget4x3_refresh.setImageViewResource(R.id.refresh_iv, R.drawable.refresh_iv_light);
            }
        }
    }

    /**
     * Schedules the next update alarm, fetches fresh weather for the cached city, and announces
     * the result by broadcast; any exception is printed and leaves currentWeather as it was at
     * that moment.
     */
    public final void loadWeatherData(Context context) {
        try {
            UpdateAlarmScheduler.schedule(context, System.currentTimeMillis());
            currentWeather = WeatherRepository.getCurrentWeather(context);
            if (currentWeather != null) {
                List<String> cityIds = new ArrayList<>();
                cityIds.add(currentWeather.getCityId());
                // For the located city the fetched record is saved both as normal weather and as
                // the location weather; a null result leaves currentWeather null.
                if (currentWeather.getLoaded()) {// 定位城市
                    WeatherResponse located = WeatherRepository.fetchLocationWeather(context, cityIds, System.currentTimeMillis());
                    currentWeather = located;
                    if (located != null) {
                        WeatherRepository.saveWeather(context, located, StatusBarUtil.getStorageMode(context));
                        currentWeather = located;
                        WeatherRepository.saveLocationWeather(context, located);
                    }
                } else {
                    // Other cities use the plain fetch, and its result is not saved here.
                    currentWeather = WeatherRepository.fetchWeather(context, cityIds, System.currentTimeMillis());
                }
                // The same update intent is sent three times: once without a component, then with
                // a component naming each of two receiver classes.
                if (currentWeather != null) {
                    Intent intent = new Intent("com.u.weather.action.weather.update");
                    intent.putExtra("cityid", currentWeather.getCityId());
                    context.sendBroadcast(intent);
                    intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                    context.sendBroadcast(intent);
                    intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WeatherReceiver"));
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有widget并更新
     */
    public boolean updateAllWidgets(Context context) {
        // Rebuilds every placed instance of this widget and returns true only when at least one id
        // was found; a null context, no manager or any exception gives false.
        if (context == null) {
            return false;
        }
        try {
            // 通过AppWidgetManager获取当前应用创建的所有4x3 widget
            ComponentName thisWidget = new ComponentName(context, context.getPackageName() + ".widget.CalendarWidget4x3");
            // The component is built from the package name plus the class's path, so it must match
            // where this class is declared.
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                return false;
            }
            // 获取所有4x3 widget的ID
            int[] widgetIds = manager.getAppWidgetIds(thisWidget);
            int widgetCount = widgetIds.length;
            if (widgetIds == null) {
                return false;
            }
            // 遍历ID对每个widget实现更新
            for (int widgetId : widgetIds) {
                updateWidget(context, manager, widgetId);
            }
            return widgetCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

    }

    /**
     * Runs when the last instance is removed: keeps the widget receiver enabled and stores a
     * display time of 0, which onReceive treats as "show the current month".
     */
    @Override
    public void onDisabled(Context context) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // A fresh instance may not have prefs yet, so it is created from appContext.
        if (prefs == null) {
            prefs = new WidgetSettings(appContext);
        }
        prefs.setDisplayTime(0L);
    }

    @Override
    public void onEnabled(Context context) {
        // Logs the event and enables the widget receiver component when the first instance is
        // placed.
        EventLogger.logEvent(context, "添加月视图widget4x3", "添加月视图widget4x3");
        context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        super.onEnabled(context);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.appContext = context;
        // The refresh action only sets the one-shot flag; every other action loads the stored
        // month, moves it for the two month buttons, and stores it back before redrawing.
        if (intent.getAction().equals("com.u.weather.widget.CalendarWidget4x3.refresh")) {
            refreshRequested = true;// 切换刷新标识
            EventLogger.logEvent(context, "Widget4x3点击刷新", "Widget4x3点击刷新");
        } else {
            refreshRequested = false;
            prefs = new WidgetSettings(appContext);
            long displayMill = prefs.getDisplayTime();
            // A stored 0 means no month has been chosen, so the current date is used.
            if (displayMill == 0L) {
                displayCalendar = Calendar.getInstance();
            } else {
                displayCalendar.setTimeInMillis(displayMill);
            }
            if (intent.getAction().equals("com.u.weather.widget.next.month")) {
                displayCalendar.add(Calendar.MONTH, 1);
            } else if (intent.getAction().equals("com.u.weather.widget.last.month")) {
                displayCalendar.add(Calendar.MONTH, -1);
            }
            prefs.setDisplayTime(displayCalendar.getTimeInMillis());
        }
        // Runs for every action, including the standard widget broadcasts, which super.onReceive
        // then also passes to onUpdate.
        updateAllWidgets(context);
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One RemoteViews is built and applied to all given ids at once.
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
        appContext = context;
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }


}
