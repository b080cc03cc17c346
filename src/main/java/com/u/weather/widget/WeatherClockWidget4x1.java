/*
 * Draws a 4x1 home-screen widget that shows a clock, the date with its lunar date, and the current
 * weather for the repository's current city. It also handles the widget's refresh button. onUpdate
 * and refreshAllWidgets both go through buildRemoteViews, which reloads settings, picks the apps
 * to open on taps, fills the views through refreshViews and binds the click intents. A tap on the
 * refresh menu comes back through onReceive as a broadcast that sets loadRefreshWeather. The next
 * build then shows a loading state and starts a worker thread, which fetches data and posts
 * message 4 to the handler so every instance is rebuilt. The fields hold state shared between
 * these calls, so their order matters.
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
import app.util.DrawableUtils;
import app.util.DisplayTextHelper;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import app.data.CurrentWeather;
import app.data.WeatherCodes;
import app.data.WeatherResponse;
import app.data.UpdateAlarmScheduler;
import app.data.TimeUtils;
import app.data.WeatherRepository;
import app.data.LunarCalendar;

import app.dialog2.EventLogger;

public class WeatherClockWidget4x1 extends AppWidgetProvider {
    /**
     * Stored by buildRemoteViews and onUpdate; the handler uses this stored context when the
     * worker thread's message arrives.
     */
    public Context context;
    /**
     * Reloaded from WeatherRepository by updateWeather and replaced by fetchWeatherData;
     * updateBackground and bindClickActions read whatever value these left here.
     */
    public WeatherResponse currentWeather = null;
    /**
     * Set to true only by the refresh broadcast in onReceive, and consumed and reset by the first
     * refreshViews call that sees it.
     */
    public boolean loadRefreshWeather = false;
    /**
     * Assigned in buildRemoteViews before refreshViews runs. updateWeather reads it before
     * updateBackground assigns it again, so that first assignment has to come first.
     */
    public WidgetSettings settings;
    /**
     * updateBackground handles 2 as a weather-based image, 0 as black, 1 as white and 3 as the
     * user colour; any other value clears the background image.
     */
    public int themeMode = 2;
    /**
     * Package opened when the time is tapped; when empty, bindClickActions falls back to the
     * system show-alarms intent.
     */
    public String clockPackage = "";
    /**
     * Package opened when the date is tapped; it comes from StatusBarUtil.getCalendarPackage on
     * each build.
     */
    public String customPackage = "";
    public List<PackageInfo> installedPackages; // 手机中安装的所有应用程序的packageinfo

    /**
     * Candidates collected by findClockApp: installed packages flagged as system apps or updated
     * system apps.
     */
    public List<PackageInfo> clockPackages;
    /**
     * Set by onReceive for the default-city action so that broadcast skips the immediate refresh.
     */
    public boolean defaultCityChanged = false;
    /**
     * Bound to the looper of the thread that creates the provider. Message 4, posted by
     * WidgetUpdateTask after a fetch, rebuilds every instance on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                refreshAllWidgets(context);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Attaches an activity launch to one view, then pushes the whole remoteViews to every instance
     * of widgetClass. Intents that differ only in extras share one PendingIntent under request
     * code 0, and FLAG_UPDATE_CURRENT gives it the newest extras, for example the latest cityid.
     */
    public final void setActivityOnClick(Context context, Class<?> widgetClass, Intent intent, RemoteViews remoteViews, int viewId) {
        ComponentName componentName = new ComponentName(context, widgetClass);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Swaps the refresh menu for its loading layout, writes the updating text, and starts the
     * background fetch. The text stays until the handler's rebuild replaces it.
     */
    public final void showLoadingState(RemoteViews remoteViews, Context context) {
        RemoteViews menuViews = new RemoteViews(context.getPackageName(), 2131427534);
        // Clearing the container before addView keeps repeated builds from stacking several menu
        // layouts inside it.
        remoteViews.removeAllViews(R.id.refresh_menu);
        if (settings.isDarkStyle()) {
            menuViews.setImageViewResource(R.id.btn_refresh, 2131166347);
        } else {
            menuViews.setImageViewResource(R.id.btn_refresh, 2131166335);
        }
        remoteViews.addView(R.id.refresh_menu, menuViews);
        remoteViews.setTextViewText(R.id.last_refresh, "正在更新数据...");

        // The fetch runs on its own thread so the network calls stay off the broadcast-handling
        // thread.
        Thread t = new Thread(new WidgetUpdateTask(context, remoteViews));
        t.start();
    }

    /**
     * Both paths fill weather, clock and background. A pending refresh instead adds the loading
     * menu and starts a fetch; otherwise the normal refresh menu layout is added.
     */
    public final void refreshViews(RemoteViews remoteViews, Context context) {
        if (loadRefreshWeather) {
            // Resetting the flag first means only the first build after a tap takes this path. If
            // refreshAllWidgets walks three instances, the first shows loading and starts one
            // fetch, and the other two take the normal path.
            loadRefreshWeather = false;
            updateWeather(remoteViews, context);
            updateClock(context, remoteViews);
            updateBackground(remoteViews, context);
            showLoadingState(remoteViews, context);
            return;
        }
        if (loadRefreshWeather) {
            return;
        }
        updateWeather(remoteViews, context);
        updateClock(context, remoteViews);
        updateBackground(remoteViews, context);

        // The normal path inflates a different menu layout id from the loading path, with the same
        // dark or light icon choice.
        RemoteViews menuViews = new RemoteViews(context.getPackageName(),
                2131427535);

        remoteViews.removeAllViews(R.id.refresh_menu);

        if (settings.isDarkStyle()) {
            menuViews.setImageViewResource(R.id.btn_refresh,
                    2131166347);
        } else {
            menuViews.setImageViewResource(R.id.btn_refresh,
                    2131166335);
        }
        remoteViews.addView(R.id.refresh_menu, menuViews);
    }

    /**
     * Worker started by showLoadingState. The remoteViews argument is not kept: the later redraw
     * builds new views through the handler.
     */
    public class WidgetUpdateTask implements Runnable {
        public Context context;

        public WidgetUpdateTask(Context context, RemoteViews remoteViews) {
            this.context = context;
        }

        @Override
        public void run() {
            // Gives this worker thread a looper if it lacks one. The result message still goes to
            // handler, which runs on the thread it was created on.
            if (Looper.myLooper() == null)
                Looper.prepare();
            try {
                // Waits three seconds before fetching. An interruption is only printed, and the
                // fetch still goes ahead.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            fetchWeatherData(context);
            Message msg = new Message();
            msg.what = 4;
            // Sent even when the fetch failed, so the widgets are redrawn from whatever the
            // repository holds at that point.
            handler.sendMessage(msg);
        }
    }

    /**
     * Saves the update time before any network work, so the time is saved even if the fetch then
     * fails. A located city is refreshed through addLocationCities, then gets realtime data for
     * the device location and is saved; any other city goes through addFetchedCities.
     */
    public final void fetchWeatherData(Context context) {
        if (context == null)
            return;

        try {
            UpdateAlarmScheduler.saveLastUpdateTime(context, System.currentTimeMillis());
            currentWeather = WeatherRepository.getCurrentWeather(context);
            if (currentWeather != null) {
                // A one-element list holding the current city's id, which the repository calls
                // take as their city list.
                List<String> cities = new ArrayList<>();
                cities.add(currentWeather.getCityId());
                if (currentWeather.isLocated()) {
                    currentWeather = WeatherRepository.addLocationCities(context, cities, System.currentTimeMillis());
                    if (currentWeather != null) {
                        WeatherRepository.updateRealtimeWeather(context, currentWeather,
                                StatusBarUtil.getLocation(context));
                        WeatherRepository.saveWeather(context, currentWeather);
                    }
                } else {
                    // A null result here leaves currentWeather null, so no update broadcast is
                    // sent.
                    currentWeather = WeatherRepository.addFetchedCities(context, cities, System.currentTimeMillis());
                }
                if (currentWeather != null) {
                    // One intent is sent three times: first without a component, then aimed at
                    // WidgetReceiver and then at WeatherReceiver. Each setComponent changes the
                    // same intent object before its send.
                    Intent intent = new Intent("com.u.weather.action.weather.update");
                    intent.putExtra("cityid", currentWeather.getCityId());
                    context.sendBroadcast(intent);
                    ComponentName provider = new ComponentName(context,
                            "com.u.weather.receiver.WidgetReceiver");
                    intent.setComponent(provider);
                    context.sendBroadcast(intent);
                    provider = new ComponentName(context, "com.u.weather.receiver.WeatherReceiver");
                    intent.setComponent(provider);
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and swallowed, and control returns to WidgetUpdateTask.run,
            // which still posts its message.
            ex.printStackTrace();
        }
    }

    /**
     * Reads the current weather from the repository on every call. With no response it shows only
     * the loading view. With a response but an empty city name it returns without touching any
     * view, so the layout defaults stay.
     */
    public final void updateWeather(RemoteViews views, Context context) {
        CurrentWeather weather = null;
        currentWeather = WeatherRepository.getCurrentWeather(context);
        if (currentWeather == null) {
            views.setViewVisibility(R.id.loading, View.VISIBLE);
            views.setViewVisibility(R.id.weather_content, View.GONE);
            views.setViewVisibility(R.id.refresh_menu, View.GONE);
            return;
        }
        if (currentWeather == null || StringUtils.isEmpty(currentWeather.getCityName()))
            return;

        weather = currentWeather.getCurrentConditions();

        // Falls back to icon index 1 when there are no conditions, the code is empty, or the code
        // is above 32; for example code "35" shows icon 1.
        int iconIndex = 1;
        if (weather != null) {
            if (settings.isShowUpdateTime()) {
                views.setViewVisibility(R.id.last_refresh, View.VISIBLE);
                // The update time is in seconds and is multiplied by 1000 to get milliseconds
                // before it is formatted as HH:mm.
                String updateTime = TimeUtils.formatDate(
                        Long.valueOf(weather.getUpdateTime()) * 1000L, "HH:mm");
                views.setTextViewText(R.id.last_refresh, "更新" + updateTime);
            } else {
                views.setViewVisibility(R.id.last_refresh, View.GONE);
            }
            if (settings.isShowNotice()) {
                views.setViewVisibility(R.id.notification, View.VISIBLE);
                String note = weather.getNotice();
                // When the notice matches these keywords and says "不", a fixed reassurance text
                // replaces it: the snow one when it mentions 雪, else the rain one.
                if (!StringUtils.isEmpty(note) && note.contains("不")
                        && (note.contains("彩云") || note.contains("口罩") || note
                        .contains("未来两小时"))) {
                    if (weather.getNotice().contains("雪"))
                        views.setTextViewText(R.id.notification, "未来两个小时不会下雪，放心出门吧");
                    else {
                        views.setTextViewText(R.id.notification, "未来两个小时不会下雨，放心出门吧");
                    }
                } else {
                    views.setTextViewText(R.id.notification, weather.getNotice());
                }
            } else {
                views.setViewVisibility(R.id.notification, View.GONE);
            }
            // The AQI badge is hidden first and shown only when the setting is on and a value
            // exists. The value must parse as an integer.
            views.setViewVisibility(R.id.aqi_idc, View.GONE);
            if (settings.isShowAqi() && !StringUtils.isEmpty(weather.getAqi())) {
                views.setViewVisibility(R.id.aqi_idc, View.VISIBLE);
                int aqiValue = Integer.parseInt(weather.getAqi());
                // Zero clears the badge text and makes its background colour transparent, while
                // leaving the badge visible.
                if (aqiValue == 0) {
                    views.setTextViewText(R.id.aqi_idc, "");
                    views.setInt(R.id.aqi_idc, "setBackgroundColor", 0);
                } else {
                    String aqiDescript = WeatherUtils.getAqiDescription(context, aqiValue);
                    // For aqiValue 85 the text is the description for 85 with every 污染 removed,
                    // then a space, then 85; the background resource also depends on 85.
                    views.setTextViewText(R.id.aqi_idc, aqiDescript.replace("污染", "")
                            + " " + aqiValue);
                    views.setInt(R.id.aqi_idc, "setBackgroundResource",
                            WeatherUtils.getAqiBackground(aqiValue));
                }
            }
            views.setTextViewText(R.id.city_name, weather.getCityName());
            views.setTextViewText(R.id.weather, weather.getWeatherText());
            // The humidity label string resource is followed by the value and a percent sign.
            views.setTextViewText(R.id.humidity, context.getResources().getString(
                    2131558557)
                    + weather.getHumidity() + "%");
            // Low and high temperature joined by a tilde, then the temperature unit string.
            views.setTextViewText(R.id.tmpm,
                    weather.getTempLow() + "~" + weather.getTempHigh() + context.getResources().getString(R.string.temperature));
            if (!StringUtils.isEmpty(weather.getWeatherCode()))
                iconIndex = Integer.parseInt(weather.getWeatherCode());
            else
                iconIndex = 1;
            if (iconIndex > 32)
                iconIndex = 1;
        }
        views.setInt(R.id.weather_icon, "setBackgroundResource",
                WeatherCodes.getIconResId(iconIndex));

        // A located city shows the text from DisplayTextHelper and the location marker; any other
        // city shows its stored name and hides the marker.
        if (currentWeather.isLocated()) {
            views.setTextViewText(R.id.tv_city_name,
                    DisplayTextHelper.pickDisplayText(context));
            views.setViewVisibility(R.id.indicator_location, View.VISIBLE);
        } else {
            views.setTextViewText(R.id.tv_city_name, currentWeather.getCityName());
            views.setViewVisibility(R.id.indicator_location, View.GONE);
        }
        // Only the first alert is shown: its title followed by 预警, with a background chosen from
        // that alert.
        if (currentWeather.getAlerts() != null && currentWeather.getAlerts().size() > 0) {
            views.setViewVisibility(R.id.weather_alert, View.VISIBLE);
            WeatherResponse.WeatherAlert alert = (WeatherResponse.WeatherAlert) currentWeather.getAlerts().get(0);
            views.setTextViewText(R.id.weather_alert, alert.getTitle() + "预警");
            views.setInt(R.id.weather_alert, "setBackgroundResource",
                    WeatherUtils.getAlertBackground(alert));
        } else {
            views.setViewVisibility(R.id.weather_alert, View.GONE);
        }

        // Reached only with weather data: content and refresh menu become visible and the loading
        // view is hidden.
        views.setViewVisibility(R.id.weather_content, View.VISIBLE);
        views.setViewVisibility(R.id.refresh_menu, View.VISIBLE);
        views.setViewVisibility(R.id.loading, View.GONE);
    }

    /**
     * Writes time text only below API 17, so from API 17 on this method leaves R.id.time as the
     * layout defines it. Always hides time_span and writes the date line.
     */
    public final void updateClock(Context context, RemoteViews remoteViews) {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String minute = TimeUtils.padZero(calendar.get(Calendar.MINUTE));
        Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if (Build.VERSION.SDK_INT < 17) {
            if (DateFormat.is24HourFormat(context)) {
                remoteViews.setTextViewText(R.id.time, TimeUtils.padZero(hour) + ":"
                        + TimeUtils.formatTime(minute));
            } else {
                int hour12 = calendar.get(Calendar.HOUR);
                // Calendar.HOUR gives 0 at both midnight and noon, so 0 is shown as 12; for
                // example 12:05 reads 12:05, not 00:05.
                if (hour12 == 0)
                    hour12 = 12;
                remoteViews.setTextViewText(R.id.time, TimeUtils.padZero(hour12) + ":"
                        + TimeUtils.formatTime(minute));
            }
        }
        remoteViews.setViewVisibility(R.id.time_span, View.INVISIBLE);

        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        // Calendar.MONTH starts at zero, so January's 0 becomes 1月. The weekday comes first and
        // the lunar date comes last.
        remoteViews.setTextViewText(R.id.date, DateUtils.getWeekday() + " "
                + (1 + calendar.get(Calendar.MONTH)) + "月"
                + calendar.get(Calendar.DATE) + "日 " + lunarCalendar.getLunarDate());
    }

    @SuppressLint("WrongConstant")
    public final void updateBackground(RemoteViews views, Context context) {
        // Settings are reloaded here, so theme, alpha and colour follow the latest saved values on
        // each build.
        settings = new WidgetSettings(context);
        themeMode = settings.getThemeMode();
        // Converts the alpha percentage to 0 to 255: 50 gives 255 * 50 / 100 = 127.5, which the
        // cast truncates to 127.
        int alpha = (int) ((255 * settings.getBackgroundAlpha()) / 100.0F);
        if (themeMode == 2) {
            // Without a weather code the theme-2 background falls back to a fixed resource.
            // Otherwise the code and day or night choose the image.
            if ((currentWeather == null) || (currentWeather.getCurrentConditions() == null)
                    || (StringUtils.isEmpty(currentWeather.getCurrentConditions().getWeatherCode()))) {
                views.setInt(R.id.widget_bg, "setBackgroundResource", 2131166289);
            } else {
                boolean isDayTime = WeatherUtils.isDayTime(currentWeather);
                views.setInt(R.id.widget_bg, "setBackgroundResource",
                        WeatherUtils.getWeatherBackground(context, currentWeather.getCurrentConditions().getWeatherCode(), isDayTime));
            }

        } else if ((themeMode == 0)
                || (themeMode == 1) || (themeMode == 3)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(20.0F);
            // Drawn at screen width by 100 density-scaled pixels: density 3 gives a height of 300
            // px, later rounded with a radius of 20.
            gradientDrawable.setSize(StatusBarUtil.getScreenWidth(context),
                    (int) (100 * StatusBarUtil.getDensity(context)));
            // Theme 3 keeps the user colour, while themes 0 and 1 replace it with black or white.
            // In every case only its RGB is used, with the alpha computed above.
            int mask = settings.getBackgroundColor();
            if (themeMode == 0) {
                mask = Color.BLACK;
            } else if (themeMode == 1) {
                mask = Color.WHITE;
            }
            gradientDrawable.setColor(Color.argb(alpha, Color.red(mask), Color.green(mask), Color.blue(mask)));
            Bitmap bitmap = DrawableUtils.drawableToBitmap(gradientDrawable);
            bitmap = DrawableUtils.getRoundedBitmap(bitmap, 20.0f);
            views.setImageViewBitmap(R.id.widget_bg, bitmap);
        } else {
            views.setImageViewResource(R.id.widget_bg, 0);
        }
    }

    /**
     * The order matters. Settings must exist before refreshViews reads them. findClockApp and
     * customPackage must be set before bindClickActions. refreshViews loads currentWeather before
     * bindClickActions puts its cityid into the intents. Each build also marks the widget enabled
     * and broadcasts a restart to ServiceReceiver.
     */
    public final RemoteViews buildRemoteViews(Context context) {
        this.context = context;

        settings = new WidgetSettings(context);
        settings.setWidgetEnabled(true);

        RemoteViews views = null;
        // The dark style uses one layout id and every other case the other, so the views built
        // below depend on this choice.
        if ((settings != null) && (settings.isDarkStyle()))
            views = new RemoteViews(context.getPackageName(),
                    2131427545);
        else
            views = new RemoteViews(context.getPackageName(),
                    2131427544);

        findClockApp(context);

        customPackage = StatusBarUtil.getCalendarPackage(context);

        refreshViews(views, context);
        bindClickActions(views, context);

        // send broadcast to restart service
        Intent intent = new Intent("com.u.weather.action.Restart_Service");
        ComponentName provider = new ComponentName(context,
                "com.u.weather.receiver.ServiceReceiver");
        intent.setComponent(provider);
        context.sendBroadcast(intent);
        return views;
    }

    /**
     * A clock package from StatusBarUtil wins. Otherwise the system and updated system packages
     * are scanned. The first whose name contains clock but not widget, and whose first declared
     * activity name contains Alarm or DeskClock, is chosen; if none matches, the result is empty.
     */
    public final void findClockApp(Context context) {
        this.clockPackage = StatusBarUtil.getClockPackage(context);
        if (!StringUtils.isEmpty(this.clockPackage))
            return;

        this.installedPackages = context.getPackageManager().getInstalledPackages(
                PackageManager.GET_ACTIVITIES | PackageManager.GET_UNINSTALLED_PACKAGES);
        this.clockPackages = new ArrayList<>();
        if ((this.installedPackages != null) && (!this.installedPackages.isEmpty())) {
            Iterator<PackageInfo> iterator = this.installedPackages.iterator();
            while (iterator.hasNext()) {
                PackageInfo packageInfo = iterator.next();
                // An updated system app usually also has FLAG_SYSTEM, and continue keeps such a
                // package from being added twice.
                if ((ApplicationInfo.FLAG_UPDATED_SYSTEM_APP & packageInfo.applicationInfo.flags) != 0) {
                    this.clockPackages.add(packageInfo);
                    continue;
                }
                if ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) != 0) {
                    this.clockPackages.add(packageInfo);
                }
            }
        }
        if (this.clockPackages == null)
            return;
        for (int i = 0; i < this.clockPackages.size(); i++) {
            PackageInfo packageInfo;
            packageInfo = this.clockPackages.get(i);
            if (packageInfo == null) {
                continue;
            }
            // Holds the candidate while it is checked. It is reset to empty after a failed check,
            // so a scan with no match leaves it empty.
            this.clockPackage = packageInfo.packageName;
            if (((this.clockPackage.indexOf("clock") != -1) && (this.clockPackage
                    .indexOf("widget") == -1))
                    && (packageInfo.activities != null)
                    && (packageInfo.activities.length > 0)) {
                ActivityInfo activityInfo = packageInfo.activities[0];
                if ((activityInfo.name.indexOf("Alarm") != -1)
                        || (activityInfo.name.indexOf("DeskClock") != -1)) {
                    this.clockPackage = activityInfo.name;
                    this.clockPackage = packageInfo.packageName;
                    return;
                }
            }
            this.clockPackage = "";
        }
    }

    /**
     * Binds tap targets: time to the clock app or the alarm list, date to the calendar app,
     * several views to StartActivity, the alert badge to AlertActivity, and the refresh menu to a
     * broadcast back to this provider. A package without a launch intent gets no click handler.
     */
    public final void bindClickActions(RemoteViews remoteViews, Context context) {
        Intent launchIntent = new Intent();

        if (!StringUtils.isEmpty(this.clockPackage)) {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(this.clockPackage);
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                setActivityOnClick(context, WeatherClockWidget4x1.class, launchIntent, remoteViews,
                        R.id.time);
            }
        } else {
            setActivityOnClick(context, WeatherClockWidget4x1.class, new Intent(
                            AlarmClock.ACTION_SHOW_ALARMS),
                    remoteViews, R.id.time);
        }

        if (!StringUtils.isEmpty(this.customPackage)) {
            launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(this.customPackage);
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                setActivityOnClick(context, WeatherClockWidget4x1.class, launchIntent,
                        remoteViews, R.id.date);
            }
        } else {
            // With no calendar package, the intent from StatusBarUtil.getCalendarIntent is used as
            // it stands.
            launchIntent = StatusBarUtil.getCalendarIntent(context);
            setActivityOnClick(context, WeatherClockWidget4x1.class, launchIntent, remoteViews,
                    R.id.date);
        }

        // One intent object serves five views; cityid is added only when weather is loaded.
        Intent intent = new Intent(context, StartActivity.class);
        intent.setAction("widget.main");
        intent.putExtra("from_widget_in", true);
        if (currentWeather != null) {
            intent.putExtra("cityid", currentWeather.getCityId());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setActivityOnClick(context, WeatherClockWidget4x1.class, intent, remoteViews, R.id.weather_icon);
        setActivityOnClick(context, WeatherClockWidget4x1.class, intent, remoteViews, R.id.loading);
        setActivityOnClick(context, WeatherClockWidget4x1.class, intent, remoteViews, R.id.city_view);
        setActivityOnClick(context, WeatherClockWidget4x1.class, intent, remoteViews, R.id.notification);
        setActivityOnClick(context, WeatherClockWidget4x1.class, intent, remoteViews, 2131296418);
        Intent alertIntent = new Intent(context, AlertActivity.class);
        alertIntent.setAction("widget.main");
        if (this.currentWeather != null) {
            alertIntent.putExtra("cityid", this.currentWeather.getCityId());
        }
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setActivityOnClick(context, WeatherClockWidget4x1.class, alertIntent, remoteViews, R.id.weather_alert);
        // This action string is the one onReceive checks for to start a refresh.
        setBroadcastOnClick(context, WeatherClockWidget4x1.class, "com.u.weather.widget.WeatherClockWidget4x1.refresh",
                remoteViews, R.id.refresh_menu);
    }

    /**
     * Uses an explicit component so only this provider receives the tap. It does not push the
     * views itself: the caller of buildRemoteViews pushes them.
     */
    public static void setBroadcastOnClick(Context context, Class<?> widgetClass, String action, RemoteViews remoteViews, int viewId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, widgetClass));
        intent.setAction(action);
        remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, 0, intent, 0));
    }

    @Override
    public void onDisabled(Context context) {
        ComponentName provider = new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver");
        context.getPackageManager().setComponentEnabledSetting(provider,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        WidgetSettings widgetSettings = new WidgetSettings(context);
        widgetSettings.setWidgetId(-1);
        widgetSettings.setWidgetEnabled(false);
    }

    @Override
    public void onEnabled(Context context) {
        Calendar calendar = Calendar.getInstance();
        EventLogger.onEvent(context, "添加widget4x1闹钟",
                "添加widget4x1闹钟");
        ComponentName provider = new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver");
        context.getPackageManager().setComponentEnabledSetting(provider,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        WidgetSettings widgetSettings = new WidgetSettings(context);
        widgetSettings.setWidgetEnabled(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.defaultCityChanged = false;
        String action = intent.getAction();
        if ((action != null)
                && (action.equals("com.u.weather.widget.WeatherClockWidget4x1.refresh"))) {
            this.loadRefreshWeather = true;
            EventLogger.onEvent(context, "widget4x1闹钟点击刷新",
                    "widget4x1闹钟点击刷新");
        } else if (intent.getAction().equals(
                "com.u.weather.WeatherClockWidget4x1.update.default.city")) {
            this.loadRefreshWeather = false;
            this.defaultCityChanged = true;
            WeatherRepository.switchCity(context);
        } else {
            this.loadRefreshWeather = false;
        }
        if (!this.defaultCityChanged) {
            refreshAllWidgets(context);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.context = context;
        appWidgetManager.updateAppWidget(appWidgetIds, buildRemoteViews(context));
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Returns true only when at least one instance exists. A failure building one instance is
     * logged and the remaining instances are still updated. Any other exception is logged and
     * returns the result so far, which is still false at that point.
     */
    public boolean refreshAllWidgets(Context context) {
        boolean result = false;
        if (context == null)
            return result;

        int index = 0;
        int count = 0;
        try {
            // The provider name is the app package name plus .widget.WeatherClockWidget4x1, so it
            // names this class only when the package name is com.u.weather.
            ComponentName provider = new ComponentName(context, context.getPackageName()
                    + ".widget.WeatherClockWidget4x1");
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            if (widgetManager == null)
                return false;

            int appIds[] = widgetManager.getAppWidgetIds(provider);
            if (appIds == null) {
                result = false;
            } else {
                count = appIds.length;
                // Each id gets its own build, so buildRemoteViews, with its restart broadcast,
                // runs once per instance.
                for (index = 0; index < count; ++index) {
                    int appId = appIds[index];
                    try {
                        updateSingleWidget(context, widgetManager, appId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (count > 0)
                    result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds new views and pushes them to one id; the null checks skip the push when the manager
     * or the views are missing.
     */
    public void updateSingleWidget(Context context, AppWidgetManager appWidgetManager, int appId) {
        RemoteViews remoteViews = buildRemoteViews(context);
        if ((appWidgetManager != null) && (remoteViews != null)) {
            appWidgetManager.updateAppWidget(appId, remoteViews);
        }
    }
}
