/*
 * Builds and refreshes a 4x2 home-screen widget that shows the clock, the date with its lunar
 * date, the current weather, today's temperature range, up to seven hourly forecast slots and an
 * alert badge. Broadcasts reach onReceive, which sets refreshRequested or switches city and then
 * calls updateAllWidgets; that calls buildViews for each widget id. buildViews picks the dark or
 * light layout, resolves the clock app, fills content through applyContent and binds click
 * PendingIntents. A refresh click shows a loading layout and starts RefreshTask, which waits three
 * seconds, reloads weather through loadWeatherData, then posts message 4 to handler, which
 * rebuilds every widget. The instance fields weather, settings, context and the two package names
 * are shared between these steps, so their order inside buildViews matters.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.LunarCalendar;
import app.data.TimeUtils;
import app.data.UpdateAlarmScheduler;
import app.data.WeatherCodes;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

import app.dialog2.EventLogger;

/*
 * 天气闹钟小时的widget
 * */
public class WeatherClockHourWidget4x2 extends AppWidgetProvider {
    /**
     * Current response, set by applyWeather from the cache and replaced by loadWeatherData; null
     * means no data, which leaves out the cityid extras and the weather-based background.
     */
    public WeatherResponse weather = null;
    public WidgetSettings settings;
    /**
     * Set only by onReceive for the refresh action; applyContent reads it and resets it to false.
     */
    public boolean refreshRequested = false; //是否手动点击刷新
    /**
     * Overwritten from settings at the start of applyBackground: 0 black, 1 white, 3 the saved
     * colour (all three as a drawn rectangle), 2 a weather image, any other value clears the
     * image.
     */
    public int themeMode = 2;

    /**
     * Filled only when StatusBarUtil gives no clock package; filteredPackages keeps the system and
     * updated-system entries of this list.
     */
    public List<PackageInfo> installedPackages;
    public List<PackageInfo> filteredPackages;
    /**
     * Stored by onUpdate and buildViews so that handler can rebuild the widgets after a background
     * refresh.
     */
    public Context context; //应用上下文
    /**
     * An empty value makes bindClickActions fall back to StatusBarUtil.getDateIntent for the date
     * view.
     */
    public String weatherAppPackage = ""; //天气包名
    /**
     * Result of loadClockApp; empty means the time view opens the system alarm list instead of a
     * launch intent.
     */
    public String clockPackage = "";//时钟包名

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Calendar cur = Calendar.getInstance();

        EventLogger.logEvent(context, "添加widget4x2小时闹钟", "添加widget4x2小时闹钟");

        // Turns WidgetReceiver on while at least one instance of this widget exists; onDisabled
        // turns it off again, and DONT_KILL_APP keeps the process alive during the change.
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName("com.u.weather",
                "com.u.weather.receiver.WidgetReceiver");
        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // Persists that the widget is in use; buildViews sets the same flag on every build.
        new WidgetSettings(context).setWidgetEnabled(true);
    }

    @Override
    public void onDisabled(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName("com.u.weather",
                "com.u.weather.receiver.WidgetReceiver");
        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        // settings is only assigned in buildViews, so an instance that never built views would
        // otherwise hit a null here.
        if (settings == null) {
            settings = new WidgetSettings(context);
        }
        // -1 clears the stored widget id when the last instance is removed.
        settings.setWidgetId(-1);
        settings.setWidgetEnabled(false);
    }

    /**
     * When true, onReceive skips the full rebuild; it is reset at the start of every onReceive
     * call.
     */
    public boolean updatedDefaultCity = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.updatedDefaultCity = false;
        String action = intent.getAction();
        // A refresh click shows the loading state on the next build.
        if (action != null && action.equals("com.u.weather.widget.WeatherClockHourWidget4x2." + "refresh")) {// 手动点击刷新按钮
            this.refreshRequested = true;
            EventLogger.logEvent(context, "widget4x2闹钟点击刷新", "widget4x2闹钟点击刷新");
        } else if (intent.getAction().equals("com.u.weather.WeatherClockHourWidget4x2.update.default.city")) {//更新默认城市
            this.refreshRequested = false;
            this.updatedDefaultCity = true;
            WeatherRepository.switchCity(context);
        } else
            this.refreshRequested = false;

        //更新默认城市的数据，无需全局更新
        if (this.updatedDefaultCity == false)
            this.updateAllWidgets(context);

        // The framework's dispatch runs after our own handling, so a standard update broadcast
        // builds the views twice: once in updateAllWidgets and again in onUpdate.
        super.onReceive(context, intent);
    }

    /**
     * Returns true only when at least one widget id exists and no exception escaped the loop. The
     * component name is the app package plus the widget class path, so it matches this class only
     * when the two packages agree. Because applyContent resets refreshRequested, only the first id
     * in the loop gets the loading layout and starts a RefreshTask.
     */
    public boolean updateAllWidgets(Context context) {
        if (context == null)
            return false;

        try {
            //创建广播要发送到的组件的名称，每一个AppWidgetProvide
            ComponentName me = new ComponentName(context, context.getPackageName() + ".widget.WeatherClockHourWidget4x2");
            //获得AppWidgetManager对象
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            if (awm == null)
                return false;

            //获得widgetID
            int[] ids = awm.getAppWidgetIds(me);
            if (ids == null)
                return false;
            // N serves only to decide the return value; an empty id array returns false.
            int N = ids.length;
            for (int widgetId : ids) {
                updateWidget(context, awm, widgetId);
            }
            if (N > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One RemoteViews is built and applied to every id the framework passes in.
        this.context = context;
        appWidgetManager.updateAppWidget(appWidgetIds, this.buildViews(context));
    }

    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews views = this.buildViews(context);
        if (appWidgetManager != null && views != null) {
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    /**
     * Builds the full view from scratch on each call. loadClockApp must run before
     * bindClickActions, which reads clockPackage. applyContent must also run first, because it
     * loads weather, whose city id becomes an extra on the click intents. Every build ends by
     * sending the restart broadcast.
     */
    public final RemoteViews buildViews(Context context) {
        this.context = context;
        settings = new WidgetSettings(context);
        settings.setWidgetEnabled(true);

        //获取天气应用包名
        this.weatherAppPackage = StatusBarUtil.getWeatherAppPackage(context);
        RemoteViews updateViews = null;
        if (settings.isDarkStyle())
            updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_clock_hour_4x2_dark);
        else
            updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_clock_hour_4x2);

        //加载时钟应用
        this.loadClockApp(context);
        //构建显示内容
        this.applyContent(updateViews, context);
        //添加单击事件
        this.bindClickActions(updateViews, context);

        //重启服务
        Intent it2 = new Intent("com.u.weather.action.Restart_Service");
        // The explicit component makes the restart broadcast go straight to ServiceReceiver in
        // this app rather than to any receiver that matches the action.
        it2.setComponent(new ComponentName(context, "com.u.weather.receiver.ServiceReceiver"));
        context.sendBroadcast(it2);

        return updateViews;
    }

    /**
     * 构建显示数据内容
     */
    public final void applyContent(RemoteViews updateViews, Context context) {
        // Both branches fill weather, time and background in this order; applyWeather has to come
        // before applyBackground, because theme 2 reads this.weather. The refresh branch then
        // swaps in the loading layout and starts the reload, while the normal branch puts back the
        // static refresh icon.
        if (this.refreshRequested) {// 手动点击刷新
            this.refreshRequested = false;
            this.applyWeather(updateViews, context);
            this.applyTime(context, updateViews);
            this.applyBackground(updateViews, context);
            this.showLoading(updateViews, context);
        } else if (!this.refreshRequested) {//非手动点击刷新
            //天气情况，7天预报，单一信息
            this.applyWeather(updateViews, context);
            //日期时间，显示闹钟
            this.applyTime(context, updateViews);
            //桌面背景
            this.applyBackground(updateViews, context);
            //定义主渲染
            RemoteViews rdsImageViewRight = new RemoteViews(context.getPackageName(), R.layout.widget_refresh_v2);
            // Clears whatever the imgRefresh container holds before adding the icon layout, so it
            // ends with a single child.
            updateViews.removeAllViews(R.id.imgRefresh);
            if (settings.isDarkStyle()) {
                rdsImageViewRight.setImageViewResource(R.id.img_refresh, R.drawable.widget_refresh_white);
            } else {
                rdsImageViewRight.setImageViewResource(R.id.img_refresh, R.drawable.widget_refresh_black);
            }
            updateViews.addView(R.id.imgRefresh, rdsImageViewRight);
        }
    }

    /**
     * 加载时钟APP
     */
    public final void loadClockApp(Context context) {
        //1.获取闹钟默认应用
        this.clockPackage = StatusBarUtil.getClockPackage(context);
        // A non-empty package from StatusBarUtil wins and skips the package scan entirely.
        if (!StringUtils.isEmpty(this.clockPackage))
            return;

        // Asks for activity info so the first activity name can be tested below;
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data.
        this.installedPackages = context.getPackageManager().getInstalledPackages(
                PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_ACTIVITIES);
        this.filteredPackages = new ArrayList<PackageInfo>();
        if (null != this.installedPackages && !this.installedPackages.isEmpty()) {
            for (PackageInfo p : this.installedPackages) {
                // Only system apps and updated system apps are considered as clock candidates.
                if (((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                        || (p.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    this.filteredPackages.add(p);
                }
            }
        }

        //获取时钟应用包名
        if (this.filteredPackages == null)
            return;

        // clockPackage is written with every package name and reset to empty at the end of each
        // pass, so only the break keeps a value. The result is the first system package whose name
        // contains "clock" but not "widget" and whose first declared activity name contains
        // "Alarm" or "DeskClock". For example, a package containing "deskclock" whose first
        // activity ends in ".DeskClock" is chosen, while one containing "clockwidget" is skipped.
        for (int i = 0; i < this.filteredPackages.size(); i++) {
            PackageInfo p = this.filteredPackages.get(i);
            if (null == p)
                continue;

            String packageName = p.packageName;
            this.clockPackage = packageName;

            if (packageName.indexOf("clock") != -1 && packageName.indexOf("widget") == -1) {
                ActivityInfo[] activitys = p.activities;
                if (activitys != null && activitys.length > 0) {
                    ActivityInfo activity = activitys[0];
                    if (activity.name.indexOf("Alarm") != -1 || activity.name.indexOf("DeskClock") != -1) {
                        this.clockPackage = p.packageName;
                        break;
                    }
                }
            }
            this.clockPackage = "";
        }
    }

    /**
     * 添加点击事件
     *
     * @param updateViews 视图
     * @param context     上下文
     */
    public final void bindClickActions(RemoteViews updateViews, Context context) {
        // Binds six targets: time to the clock app, date to the weather app, the main areas to
        // StartActivity, the badge to AlertActivity and the refresh icon to a broadcast. If a
        // package is known but has no launch intent, that view gets no click binding at all.
        Intent intent = new Intent();
        //点击闹钟图标
        if (!StringUtils.isEmpty(this.clockPackage)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(this.clockPackage);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                this.setActivityClick(context, WeatherClockHourWidget4x2.class, intent, updateViews, R.id.time);
            }
        } else {
            // Fallback when no clock package was found: open the system alarm list.
            intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            this.setActivityClick(context, WeatherClockHourWidget4x2.class, intent, updateViews, R.id.time);
        }

        //点击时间、日期
        if (!StringUtils.isEmpty(this.weatherAppPackage)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(this.weatherAppPackage);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                this.setActivityClick(context, WeatherClockHourWidget4x2.class, intent, updateViews, R.id.tvDate);
            }
        } else {
            intent = StatusBarUtil.getDateIntent(context);
            this.setActivityClick(context, WeatherClockHourWidget4x2.class, intent, updateViews, R.id.tvDate);
        }

        //点击整个布局，进入天气应用，以天气闹钟App的形式连接进入
        intent = new Intent(context, StartActivity.class);
        intent.setAction("widget.main");
        intent.putExtra("from_widget_in", true);
        if (weather != null)
            intent.putExtra("cityid", weather.getCityId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        this.setActivityClick(context, WeatherClockHourWidget4x2.class, intent, updateViews, R.id.llBackground);
        this.setActivityClick(context, WeatherClockHourWidget4x2.class, intent, updateViews, R.id.load_data);
        this.setActivityClick(context, WeatherClockHourWidget4x2.class, intent, updateViews, R.id.img_weather);
        this.setActivityClick(context, WeatherClockHourWidget4x2.class, intent, updateViews, R.id.tvDesc);
        this.setActivityClick(context, WeatherClockHourWidget4x2.class, intent, updateViews, R.id.tvWeek);

        //点击预警
        intent = new Intent(context, AlertActivity.class);
        intent.setAction("widget.main");
        if (weather != null)
            intent.putExtra("cityid", weather.getCityId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        this.setActivityClick(context, WeatherClockHourWidget4x2.class, intent, updateViews, R.id.tvAlertBadge);

        //点击刷新图标
        this.setBroadcastClick(context, WeatherClockHourWidget4x2.class, "com.u.weather.widget.WeatherClockHourWidget4x2.refresh",
                updateViews, R.id.imgRefresh);
    }

    /**
     * 添加时间、日期
     *
     * @param context     上下文
     * @param updateViews 更新视图
     */
    public final void applyTime(Context context, RemoteViews updateViews) {
        // On API 17 and above this method leaves R.id.time untouched, and the clock text comes
        // from the layout.
        long time = System.currentTimeMillis();
        // 获得日历实例
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String strMinute = TimeUtils.padZero(calendar.get(Calendar.MINUTE));

        String timeFormat = Settings.System.getString(context.getContentResolver(), "time_12_24");
        if (Build.VERSION.SDK_INT < 17) {
            if (DateFormat.is24HourFormat(context)) { // 24小时制
                updateViews.setTextViewText(R.id.time, TimeUtils.padZero(hour) + ":" + TimeUtils.formatTime(strMinute));
            } else {
                // Calendar.HOUR is 0 for both midnight and noon, so 0 maps to 12; for example
                // 00:30 and 12:30 both show hour 12, and 13:05 shows padZero(1).
                int h = calendar.get(Calendar.HOUR);
                updateViews.setTextViewText(R.id.time, TimeUtils.padZero(h == 0 ? 12 : h) + ":"
                        + TimeUtils.formatTime(strMinute));
            }
        }

        // 闹钟图标是否显示
        updateViews.setViewVisibility(R.id.imgAlarm, View.INVISIBLE);

        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        String lunarStr = lunarCalendar.getLunarDate();
        // Calendar.MONTH is zero-based, so a stored 2 shows as 3月; the weekday comes from
        // DateUtils, and the lunar text is appended last.
        updateViews.setTextViewText(R.id.tvDate, DateUtils.getWeekDay()//星期几
                + " " + (calendar.get(Calendar.MONTH) + 1) //1月
                + "月" + calendar.get(Calendar.DAY_OF_MONTH) //1日
                + "日 " + lunarStr); //农历
    }

    /**
     * 绘制背景
     *
     * @param updateViews 更新视图
     * @param context     上下文
     */
    @SuppressLint("WrongConstant")
    public final void applyBackground(RemoteViews updateViews, Context context) {
        this.themeMode = settings.getThemeMode();
        // Converts a percentage to 0–255; for example 50 gives 50*255/100.0 = 127.5, which
        // truncates to 127.
        int alpha = (int) (settings.getBackgroundAlpha() * 255 / 100.0f);

        // Themes 0, 1 and 3 draw a rectangle as wide as the screen and 190 dp tall, tinted with
        // the chosen colour at the computed alpha. It is then rendered to a bitmap and its corners
        // are rounded with radius 20.
        if (this.themeMode == 0 || this.themeMode == 1 || this.themeMode == 3) {
            GradientDrawable myGrab = new GradientDrawable();
            myGrab.setShape(GradientDrawable.RECTANGLE);
            myGrab.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            myGrab.setCornerRadius(20);
            myGrab.setSize(StatusBarUtil.getScreenWidth(context), (int) (StatusBarUtil.getDensity(context) * 190.0f));

            int background = settings.getBackgroundColor();
            if (this.themeMode == 0)
                background = Color.BLACK;
            else if (this.themeMode == 1)
                background = Color.WHITE;

            //透明度
            final int color = Color.argb(alpha, Color.red(background), Color.green(background),
                    Color.blue(background));
            myGrab.setColor(color);

            //绘制圆角图片
            Bitmap bt = DrawableUtils.drawableToBitmap(myGrab);
            bt = DrawableUtils.toRoundCorner(bt, 20);
            //设置视图背景
            updateViews.setImageViewBitmap(R.id.backgroundImg, bt);
        } else if (this.themeMode == 2) {// 默认主题
            // Without a weather code, theme 2 leaves the background as the layout defines it.
            if (this.weather != null && this.weather.getCurrentConditions() != null && !StringUtils.isEmpty(this.weather.getCurrentConditions().getWeatherCode())) {
                boolean isDaytime = WeatherUtils.isDaytime(weather);
                int background = WeatherUtils.getWeatherIconId(context, weather.getCurrentConditions().getWeatherCode(), isDaytime);
                updateViews.setInt(R.id.backgroundImg, "setBackgroundResource", background);
            }
        } else {
            // Resource 0 clears the image for any unknown theme value.
            updateViews.setImageViewResource(R.id.backgroundImg, 0);
        }
    }

    /**
     * 添加天气背景
     * 天气预警、时间、日期、定位图标、温度、天气描述、发布时间、湿度、PM2.5、最高温/最低温、7样图标
     *
     * @param context     上下文
     * @param updateViews 更新视图
     */
    public final void applyWeather(RemoteViews updateViews, Context context) {
        // Reads the cached weather. When it is missing, the view switches to the loading
        // placeholder and hides the refresh icon; the final lines of this method reverse that once
        // data is drawn.
        weather = WeatherRepository.getCurrentWeather(context);
        if (weather == null) {
            updateViews.setViewVisibility(R.id.load_data, View.VISIBLE);
            updateViews.setViewVisibility(R.id.weatherContent, View.GONE);
            updateViews.setViewVisibility(R.id.imgRefresh, View.GONE);
            return;
        }

        if (weather.getAlert() != null && weather.getAlert().size() > 0) {
            updateViews.setViewVisibility(R.id.tvAlertBadge, View.VISIBLE);
            // Only the first alert is shown; its name gets the 预警 suffix, and its badge background
            // comes from WeatherUtils.
            WeatherResponse.WeatherAlert weatherAlert = weather.getAlert().get(0);
            updateViews.setTextViewText(R.id.tvAlertBadge, weatherAlert.getName() + "预警");
            updateViews.setInt(R.id.tvAlertBadge, "setBackgroundResource", WeatherUtils.getPlateBadgeId(weatherAlert));
        } else {
            updateViews.setViewVisibility(R.id.tvAlertBadge, View.GONE);
        }

        // An empty city name returns here, after the alert badge, leaving the content and
        // placeholder visibility as the layout defines them.
        if (weather != null && StringUtils.isEmpty(weather.getCityName()))
            return;

        CurrentWeather currentWeather = weather.getCurrentConditions();// 当前天气
        List<WeatherResponse.HourlyForecast> hourlyForecasts = weather.getHourly();
        //七天预报
        List<DailyForecast> dailyForecastLists = weather.getForecastConditions();
        // Icon code 1 is used when there are no current conditions.
        int imageId = 1;
        if (currentWeather != null) {
            if (this.settings.isShowUpdateTime()) {//是否显示「xx:xx更新」文本
                updateViews.setViewVisibility(R.id.tvUpdateTime, View.VISIBLE);
                //时间戳本身需要*1000, 得到毫秒数
                String releaseTime = TimeUtils.formatDate(Long.valueOf(currentWeather.getUpdateTime()) * 1000L, "HH:mm");
                updateViews.setTextViewText(R.id.tvUpdateTime, "更新" + releaseTime);
            } else {
                updateViews.setViewVisibility(R.id.tvUpdateTime, View.GONE);
            }

            //是否显示天气简介
            if (this.settings.isShowDescription()) {
                updateViews.setViewVisibility(R.id.tvDesc, View.VISIBLE);
                String desc = currentWeather.getDescription();

                if (!StringUtils.isEmpty(desc)) {
                    //带有彩云就特殊处理
                    if (desc.contains("不") && (desc.contains("彩云") || desc.contains("口罩") || desc.contains("未来两小时"))) {
                        if (currentWeather.getDescription().contains("雪"))
                            updateViews.setTextViewText(R.id.tvDesc, "未来两个小时不会下雪，放心出门吧");
                        else
                            updateViews.setTextViewText(R.id.tvDesc, "未来两个小时不会下雨，放心出门吧");
                    } else {
                        updateViews.setTextViewText(R.id.tvDesc, currentWeather.getDescription());
                    }
                } else {
                    updateViews.setTextViewText(R.id.tvDesc, currentWeather.getDescription());
                }
            } else {
                updateViews.setViewVisibility(R.id.tvDesc, View.GONE);
            }

            //是否显示pm2.5信息
            updateViews.setViewVisibility(R.id.tvAQI, View.GONE);
            if (this.settings.isShowAqi() && !StringUtils.isEmpty(currentWeather.getAqi())) {
                updateViews.setViewVisibility(R.id.tvAQI, View.VISIBLE);
                int aqiValue = Integer.parseInt(currentWeather.getAqi());
                // Zero shows empty text on a transparent background (colour 0). Any other value
                // shows its label with 污染 removed, followed by the number, over a severity
                // background.
                if (aqiValue == 0) {
                    updateViews.setTextViewText(R.id.tvAQI, "");
                    updateViews.setInt(R.id.tvAQI, "setBackgroundColor", 0);
                } else {
                    String lev = WeatherUtils.getAqiLabel(context, aqiValue);
                    updateViews.setTextViewText(R.id.tvAQI, lev.replace("污染", "") + " " + aqiValue);
                    int drPmId = WeatherUtils.getSeverityIconId(aqiValue);
                    updateViews.setInt(R.id.tvAQI, "setBackgroundResource", drPmId);
                }
            }

            updateViews.setTextViewText(R.id.tvTemp, currentWeather.getTemperature());//温度
            // tvHumidity receives the condition text, while the humidity percentage goes to tvHum
            // below.
            updateViews.setTextViewText(R.id.tvHumidity, currentWeather.getConditionText());
            //湿度
            String shidu = context.getResources().getString(R.string.widget_format_humidity);
            updateViews.setTextViewText(R.id.tvHum, shidu + currentWeather.getHumidity() + "%");
            //最高、最低温
            updateViews.setTextViewText(R.id.tvMinMax, currentWeather.getMaxTemp() + "/" + currentWeather.getMinTemp()
                    + context.getResources().getString(R.string.widget_format_temp_celsius));

            String weatherCode = currentWeather.getWeatherCode();
            imageId = 1;
            if (!StringUtils.isEmpty(weatherCode))//weatherCode可能为空
                imageId = Integer.parseInt(weatherCode);
            // Codes above 32 fall back to 1; for example "7" keeps icon 7, while "35" becomes 1.
            if (imageId > 32)
                imageId = 1;
        }

        updateViews.setInt(R.id.imgWeatherIcon, "setBackgroundResource",
                WeatherCodes.getIconResId(imageId));
        //城市名前面的定位图标，只有当城市定位的时候显示
        if (this.weather.getLoaded()) {
            updateViews.setViewVisibility(R.id.imgLocation, View.VISIBLE);
            String cityName = DisplayTextHelper.pickDisplayText(context);
            updateViews.setTextViewText(R.id.city_name, cityName);//城市
        } else {//非定位城市隐藏ui
            updateViews.setTextViewText(R.id.city_name, weather.getCityName());//城市
            updateViews.setViewVisibility(R.id.imgLocation, View.GONE);
        }

        // Cleared first, so the range stays empty when no forecast date matches today.
        updateViews.setTextViewText(R.id.tvAlertP, "");
        //从每日预报中找出今天的温度范围
        if (dailyForecastLists != null) {
            for (int i = 0; i < dailyForecastLists.size(); i++) {
                DailyForecast dailyForecast = dailyForecastLists.get(i);
                String cunrrentTime = dailyForecast.getDate();//yyyy-MM-dd
                if (StringUtils.isEmpty(cunrrentTime))
                    continue;

                // Dates in year-month-day form need at least three parts; the month is reduced by
                // 1 for Calendar, so "03" becomes 2, and the time of day stays the current one.
                if (cunrrentTime.contains("-")) {
                    String[] dateSet = cunrrentTime.split("-");
                    if (dateSet != null && dateSet.length > 2) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, Integer.parseInt(dateSet[0]));//y
                        calendar.set(Calendar.MONTH, Integer.parseInt(dateSet[1]) - 1);//m
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateSet[2]));//d

                        //判断是否为当天
                        Calendar c2 = Calendar.getInstance();
                        // A zero result from daysBetween is treated as today; the first matching
                        // entry wins and ends the loop.
                        if (DateUtils.daysBetween(c2, calendar) == 0) {//今天天气
                            String content = dailyForecast.getMinTemp() + " ~ " + dailyForecast.getMaxTemp() + "℃";
                            updateViews.setTextViewText(R.id.tvAlertP, content);
                            break;
                        }
                    }
                }
            }
        }

        if (hourlyForecasts != null) {
            //小时预报七项显示，icon、时间、温度
            for (int j = 1; j < hourlyForecasts.size(); j++) {
                WeatherResponse.HourlyForecast hf = hourlyForecasts.get(j);
                int hh = Integer.parseInt(hf.getHour());
                // An empty icon code falls back to 0 so that parseInt does not throw.
                int icon = WeatherCodes.getIconResId(StringUtils.isEmpty(hf.getIconDay()) ? 0 : Integer.parseInt(hf.getIconDay()));
                if (j == 1) {
                    updateViews.setTextViewText(R.id.tvHourTmp0, hf.getTemp() + "°");
                    updateViews.setInt(R.id.imgHour0, "setBackgroundResource", icon);
                    updateViews.setTextViewText(R.id.tvHour0, TimeUtils.padZero(hh) + ":00");
                } else if (j == 2) {
                    updateViews.setTextViewText(R.id.tvHourTmp1, hf.getTemp() + "°");
                    updateViews.setInt(R.id.imgHour1, "setBackgroundResource", icon);
                    updateViews.setTextViewText(R.id.tvHour1, TimeUtils.padZero(hh) + ":00");
                } else if (j == 3) {
                    updateViews.setTextViewText(R.id.tvHourTmp2, hf.getTemp() + "°");
                    updateViews.setInt(R.id.imgHour2, "setBackgroundResource", icon);
                    updateViews.setTextViewText(R.id.tvHour2, TimeUtils.padZero(hh) + ":00");
                } else if (j == 4) {
                    updateViews.setTextViewText(R.id.tvHourTmp3, hf.getTemp() + "°");
                    updateViews.setInt(R.id.imgHour3, "setBackgroundResource", icon);
                    updateViews.setTextViewText(R.id.tvHour3, TimeUtils.padZero(hh) + ":00");
                } else if (j == 5) {
                    updateViews.setTextViewText(R.id.tvHourTmp4, hf.getTemp() + "°");
                    updateViews.setInt(R.id.imgHour4, "setBackgroundResource", icon);
                    updateViews.setTextViewText(R.id.tvHour4, TimeUtils.padZero(hh) + ":00");
                } else if (j == 6) {
                    updateViews.setTextViewText(R.id.tvHourTmp5, hf.getTemp() + "°");
                    updateViews.setInt(R.id.imgHour5, "setBackgroundResource", icon);
                    updateViews.setTextViewText(R.id.tvHour5, TimeUtils.padZero(hh) + ":00");
                } else if (j == 7) {
                    updateViews.setTextViewText(R.id.tvHourTmp6, hf.getTemp() + "°");
                    updateViews.setInt(R.id.imgHour6, "setBackgroundResource", icon);
                    updateViews.setTextViewText(R.id.tvHour6, TimeUtils.padZero(hh) + ":00");
                    break;
                }
            }
        }

        // Reached only when data was drawn; it reverses the placeholder state set in the null
        // branch.
        updateViews.setViewVisibility(R.id.weatherContent, View.VISIBLE);
        updateViews.setViewVisibility(R.id.imgRefresh, View.VISIBLE);
        updateViews.setViewVisibility(R.id.load_data, View.GONE);
    }

    /**
     * 设置RemoteViews组件监听activity的点击事件
     */
    public final void setActivityClick(Context context, Class<?> cls, Intent targetIntent, RemoteViews views, int resId) {
        ComponentName provider = new ComponentName(context, cls);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // Request code 0 and FLAG_UPDATE_CURRENT make intents that compare equal, ignoring extras,
        // share one PendingIntent with the newest extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(resId, pi);
        // Each binding also pushes the whole, partly bound view to every instance of cls, so
        // instances receive it several times per build; the last push carries all bindings.
        widgetManager.updateAppWidget(provider, views);
    }

    /**
     * 设置RemoteViews组件监听广播的点击事件
     */
    public static void setBroadcastClick(Context context, Class<?> cls,
                                         String action, RemoteViews views, int resId) {
        Intent targetIntent = new Intent();
        targetIntent.setComponent(new ComponentName(context, cls));
        targetIntent.setAction(action);
        // Request code 0 with no flags returns the existing PendingIntent when an equal intent was
        // already registered.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, targetIntent, 0);
        views.setOnClickPendingIntent(resId, pi);
    }

    /**
     * 显示刷新动画
     *
     * @param updateViews 更新视图
     * @param context     上下文
     */
    public final void showLoading(RemoteViews updateViews, Context context) {
        RemoteViews rdsImageViewRight;
        rdsImageViewRight = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
        // The loading layout replaces the refresh icon.
        updateViews.removeAllViews(R.id.imgRefresh);//移除以前的图片
        if (settings.isDarkStyle()) {
            rdsImageViewRight.setImageViewResource(R.id.img_refresh, R.drawable.widget_refresh_white);
        } else {
            rdsImageViewRight.setImageViewResource(R.id.img_refresh, R.drawable.widget_refresh_black);
        }
        // The loading layout takes the refresh icon's place until the rebuild that follows the
        // reload.
        updateViews.addView(R.id.imgRefresh, rdsImageViewRight);

        // This text is replaced by the normal update time when handler rebuilds the widgets.
        updateViews.setTextViewText(R.id.tvUpdateTime, "正在更新数据...");

        // The reload runs off the calling thread, because it waits and then loads data.
        RefreshTask mTask = new RefreshTask(context, updateViews);
        new Thread(mTask).start();
    }

    /**
     * 刷新数据
     */
    public class RefreshTask implements Runnable {
        /**
         * Context used by run to load weather on the worker thread.
         */
        public Context context;

        public RefreshTask(Context context, RemoteViews updateViews) {
            this.context = context;
        }

        @Override
        public void run() {
            // Gives the worker thread a Looper in case code it calls needs one.
            if (Looper.myLooper() == null)
                Looper.prepare();

            try {
                // Waits three seconds before loading; an interruption is only logged, and the load
                // still runs.
                Thread.sleep(3000L);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            //更新天气数据
            loadWeatherData(context);

            // 通知刷新所有组件
            Message message = new Message();
            // 4 is the code that handler recognises as "rebuild all widgets".
            message.what = 4;
            handler.sendMessage(message);
        }
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructed
     * this provider, and the rebuild runs there instead of on the worker.
     */
    public Handler handler = new Handler() {//handler就是Handler的一个子类
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                // refreshRequested is false by now, so this rebuild draws the normal layout and
                // replaces the loading one.
                WeatherClockHourWidget4x2.this.updateAllWidgets(WeatherClockHourWidget4x2.this.context);
            }

            super.handleMessage(msg);
        }
    };

    //刷新天气
    public final void loadWeatherData(Context context) {
        if (context == null)
            return;

        try {
            // The last-update time is saved before the load, so it is recorded even if the later
            // steps fail or return early.
            UpdateAlarmScheduler.saveLastUpdateTime(context, System.currentTimeMillis());// 保存最后一次天气数据更新的时间
            //获取天气缓存数据
            this.weather = WeatherRepository.getCurrentWeather(context); //获取当前天气，从缓存中读取

            List<String> cityIds = new ArrayList<String>();
            if (weather == null)
                return;

            cityIds.add(weather.getCityId());
            // A located city goes through addLocationCities and also gets realtime data keyed by
            // the location name, then is saved to the cache; other cities go through
            // addFetchedCities.
            if (weather.getLoaded()) { // 当前显示的是否为定位天气
                weather = WeatherRepository.addLocationCities(context, cityIds,
                        System.currentTimeMillis());
                if (weather != null) {
                    //桌面定位成功，更新定位数据
                    WeatherRepository.updateRealtimeWeather(context, weather,
                            StatusBarUtil.getLocationName(context));
                    WeatherRepository.saveWeather(context, weather); //更新天气缓存数据
                }
            } else {
                weather = WeatherRepository.addFetchedCities(context, cityIds,
                        System.currentTimeMillis());
            }

            // The same intent is sent three times: first by action only, then set to
            // WidgetReceiver, then to WeatherReceiver; each setComponent changes the intent before
            // the next send.
            if (weather != null) {
                // 在widget上显示信息
                Intent intent = new Intent("com.u.weather.action.weather.update");
                intent.putExtra("cityid", weather.getCityId());

                context.sendBroadcast(intent);
                // 刷新所有组件
                intent.setComponent(new ComponentName(context.getPackageName(),
                        "com.u.weather.receiver.WidgetReceiver"));
                context.sendBroadcast(intent);
                // 刷新天气界面自己
                intent.setComponent(new ComponentName(context.getPackageName(),
                        "com.u.weather.receiver.WeatherReceiver"));
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Exceptions are only logged; this.weather may then be null or hold the value from
            // before the failure.
            e.printStackTrace();
        }
    }
}
