/*
 * Draws and refreshes a 4x3 home-screen weather widget from cached weather data. Broadcasts arrive
 * in onReceive, which sets the refresh or city-switch flags and then usually redraws every
 * instance through updateAllWidgets, updateWidget and buildViews. buildViews fills the RemoteViews
 * through bindContent, then wires taps through bindClickActions. A refresh tap first draws a
 * loading state; a worker thread then waits, fetches, and posts message 4 to the handler, which
 * redraws all instances with the flag already cleared. Fields such as weather, appContext and
 * refreshRequested are shared by these calls on one provider instance, so bindWeatherViews must
 * run before the methods that read weather.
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
import com.u.weather.R;
import com.u.weather.StartActivity;

import app.settings.WidgetSettings;

import app.util.DateUtils;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.WeatherUtils;

import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.UpdateAlarmScheduler;
import app.data.WeatherCodes;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

import app.dialog2.EventLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherWidget4x3 extends AppWidgetProvider {

    /**
     * Holds the last weather loaded by bindWeatherViews or fetchAndBroadcastWeather.
     * applyBackground and bindClickActions read it, so they see whatever the most recent load
     * left, including null.
     */
    public WeatherResponse weather = null;
    /**
     * Set only by onReceive for the refresh action. bindContent consumes it and clears it before
     * drawing the loading state.
     */
    public boolean refreshRequested = false;
    /**
     * Widget status copied from WidgetSettings. The value -1 is what onDisabled stores, and it
     * makes buildViews return null.
     */
    public int status = 0;
    /**
     * Holds the package name returned by StatusBarUtil.getClockPackageName. bindClickActions
     * launches that package when the clock is tapped.
     */
    public String cityName = "";
    /**
     * True only while handling the city-switch broadcast, and onReceive skips its redraw while it
     * is set.
     */
    public boolean defaultCityUpdated = false;
    public WidgetSettings settings;
    /**
     * Saved by buildViews so the handler can reach a Context later. It stays null until buildViews
     * has run on this instance.
     */
    public Context appContext;

    /**
     * Returns null when settings hold status -1, so callers must check the result before pushing
     * it. The widget is also marked enabled in settings on every build. Content is bound before
     * click actions because bindClickActions reads the weather that bindWeatherViews loaded.
     */
    public final RemoteViews buildViews(final Context context) {
        appContext = context;
        WidgetSettings widgetSettings = new WidgetSettings(context);
        widgetSettings.setWidgetEnabled(true);
        status = widgetSettings.getStatus();
        if (status == -1) return null;
        cityName = StatusBarUtil.getClockPackageName(context);


        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget4x3);

        bindContent(views, context);
        bindClickActions(views, context);

        return views;
    }


    /**
     * Clearing the flag here means the redraw after the fetch shows data instead of entering the
     * loading state again.
     */
    public final void bindContent(RemoteViews views, Context context) {

        // On the refresh path the current data is still drawn first, so the widget is not blank
        // while the spinner shows; showLoadingState then starts the fetch.
        if (refreshRequested) {
            refreshRequested = false;
            bindWeatherViews(views, context);
            applyBackground(views, context);
            showLoadingState(views, context);
        } else if (!refreshRequested) {

            //bindings
            bindWeatherViews(views, context);
            applyBackground(views, context);

            //clock
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so MONTH 0 displays as 1. The text is month/day
            // followed by the weekday from DateUtils.
            views.setTextViewText(R.id.clock, (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH) + " " + DateUtils.getWeekday());

            //refresh button：退出加载状态，显示刷新按钮
            RemoteViews refreshBtn = new RemoteViews(context.getPackageName(), R.layout.button_refresh_widget4x3);
            // The container is emptied first, so the refresh button replaces a spinner left by an
            // earlier loading state instead of stacking beside it.
            views.removeAllViews(R.id.refreshbtnLayoutWdiget);
            refreshBtn.setImageViewResource(R.id.refreshBtnWidget, R.drawable.btn_refresh);
            views.addView(R.id.refreshbtnLayoutWdiget, refreshBtn);
        }
    }

    /**
     * Swaps the refresh button for a progress layout in the same container, shows a toast, and
     * starts a worker thread. The views object rides along in the message, but the handler redraws
     * from scratch through updateAllWidgets. The spinner stays until that redraw.
     */
    public final void showLoadingState(final RemoteViews views, final Context context) {
        //set loading button：设置加载正文，关闭刷新按钮
        RemoteViews progressBar = new RemoteViews(context.getPackageName(), R.layout.progressbar_widget4x3);
        views.removeAllViews(R.id.refreshbtnLayoutWdiget);
        progressBar.setImageViewResource(R.id.refreshBtnWidget, R.drawable.btn_refresh);
        views.addView(R.id.refreshbtnLayoutWdiget, progressBar);

        Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
        //更新widget，启动新线程，完成加载


        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                try {
                    // A fixed three-second pause comes before the fetch. An interrupt only prints
                    // the trace, and the fetch still runs.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Runs the fetch on this worker thread, not on the thread that delivered the
                // broadcast.
                triggerFetch(WeatherWidget4x3.this, context);

                Message message = new Message();
                message.what = 4;
                message.obj = views;
                // Message 4 goes to the handler, which is bound to the looper of the thread that
                // created this provider, so the final redraw happens there and not on the worker.
                getHandler(WeatherWidget4x3.this).sendMessage(message);
            }
        }).start();

    }

    /**
     * Loads the cached weather into the weather field and fills the layout. With no data it shows
     * the setup prompt, hides the forecast and refresh areas, and returns early. With data it ends
     * by making those areas visible and hiding the prompt. An empty city name returns right after
     * the alert badge is set, leaving the rest of the layout as it was.
     */
    public final void bindWeatherViews(RemoteViews views, Context context) {
        weather = WeatherRepository.getCurrentWeather(context);

        if (weather == null) {
            views.setViewVisibility(R.id.tapToSetup, View.VISIBLE);
            views.setViewVisibility(R.id.baseForecastConditionsWidget, View.GONE);
            views.setViewVisibility(R.id.refreshbtnLayoutWdiget, View.GONE);
            return;
        }

        if (weather.getAlert() != null && weather.getAlert().size() > 0) {
            views.setViewVisibility(R.id.weatherAlertNotice4x3, View.VISIBLE);

            // Only the first alert is shown. Its name plus a fixed suffix becomes the badge text,
            // and WeatherUtils picks the badge background.
            WeatherResponse.WeatherAlert weatherAlert = weather.getAlert().get(0);
            views.setTextViewText(R.id.weatherAlertNotice4x3, weatherAlert.getName() + "预警");
            views.setInt(R.id.weatherAlertNotice4x3, "setBackgroundResource",
                    WeatherUtils.getPlateBadgeId(weatherAlert));
        } else {
            views.setViewVisibility(R.id.weatherAlertNotice4x3, View.GONE);
        }

        if (weather == null || StringUtils.isEmpty(weather.getCityName())) {
            return;
        }

        CurrentWeather currentWeather = weather.getCurrentConditions();
        List<DailyForecast> dayForecasts = weather.getForecastConditions();

        if (currentWeather != null) {
            views.setTextViewText(R.id.nowTmp, currentWeather.getTemperature());
            views.setTextViewText(R.id.nowCond, currentWeather.getCondition() );

            views.setTextViewText(R.id.rainRate, context.getResources().getString(R.string.weather_pre_short) + currentWeather.getPrecipitation() + "%");
            views.setTextViewText(R.id.tmpRange, currentWeather.getTempRangeStart() + currentWeather.getTempRangeEnd() + context.getResources().getString(R.string.weather_tmp));
            // The icon code string is parsed to an int, and WeatherCodes maps it to a drawable.
            views.setInt(R.id.icon, "setBackgroundResource", WeatherCodes.getIconResId(Integer.valueOf(currentWeather.getIconCode())));
            if (!StringUtils.isEmpty(currentWeather.getNextCondition())) {
                // When the next-condition text contains a particular marker substring, a fixed
                // sentence replaces it, chosen by whether the text mentions snow or rain. If it
                // mentions neither, nextCond is not set here.
                if (currentWeather.getNextCondition().contains("彩云")) {
                    if (currentWeather.getNextCondition().contains("雪")) {
                        views.setTextViewText(R.id.nextCond, "未来两个小时不会下雪，放心出门吧");
                    } else if (currentWeather.getNextCondition().contains("雨")) {
                        views.setTextViewText(R.id.nextCond, "未来两个小时不会下雨，放心出门吧");
                    }
                } else {
                        views.setTextViewText(R.id.nextCond, currentWeather.getNextCondition());
                }
            }


            // Falls back to the first hourly forecast's description when the next-condition text
            // is empty, contains the no-precipitation phrase, or contains the marker. This
            // overrides the text set just above.
            if ((StringUtils.isEmpty(currentWeather.getNextCondition()) || currentWeather.getNextCondition().contains("未来两小时不会") || currentWeather.getNextCondition().contains("彩云")) && weather.getHourly() != null && weather.getHourly().size() > 0) {
                WeatherResponse.HourlyForecast hourly = weather.getHourly().get(0);
                if (hourly != null && !StringUtils.isEmpty(hourly.getDescription())) {
                    views.setTextViewText(R.id.nextCond, hourly.getDescription());
                }
            }

        }

        //setting city on top bar
        views.setTextViewText(R.id.cty, weather.getCityName());


        if (currentWeather != null) {
            String strAqi = currentWeather.getAqi();
            if (!StringUtils.isEmpty(strAqi)) {
                // An AQI of 0 clears the label and makes its background transparent. Any other
                // value gets a label and background from WeatherUtils.
                int aqi = Integer.parseInt(strAqi);
                if (aqi == 0) {
                    views.setTextViewText(R.id.win, "");
                    views.setInt(R.id.win, "setBackgroundColor", Color.TRANSPARENT);
                } else {
                    views.setTextViewText(R.id.win, WeatherUtils.getAqiLabel(context, aqi));
                    views.setInt(R.id.win, "setBackgroundResource", WeatherUtils.getAqiBackgroundId(aqi));
                }
            }
        }

        // The getLoaded flag drives the gpslocation indicator. The same flag picks the location
        // path in fetchAndBroadcastWeather.
        if (weather.getLoaded())
            views.setViewVisibility(R.id.gpslocation, View.VISIBLE);
        else
            views.setViewVisibility(R.id.gpslocation, View.GONE);

        // Each forecast is placed by its distance in days from today, not by its list position.
        // Offset 0 fills only d01Tmp, offsets 1 to 6 fill the icon, title and range of slots 1 to
        // 6, and other offsets are ignored.
        if (dayForecasts != null) {
            for (int i = 0; i < dayForecasts.size(); i++) {
                DailyForecast forecast = dayForecasts.get(i);

                // Dates are expected as year, month and day separated by dashes. Entries that are
                // empty, lack a dash or split into fewer than three parts are skipped.
                String fcTime = forecast.getDate();
                if (StringUtils.isEmpty(fcTime)) continue;
                if (!fcTime.contains("-")) continue;
                String[] spModTime = fcTime.split("-");
                if (spModTime.length <= 2) continue;
                Calendar calTomorrow = Calendar.getInstance();
                calTomorrow.set(Calendar.YEAR, Integer.parseInt(spModTime[0]));
                // Calendar months are zero-based, so a month part of 5 is stored as 4.
                calTomorrow.set(Calendar.MONTH, Integer.parseInt(spModTime[1]) - 1);
                calTomorrow.set(Calendar.DAY_OF_MONTH, Integer.parseInt(spModTime[2]));

                // Both calendars carry the current time of day, so only their date fields differ
                // when DateUtils.daysBetween compares them.
                Calendar calToday = Calendar.getInstance();
                int days = DateUtils.daysBetween(calToday, calTomorrow);

                if (days == 0) {
                    views.setTextViewText(R.id.d01Tmp, forecast.getTempLow() + " ~ " + forecast.getTempHigh());
                } else if (days == 1) {


                    views.setInt(R.id.dayIcon1, "setBackgroundResource", WeatherCodes.getIconResId(Integer.valueOf(forecast.getIconCode())));
                    views.setTextViewText(R.id.dayIntro1, context.getResources().getString(R.string.weather_title_tomorrow));
                    views.setTextViewText(R.id.d02Tmp, forecast.getTempLow() + " ~ " + forecast.getTempHigh());

                } else if (days == 2) {
                    views.setInt(R.id.dayIcon2, "setBackgroundResource", WeatherCodes.getIconResId(Integer.valueOf(forecast.getIconCode())));
                    views.setTextViewText(R.id.dayIntro2, context.getResources().getString(R.string.weather_title_after_tomorrow));
                    views.setTextViewText(R.id.d03Tmp, forecast.getTempLow() + " ~ " + forecast.getTempHigh());

                } else if (days == 3) {
                    views.setInt(R.id.dayIcon3, "setBackgroundResource", WeatherCodes.getIconResId(Integer.valueOf(forecast.getIconCode())));
                    // From offset 3 on, the title is the forecast's day/month instead of a fixed
                    // string. For example, day 9 with month index 4 shows 9/5.
                    views.setTextViewText(R.id.dayIntro3, calTomorrow.get(Calendar.DAY_OF_MONTH) + "/" + (calTomorrow.get(Calendar.MONTH) + 1));
                    views.setTextViewText(R.id.d04Tmp, forecast.getTempLow() + " ~ " + forecast.getTempHigh());

                } else if (days == 4) {


                    views.setInt(R.id.dayIcon4, "setBackgroundResource", WeatherCodes.getIconResId(Integer.valueOf(forecast.getIconCode())));
                    views.setTextViewText(R.id.dayIntro4, calTomorrow.get(Calendar.DAY_OF_MONTH) + "/" + (calTomorrow.get(Calendar.MONTH) + 1));
                    views.setTextViewText(R.id.d05Tmp, forecast.getTempLow() + " ~ " + forecast.getTempHigh());

                } else if (days == 5) {
                    views.setInt(R.id.dayIcon5, "setBackgroundResource", WeatherCodes.getIconResId(Integer.valueOf(forecast.getIconCode())));
                    views.setTextViewText(R.id.dayIntro5, calTomorrow.get(Calendar.DAY_OF_MONTH) + "/" + (calTomorrow.get(Calendar.MONTH) + 1));
                    views.setTextViewText(R.id.d06Tmp, forecast.getTempLow() + " ~ " + forecast.getTempHigh());

                } else if (days == 6) {
                    views.setInt(R.id.dayIcon6, "setBackgroundResource", WeatherCodes.getIconResId(Integer.valueOf(forecast.getIconCode())));
                    views.setTextViewText(R.id.dayIntro6, calTomorrow.get(Calendar.DAY_OF_MONTH) + "/" + (calTomorrow.get(Calendar.MONTH) + 1));
                    views.setTextViewText(R.id.d07Tmp, forecast.getTempLow() + " ~ " + forecast.getTempHigh());
                    // The loop stops after the offset-6 entry, so any list entries after it are
                    // not examined.
                    break;
                }
            }
        }

        views.setViewVisibility(R.id.baseForecastConditionsWidget, View.VISIBLE);
        views.setViewVisibility(R.id.refreshbtnLayoutWdiget, View.VISIBLE);
        views.setViewVisibility(R.id.tapToSetup, View.GONE);
    }

    /**
     * Reads the weather field set by bindWeatherViews, so it must run after that method; it also
     * refreshes status from settings. The daytime flag from WeatherUtils picks the day or night
     * background for the icon code. With no current icon code, the background is left unchanged.
     */
    public final void applyBackground(RemoteViews views, Context context) {
        settings = new WidgetSettings(context);
        status = settings.getStatus();
        if (weather != null && weather.getCurrentConditions() != null && !StringUtils.isEmpty(weather.getCurrentConditions().getIconCode())) {
            boolean isDay = WeatherUtils.isDaytime(weather);
            views.setInt(2131297585, "setBackgroundResource", WeatherUtils.getWeatherIconId(context, weather.getCurrentConditions().getIconCode(), isDay));
        }
    }

    /**
     * Attaches tap handlers. The clock opens the launchable package named in cityName, or the
     * intent from StatusBarUtil.getClockIntent when cityName is empty; if the named package has no
     * launch intent, the clock gets no handler here. The weather areas open StartActivity with the
     * city id, the alert badge opens AlertActivity, and two views send broadcasts back to this
     * provider.
     */
    public final void bindClickActions(RemoteViews views, Context context) {
        if (!StringUtils.isEmpty(cityName)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(cityName);
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                setClickActivity(context, WeatherWidget4x3.class, launchIntent, views, R.id.clock);
            }
        } else {
            Intent launchAppIntent = StatusBarUtil.getClockIntent(context);
            setClickActivity(context, WeatherWidget4x3.class, launchAppIntent, views, R.id.clock);
        }

        // One intent serves many views. PendingIntent.getActivity with request code 0 matches
        // intents by action, component and data but not by extras. So this intent and
        // activityIntent below share one PendingIntent, and FLAG_UPDATE_CURRENT makes the extras
        // of the last call win.
        Intent forecastIntent = new Intent(context, StartActivity.class);
        forecastIntent.setAction("widget.main");
        forecastIntent.putExtra("from_widget_in", true);
        if (weather != null) {
            forecastIntent.putExtra("cityid", weather.getCityId());
        }
        forecastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, R.id.icon);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, R.id.nowCond);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, 2131297302);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, 2131297304);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, 2131297597);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, R.id.nextCond);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, 2131296513);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, 2131296514);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, 2131296515);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, 2131296516);
        setClickActivity(context, WeatherWidget4x3.class, forecastIntent, views, 2131296517);

        Intent activityIntent = new Intent(context, StartActivity.class);
        activityIntent.setAction("widget.main");
        activityIntent.putExtra("from_widget_in", true);
        if (weather != null) {
            activityIntent.putExtra("cityid", weather.getCityId());
        }
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickActivity(context, WeatherWidget4x3.class, activityIntent, views, R.id.tapToSetup);

        // AlertActivity is a different component, so this intent gets its own PendingIntent even
        // though the action is the same.
        Intent alertIntent = new Intent(context, AlertActivity.class);
        alertIntent.setAction("widget.main");
        if (weather != null) {
            alertIntent.putExtra("cityid", weather.getCityId());
        }
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setClickActivity(context, WeatherWidget4x3.class, alertIntent, views, R.id.weatherAlertNotice4x3);

        //刷新控件
        String REFRESH_CLICK = "com.u.weather.widget.WeatherWidget4x3.refresh";
        // The action string must match the literal compared in onReceive, or taps on the refresh
        // area will not start a refresh.
        setClickBroadcast(context, WeatherWidget4x3.class, REFRESH_CLICK, views, R.id.refreshbtnLayoutWdiget);

        //切换定位和默认city控件
        String UPDATE_CLICK = "com.u.weather.WeatherWidget4x3.update.default.city";
        // This action is also compared literally in onReceive, where it triggers
        // WeatherRepository.switchCity and suppresses the redraw.
        setClickBroadcast(context, WeatherWidget4x3.class, UPDATE_CLICK, views, 2131296418);

    }


    /**
     * Binds viewId to start an activity, then pushes the views to every instance of cls through
     * updateAppWidget. Each call publishes the layout as wired so far, and the last call leaves
     * the final state.
     */
    public final void setClickActivity(Context context, Class<?> cls, Intent intent, RemoteViews views, int viewId) {
        ComponentName component = new ComponentName(context, cls);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        manager.updateAppWidget(component, views);
    }

    //注册并准备处理数据
    public Handler handler = new Handler() {
        // The Handler is created without a Looper argument, so it is bound to the looper of the
        // thread that constructs this provider. Message 1 stores a location city built from the
        // message bundle, 4 redraws all instances after a refresh, and 2 or 3 start a fetch on the
        // handler thread. It uses appContext, so buildViews must have run first.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://OK

                    String city = msg.getData().getString("city");
                    String cityId = msg.getData().getString("cityid");
                    boolean isLocation = msg.getData().getBoolean("isLocation", false);//获取定位结果
                    boolean hasLocation = msg.getData().getBoolean("hasLocation", false);
                    WeatherResponse weatherResponse = new WeatherResponse();
                    weatherResponse.setCityName(city);
                    weatherResponse.setCityId(cityId);
                    weatherResponse.setCurrentDateTime(System.currentTimeMillis());
                    // The loaded flag records whether the city came from location. It later
                    // selects the location path in fetchAndBroadcastWeather and shows the
                    // gpslocation indicator.
                    weatherResponse.setLoaded(isLocation);
                    WeatherRepository.saveLocationCity(getAppContext(WeatherWidget4x3.this), weatherResponse);
                    break;

                case 4://来自加载按钮，完成加载
                    updateAllWidgets(getAppContext(WeatherWidget4x3.this));
                    break;

                case 2:
                case 3:
                    triggerFetch(WeatherWidget4x3.this, getAppContext(WeatherWidget4x3.this));
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Static bridges that let the anonymous Runnable and Handler reach this provider's fetch,
     * handler and saved context.
     */
    public static void triggerFetch(WeatherWidget4x3 provider, Context context) {
        provider.fetchAndBroadcastWeather(context);
    }

    public static Handler getHandler(WeatherWidget4x3 provider) {
        return provider.handler;
    }

    public static Context getAppContext(WeatherWidget4x3 provider) {
        return provider.appContext;
    }

    /**
     * Builds an explicit broadcast to cls with the given action. The action is part of intent
     * matching, so the refresh and city-switch PendingIntents stay separate despite sharing
     * request code 0.
     */
    public static void setClickBroadcast(Context context, Class<?> cls, String REFRESH_CLICK, RemoteViews remoteViews, int viewId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, cls));
        intent.setAction(REFRESH_CLICK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

    public void updateWidget(Context context, AppWidgetManager aWM, int appWidgetId) {
        RemoteViews views = buildViews(context);
        // Skips the push when buildViews returns null, which happens once onDisabled has stored
        // status -1.
        if (aWM == null || views == null) return;
        aWM.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onEnabled(Context context) {

        EventLogger.onEvent(context, "添加widget4x3", "添加widget4x3");

        PackageManager pm = context.getPackageManager();
        // Enables the WidgetReceiver component; onDisabled sets the same enabled state.
        pm.setComponentEnabledSetting(
                new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        );
        WidgetSettings Settings = new WidgetSettings(context);
        // Status 0 lets buildViews draw, while onDisabled stores -1 to stop it.
        Settings.setStatus(0);
        Settings.setWidgetEnabled(true);
    }

    @Override
    public void onDisabled(Context context) {
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(
                new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        );
        WidgetSettings Settings = new WidgetSettings(context);
        Settings.setStatus(-1);
        Settings.setWidgetEnabled(false);
    }

    /**
     * Records the update time before trying, so a failed fetch still counts as an update. It
     * reloads the cached weather and refreshes that city through the location or regular path,
     * depending on getLoaded. On success it sends the update action three times: once implicitly,
     * then explicitly to WidgetReceiver and to WeatherReceiver. Any exception is printed and
     * swallowed, so callers get no failure signal.
     */
    public final void fetchAndBroadcastWeather(Context context) {
        UpdateAlarmScheduler.saveLastUpdateTime(context, System.currentTimeMillis());
        try {
            weather = WeatherRepository.getCurrentWeather(context);

            if (weather != null) {

                List<String> lsCids = new ArrayList<String>();
                lsCids.add(weather.getCityId());

                if (weather.getLoaded()) {
                    weather = WeatherRepository.addLocationCities(context, lsCids, System.currentTimeMillis());
                } else {
                    weather = WeatherRepository.addFetchedCities(context, lsCids, System.currentTimeMillis());
                }

                if (weather != null) {
                    Intent refreshIntent = new Intent("com.u.weather.action.weather.update");
                    refreshIntent.putExtra("cityid", weather.getCityId());
                    context.sendBroadcast(refreshIntent);

                    // Setting the component on the same intent turns each later send into an
                    // explicit broadcast to that receiver only.
                    refreshIntent.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                    context.sendBroadcast(refreshIntent);

                    refreshIntent.setComponent(new ComponentName(context, "com.u.weather.receiver.WeatherReceiver"));
                    context.sendBroadcast(refreshIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every instance of this provider. Returns false for a null context, a missing
     * manager, no instances or an exception, and true only when at least one id was found.
     */
    public boolean updateAllWidgets(Context context) {
        if (context == null) return false;
        try {
            // The component name is built from the package name plus a fixed class path, so it
            // must follow this class's package and name.
            ComponentName thisWidget = new ComponentName(context, context.getPackageName() + ".widget.WeatherWidget4x3");
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) return false;
            int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
            if (appWidgetIds == null) return false;
            int length = appWidgetIds.length;
            for (int aWidgetId : appWidgetIds) {
                updateWidget(context, manager, aWidgetId);
            }
            return (length > 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Flags are reset for each broadcast. The refresh action sets refreshRequested so the
        // redraw shows the loading state. The city-switch action calls switchCity and skips the
        // redraw. Any other action clears refreshRequested and redraws with current data.
        defaultCityUpdated = false;
        String REFRESH_CLICK = "com.u.weather.widget.WeatherWidget4x3.refresh";
        if (intent.getAction().equals(REFRESH_CLICK)) {
            refreshRequested = true;
            EventLogger.onEvent(context, "widget4x3点击刷新", "widget4x3点击刷新");
        } else {
            String UPDATE_CLICK = "com.u.weather.WeatherWidget4x3.update.default.city";
            if (intent.getAction().equals(UPDATE_CLICK)) {
                refreshRequested = false;
                defaultCityUpdated = true;
                WeatherRepository.switchCity(context);
            } else {
                refreshRequested = false;
            }
        }

        if (!defaultCityUpdated) updateAllWidgets(context);

        // The base class then routes standard widget actions to onUpdate, onEnabled or onDisabled,
        // so an update broadcast leads to a second draw after the one above.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Applies one freshly built layout to all the given ids at once.
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
