/*
 * Drives a 2x2 home-screen widget that shows the clock, the date with its lunar date, and cached
 * current weather, and binds taps to open an alarm app, a weather or date app, the main screen, or
 * a refresh. Broadcasts land in onReceive, which sets the refresh flags and calls
 * refreshAllWidgets; that builds a fresh RemoteViews per widget id through buildViews, which fills
 * weather, time and background in refreshViews and then binds click intents. A refresh tap makes
 * refreshViews show a loading view and start RefreshTask on a worker thread, which waits, fetches
 * the default city's weather and posts message 4 to the handler so every widget is rebuilt. The
 * fields context, settings, weatherData, alarmPackage and the flags carry state between these
 * steps, so buildViews has to run before the view-filling and click-binding methods.
 */
package com.u.weather.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.u.weather.R;

import com.u.weather.AlertActivity;
import com.u.weather.StartActivity;

import app.settings.WidgetSettings;

import app.util.DateUtils;
import app.util.DisplayTextHelper;
import app.util.DrawableUtils;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.WeatherUtils;

import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.LunarCalendar;
import app.data.TimeUtils;
import app.data.UpdateAlarmScheduler;
import app.data.WeatherCodes;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

import app.dialog2.EventLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 实现一个天气+钟表形式的widget
 */
public class WeatherClockWidget2x2 extends AppWidgetProvider {
    //定义上下文对象
    public Context context;
    //定义天气数据
    public WeatherResponse weatherData = null;
    //定义刷新状态
    public boolean refreshRequested = false;
    //定义背景类型
    public int backgroundType = 0;
    //定义天气APP的包名
    public String weatherAppPackage = "";
    //本次刷新中是否已经获取了默认城市的最新天气，这时候就不应该再执行一次刷新了
    public boolean defaultCityUpdated = false;

    /**
     * Filled by findClockApp only when no clock package is cached; holds the full installed list
     * that is scanned for system apps.
     */
    public List<PackageInfo> installedPackages;
    /**
     * Subset of installedPackages whose flags mark them as system or updated system apps;
     * findClockApp picks the alarm app from this list.
     */
    public List<PackageInfo> clockPackages;
    /**
     * Reassigned by buildViews, updateBackground and onDisabled; updateWeatherViews, showLoading
     * and refreshViews read it and assume buildViews has already set it.
     */
    public WidgetSettings settings;

    /**
     * 更新背景颜色信息
     *
     * @param rv 视图
     */
    @SuppressLint("WrongConstant")
    public final void updateBackground(RemoteViews rv, Context context) {
        //获取背景类型和背景颜色信息
        settings = new WidgetSettings(context);
        // Mode 2 follows the weather, 0 is black, 1 is white, 3 uses the stored custom colour, and
        // any other value leaves the background transparent.
        backgroundType = settings.getBackgroundMode();
        //处理透明度
        int backgroundAlpha = (int) (255 * settings.getAlpha() / 100.0f);
        
        // The alpha computed above is used only by the solid-colour branch; the weather
        // backgrounds are drawable resources and keep their own opacity.
        if (backgroundType == 2) {
            //背景根据天气变化
            if (weatherData != null && weatherData.getCurrentConditions() != null && !StringUtils.isEmpty(weatherData.getCurrentConditions().getWeatherCode())) {
                // Day or night selects between the two variants of the weather background for the
                // same weather code.
                boolean isDayTime = WeatherUtils.isDaytime(weatherData);
                rv.setInt(
                        R.id.background,
                        "setBackgroundResource",
                        WeatherUtils.getWeatherBackground(
                                context, weatherData.getCurrentConditions().getWeatherCode(), isDayTime));
            } else {
                //默认背景
                rv.setInt(R.id.background, "setBackgroundResource", R.drawable.shape_widget_bg);
            }
        } else if (backgroundType == 0 || backgroundType == 1 || backgroundType == 3) {
            // The solid background is drawn as a bitmap rather than set as a drawable because
            // RemoteViews can only carry resource ids or bitmaps, not a GradientDrawable object.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE); //设置显示形状
            shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);//画笔渐变的方式（LINEAR_GRADIENT）
            shape.setCornerRadius(20); //设置矩形圆角角度
            // The shape is 190dp square converted to pixels, so at density 2.0 the bitmap is 380
            // by 380 pixels.
            shape.setSize((int) (StatusBarUtil.getDensity(context) * 190), (int) (StatusBarUtil.getDensity(context) * 190));

            //获取用户设置的颜色以及透明度
            int backgroundColor = settings.getBackgroundColor();
            // Black and white modes ignore the stored colour; only mode 3 keeps it. In every case
            // the alpha is replaced, so a stored alpha of 50 gives 255 * 50 / 100 = 127.5,
            // truncated to 127.
            if (backgroundType == 0) {
                //黑色主题
                backgroundColor = 0xff000000;
            } else if (backgroundType == 1) {
                //白色主题
                backgroundColor = 0xffffffff;
            }
            //设置画笔的填充颜色
            shape.setColor(Color.argb(backgroundAlpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
            // The corner radius of 20 is applied both to the shape and again when the bitmap is
            // rounded, so the corners stay round after the drawable is rasterised.
            Bitmap bitmap = DrawableUtils.getRoundedBitmap(DrawableUtils.drawableToBitmap(shape), 20.0f);
            rv.setImageViewBitmap(R.id.background, bitmap);
        } else {
            //透明背景
            rv.setImageViewResource(R.id.background, 0);
        }
    }

    /**
     * 显示时间和日期信息
     */
    public final void updateTime(Context context, RemoteViews rv) {
        // One timestamp feeds both the clock text and the date line, so the two cannot disagree
        // across a minute or midnight boundary.
        long mills = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(mills);
        int hour = today.get(Calendar.HOUR_OF_DAY);
        int minute = today.get(Calendar.MINUTE);
        String minuteText = TimeUtils.padZero(minute);
        //首先判断手机是否是24小时制
        String mTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        // The clock text is written only below API 17; on newer versions this method does not set
        // R.id.time at all.
        if (Build.VERSION.SDK_INT < 17) {
            //判断时间制式
            if (DateFormat.is24HourFormat(context)) {
                rv.setTextViewText(R.id.time, TimeUtils.padZero(hour) + ":" + TimeUtils.formatTime(minuteText));
            } else {
                // Calendar.HOUR runs from 0 to 11, so midnight and noon both read 0 and are shown
                // as 12; at 00:05 in 12-hour mode the text becomes 12 followed by the minute text.
                int hourOnly12 = today.get(Calendar.HOUR);
                if (hourOnly12 == 0) {
                    //0代表12点
                    hourOnly12 = 12;
                }
                rv.setTextViewText(R.id.time, TimeUtils.padZero(hourOnly12) + ":" + TimeUtils.formatTime(minuteText));
            }
        }
        // The AM/PM marker is hidden in both time formats.
        rv.setViewVisibility(R.id.pm, View.INVISIBLE);

        LunarCalendar lunarCalendar = new LunarCalendar(today);
        // Calendar.MONTH is zero-based, so the +1 turns a MONTH value of 2 into 3月; the line ends
        // with the lunar date built from the same Calendar.
        rv.setTextViewText(R.id.widget_date, DateUtils.getWeekday() + " " + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日 " + lunarCalendar.getLunarDate());
    }

    /**
     * Created without an explicit Looper, so it delivers on the looper of the thread that
     * constructs this provider. Message 4 is the only one handled: it comes from RefreshTask after
     * the fetch and rebuilds every widget using the stored context.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (4 == msg.what) {
                //延时任务
                refreshAllWidgets(getContext(WeatherClockWidget2x2.this));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 启动Task来实现延迟执行
     */
    public class RefreshTask implements Runnable {
        /**
         * Kept so run can hand it to fetchWeather after the delay.
         */
        public Context context;

        public RefreshTask(Context context, RemoteViews rv) {
            this.context = context;
        }

        @Override
        public void run() {
            // A worker thread from showLoading has no looper of its own, so one is prepared before
            // anything on this thread might need it.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            //执行延时任务
            try {
                // Waits three seconds before fetching; if interrupted, the trace is printed and
                // the fetch runs at once.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //执行获取最新天气数据的函数
            fetchWeather(WeatherClockWidget2x2.this, context);
            // Posting back to the handler moves the widget rebuild off this worker thread;
            // refreshRequested is already false by then, so the rebuild shows the finished refresh
            // button.
            Message message = new Message();
            message.what = 4;
            getHandler(WeatherClockWidget2x2.this).sendMessage(message);
        }
    }

    /**
     * Static accessor used by RefreshTask to reach the enclosing instance's handler.
     */
    public static Handler getHandler(WeatherClockWidget2x2 widget3) {
        return widget3.handler;
    }

    /**
     * Returns the context last stored by buildViews or onUpdate; it is null if neither has run on
     * this instance.
     */
    public static Context getContext(WeatherClockWidget2x2 widget3) {
        return widget3.context;
    }

    /**
     * 显示天气信息
     */
    public final void updateWeatherViews(RemoteViews rv, Context context) {
        //读取存储在本地的天气数据
        weatherData = WeatherRepository.getCurrentWeather(context);

        //天气数据再次为空，就提示重新获取天气
        if (weatherData == null) {
            // With no cached weather, the tip view replaces the weather layout and the refresh
            // button is removed.
            rv.setViewVisibility(R.id.tips, View.VISIBLE);
            rv.setViewVisibility(R.id.weather_layout, View.GONE);
            //进度条显示为隐藏
            rv.setViewVisibility(R.id.refresh, View.GONE);
            // bindClickIntents later sees weatherData as null and so adds no city id extra.
            return;
        }

        //正常显示天气数据
        if (weatherData == null || StringUtils.isEmpty(weatherData.getCityName())) {
            // Returns with visibilities unchanged when weatherData.getCityName() is empty.
            return;
        }

        //显示天气的核心核验信息
        CurrentWeather now = weatherData.getCurrentConditions();
        // May be null; the daily range below then clears the temperature text instead of
        // searching.
        List<DailyForecast> daily = weatherData.getForecastConditions();
        // Code 1 is the fallback icon used when there are no current conditions, no code, or a
        // code above 32.
        int weatherCode = 1;

        if (now != null) {
            //显示更新时间
            if (settings.isShowUpdateTime()) {
                //显示
                rv.setViewVisibility(R.id.time_label, View.VISIBLE);
                // The update time is stored in seconds and multiplied by 1000 to get milliseconds
                // before being formatted as HH:mm.
                rv.setTextViewText(R.id.time_label, "更新" + TimeUtils.formatDate(Long.valueOf(now.getUpdateTime()) * 1000, "HH:mm"));
            } else {
                //隐藏
                rv.setViewVisibility(R.id.time_label, View.GONE);
            }

            //显示天气提示
            if (settings.isShowRainTip()) {
                rv.setViewVisibility(R.id.weather_tip_lbl, View.VISIBLE);
                String now_weather = now.getNotice();
                // Tips with these markers and a 不 are swapped for fixed text: the snow one when 雪
                // appears, else the rain one.
                if (!StringUtils.isEmpty(now_weather) && now_weather.contains("不") && (now_weather.contains("彩云") || now_weather.contains("口罩") || now_weather.contains("未来两小时"))) {
                    // Reads the notice again instead of using now_weather; any notice containing 雪
                    // gets the snow text.
                    if (now.getNotice().contains("雪")) {
                        rv.setTextViewText(R.id.weather_tip_lbl, "未来两个小时不会下雪，放心出门吧");
                    } else {
                        rv.setTextViewText(R.id.weather_tip_lbl, "未来两个小时不会下雨，放心出门吧");
                    }
                } else {
                    rv.setTextViewText(R.id.weather_tip_lbl, now.getNotice());
                }
            } else {
                rv.setViewVisibility(R.id.weather_tip_lbl, View.GONE);
            }

            //及时空气质量数据
            rv.setViewVisibility(R.id.widget_aqi_txv, View.GONE);
            // The AQI view is hidden first so it stays hidden when the setting is off or the value
            // is empty; a non-numeric AQI string makes parseInt throw.
            if (settings.isShowAqi() && !StringUtils.isEmpty(now.getAqi())) {
                //显示空气质量
                rv.setViewVisibility(R.id.widget_aqi_txv, View.VISIBLE);
                //更新空气质量
                int aqi = Integer.parseInt(now.getAqi());
                // A value of 0 clears the text and sets a transparent background colour (colour
                // 0), so the slot shows nothing.
                if (aqi == 0) {
                    rv.setTextViewText(R.id.widget_aqi_txv, "");
                    rv.setInt(R.id.widget_aqi_txv, "setBackgroundColor", 0);
                } else {
                    // The label has 污染 stripped and is followed by a space and the number; the
                    // background resource is picked from the same AQI value.
                    rv.setTextViewText(R.id.widget_aqi_txv, WeatherUtils.getAqiLabel(context, aqi).replace("污染", "") + " " + aqi);
                    rv.setInt(R.id.widget_aqi_txv, "setBackgroundResource", WeatherUtils.getAqiBackground(aqi));
                }
            }

            //温度
            rv.setTextViewText(R.id.widget_temper, now.getTemperature());
            //当前文本天气描述
            rv.setTextViewText(R.id.weather_txv, now.getWeatherText());

            // With an empty code the fallback 1 set earlier is kept.
            if (!StringUtils.isEmpty(now.getWeatherCode())) {
                weatherCode = Integer.parseInt(now.getWeatherCode());
            }
            // Codes above 32 fall back to 1, so a code of 99 shows the same icon as code 1.
            if (weatherCode > 32) {
                //默认多云
                weatherCode = 1;
            }

        } else {
            //默认多云
            weatherCode = 1;
        }

        //天气图标：设置背景
        rv.setInt(R.id.weather_icon, "setBackgroundResource", WeatherCodes.getIconResId(weatherCode));

        //定位图标显示
        if (weatherData.isLocated()) {
            // A located city shows the location marker and takes its display name from
            // DisplayTextHelper instead of the cached city name.
            rv.setViewVisibility(R.id.clock_location, View.VISIBLE);
            rv.setTextViewText(R.id.widget_cityname, DisplayTextHelper.getLocationName(context));
        } else {
            rv.setViewVisibility(R.id.clock_location, View.GONE);
            // For a city chosen by hand, the cached city name is shown and the marker is hidden.
            rv.setTextViewText(R.id.widget_cityname, weatherData.getCityName());
        }

        //当天的温度范围
        if (daily != null) {
            // Scans the forecast for the entry dated today and shows only that one entry's range.
            for (int i = 0; i < daily.size(); i++) {
                DailyForecast day = daily.get(i);
                String date = day.getDate();

                // A date is expected as year-month-day joined by dashes; anything that splits into
                // fewer than three parts is skipped.
                if (!StringUtils.isEmpty(date) && date.contains("-")) {
                    String[] dateinfo = date.split("-");
                    if (dateinfo != null && dateinfo.length > 2) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, Integer.parseInt(dateinfo[0]));
                        c.set(Calendar.MONTH, Integer.parseInt(dateinfo[1]) - 1);
                        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateinfo[2]));
                        Calendar today = Calendar.getInstance();
                        // A zero day difference means this entry is today; if no entry matches,
                        // the temperature text is left as the layout has it.
                        if (DateUtils.daysBetween(today, c) == 0) {
                            //today
                            rv.setTextViewText(R.id.clock_temp_txv, day.getLowTemp() + " ~ " + day.getHighTemp() + "℃");
                            // Stops at the first match so a later duplicate of today's entry
                            // cannot overwrite it.
                            break;
                        }
                    }
                }
            }

        } else {
            //清空温度
            rv.setTextViewText(R.id.clock_temp_txv, "");
        }

        //显示天气界面
        rv.setViewVisibility(R.id.weather_layout, View.VISIBLE);
        // The refresh button is shown only on this path where weather data exists; the null-data
        // path above removes it.
        rv.setViewVisibility(R.id.refresh, View.VISIBLE);
        //隐藏加载提示
        rv.setViewVisibility(R.id.tips, View.GONE);
    }

    /**
     * Builds a complete RemoteViews for one widget. findClockApp must run before bindClickIntents,
     * which reads alarmPackage, and refreshViews must run before it too, because
     * updateWeatherViews sets the weatherData that supplies the city id extra.
     */
    public final RemoteViews buildViews(Context context) {
        this.context = context;
        settings = new WidgetSettings(context);
        // Records that a widget is active on every build, not only in onEnabled.
        settings.setWidgetEnabled(true);

        //获取背景类型
        backgroundType = settings.getBackgroundMode();
        //获取天气APP的包名
        weatherAppPackage = StatusBarUtil.getWeatherAppPackage(context);
        // isDarkStyle true selects widget_clock_2x2 and false selects widget_clock_2x2_dark; both
        // layouts must contain the same view ids used below.
        RemoteViews rv = null;
        if (settings.isDarkStyle()) {
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_clock_2x2);
        } else {
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_clock_2x2_dark);
        }
        // Resolves alarmPackage before the click intents are bound.
        findClockApp(context);

        // Draws weather, time and background; when a refresh was requested it also starts the
        // background fetch.
        refreshViews(rv, context);

        //绑定按钮和文本框的点击动作
        bindClickIntents(rv, context);
        //通知重启服务
        Intent intent = new Intent("com.u.weather.action.Restart_Service");
        // The component is set explicitly so the restart action goes only to ServiceReceiver in
        // this app.
        intent.setComponent(new ComponentName(context, "com.u.weather.receiver.ServiceReceiver"));
        // Sent on every build, so each widget refresh also tells the service receiver to restart.
        context.sendBroadcast(intent);
        return rv;
    }

    /**
     * 函数功能：添加点击事件
     *
     * @param targetClass 当前的widget类
     * @param intent      要跳转的界面
     */
    public final void setActivityClick(Context context, Class<?> targetClass, Intent intent, RemoteViews rv, int targetViewID) {
        // Besides binding the click, this pushes the partly built RemoteViews to every instance of
        // the target widget class, once per call.
        ComponentName widgetName = new ComponentName(context, targetClass);
        AppWidgetManager updateWidget = AppWidgetManager.getInstance(context);
        // Request code 0 with FLAG_UPDATE_CURRENT means intents that match as PendingIntents share
        // one PendingIntent whose extras are replaced by the latest call.
        rv.setOnClickPendingIntent(targetViewID, PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Applied to all widget ids of the class, not to a single id.
        updateWidget.updateAppWidget(widgetName, rv);
    }

    /**
     * Empty means no alarm app is known; bindClickIntents then falls back to the system
     * show-alarms action.
     */
    public String alarmPackage = "";

    /**
     * 从手机的APP列表中查找闹钟app
     */
    public final void findClockApp(Context context) {
        //读取之前记录的闹钟APP
        alarmPackage = StatusBarUtil.getClockPackage(context);
        // A cached package wins, so the scan below runs only when nothing is cached.
        if (!StringUtils.isEmpty(alarmPackage)) {
            return;
        }

        //没有记录时才开始查找
        installedPackages = context.getPackageManager().getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.GET_ACTIVITIES);
        // Only system apps and updated system apps are kept as candidates; apps the user installed
        // are never chosen.
        clockPackages = new ArrayList<>();
        // GET_ACTIVITIES is requested so the activity names checked below are filled in.
        if (installedPackages != null && !installedPackages.isEmpty()) {
            for (PackageInfo info : installedPackages) {
                int flag = info.applicationInfo.flags;
                if ((flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || (flag & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    //系统APP或已更新的系统APP
                    clockPackages.add(info);
                }
            }
        }

        //开始从APP中找到最合适的一个
        if (clockPackages == null) {
            // Returns when no candidate list exists.
            return;
        }
        // The first candidate that passes every test wins; a failing candidate resets alarmPackage
        // to empty, so if none passes the result is empty.
        for (int i = 0; i < clockPackages.size(); i++) {
            PackageInfo info = clockPackages.get(i);
            if (info != null) {
                alarmPackage = info.packageName;
                // The package name must contain clock and must not contain widget, so a package
                // named x.clock.widget is rejected.
                if (alarmPackage.indexOf("clock") != -1 && alarmPackage.indexOf("widget") == -1) {
                    //是Clock组件，而且不是Widget组件
                    if (info.activities != null && info.activities.length > 0) {
                        // Only the first declared activity is checked; its class name must contain
                        // Alarm or DeskClock.
                        ActivityInfo acc = info.activities[0];
                        if (acc.name.indexOf("Alarm") != -1
                                || acc.name.indexOf("DeskClock") != -1) {
                            //有可能是一个闹钟
                            alarmPackage = acc.name;
                            // The package name, not the activity name, is what is kept and later
                            // passed to getLaunchIntentForPackage.
                            alarmPackage = info.packageName;
                            break;
                        }
                    }
                }
                //不是闹钟，清空
                alarmPackage = "";
            }
        }
    }

    /**
     * 设置点击按钮之后的响应事件
     */
    public final void bindClickIntents(RemoteViews rv, Context context) {
        // The time view opens the alarm app; if a package is known but has no launch intent, the
        // time view gets no click at all.
        Intent alarmIntent = new Intent();
        if (StringUtils.isEmpty(alarmPackage)) {
            //使用系统的闹钟显示
            alarmIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            // Used when no alarm package was found: the standard alarm-list action from
            // AlarmClock.
            setActivityClick(context, WeatherClockWidget2x2.class, alarmIntent, rv, R.id.time);
        } else {
            //找到闹钟APP
            alarmIntent = context.getPackageManager().getLaunchIntentForPackage(alarmPackage);
            if (alarmIntent != null) {
                // NEW_TASK is needed because the launch comes from outside an activity;
                // RESET_TASK_IF_NEEDED brings an existing task of that app to its root state.
                alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                setActivityClick(context, WeatherClockWidget2x2.class, alarmIntent, rv, R.id.time);
            }
        }

        //点击日期打开天气APP
        if (StringUtils.isEmpty(weatherAppPackage)) {
            // Without a known weather app, the date opens the intent StatusBarUtil supplies for
            // the date.
            setActivityClick(context, WeatherClockWidget2x2.class, StatusBarUtil.getDateIntent(context), rv, R.id.widget_date);
        } else {
            // A weather package with no launch intent leaves the date without a click.
            Intent app = context.getPackageManager().getLaunchIntentForPackage(weatherAppPackage);
            if (app != null) {
                app.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                setActivityClick(context, WeatherClockWidget2x2.class, app, rv, R.id.widget_date);
            }
        }
        //默认启动这个APP
        Intent mainIntent = new Intent(context, StartActivity.class);
        // The action and the from_widget_in extra mark the start as coming from the widget.
        mainIntent.setAction("widget.main");
        mainIntent.putExtra("from_widget_in", true);
        //传递之前默认城市的ID
        if (weatherData != null) {
            // The city id is attached only when updateWeatherViews loaded cached weather during
            // this build.
            mainIntent.putExtra("cityid", weatherData.getCityId());
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        //点击以下区域打开主界面
        setActivityClick(context, WeatherClockWidget2x2.class, mainIntent, rv, R.id.weather_main);
        // The same intent is bound to five areas, so all of them share one PendingIntent.
        setActivityClick(context, WeatherClockWidget2x2.class, mainIntent, rv, R.id.tips);
        setActivityClick(context, WeatherClockWidget2x2.class, mainIntent, rv, R.id.clock_weather);
        //点击天气提示栏目
        setActivityClick(context, WeatherClockWidget2x2.class, mainIntent, rv, R.id.weather_tip_lbl);
        setActivityClick(context, WeatherClockWidget2x2.class, mainIntent, rv, R.id.city_layout);

        //告警界面的Intent
        mainIntent = new Intent(context, AlertActivity.class);
        mainIntent.setAction("widget.main");
        if (weatherData != null) {
            mainIntent.putExtra("cityid", weatherData.getCityId());
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The refresh button sends an explicit broadcast to this provider with the refresh action
        // that onReceive checks for.
        setBroadcastClick(context, WeatherClockWidget2x2.class, "com.u.weather.widget.WeatherClockWidget2x2.refresh", rv, R.id.refresh);
    }

    /**
     * 设置广播的点击事件
     */
    public static void setBroadcastClick(Context context, Class<?> cls, String action, RemoteViews rv, int id) {
        Intent intent = new Intent();
        // Setting the component keeps the broadcast inside this app and makes it reach the
        // provider directly.
        intent.setComponent(new ComponentName(context, cls));
        intent.setAction(action);
        rv.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, 0, intent, 0));
    }

    /**
     * 显示正在加载界面
     */
    public final void showLoading(RemoteViews rv, Context context) {
        // The loading layout replaces whatever the refresh container held, so loading and done
        // icons never stack.
        RemoteViews load_rv = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
        rv.removeAllViews(R.id.refresh);
        // The dark-style setting picks between the two loader icons, the same choice refreshViews
        // makes for the done layout.
        if (settings.isDarkStyle()) {
            load_rv.setImageViewResource(R.id.loader, R.drawable.widget_refresh100);
        } else {
            load_rv.setImageViewResource(R.id.loader, R.drawable.widget_refresh);
        }
        //清空数据再添加
        rv.addView(R.id.refresh, load_rv);
        // Overwrites the update-time label while loading, even when that label is hidden by the
        // settings.
        rv.setTextViewText(R.id.time_label, "正在更新数据...");

        // The fetch runs on a new thread because the provider runs on the main thread; RefreshTask
        // reports back through the handler when it finishes.
        new Thread(new RefreshTask(context, rv)).start();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Runs when the last instance is removed: WidgetReceiver is disabled without killing the app,
     * and the stored id and enabled flag are reset so nothing keeps refreshing.
     */
    @Override
    public void onDisabled(Context context) {
        //当widget被删除的时候触发
        ComponentName com = new ComponentName("com.u.weather",
                "com.u.weather.receiver.WidgetReceiver");
        context.getPackageManager().setComponentEnabledSetting(com,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        //清空桌面也不要刷新了
        if (settings == null) {
            // settings can be null here because this callback may come before buildViews on this
            // instance.
            settings = new WidgetSettings(context);
        }
        settings.setWidgetId(-1);
        settings.setWidgetEnabled(false);
    }

    /**
     * Runs when the first instance is added and only enables WidgetReceiver and marks the widget
     * active; drawing is left to onUpdate.
     */
    @Override
    public void onEnabled(Context context) {
        //实现widget启动操作,运行在主线程，不能做耗时操作；本方法是第一个创建widget的时候调用，如果同时创建多个widget的话只有第一个被创建时调用；
        Calendar cal = Calendar.getInstance();
        EventLogger.logEvent(context, "添加widget4x2闹钟", "添加widget4x2闹钟");

        //这里是创建第一个widget的地方，启用WidgetReceiver
        ComponentName com = new ComponentName("com.u.weather",
                "com.u.weather.receiver.WidgetReceiver");
        // DONT_KILL_APP keeps the running process alive while the receiver's state changes.
        context.getPackageManager().setComponentEnabledSetting(com,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // A local object is used here, so the settings field is not set by this callback.
        WidgetSettings settings = new WidgetSettings(context);
        settings.setWidgetEnabled(true);
    }

    /**
     * Every broadcast passes through here first. A refresh tap sets refreshRequested so the next
     * build shows the loader and starts a fetch; the default-city action switches city and skips
     * the immediate rebuild; any other action rebuilds with the flag cleared.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //接受广播的入口，所有类型的广播都会在这里
        defaultCityUpdated = false;
        // A null action falls to the final else, clearing the flag and rebuilding.
        String action = intent.getAction();
        if ((action != null) && action.equals("com.u.weather.widget.WeatherClockWidget2x2.refresh")) {
            //点击刷新
            refreshRequested = true;
            EventLogger.logEvent(context, "widget4x2闹钟点击刷新", "widget4x2闹钟点击刷新");
        } else if ("com.u.weather.WeatherClockWidget2x2.update.default.city".equals(action)) {
            //更新默认城市天气时不再重复刷新
            refreshRequested = false;
            //触发默认城市天气更新事件
            defaultCityUpdated = true;
            // The city switch replaces the rebuild here, so refreshAllWidgets is not called for
            // this action.
            WeatherRepository.switchCity(context);
        } else {
            refreshRequested = false;
        }

        if (!defaultCityUpdated) {
            refreshAllWidgets(context);
        }
        // The base class then dispatches standard widget actions to onUpdate, onEnabled,
        // onDisabled or onDeleted, so an update broadcast builds the views twice, once above and
        // once in onUpdate.
        super.onReceive(context, intent);
    }

    /**
     * One RemoteViews is built and applied to all ids passed in, so every instance gets identical
     * content.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        //更新widget的入口，每一个widget更新时都会的调用（初次创建，以及更新时钟间隔都会触发）
        this.context = context;
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
    }

    /**
     * 根据包名找到窗口然后加载布局设置内容实现刷新目的
     *
     * @param context 系统的上下文
     * @return 是否更新成功
     */
    public boolean refreshAllWidgets(Context context) {
        // Null is possible when the handler fires on an instance whose context field was never
        // set.
        if (context == null) {
            return false;
        }

        //根据类包名来寻找对应的WIDGET，并依次定义
        boolean bOk = false;
        ComponentName componentName;
        try {
            // The component is named from the package plus a fixed class path rather than from
            // this class object.
            componentName = new ComponentName(context, context.getPackageName() + ".widget.WeatherClockWidget2x2");
            //然后更新
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                return false;
            }
            // Returns false on a null array; an empty array runs no updates and also ends as
            // false.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            if (appWidgetIds == null) {
                return false;
            }

            //依次更新布局
            final int N = appWidgetIds.length;
            // Each id gets its own buildViews call, and refreshViews clears refreshRequested on
            // the first one, so with two widgets only the first shows the loader and starts a
            // fetch.
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
            // True only when at least one widget was updated.
            if (N > 0) {
                bOk = true;
            }
        } catch (Exception e) {
            // Any exception in lookup or building is printed and reported as false instead of
            // being thrown.
            e.printStackTrace();
            return false;
        }
        return bOk;
    }

    /**
     * 更新AppWidget组件
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // A new RemoteViews per id, built with the shared instance state from buildViews.
        RemoteViews rv = buildViews(context);

        // A null manager skips the update without error.
        if (appWidgetManager != null && rv != null) {
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
    }

    /**
     * Both branches fill weather, time and background in the same order; they differ only in what
     * goes into the refresh container and in whether a fetch starts. The flag is cleared before
     * showLoading so the rebuild that follows the fetch takes the second branch.
     */
    public final void refreshViews(RemoteViews rv, Context context) {
        if (refreshRequested) {
            //显示一个正在刷新的提示界面
            refreshRequested = false;
            updateWeatherViews(rv, context);
            updateTime(context, rv);
            updateBackground(rv, context);
            showLoading(rv, context);
        } else if (!refreshRequested) {
            //开始绘制界面
            updateWeatherViews(rv, context);
            updateTime(context, rv);
            updateBackground(rv, context);
            //显示刷新按钮
            RemoteViews done = new RemoteViews(context.getPackageName(), R.layout.widget_loading_done);
            //清空数据再添加
            rv.removeAllViews(R.id.refresh);
            if (settings.isDarkStyle()) {
                done.setImageViewResource(R.id.loader, R.drawable.widget_refresh100);
            } else {
                done.setImageViewResource(R.id.loader, R.drawable.widget_refresh);
            }
            rv.addView(R.id.refresh, done);
        }
    }

    /**
     * 真实触发天气获取的地方
     */
    public static void fetchWeather(WeatherClockWidget2x2 widget, Context context) {
        // Static entry used by RefreshTask to reach the enclosing instance.
        widget.loadWeatherAndNotify(context);
    }

    /**
     * 获取默认城市的最新天气并通知更新
     */
    public final void loadWeatherAndNotify(Context context) {
        // Returns quietly on a null context.
        if (context == null) {
            return;
        }

        try {
            //先更新一次闹钟
            UpdateAlarmScheduler.saveLastUpdateTime(context, System.currentTimeMillis());
            // Only the default city cached locally is refreshed; with no cache nothing is fetched
            // or broadcast.
            weatherData = WeatherRepository.getCurrentWeather(context);
            if (weatherData != null) {
                //获取默认城市最新天气
                List<String> cities = new ArrayList<>();
                cities.add(weatherData.getCityId());

                // Located cities go through the location path and then get real-time weather for
                // the current location, which is saved; other cities take the fetched-cities path.
                if (weatherData.isLocated()) {
                    //定位城市
                    weatherData = WeatherRepository.addLocationCities(context, cities, System.currentTimeMillis());
                    if (weatherData != null) {
                        WeatherRepository.updateRealtimeWeather(context, weatherData, StatusBarUtil.getLocation(context));
                        WeatherRepository.saveWeather(context, weatherData);
                    }
                } else {
                    weatherData = WeatherRepository.addFetchedCities(context, cities, System.currentTimeMillis());
                }

                // The broadcasts go out only when a refreshed result came back.
                if (weatherData != null) {
                    final String cityId = weatherData.getCityId();
                    Intent intent = new Intent("com.u.weather.action.weather.update");
                    intent.putExtra("cityid", cityId);
                    //发送天气更新广播
                    context.sendBroadcast(intent);
                    //刷新广播接收者中的天气widget
                    intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                    // The same intent object is reused: it is first sent without a component, then
                    // made explicit for WidgetReceiver, then retargeted to WeatherReceiver, so
                    // each of those two receivers gets its own delivery.
                    context.sendBroadcast(intent);
                    intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WeatherReceiver"));
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            // Exceptions from the fetch are printed and swallowed, so RefreshTask still posts
            // message 4 and the widgets are rebuilt from whatever is cached.
            e.printStackTrace();
        }
    }
}
