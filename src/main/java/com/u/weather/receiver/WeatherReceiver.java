/*
 * Drives weather refreshes from system time, screen, unlock and boot broadcasts and from the app's
 * own actions. onReceive tests the action against several independent groups in turn, so one
 * action can run more than one group, and an early return in any group also skips every later
 * group. Refreshes run on new threads that call WeatherRepository for the default city and
 * announce the result with a weather-update broadcast. Widget auto-location starts
 * LocationManager2 with a MessageHandler, whose result comes back to this receiver as an
 * auto.location.update.weather broadcast carrying the static canUpdateWeather and currentCityId.
 */
package com.u.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.weather.notify.WeatherAlarms;
import app.weather.notify.WeatherNotifier;

import app.settings.WeatherPrefs;
import app.settings.WidgetSettings;

import storage.AutoUpdateConfig;

import app.util.NetworkUtil;
import app.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.LocationManager2;
import app.data.UpdateAlarmScheduler;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

public class WeatherReceiver extends BroadcastReceiver {
    /**
     * Shared with MessageHandler: set from the update gate when a locate starts, and forced to
     * true by the handler once it saves a located city; the handler sends its value as the
     * canUpdateWeather extra.
     */
    public static boolean canUpdateWeather;
    /**
     * Last city id reported to the handler; it can be null or empty when the message lacks one,
     * and it is still sent as the cityId extra, where the receiving branch stops on an empty id.
     */
    public static String currentCityId;
    public MessageHandler handler;
    public WeatherPrefs settings;
    /**
     * Overwritten from the stored last auto-locate time before each use, so the persisted value,
     * not this field, governs the interval check.
     */
    public long lastLocateTime = 0;

    /**
     * Gets LocationManager2's results on the looper of the thread that constructs it, here the one
     * running onReceive.
     */
    public static class MessageHandler extends Handler {
        public final List<String> cityIds = new ArrayList();
        /**
         * Held weakly so a pending message does not keep the context alive; handleMessage does
         * nothing once it has been cleared.
         */
        public WeakReference<Context> contextRef;

        public MessageHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            if (this.contextRef.get() != null) {
                int what = message.what;
                // 3: only a city id was reported, 1: a located city to be saved
                if (what == 3) {
                    WeatherReceiver.currentCityId = message.getData().getString("cityid");
                    if (!StringUtils.isEmpty(WeatherReceiver.currentCityId)) {
                        this.cityIds.add(WeatherReceiver.currentCityId);
                    }
                } else if (what == 1) {
                    String cityName = message.getData().getString("city");
                    WeatherReceiver.currentCityId = message.getData().getString("cityid");
                    boolean isLocation = message.getData().getBoolean("isLocation", false);
                    message.getData().getBoolean("hasLocation", false);
                    WeatherResponse weatherResponse = new WeatherResponse();
                    weatherResponse.setCityName(cityName);
                    weatherResponse.setCityId(WeatherReceiver.currentCityId);
                    weatherResponse.setUpdateTime(System.currentTimeMillis());
                    weatherResponse.setLocated(isLocation);
                    // The record saved here carries only the city name, id, update time and
                    // located flag.
                    WeatherRepository.saveCity(this.contextRef.get(), weatherResponse);
                    this.cityIds.add(WeatherReceiver.currentCityId);
                    // A newly saved located city always gets a weather update, whatever the gate
                    // decided when the locate started.
                    WeatherReceiver.canUpdateWeather = true;
                }
                // Every message, whatever its what value, ends in this broadcast, addressed by
                // component to WeatherReceiver so it reaches the auto.location.update.weather
                // branch of onReceive.
                Intent intent = new Intent("com.u.weather.auto.location.update.weather");
                intent.putExtra("canUpdateWeather", WeatherReceiver.canUpdateWeather);
                intent.putExtra("cityId", WeatherReceiver.currentCityId);
                intent.setComponent(new ComponentName(this.contextRef.get(), "com.u.weather.receiver.WeatherReceiver"));
                this.contextRef.get().sendBroadcast(intent);
            }
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        this.settings = new WeatherPrefs(context);
        if (action != null && (action.equals("android.intent.action.TIMEZONE_CHANGED") || action.equals("android.intent.action.TIME_SET") || action.equals("android.intent.action.DATE_CHANGED"))) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (!UpdateAlarmScheduler.canUpdate(context)) {
                    return;
                }
                // The update time is saved before the thread starts, so it is stamped even if the
                // delayed update later finds no city or fails.
                UpdateAlarmScheduler.saveUpdateTime(context, System.currentTimeMillis());
                // Math.random() * 5 lies in [0, 5) and the cast truncates to 0 to 4; for example
                // 0.73 * 5 = 3.65 becomes 3, a 90 minute sleep.
                final int random = (int) (Math.random() * 5.0d);
                try {
                    new Thread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            // Random delay of 0 to 2 hours in half-hour steps
                            try {
                                Thread.sleep(random * 30 * 60 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The default city is read after the sleep, so a city changed in the
                            // meantime is the one updated.
                            WeatherResponse city = WeatherRepository.getDefaultCity(context);
                            if (city != null) {
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(city.getCityId());
                                // Located cities go through updateLocatedCityWeather and others
                                // through updateCityWeather, each given a one-item id list and the
                                // current time.
                                WeatherResponse updated = city.isLocated() ? WeatherRepository.updateLocatedCityWeather(context, arrayList, System.currentTimeMillis()) : WeatherRepository.updateCityWeather(context, arrayList, System.currentTimeMillis());
                                if (updated != null) {
                                    // The same intent is sent three times: with no component, then
                                    // to WidgetReceiver, which refreshes the notification and
                                    // widgets for this action, then to this receiver, whose
                                    // update-action group refreshes the notification.
                                    Intent intent = new Intent("com.u.weather.action.weather.update");
                                    intent.putExtra("cityid", updated.getCityId());
                                    context.sendBroadcast(intent);
                                    intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                                    context.sendBroadcast(intent);
                                    intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WeatherReceiver"));
                                    context.sendBroadcast(intent);
                                }
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (action != null && (action.equals("com.u.weather.weather.update") || action.equals("android.intent.action.SCREEN_ON") || action.equals("android.intent.action.USER_PRESENT") || action.equals("android.intent.action.BOOT_COMPLETED"))) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // The notification is refreshed before the gate, so it happens on every matching
                // action while a network is up, even when the weather update is refused.
                WeatherNotifier.updateNotification(context);
                if (!UpdateAlarmScheduler.canUpdate(context)) {
                    // Returning here ends onReceive, so for screen-on, unlock and boot a refused
                    // gate also skips the widget auto-location group further down.
                    return;
                }
                UpdateAlarmScheduler.saveUpdateTime(context, System.currentTimeMillis());
                UpdateAlarmScheduler.scheduleNext(context);
                // random2 runs 0 to 19 and the sleep is random2 * 10 seconds; for example 0.5 * 20
                // = 10 gives 100 seconds. Only the app's own weather.update action waits, so
                // screen, unlock and boot update at once.
                final int random2 = (int) (Math.random() * 20.0d);
                try {
                    new Thread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            // Gives this thread a looper, so code run here that creates a Handler
                            // does not throw. The looper is quit before the loop() call at the
                            // end, so the thread ends once messages already due are handled.
                            Looper.prepare();
                            WeatherResponse city = WeatherRepository.getDefaultCity(context);
                            if (city != null) {
                                if (action.equals("com.u.weather.weather.update")) {
                                    try {
                                        Thread.sleep(random2 * 10 * 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(city.getCityId());
                                WeatherResponse updated = city.isLocated() ? WeatherRepository.updateLocatedCityWeather(context, arrayList, System.currentTimeMillis()) : WeatherRepository.updateCityWeather(context, arrayList, System.currentTimeMillis());
                                if (updated != null) {
                                    Intent intent = new Intent("com.u.weather.action.weather.update");
                                    intent.putExtra("cityid", updated.getCityId());
                                    context.sendBroadcast(intent);
                                    intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                                    context.sendBroadcast(intent);
                                    intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WeatherReceiver"));
                                    context.sendBroadcast(intent);
                                }
                            }
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        }
                    }).start();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // The weather-update broadcasts sent from this class and the handler's auto-location
        // broadcast all match here, so each finished update also refreshes the notification.
        if (action != null && (action.equals("com.u.weather.action.weather.update") || action.equals("com.u.weather.action.all.weather.update") || action.equals("com.u.weather.action.delete.sequence") || action.equals("com.u.weather.auto.location.update.weather"))) {
            WeatherNotifier.updateNotification(context);
        }
        // The morning or evening push: shows the weather notification and books the next push.
        if (action != null && action.equals("com.u.weather.show.notify")) {
            WeatherNotifier.showNotification(context);
            WeatherAlarms.scheduleAlarm(context);
        }
        if (action != null && (action.equals("com.u.weather.widget.auto.location") || action.equals("android.intent.action.SCREEN_ON") || action.equals("android.intent.action.USER_PRESENT") || action.equals("android.intent.action.BOOT_COMPLETED"))) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                return;
            }
            AutoUpdateConfig.init(context);
            // The interval is read from AutoUpdateConfig under widget_auto_loc_rate, with 3600000
            // ms, one hour, passed as the second argument.
            int locateRate = AutoUpdateConfig.getInt("widget_auto_loc_rate", 3600000);
            this.lastLocateTime = this.settings.getLastAutoLocateTime();
            WidgetSettings widgetSettings = new WidgetSettings(context);
            // Auto location is only needed while one of these widgets is in use
            if (!(widgetSettings.hasClockWidget4x1() || widgetSettings.hasClockWidget4x2() || widgetSettings.hasWeatherWidget4x1() || widgetSettings.hasClockWidget2x2() || widgetSettings.hasClockHourWidget4x2())) {
                return;
            }
            long lastTime = this.lastLocateTime;
            // A stored time of 0 means no earlier auto-locate, so the interval check is skipped.
            if (lastTime != 0) {
                long timeInMillis = Calendar.getInstance().getTimeInMillis() - this.lastLocateTime;
                // Returns only when 0 < elapsed < rate; with a one-hour rate, a locate 10 minutes
                // ago (600000 ms) is skipped, while one 70 minutes ago, or a negative gap from a
                // clock set back, lets it run.
                if (!(timeInMillis <= 0 || timeInMillis >= ((long) locateRate))) {
                    return;
                }
            }
            long timeInMillis2 = Calendar.getInstance().getTimeInMillis();
            // The time is saved before locating starts, so a locate that never reports still holds
            // off the next one for the full interval.
            this.lastLocateTime = timeInMillis2;
            this.settings.setLastAutoLocateTime(timeInMillis2);
            // The gate is sampled now into the static flag, which the handler forwards for id-only
            // results; a saved located city overrides it to true.
            if (UpdateAlarmScheduler.canUpdate(context)) {
                canUpdateWeather = true;
            } else {
                canUpdateWeather = false;
            }
            // A new handler for each locate; LocationManager2 reports to it, and it turns the
            // result into the broadcast handled in the last group below.
            this.handler = new MessageHandler(context);
            new LocationManager2(context, this.handler).startLocate(context);
        }
        if (action != null && action.equals("com.u.weather.auto.location.update.weather")) {
            // The id comes from the handler's broadcast; an empty or missing id ends onReceive
            // without an update.
            final String cityId = intent.getStringExtra("cityId");
            if (StringUtils.isEmpty(cityId)) {
                return;
            }
            // True runs a located-city update for this id; false calls loadCityWeather instead and
            // rebroadcasts whatever it returns.
            if (intent.getBooleanExtra("canUpdateWeather", false)) {
                try {
                    new Thread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(cityId);
                            WeatherResponse updated = WeatherRepository.updateLocatedCityWeather(context, arrayList, System.currentTimeMillis());
                            if (updated != null) {
                                // Here the addressed copies go to this receiver first and then to
                                // WidgetReceiver, the reverse of the order used above.
                                Intent intent = new Intent("com.u.weather.action.weather.update");
                                intent.putExtra("cityid", updated.getCityId());
                                context.sendBroadcast(intent);
                                intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WeatherReceiver"));
                                context.sendBroadcast(intent);
                                intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                                context.sendBroadcast(intent);
                            }
                        }
                    }).start();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else {
                new Thread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        WeatherResponse weather = WeatherRepository.loadCityWeather(context, cityId);
                        if (weather != null) {
                            Intent intent = new Intent("com.u.weather.action.weather.update");
                            intent.putExtra("cityid", weather.getCityId());
                            context.sendBroadcast(intent);
                            intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WeatherReceiver"));
                            context.sendBroadcast(intent);
                            intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                            context.sendBroadcast(intent);
                        }
                    }
                }).start();
            }
        }
    }
}
