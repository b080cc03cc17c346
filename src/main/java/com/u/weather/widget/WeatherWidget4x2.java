/*
 * Drives a 4x2 home-screen weather widget. The framework callbacks build a RemoteViews tree from
 * the cached weather that WeatherRepository returns, then push it to every widget instance.
 * buildViews fills in text, icons and the background through populateViews, then binds clicks that
 * open MainActivity or AlertActivity, or that broadcast refresh and city-switch actions back to
 * this provider. A refresh click sets refreshRequested, so the next build shows a spinner and
 * starts a worker thread. That thread waits three seconds, re-fetches the weather and posts
 * MSG_UPDATE_WIDGET so the handler rebuilds all instances. The weatherData field is shared state:
 * updateWeatherViews and fetchWeatherData overwrite it, and the click intents read its city id.
 */
package com.u.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.u.weather.AlertActivity;
import com.u.weather.MainActivity;
import com.u.weather.R;

import app.settings.WidgetSettings;

import app.util.AnalyticsLogger;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.UpdateAlarmScheduler;
import app.data.WeatherCodes;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

import app.dialog2.EventLogger;

/**
 * The fields carry state between the steps of one update pass; context is set in buildViews and is
 * read later by the handler.
 */
public class WeatherWidget4x2 extends AppWidgetProvider {
    public Context context;
    public WidgetSettings settings;
    /**
     * Null until updateWeatherViews or fetchWeatherData loads it; while it is null the click
     * intents carry no cityid and updateBackground leaves the background as it is.
     */
    public WeatherResponse weatherData = null;
    /**
     * Set by onReceive for the refresh action and cleared by populateViews on first use, so only
     * the next build shows the spinner and starts a fetch.
     */
    public boolean refreshRequested = false;
    public int styleId = 0;
    /**
     * Fetch messages reload the data, MSG_ADD_CITY stores a new city record built from the message
     * bundle, and MSG_UPDATE_WIDGET rebuilds every instance; all three use the context saved by
     * buildViews.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WeatherWidget4x2.MSG_FETCH_WEATHER:
                case WeatherWidget4x2.MSG_FETCH_WEATHER_LOOP:
                    fetchWeatherData(context);
                    break;
                case WeatherWidget4x2.MSG_ADD_CITY:
                    String cityName = msg.getData().getString("city");
                    String cityId = msg.getData().getString("cityid");
                    // Missing booleans default to false; isLocation becomes the loaded flag, which
                    // later picks addLocationCities over addFetchedCities and shows
                    // weather_on_shell.
                    boolean isLocationCity = msg.getData().getBoolean("isLocation", false);
                    boolean isEditing = msg.getData().getBoolean("hasLocation", false);
                    WeatherResponse wc = new WeatherResponse();
                    wc.setCityName(cityName);
                    wc.setCityId(cityId);
                    wc.setCurrentDateTime(System.currentTimeMillis());
                    wc.setLoaded(isLocationCity);

                    WeatherRepository.saveLocationCity(context, wc);
                    break;
                case MSG_UPDATE_WIDGET: {
                    updateAllWidgets(context);
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set only for the city-switch action; while it is true that onReceive call skips
     * updateAllWidgets.
     */
    public boolean fromDefaultCity = false;
    private static final int MSG_FETCH_WEATHER_LOOP = 3;
    private static final int MSG_FETCH_WEATHER = 2;
    private static final int MSG_ADD_CITY = 1;
    /**
     * The value 4 is what the worker thread in showLoadingThenUpdate sends to trigger the rebuild.
     */
    private static final int MSG_UPDATE_WIDGET = 4;

    /**
     * Saves the context for the handler, marks the widget enabled and returns null when the stored
     * style id is -1, the value onDisabled writes; updateWidget treats null as "skip this
     * instance".
     */
    public final RemoteViews buildViews(Context context) {

        this.context = context;
        WidgetSettings prefs = new WidgetSettings(context);
        prefs.setEnabled(true);
        styleId = prefs.getStyleId();
        if (styleId == -1)
            return null;//支持挂件id为-1的移除挂件
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
        populateViews(views, context);
        // Must run after populateViews, because the click intents add a cityid only when
        // weatherData is set.
        bindClickIntents(views, context);

        return views;
    }

    /**
     * Wraps the intent in an activity PendingIntent with request code 0 and FLAG_UPDATE_CURRENT,
     * so intents that are equal apart from extras share one PendingIntent and the latest extras
     * replace the earlier ones. Each call also pushes the whole view tree to every instance of
     * provider class c.
     */
    public final void setActivityClick(Context context, Class<?> c, Intent intent, RemoteViews remoteViews, int viewId) {
        ComponentName provider = new ComponentName(context, c);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //在视图上注册点击事件
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
        // 告诉AppWidgetManager对指定Widget进行更新,这个对象得到更新
        manager.updateAppWidget(provider, remoteViews);
    }

    /**
     * 构建Remoteviews设置挂件上按钮的点击时间 跳转activity
     */
    public final void bindClickIntents(RemoteViews remoteViews, Context context) {
        //进入app 主城市天气
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("widget.main");
        intent.putExtra("from_widget_in", true);
        if (weatherData != null)
            intent.putExtra("cityid", weatherData.getCityId());
        // NEW_TASK lets the activity start from the home screen as its own task;
        // RESET_TASK_IF_NEEDED returns an existing task to its root state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setActivityClick(context, WeatherWidget4x2.class, intent, remoteViews, R.id.tv_wind);
        setActivityClick(context, WeatherWidget4x2.class, intent, remoteViews, R.id.tv_wind_text);//风向文字
        setActivityClick(context, WeatherWidget4x2.class, intent, remoteViews, R.id.tv_humidity);//湿度
        setActivityClick(context, WeatherWidget4x2.class, intent, remoteViews, R.id.describe);//描述
        setActivityClick(context, WeatherWidget4x2.class, intent, remoteViews, R.id.location_layout);

        // Same action, component and extras as the first intent, so under FLAG_UPDATE_CURRENT it
        // resolves to that same PendingIntent.
        Intent intent_update = new Intent(context, MainActivity.class);
        intent_update.setAction("widget.main");
        intent_update.putExtra("from_widget_in", true);
        if (weatherData != null)
            intent_update.putExtra("cityid", weatherData.getCityId());
        intent_update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setActivityClick(context, WeatherWidget4x2.class, intent_update, remoteViews, R.id.location);
        //从微件点击预警信息进入到预警界面
        Intent intent_alert = new Intent(context, AlertActivity.class);
        intent_alert.setAction("widget.main");
        if (weatherData != null)
            intent_alert.putExtra("cityid", weatherData.getCityId());
        intent_alert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setActivityClick(context, WeatherWidget4x2.class, intent_alert, remoteViews, R.id.alert_text);
        //投放广播 使Receiver处理WIDGET_ONCLICK
        setBroadcastClick(context, WeatherWidget4x2.class, WIDGET_ONCLICK, remoteViews, R.id.loading_view);//刷新
        setBroadcastClick(context, WeatherWidget4x2.class, WIDGET_ONUPDATE_DEFAULT_CITY, remoteViews, R.id.ll_city);//切换到默认城市
    }

    /**
     * Unlike setActivityClick, this only binds the click and does not push the views; the caller's
     * later updateAppWidget carries the binding.
     */
    public static void setBroadcastClick(Context context, Class<?> c, String action, RemoteViews remoteViews, int viewId) {
        Intent intentClick = new Intent();
        intentClick.setComponent(new ComponentName(context, c));
        intentClick.setAction(action);
        //以广播方式发送点击事件
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, intentClick, 0);
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }


    /**
     * Must run after updateWeatherViews, which sets this.weatherData. With no weather name it
     * returns early; otherwise it picks a day or night icon resource from the weather name and
     * sets it as the background of weather_layout.
     */
    public final void updateBackground(RemoteViews views, Context context) {
        settings = new WidgetSettings(context);
        styleId = settings.getStyleId();

        WeatherResponse weatherData = this.weatherData;
        if (weatherData == null || weatherData.getCurrentConditions() == null
                || StringUtils.isEmpty(weatherData.getCurrentConditions().getWeatherName()))
            return;
        boolean isdaytime = WeatherUtils.isDaytime(this.weatherData);
        int newWeatherIcon = WeatherUtils.getWeatherIconId(context,
                this.weatherData.getCurrentConditions().getWeatherName(), isdaytime);
        views.setInt(R.id.weather_layout,
                "setBackgroundResource", newWeatherIcon);
    }

    /**
     * Reads the cached weather without any network call and stores it in weatherData. When it is
     * null, the location view is shown and the loading views are hidden; otherwise it fills in the
     * alert, current conditions, AQI and forecast slots, then swaps to the loading views.
     */
    public final void updateWeatherViews(RemoteViews views, Context context) {
        WeatherResponse mainWeather = WeatherRepository.getCurrentWeather(context);
        weatherData = mainWeather;
        if (mainWeather == null) {
            views.setViewVisibility(R.id.location, View.VISIBLE);
            views.setViewVisibility(R.id.loading, View.GONE);
            views.setViewVisibility(R.id.loading_view, View.GONE);
            return;
        }
        // Only the first alert is shown, with its name plus a suffix and a badge chosen by
        // getPlateBadgeId.
        if (weatherData.getAlert() != null && weatherData.getAlert().size() > 0) {
            views.setViewVisibility(R.id.alert_text, View.VISIBLE);
            WeatherResponse.WeatherAlert alert = weatherData.getAlert().get(0);
            views.setTextViewText(R.id.alert_text, alert.getName() + "预警");
            views.setInt(R.id.alert_text, "setBackgroundResource",
                    WeatherUtils.getPlateBadgeId(alert));
        } else {
            views.setViewVisibility(R.id.alert_text, View.GONE);
        }
        if (weatherData != null && !StringUtils.isEmpty(weatherData.getCityName())) {
            CurrentWeather currentWeather = weatherData.getCurrentConditions();
            List<DailyForecast> forecasts = weatherData.getForecastConditions();

            if (currentWeather != null) {
                views.setTextViewText(R.id.tv_temp, currentWeather.getTemp());
                views.setTextViewText(R.id.dsc, currentWeather.getWeatherText());
                views.setTextViewText(R.id.tv_humidity, context.getResources().getString(R.string.humidity)
                        + currentWeather.getHumidity() + "%");
                views.setTextViewText(R.id.tv_wind_text, currentWeather.getWindDirection()
                        + currentWeather.getWindLevel() + context.getResources().getString(R.string.wind_level));
                // A description containing the marker text is replaced by a fixed no-snow or
                // no-rain sentence; snow is checked before rain. Any other non-empty description
                // is shown as it is.
                if (!StringUtils.isEmpty(currentWeather.getDescription())) {

                    if (currentWeather.getDescription().contains("彩云")) {
                        if (currentWeather.getDescription().contains("雪")) {
                            views.setTextViewText(R.id.describe, "未来两个小时不会下雪，放心出门吧");
                        } else if (currentWeather.getDescription().contains("雨")) {
                            views.setTextViewText(R.id.describe, "未来两个小时不会下雨，放心出门吧");
                        }
                    } else {
                        views.setTextViewText(R.id.describe, currentWeather.getDescription());
                    }
                }
                // Runs after the block above, so it can override it. For an empty description, one
                // containing the marker, or one containing the "not in two hours" phrase, a
                // non-empty first hourly description wins. For example, a marker description that
                // mentions rain first gets the fixed sentence, and then the hourly text replaces
                // it.
                if (StringUtils.isEmpty(currentWeather.getDescription())
                        || currentWeather.getDescription().contains("未来两小时不会")
                        || currentWeather.getDescription().contains("彩云")) {
                    if (weatherData.getHourly() != null && weatherData.getHourly().size() > 0) {
                        WeatherResponse.HourlyForecast hourlyForecast = weatherData.getHourly().get(0);
                        if (hourlyForecast != null && !StringUtils.isEmpty(hourlyForecast.getDescription())) {
                            views.setTextViewText(R.id.describe, hourlyForecast.getDescription());
                        }
                    }

                }
            }

            views.setTextViewText(R.id.tv_city_name, weatherData.getCityName());
            if (currentWeather != null && !StringUtils.isEmpty(currentWeather.getAqi())) {
                // getAqi must hold an integer string; parseInt throws NumberFormatException
                // otherwise.
                int aqi = Integer.parseInt(currentWeather.getAqi());
                String aqiLabel;
                // Zero is treated as no reading, so the text is cleared and the badge background
                // is made transparent.
                if (aqi == 0) {
                    views.setTextViewText(R.id.aqi_text, "");
                    views.setInt(R.id.aqi_text, "setBackgroundColor", Color.TRANSPARENT);
                } else {
                    aqiLabel = WeatherUtils.getAqiLabel(context, aqi);
                    views.setTextViewText(R.id.aqi_text, aqiLabel);
                    views.setInt(R.id.aqi_text, "setBackgroundResource", WeatherUtils.getAqiIconId(aqi));
                }
            }

            if (weatherData.getLoaded())
                views.setViewVisibility(R.id.weather_on_shell, View.VISIBLE);
            else
                views.setViewVisibility(R.id.weather_on_shell, View.GONE);

            //刷新今天，明天，后天数据
            if (forecasts != null) {
                // Dates need at least three dash-separated parts, read as year, month and day; the
                // month is reduced by one because Calendar months start at 0, so a middle part of
                // 7 sets MONTH to 6.
                for (int i = 0; i < forecasts.size(); i++) {
                    DailyForecast f = forecasts.get(i);
                    String date = f.getDate();
                    if (StringUtils.isEmpty(date) || !date.contains("-"))
                        continue;
                    String[] datestrs = date.split("-");
                    if (datestrs.length <= 2)
                        continue;
                    Calendar forecastDay = Calendar.getInstance();
                    forecastDay.set(Calendar.YEAR, Integer.parseInt(datestrs[0]));
                    forecastDay.set(Calendar.MONTH, Integer.parseInt(datestrs[1]) - 1);
                    forecastDay.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datestrs[2]));
                    // The day offset from now picks the slot: 0 fills today's range, 1 fills the
                    // tomorrow slot, 2 fills the day-after slot. Past days and days further ahead
                    // are ignored.
                    int daysBetween = DateUtils.daysBetween(Calendar.getInstance(), forecastDay);
                    if (daysBetween == 0) {
                        views.setTextViewText(R.id.value, f.getHighTemp() + "/" + f.getLowTemp() + "℃");
                    } else if (daysBetween == 1) {
                        AnalyticsLogger.logEvent(f.getDayCode(), f.getNightCode());
                        // The weather code must be numeric; Integer.valueOf throws otherwise.
                        int iconId = Integer.valueOf(f.getWeatherCode());
                        String weatherText = f.getDescription();
                        String windText = f.getWindDirection() + f.getWindLevel();
                        views.setInt(R.id.tomorrow_icon, "setBackgroundResource", WeatherCodes.getIconResId(iconId));
                        views.setTextViewText(R.id.fc_dsc_01, context.getResources().getString(R.string.ByDay_textTomorrow));
                        views.setTextViewText(R.id.dsc_01, weatherText);
                        views.setTextViewText(R.id.value_01, f.getHighTemp() + "/" + f.getLowTemp() + "℃");
                        views.setTextViewText(R.id.wind_value_01, windText);
                    } else if (daysBetween == 2) {
                        AnalyticsLogger.logEvent(f.getDayCode(), f.getNightCode());
                        int iconId = Integer.valueOf(f.getWeatherCode());
                        String weatherText = f.getDescription();
                        String windText = f.getWindDirection() + f.getWindLevel();
                        views.setInt(R.id.disweek_icon, "setBackgroundResource", WeatherCodes.getIconResId(iconId));
                        views.setTextViewText(R.id.fc_dsc_02, context.getResources().getString(R.string.AfterTomorrow));
                        views.setTextViewText(R.id.dsc_02, weatherText);
                        views.setTextViewText(R.id.value_02, f.getHighTemp() + "/" + f.getLowTemp() + "℃");
                        views.setTextViewText(R.id.wind_value_02, windText);
                        // Stops the scan once the day-after slot is filled, so later entries are
                        // never read.
                        break;
                    }
                }

            }
            // With data present, the refresh container is shown and the no-city location view is
            // hidden.
            views.setViewVisibility(R.id.loading, View.VISIBLE);
            views.setViewVisibility(R.id.loading_view, View.VISIBLE);
            views.setViewVisibility(R.id.location, View.GONE);
        }
    }

    /**
     * The same strings are bound in bindClickIntents and compared in onReceive; they must stay
     * identical for clicks to be recognised.
     */
    private static final String WIDGET_ONCLICK = "com.u.weather.widget.WeatherWidget4x2.refresh";
    private static final String WIDGET_ONUPDATE_DEFAULT_CITY = "com.u.weather.WeatherWidget4x2.update.default.city";

    /**
     * Skips the instance when the style is -1 (null views) or when there is no manager.
     */
    public void updateWidget(Context context, AppWidgetManager manager, int appWidgetId) {
        RemoteViews views = buildViews(context);
        if (manager == null || views == null) {
            return;
        }
        manager.updateAppWidget(appWidgetId, views);

    }

    /**
     * Both branches fill the data and then the background in the same order. The refresh branch
     * clears the flag before anything else and starts a fetch; the other branch puts the static
     * refresh icon layout into loading_view.
     */
    public final void populateViews(RemoteViews views, final Context context) {

        if (refreshRequested) {
            refreshRequested = false;
            updateWeatherViews(views, context);
            updateBackground(views, context);
            showLoadingThenUpdate(views, context);
        } else {
            updateWeatherViews(views, context);
            updateBackground(views, context);
            //刷新小按钮
            RemoteViews nowView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2_loading);
            // Clearing first keeps repeated builds from stacking several child layouts inside
            // loading_view.
            views.removeAllViews(R.id.loading_view);
            nowView.setImageViewResource(R.id.ci_update, R.drawable.updating);
            views.addView(R.id.loading_view, nowView);

        }
    }

    /**
     * Swaps in the spinner layout and shows a toast, then on a new thread waits 3000 ms and runs
     * fetchWeatherData. After that it sends MSG_UPDATE_WIDGET so the handler calls
     * updateAllWidgets; the views placed in msg.obj are not read by the handler.
     */
    public final void showLoadingThenUpdate(RemoteViews views, final Context context) {

        //在刷新按钮的地方添加转动的进度条
        RemoteViews nowView = new RemoteViews(context.getPackageName(), R.layout.widget_4x2_loading_pb);
        views.removeAllViews(R.id.loading_view);
        nowView.setImageViewResource(R.id.ci_update, R.drawable.updating);
        views.addView(R.id.loading_view, nowView);
        Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A new thread has no Looper, so one is prepared here.
                if (Looper.myLooper() == null)
                    Looper.prepare();
                try {
                    // An interrupt is only printed; the fetch still runs.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                fetchWeatherData(context);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = views;
                handler.sendMessage(msg);

            }
        }).start();

    }

    /**
     * Records the update time first, so the time is saved even when no city is cached or the fetch
     * fails. The cached city's loaded flag picks the repository call, and the result replaces
     * weatherData. A non-null result is announced with the update action and its cityid.
     */
    public final void fetchWeatherData(Context context) {
        UpdateAlarmScheduler.saveLastUpdateTime(context, System.currentTimeMillis());
        try {
            weatherData = WeatherRepository.getCurrentWeather(context);
            if (weatherData == null)
                return;

            List<String> list = new ArrayList<String>();
            list.add(weatherData.getCityId());
            long time = System.currentTimeMillis();
            if (weatherData.getLoaded()) {
                weatherData = WeatherRepository.addLocationCities(context, list, time);
            } else {
                weatherData = WeatherRepository.addFetchedCities(context, list, time);
            }
            if (weatherData != null) {
                // One intent is sent three times: first without a component, then addressed to
                // WidgetReceiver, then to WeatherReceiver, because setComponent changes the same
                // object before each send.
                Intent timeIntent = new Intent("com.u.weather.action.weather.update");
                timeIntent.putExtra("cityid", weatherData.getCityId());
                context.sendBroadcast(timeIntent);
                timeIntent.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                context.sendBroadcast(timeIntent);

                timeIntent.setComponent(new ComponentName(context, "com.u.weather.receiver.WeatherReceiver"));
                context.sendBroadcast(timeIntent);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when at least one instance existed and was rebuilt without an exception. A
     * null context, no manager, null ids or any exception gives false, and an exception also stops
     * the loop at that instance.
     */
    public boolean updateAllWidgets(Context context) {
        if (context == null)
            return false;
        try {
            // Built from the package name, so it names this class only when the package is
            // com.u.weather.
            ComponentName widget4x2 = new ComponentName(context, context.getPackageName() + ".widget.WeatherWidget4x2");
            AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
            if (mAppWidgetManager == null)
                return false;
            int[] appWidgetIds = mAppWidgetManager.getAppWidgetIds(widget4x2);
            if (appWidgetIds == null)
                return false;
            int length = appWidgetIds.length;
            for (int i = 0; i < length; i++) {
                updateWidget(context, mAppWidgetManager, appWidgetIds[i]);
            }
            return length > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Called when the last instance is removed. Style -1 makes later buildViews calls return null,
     * and enabled is set to false; WidgetReceiver is still switched to enabled here, as in
     * onEnabled.
     */
    @Override
    public void onDisabled(Context context) {
        ComponentName receiver = new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver");
        context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        WidgetSettings settings = new WidgetSettings(context);
        settings.setStyleId(-1);//后台取消icon先前挂件得id
        settings.setEnabled(false);
    }

    /**
     * Called for the first instance: logs the event, enables WidgetReceiver and resets the style
     * to 0 so builds produce views again.
     */
    @Override
    public void onEnabled(Context context) {
        EventLogger.logEvent(context, "添加widget4x2", "添加widget4x2");
        ComponentName receiver = new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver");
        context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        WidgetSettings settings = new WidgetSettings(context);
        settings.setStyleId(0);
        settings.setEnabled(true);
    }

    /**
     * The flags are reset on every broadcast. For a refresh, refreshRequested is set before
     * updateAllWidgets, so that build shows the spinner and starts the fetch. A city switch calls
     * switchCity and skips the immediate rebuild. Any other action, including the framework's own,
     * rebuilds all instances before super dispatches to onUpdate and the other callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        fromDefaultCity = false;
        String widgetAction = intent.getAction();
        if (widgetAction.equals(WIDGET_ONCLICK)) {
            refreshRequested = true;
            EventLogger.logEvent(context, "widget4x2点击刷新", "widget4x2点击刷新");
        } else if (widgetAction.equals(WIDGET_ONUPDATE_DEFAULT_CITY)) {
            refreshRequested = false;
            fromDefaultCity = true;
            WeatherRepository.switchCity(context);
        } else {
            refreshRequested = false;
        }
        if (!fromDefaultCity)
            updateAllWidgets(context);
        super.onReceive(context, intent);
    }

    /**
     * One RemoteViews is built and applied to every id in the batch.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = buildViews(context);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
