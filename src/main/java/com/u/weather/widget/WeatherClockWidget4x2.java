/*
 * Drives a 4x2 home-screen widget that shows a clock, the date with its lunar date, the default
 * city's current weather, alerts and a three-day forecast, and routes taps to a clock app, a
 * calendar app, the app's own screens or a refresh broadcast. Each broadcast the provider receives
 * goes through onReceive, which sets refreshRequested for the refresh action and then calls
 * refreshAllWidgets unless the default-city action arrived. Each instance is rebuilt through
 * buildRemoteViews, which binds content and then click targets. After a refresh request,
 * bindContent shows an updating view and starts UpdateTask, which waits three seconds, fetches and
 * saves weather, broadcasts the result and posts message 4 so the handler redraws every instance.
 * The weather, settings and package-name fields are shared state written early in a build and read
 * by the bind steps that follow.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

public class WeatherClockWidget4x2 extends AppWidgetProvider {
    /**
     * Set only by onReceive for the refresh action and cleared by bindContent before the updating
     * state is shown, so one tap starts one background update.
     */
    public boolean refreshRequested = false;
    /**
     * Background style read from WidgetSettings. 2 uses a weather-based or default drawable; 0, 1
     * and 3 draw a rounded tinted rectangle in black, white or the saved colour; any other value
     * clears the image.
     */
    public int backgroundMode = 2;
    
    /**
     * Set in onUpdate and buildRemoteViews, and read by getWidgetContext when the handler redraws
     * after the background update, and for the forecast week names.
     */
    public Context widgetContext;
    /**
     * Calendar app package from StatusBarUtil. When it is empty, tapping the date falls back to
     * StatusBarUtil.getCalendarIntent.
     */
    public String appPackageName = "";
    /**
     * Clock app package resolved by findClockAppPackage. When it is empty, tapping the time opens
     * the SHOW_ALARMS action instead.
     */
    public String clockPackageName = "";
    public WidgetSettings settings;
    /**
     * Default-city weather, loaded by bindWeatherInfo and replaced by updateWeatherData.
     * bindThemeBackground and bindClickActions read it afterwards, so bindWeatherInfo has to run
     * before them in a build.
     */
    public WeatherResponse weather = null;
    /**
     * True only while the default-city action is handled; it stops onReceive from redrawing the
     * widgets during that call.
     */
    public boolean defaultCityUpdated = false;
    public List<PackageInfo> installedPackages;
    public List<PackageInfo> clockPackages;
    /**
     * UpdateTask posts what == 4 after its fetch. The handler then rebuilds every instance with
     * the stored widgetContext, so the new data reaches the screen.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message what) {
            if (what.what == 4) {
                refreshAllWidgets(getWidgetContext(WeatherClockWidget4x2.this));
            }
            super.handleMessage(what);
        }
    };

    /**
     * Sends the tap as a broadcast with the given action, addressed explicitly to cls, so this
     * provider's onReceive gets it. Used for the refresh button.
     */
    public static void bindBroadcastClick(Context context, Class<?> cls, String action, RemoteViews remoteViews, int viewId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, cls));
        intent.setAction(action);
        remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, 0, intent, 0));
    }

    /**
     * Chooses the background from backgroundMode. When weather has an icon code, mode 2 picks a
     * drawable from that code and from whether it is night; otherwise it uses the default widget
     * background. Modes 0, 1 and 3 render a rounded rectangle as wide as the screen and 180
     * density-scaled pixels tall, and set it as a bitmap.
     */
    @SuppressLint({"WrongConstant"})
    public final void bindThemeBackground(RemoteViews remoteViews, Context context) {
        this.settings = new WidgetSettings(context);
        this.backgroundMode = this.settings.getBackgroundMode();
        // The saved transparency is a percentage mapped to an alpha of 0-255. For example, 50
        // gives 50*255/100 = 127.5, which the cast truncates to 127.
        int transparency = (int) ((((float) this.settings.getTransparency()) * 255.0f) / 100.0f);
        if (this.backgroundMode == 2) {
            if (this.weather == null || this.weather.getCurrentConditions() == null || StringUtils.isEmpty(this.weather.getCurrentConditions().getIconCode())) {
                remoteViews.setInt(R.id.backgroud, "setBackgroundResource", R.drawable.widget_background);
            } else {
                remoteViews.setInt(R.id.backgroud, "setBackgroundResource", WeatherUtils.getWeatherBackground(context, this.weather.getCurrentConditions().getIconCode(), WeatherUtils.isNight(this.weather)));
            }
        } else if (backgroundMode == 0 || backgroundMode == 1 || backgroundMode == 3) {
            GradientDrawable gd;
            int color;
            int roundRadius = 20;
            gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setGradientType(GradientDrawable.RECTANGLE);
            gd.setCornerRadius((float) roundRadius);
            gd.setSize(StatusBarUtil.getScreenWidth(context), (int) (StatusBarUtil.getDensity(context) * 180.0f));
            // Mode 3 keeps the saved colour, while 0 and 1 overwrite it with black or white. In
            // every case only the colour's RGB is kept, paired with the transparency alpha.
            color = settings.getBackgroundColor();
            if (backgroundMode == 0) {
                color = Color.BLACK;
            } else if (backgroundMode == 1) {
                color = Color.WHITE;
            }
            gd.setColor(Color.argb(transparency, Color.red(color), Color.green(color), Color.blue(color)));
            // The drawable already has a 20 px corner radius; the bitmap is rounded again with the
            // same radius before it is handed to the ImageView.
            remoteViews.setImageViewBitmap(R.id.backgroud, DrawableUtils.getRoundedBitmap(DrawableUtils.drawableToBitmap(gd), (float) roundRadius));
        } else {
            // Resource 0 removes any image, leaving the view without a background picture.
            remoteViews.setImageViewResource(R.id.backgroud, 0);
        }
    }

    /**
     * Reads the clock once, so the hour, minute, weekday, date and lunar date all describe the
     * same instant.
     */
    public final void bindTimeAndDate(Context context, RemoteViews remoteViews) {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(currentTimeMillis);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        String minute = TimeUtils.twoDigits(instance.get(Calendar.MINUTE));
        Settings.System.getString(context.getContentResolver(), "time_12_24");
        // The time text is only set below API 17
        if (Build.VERSION.SDK_INT < 17) {
            if (DateFormat.is24HourFormat(context)) {
                remoteViews.setTextViewText(R.id.time, TimeUtils.twoDigits(hour) + ":" + TimeUtils.formatMinute(minute));
            } else {
                int hour12 = instance.get(Calendar.HOUR);
                // Calendar.HOUR is 0 at noon and at midnight, so 0 is shown as 12. For example,
                // 00:05 appears as 12 followed by the formatted minute.
                remoteViews.setTextViewText(R.id.time, TimeUtils.twoDigits(hour12 != 0 ? hour12 : 12) + ":" + TimeUtils.formatMinute(minute));
            }
        }
        // The AM/PM label is hidden in every case.
        remoteViews.setViewVisibility(R.id.ampm, View.INVISIBLE);
        LunarCalendar lunarCalendar = new LunarCalendar(instance);
        // Calendar months are zero-based, hence the +1. A date of March 5 produces the weekday,
        // then 3月5日, then the lunar date that LunarCalendar derives from the same Calendar.
        remoteViews.setTextViewText(R.id.date, DateUtils.getWeekday() + " " + (instance.get(Calendar.MONTH) + 1) + "月" + instance.get(Calendar.DAY_OF_MONTH) + "日 " + lunarCalendar.getLunarDate());
    }

    /**
     * Time opens the clock app's launch intent or the alarms action, and date opens the calendar
     * app. Five content areas open StartActivity flagged from_widget_in, with cityid when weather
     * is loaded. The alert badge opens AlertActivity, and refresh sends the provider's refresh
     * broadcast. Each bindActivityClick call also pushes the views to every instance.
     */
    public final void bindClickActions(RemoteViews remoteViews, Context context) {
        Intent intent = new Intent();
        if (StringUtils.isEmpty(clockPackageName)) {
            bindActivityClick(context, WeatherClockWidget4x2.class, new Intent("android.intent.action.SHOW_ALARMS"), remoteViews, R.id.time);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(clockPackageName);
            // When the package has no launch intent, the time view gets no new tap action here.
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                bindActivityClick(context, WeatherClockWidget4x2.class, intent, remoteViews, R.id.time);
            }
        }
        if (StringUtils.isEmpty(appPackageName)) {
            bindActivityClick(context, WeatherClockWidget4x2.class, StatusBarUtil.getCalendarIntent(context), remoteViews, R.id.date);
        } else {
            Intent dateIntent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
            if (dateIntent != null) {
                dateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                bindActivityClick(context, WeatherClockWidget4x2.class, dateIntent, remoteViews, R.id.date);
            }
        }
        // The same intent and request code 0 serve five views. With FLAG_UPDATE_CURRENT they
        // resolve to one PendingIntent, so all five open StartActivity with the same extras.
        Intent mainIntent = new Intent(context, StartActivity.class);
        mainIntent.setAction("widget.main");
        mainIntent.putExtra("from_widget_in", true);
        if (weather != null) {
            mainIntent.putExtra("cityid", weather.getCityId());
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        bindActivityClick(context, WeatherClockWidget4x2.class, mainIntent, remoteViews, R.id.update);
        bindActivityClick(context, WeatherClockWidget4x2.class, mainIntent, remoteViews, R.id.error);
        bindActivityClick(context, WeatherClockWidget4x2.class, mainIntent, remoteViews, R.id.content);
        bindActivityClick(context, WeatherClockWidget4x2.class, mainIntent, remoteViews, R.id.notice);
        bindActivityClick(context, WeatherClockWidget4x2.class, mainIntent, remoteViews, R.id.weather);
        Intent alert = new Intent(context, AlertActivity.class);
        alert.setAction("widget.main");
        if (weather != null) {
            alert.putExtra("cityid", weather.getCityId());
        }
        alert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        bindActivityClick(context, WeatherClockWidget4x2.class, alert, remoteViews, R.id.wAlert);
        bindBroadcastClick(context, WeatherClockWidget4x2.class, "com.u.weather.widget.WeatherClockWidget4x2.refresh", remoteViews, R.id.refresh);
    }

    /**
     * Sets an activity PendingIntent on viewId and then pushes the whole RemoteViews to every
     * instance of cls's provider. Every call therefore causes a widget update, including any
     * content bound before it.
     */
    public final void bindActivityClick(Context context, Class<?> cls, Intent intent, RemoteViews remoteViews, int viewId) {
        ComponentName componentName = new ComponentName(context, cls);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Uses StatusBarUtil's answer when it is non-empty. Otherwise it scans installed packages that
     * pass the application-flag filter and accepts the first whose name contains "clock" but not
     * "widget", and whose first listed activity name contains "Alarm" or "DeskClock".
     */
    public final void findClockAppPackage(Context context) {
        this.clockPackageName = StatusBarUtil.getClockPackage(context);
        if (!StringUtils.isEmpty(this.clockPackageName)) {
            return;
        }

            this.installedPackages = context.getPackageManager().getInstalledPackages(8193);
            this.clockPackages = new ArrayList<>();
            if (!(this.installedPackages == null || this.installedPackages.isEmpty())) {
                for (PackageInfo pi : this.installedPackages) {
                    // Packages with either application flag bit set become candidates; all others
                    // are skipped.
                    if ((pi.applicationInfo.flags & 128) != 0) {
                        this.clockPackages.add(pi);
                    } else if ((pi.applicationInfo.flags & 1) != 0) {
                        this.clockPackages.add(pi);
                    }
                }
            }
            if (clockPackages == null) {
                return;
            }
            for (int i = 0; i < this.clockPackages.size(); i++) {
                PackageInfo info = this.clockPackages.get(i);
                if (info != null) {
                    // The name is assigned on trial for each candidate and cleared at the end of
                    // the iteration unless the break was taken. After the loop, it holds the
                    // matching package or is empty.
                    this.clockPackageName = info.packageName;
                    if (clockPackageName.indexOf("clock") != -1 &&
                            clockPackageName.indexOf("widget") == -1) {
                        if (info.activities != null && info.activities.length > 0) {
                            ActivityInfo activityInfo = info.activities[0];
                            // Only the first activity in the package's list is checked, so a
                            // matching activity listed later does not count.
                            if (activityInfo.name.indexOf("Alarm") != -1 || activityInfo.name.indexOf("DeskClock") != -1) {
                                String activityName = activityInfo.name;
                                clockPackageName = info.packageName;
                                break;
                            }
                        }
                    }
                    clockPackageName = "";
                }
            }

    }

    /**
     * Marks the clock widget enabled in settings, picks the dark or white layout and resolves the
     * calendar and clock packages. It binds content before click actions because bindClickActions
     * reads the weather that bindContent loads. Each build ends by sending an explicit
     * Restart_Service broadcast to ServiceReceiver.
     */
    public final RemoteViews buildRemoteViews(Context context) {
        RemoteViews remoteViews;
        this.widgetContext = context;
        this.settings = new WidgetSettings(context);
        settings.setClockWidgetEnabled(true);
        appPackageName = StatusBarUtil.getCalendarPackage(context);
        if (settings.isDarkTheme()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_clock_4x2_black);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_clock_4x2_white);
        }
        findClockAppPackage(context);
        bindContent(remoteViews, context);
        bindClickActions(remoteViews, context);
        Intent intent = new Intent("com.u.weather.action.Restart_Service");
        intent.setComponent(new ComponentName(context, "com.u.weather.receiver.ServiceReceiver"));
        context.sendBroadcast(intent);
        return remoteViews;
    }

    /**
     * Swaps the refresh container for the updating layout in the theme's icon colour, replaces the
     * update-time text with an updating message and starts UpdateTask on a new thread. These
     * changes are not pushed here; they reach the screen when bindClickActions later pushes the
     * same RemoteViews.
     */
    public final void showUpdatingState(RemoteViews remoteViews, Context context) {
        RemoteViews updateView = new RemoteViews(context.getPackageName(), R.layout.updating);
        remoteViews.removeAllViews(R.id.refresh);
        if (settings.isDarkTheme()) {
            updateView.setImageViewResource(R.id.update_refresh, R.drawable.ic_widget_refresh_w);
        } else {
            updateView.setImageViewResource(R.id.update_refresh, R.drawable.ic_widget_refresh_b);
        }
        remoteViews.addView(R.id.refresh, updateView);
        remoteViews.setTextViewText(R.id.udTIME, "正在更新数据...");
        UpdateTask updateTask = new UpdateTask(context, remoteViews);
        new Thread(updateTask).start();
    }

    public final void bindWeatherInfo(RemoteViews remoteViews, Context context) {
        // Fallback weather icon code, used when there are no current conditions or no icon code.
        int top = 1;
        this.weather = WeatherRepository.getDefaultCityWeather(context);
        // Without stored weather, only the error view remains visible and the method stops. The
        // alert badge, text and icons are left as the layout defines them.
        if (this.weather == null) {
            remoteViews.setViewVisibility(R.id.error, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.forecast, View.GONE);
            remoteViews.setViewVisibility(R.id.refresh, View.GONE);
            return;
        }
        String strTemper = "";
        String bg = "";
        // Only the first alert is shown, titled with the 预警 suffix and given a background chosen
        // from that alert.
        if (weather.getAlerts() == null || weather.getAlerts().size() <= 0) {
            remoteViews.setViewVisibility(R.id.wAlert, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.wAlert,  View.VISIBLE);
            WeatherResponse.WeatherAlert alert = weather.getAlerts().get(0);
            remoteViews.setTextViewText(R.id.wAlert, alert.getTitle() + "预警");
            remoteViews.setInt(R.id.wAlert, "setBackgroundResource", WeatherUtils.getAlertBackground(alert));
        }
        // Current conditions, the icon, the location and the forecast are filled only when a city
        // name exists. Without one, the visibility of the forecast, refresh and error views stays
        // as the layout set it.
        if (this.weather != null && !StringUtils.isEmpty(this.weather.getCityName())) {
            CurrentWeather cc = this.weather.getCurrentConditions();
            List<DailyForecast> forecastConditions = this.weather.getForecastConditions();
            int iIcon = top;
            if (cc != null) {
                if (this.settings.isShowUpdateTime()) {
                    remoteViews.setViewVisibility(R.id.udTIME, View.VISIBLE);
                    // The stored update time is in seconds; it is multiplied by 1000 to get
                    // milliseconds and then formatted as HH:mm after the 更新 prefix.
                    remoteViews.setTextViewText(R.id.udTIME, "更新" + TimeUtils.formatTime(Long.valueOf(cc.getUpdateTime()) * 1000L, "HH:mm"));
                } else {
                    remoteViews.setViewVisibility(R.id.udTIME, View.GONE);
                }
                if (this.settings.isShowNotice()) {
                    remoteViews.setViewVisibility(R.id.notice, View.VISIBLE);
                    strTemper = cc.getNotice();
                    // Notices without any of the three keywords are shown as they are. A notice
                    // with a keyword and a negation ("不") is replaced by a fixed text, the snow one
                    // when it mentions 雪, else the rain one. Keyword notices without a negation are
                    // also shown as they are.
                    if (StringUtils.isEmpty(strTemper) || (!strTemper.contains("彩云")&&!strTemper.contains("口罩")&&!strTemper.contains("未来两小时"))) {
                        remoteViews.setTextViewText(R.id.notice, cc.getNotice());
                    } else if (!strTemper.contains("不")) {
                        remoteViews.setTextViewText(R.id.notice, cc.getNotice());
                    } else {
                        if (cc.getNotice().contains("雪")) {
                            remoteViews.setTextViewText(R.id.notice, "未来两个小时不会下雪，放心出门吧");
                        } else {
                            remoteViews.setTextViewText(R.id.notice, "未来两个小时不会下雨，放心出门吧");
                        }
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.notice, View.GONE);
                }
                // The AQI label is hidden first and shown only when enabled and present. A value
                // of 0 shows empty text on a transparent background. Any other value shows the
                // level text with 污染 removed, then the number; for example, 120 gives the level
                // text followed by " 120".
                remoteViews.setViewVisibility(R.id.wTempTitle, View.GONE);
                if (this.settings.isShowAqi() && !StringUtils.isEmpty(cc.getAqi())) {
                    remoteViews.setViewVisibility(R.id.wTempTitle, View.VISIBLE);
                    int temper = Integer.parseInt(cc.getAqi());
                    if (temper == 0) {
                        remoteViews.setTextViewText(R.id.wTempTitle, "");
                        remoteViews.setInt(R.id.wTempTitle, "setBackgroundColor", Color.TRANSPARENT);
                    } else {
                        remoteViews.setTextViewText(R.id.wTempTitle, WeatherUtils.getAqiText(context, temper).replace("污染", "") + " " + temper);
                        remoteViews.setInt(R.id.wTempTitle, "setBackgroundResource", WeatherUtils.getAqiBackground(temper));
                    }
                }
                remoteViews.setTextViewText(R.id.tvCurrTemp, cc.getTemperature());
                remoteViews.setTextViewText(R.id.tvWeather, cc.getWeatherText());
                remoteViews.setTextViewText(R.id.wShiDu, context.getResources().getString(R.string.p3) + cc.getHumidity() + "%");
                remoteViews.setTextViewText(R.id.txtWindtext, cc.getWindDirection() + cc.getWindLevel() + context.getResources().getString(R.string.str_kmh));
                if (!StringUtils.isEmpty(cc.getIconCode())) {
                    iIcon = Integer.parseInt(cc.getIconCode());
                }
                // Codes above 32 fall back to 1, so "35" shows icon 1, while "7" shows icon 7.
                if (iIcon > 32) {
                    iIcon = 1;
                }
            }
            remoteViews.setInt(R.id.wIcon, "setBackgroundResource", WeatherCodes.getIconResource(iIcon));
            // For a location-based city, the location row is shown with the name from
            // DisplayTextHelper. Otherwise the city name is written and the row is hidden.
            if (this.weather.getLoaded()) {
                remoteViews.setViewVisibility(R.id.llLocation, View.VISIBLE);
                remoteViews.setTextViewText(R.id.txtLocationName, DisplayTextHelper.getLocationName(context));
            } else {
                remoteViews.setTextViewText(R.id.txtLocationName, weather.getCityName());
                remoteViews.setViewVisibility(R.id.llLocation, View.GONE);
            }
            // Each forecast date is split on "-" and needs at least three parts: year, month and
            // day, with the month made zero-based. The day difference from today picks the slot,
            // for example 12 and 20 render as "12 ~ 20℃". Difference 0 fills only today's range, 1
            // is labelled 明天, and 2 and 3 take weekday names. Forecasts outside 0-3 are skipped.
            if (forecastConditions != null) {
                for (int i = 0; i < forecastConditions.size(); i++) {
                    DailyForecast forecast = forecastConditions.get(i);
                    String date = forecast.getDate();
                    if (!StringUtils.isEmpty(date) && date.contains("-")) {
                        String[] arr = date.split("-");
                        if (arr != null && arr.length > 2) {
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                            c.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));
                            int dif = DateUtils.daysBetween(Calendar.getInstance(), c);
                            int dIcon = Integer.valueOf(forecast.getIconCode()).intValue();
                            String week = TimeUtils.getWeekName(widgetContext, c.get(Calendar.DAY_OF_WEEK));
                            if (dif == 0) {
                                remoteViews.setTextViewText(R.id.forecast0, forecast.getLowTemp() + " ~ " + forecast.getHighTemp() + "℃");
                            } else if (dif == 1) {
                                remoteViews.setTextViewText(R.id.forecast1, forecast.getLowTemp() + " ~ " + forecast.getHighTemp() + "℃");
                                remoteViews.setInt(R.id.wIcon1, "setBackgroundResource", WeatherCodes.getIconResource(dIcon));
                                remoteViews.setTextViewText(R.id.week1, "明天");
                            } else if (dif == 2) {
                                remoteViews.setTextViewText(R.id.forecast2, forecast.getLowTemp() + " ~ " + forecast.getHighTemp() + "℃");
                                remoteViews.setInt(R.id.wIcon2, "setBackgroundResource", WeatherCodes.getIconResource(dIcon));
                                remoteViews.setTextViewText(R.id.week2, week);
                            } else if (dif == 3) {
                                remoteViews.setTextViewText(R.id.forecast3, forecast.getLowTemp() + " ~ " + forecast.getHighTemp() + "℃");
                                remoteViews.setInt(R.id.wIcon3, "setBackgroundResource", WeatherCodes.getIconResource(dIcon));
                                remoteViews.setTextViewText(R.id.week3, week);
                            }
                        }
                    }
                }
            } else {
                // With no forecast list, today's slot is set to an empty string and the other
                // slots keep their previous text.
                remoteViews.setTextViewText(R.id.forecast0, bg);
            }
            remoteViews.setViewVisibility(R.id.forecast, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.error, View.GONE);
        }
    }

    /**
     * Both branches bind weather first, then time, then background, because the background reads
     * the weather just loaded. A pending refresh consumes the flag and shows the updating state,
     * which starts the background fetch. Otherwise the idle refresh icon layout is placed in the
     * refresh container.
     */
    public final void bindContent(RemoteViews remoteViews, Context context) {
        if (this.refreshRequested) {
            this.refreshRequested = false;
            bindWeatherInfo(remoteViews, context);
            bindTimeAndDate(context, remoteViews);
            bindThemeBackground(remoteViews, context);
            showUpdatingState(remoteViews, context);
        } else if (!this.refreshRequested) {
            bindWeatherInfo(remoteViews, context);
            bindTimeAndDate(context, remoteViews);
            bindThemeBackground(remoteViews, context);
            RemoteViews updateView = new RemoteViews(context.getPackageName(), R.layout.update);
            remoteViews.removeAllViews(R.id.refresh);
            if (settings.isDarkTheme()) {
                updateView.setImageViewResource(R.id.update_refresh, R.drawable.ic_widget_refresh_w);
            } else {
                updateView.setImageViewResource(R.id.update_refresh, R.drawable.ic_widget_refresh_b);
            }
            remoteViews.addView(R.id.refresh, updateView);
        }
    }

    /**
     * Runs on UpdateTask's thread. It reschedules the periodic update alarm from now, reloads the
     * default city and fetches fresh data for its id. Location-based cities use
     * fetchLocationWeather and save both location and weather, while others use fetchWeather. Any
     * exception is printed and swallowed, so the caller still goes on to post the redraw message.
     */
    public final void updateWeatherData(Context context) {
        if (context != null) {
            try {
                long nowtime = System.currentTimeMillis();
                UpdateAlarmScheduler.schedule(context, nowtime);
                this.weather = WeatherRepository.getDefaultCityWeather(context);
                if (this.weather != null) {
                    List<String> cids = new ArrayList<>();
                    cids.add(this.weather.getCityId());
                    if (this.weather.getLoaded()) {
                        this.weather = WeatherRepository.fetchLocationWeather(context, cids, System.currentTimeMillis());
                        if (this.weather != null) {
                            WeatherRepository.saveLocation(context, this.weather, StatusBarUtil.getLocation(context));
                            WeatherRepository.saveWeather(context, this.weather);
                        }
                    } else {
                        this.weather = WeatherRepository.fetchWeather(context, cids, System.currentTimeMillis());
                    }
                    Intent intent;
                    if (this.weather != null) {
                        // On success, the update broadcast carrying cityid is sent three times:
                        // first without a component, then to WidgetReceiver, then to
                        // WeatherReceiver, by retargeting the same intent.
                        intent = new Intent("com.u.weather.action.weather.update");
                        intent.putExtra("cityid", weather.getCityId());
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
    }

    /**
     * Background job started by showUpdatingState. It prepares a Looper when the thread has none,
     * sleeps three seconds, runs updateWeatherData and then posts message 4, so the handler
     * redraws all instances afterwards.
     */
    public class UpdateTask implements Runnable {
        public Context context;

        public UpdateTask(Context context, RemoteViews remoteViews) {
            this.context = context;
        }

        @Override
        public void run() {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            updateWeatherData(context);
            Message msg = new Message();
            msg.what = 4;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.widgetContext = context;
        appWidgetManager.updateAppWidget(appWidgetIds, buildRemoteViews(context));
    }

    /**
     * Builds fresh views for a single id. buildRemoteViews already pushes to every instance
     * through bindActivityClick, and this call then applies the result to id once more.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int id) {
        RemoteViews remoteViews = buildRemoteViews(context);
        if (appWidgetManager != null && remoteViews != null) {
            appWidgetManager.updateAppWidget(id, remoteViews);
        }
    }

    /**
     * Finds all instances by a provider class name built from the package name and rebuilds each
     * one. It returns true only when at least one instance exists, and false for a null context, a
     * missing manager, null ids or any exception.
     */
    public boolean refreshAllWidgets(Context context) {
        boolean widgetUpdated = false;
        if (context == null) {
            return false;
        }
        try {
            ComponentName componentName = new ComponentName(context, context.getPackageName() + ".widget.WeatherClockWidget4x2");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                return false;
            }
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            if (appWidgetIds == null) {
                return false;
            }
            int count = appWidgetIds.length;
            for (int id : appWidgetIds) {
                updateWidget(context, appWidgetManager, id);
            }
            if (count > 0) {
                widgetUpdated = true;
            }
            return widgetUpdated;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.defaultCityUpdated = false;
        String action = intent.getAction();
        if (action != null && action.equals("com.u.weather.widget.WeatherClockWidget4x2.refresh")) {
            this.refreshRequested = true;
            EventLogger.logEvent(context, "widget4x2闹钟点击刷新", "widget4x2闹钟点击刷新");
        } else if ("com.u.weather.WeatherClockWidget4x2.update.default.city".equals(action)) {
            this.refreshRequested = false;
            this.defaultCityUpdated = true;
            WeatherRepository.updateDefaultCity(context);
        } else {
            this.refreshRequested = false;
        }
        if (!this.defaultCityUpdated) {
            refreshAllWidgets(context);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onEnabled(Context context) {
        Calendar calendar = Calendar.getInstance();
        EventLogger.logEvent(context, "添加widget4x2闹钟", "添加widget4x2闹钟");
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver");
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        WidgetSettings st = new WidgetSettings(context);
        st.setClockWidgetEnabled(true);
    }

    @Override
    public void onDisabled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver");
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        if (settings == null) {
            settings = new WidgetSettings(context);
        }
        settings.setClockWidgetId(-1);
        settings.setClockWidgetEnabled(false);
    }

    @Override
    public void onDeleted(Context context, int[] ints) {
        super.onDeleted(context, ints);
    }

    /**
     * Static entry point that runs a blocking weather fetch on the given instance, on the caller's
     * thread.
     */
    public static void requestWeatherUpdate(WeatherClockWidget4x2 widget, Context context) {
        widget.updateWeatherData(context);
    }

    /**
     * Lets outside code post to an instance's handler; message 4 triggers a redraw of all
     * instances.
     */
    public static Handler getHandler(WeatherClockWidget4x2 widget) {
        return widget.handler;
    }

    public static Context getWidgetContext(WeatherClockWidget4x2 widget) {
        return widget.widgetContext;
    }
}
