/*
 * Builds and posts a persistent status-bar notification from the stored weather. buildNotification
 * fills a custom RemoteViews layout with current conditions, today's forecast, air quality and the
 * first alert. It adds a tap intent opening StartActivity and wraps everything in a notification
 * on a low-importance channel. show posts or cancels it according to NotifyPrefs, and
 * updateNotification repeats that. The static weatherCode, cityName and ticker fields persist
 * across calls, so the small icon can reuse a code from an earlier build when the current one has
 * no data.
 */
package app.weather.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.u.weather.R;

import com.u.weather.StartActivity;

import app.settings.NotifyPrefs;
import app.util.DateUtils;
import app.util.DisplayTextHelper;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.WeatherUtils;

import java.util.Calendar;
import java.util.List;

import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.WeatherCodes;
import app.data.WeatherResponse;
import app.data.WeatherRepository;

public class WeatherNotifier {
    /**
     * The no-data branches leave this unchanged, so it keeps the last parsed code, 0 before any.
     */
    public static int weatherCode = 0;
    public static String cityName = "";
    public static String ticker = "";

    public static void cancelNotification(Context context) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Same id that showNotification posts under, so this removes that notification.
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * 设置状态栏通知
     */
    public static Notification buildNotification(Context context) {

        WeatherResponse model = WeatherRepository.getCurrentWeather(context);

        // Without stored weather, the shown notification is removed and null returned, so
        // showNotification posts nothing.
        if (model == null) {
            cancelNotification(context);
            return null;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.weather_notification_view);

        DailyForecast todayWeather = null;
        // At least two forecast days are required because index 1 is the fallback for today.
        if (model != null && model.getForecastConditions() != null && model.getForecastConditions().size() > 1) {

            List<DailyForecast> daily = model.getForecastConditions();
            boolean todayFound = false;
            DailyForecast today;
            if (daily != null) {
                for (int i = 0; i < daily.size(); i++) {

                    today = daily.get(i);
                    String time = today.getDate();
                    // Dates are expected as hyphen-separated year, month and day. Entries not in
                    // that form are skipped.
                    if (!StringUtils.isEmpty(time) && time.contains("-")) {
                        String[] arr = time.split("-");
                        if (arr.length > 2) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                            // Calendar months start at 0, hence the minus 1.
                            calendar.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));
                            Calendar today2 = Calendar.getInstance();
                            // The first entry zero days from now, per DateUtils.daysBetween,
                            // becomes today's forecast.
                            int day = DateUtils.daysBetween(calendar, today2);
                            if (day == 0) {
                                todayFound = true;
                                todayWeather = today;
                                break;
                            }
                        }
                    }
                }
            }

            // If no entry matches today, the second entry is used.
            if (!todayFound) todayWeather = model.getForecastConditions().get(1);//当天天气预报

            CurrentWeather cw = model.getCurrentConditions();//实况天气
            if (todayWeather != null && cw != null) {

                // getLoaded drives both the progress wheel visibility here and the description
                // text below.
                if (model.getLoaded()) {
                    remoteViews.setViewVisibility(R.id.normal_progress_wheel, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.normal_progress_wheel, View.GONE);
                }

                //当天天气现象-代码
                weatherCode = Integer.valueOf(cw.getWeatherCode());
                // weatherCode was just parsed from the current conditions and sets both the large
                // icon and the builder's small icon.
                cityName = cw.getCityName();
                remoteViews.setImageViewResource(R.id.icon, WeatherCodes.getIconResId(weatherCode));
                remoteViews.setTextViewText(R.id.count_live_temperature, cw.getTemperature()
                        + context.getResources().getString(R.string.temp_symbol));

                //当天天气现象-城市
                remoteViews.setTextViewText(R.id.city, cityName);
                //当天高低温
                remoteViews.setTextViewText(R.id.count_heigh_low_temperature,
                        todayWeather.getHighTemp() + context.getResources().getString(R.string.temp_symbol)
                                + " ~ " + todayWeather.getLowTemp() + context.getResources().getString(R.string.temp_symbol));
                //天气现象 - 描述
                if (model.getLoaded()) {
                    remoteViews.setTextViewText(R.id.desc, DisplayTextHelper.pickDisplayText(context));
                } else {
                    remoteViews.setTextViewText(R.id.desc, model.getCityName());
                }

                if (!StringUtils.isEmpty(cw.getAqi())) {
                    // An AQI of 0 still sets the label and background but hides the whole panel.
                    // An empty value hides it too.
                    int aqiIndex = Integer.parseInt(cw.getAqi());
                    remoteViews.setTextViewText(R.id.aqi, WeatherUtils.getAqiLevelName(context, aqiIndex)
                            + " " + aqiIndex);
                    remoteViews.setInt(R.id.aqi, "setBackgroundResource", WeatherUtils.getAqiBackground(aqiIndex));

                    if (aqiIndex == 0) {
                        remoteViews.setViewVisibility(R.id.aqi_panel, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.aqi_panel, View.VISIBLE);
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.aqi_panel, View.GONE);
                }

                if (model.getAlert() != null && model.getAlert().size() > 0) {
                    remoteViews.setViewVisibility(R.id.alert, View.VISIBLE);
                    // Only the first alert is shown, labelled with its type followed by the word
                    // for warning.
                    WeatherResponse.WeatherAlert ha = model.getAlert().get(0);
                    remoteViews.setTextViewText(R.id.alert, ha.getType() + "预警");
                    remoteViews.setInt(R.id.alert, "setBackgroundResource", WeatherUtils.getAlertBackground(ha.getLevel()));
                } else {
                    remoteViews.setViewVisibility(R.id.alert, View.GONE);
                }
            } else {
                // If current conditions or today's forecast is missing, the no-data text and the
                // code-0 icon are shown. cityName is cleared, so the ticker falls back to the app
                // name.
                cityName = "";
                remoteViews.setTextViewText(R.id.city, context.getResources().getString(R.string.no_data));
                remoteViews.setImageViewResource(R.id.icon, WeatherCodes.getIconResId(0));
            }
        } else {
            // Same no-data display when fewer than two forecast days exist.
            cityName = "";
            remoteViews.setTextViewText(R.id.city, context.getResources().getString(R.string.no_data));
            remoteViews.setImageViewResource(R.id.icon, WeatherCodes.getIconResId(0));
        }

        Intent notificationIntent = new Intent(context, StartActivity.class);
        if (model != null) {
            notificationIntent.putExtra("cityid", model.getCityId());
        }
        notificationIntent.putExtra("from_widget_in", true);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The launcher action and category, with these flags, start the activity as a launcher
        // icon does, bringing an existing task forward.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code NOTIFICATION_ID with FLAG_UPDATE_CURRENT makes each rebuild reuse one
        // PendingIntent and refresh its extras.
        PendingIntent intent = PendingIntent.getActivity(
                context, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(NOTIFICATION_ID, intent);

        String rom = StatusBarUtil.getRomName();
        // On ROMs whose name contains either marker, the layout's own colors are kept. Elsewhere,
        // fixed text and background colors are forced.
        if (!rom.contains("360") && !rom.contains("qiku")) {
            remoteViews.setInt(R.id.count_live_temperature, "setTextColor", Color.parseColor("#000000"));
            remoteViews.setInt(R.id.count_heigh_low_temperature, "setTextColor", Color.parseColor("#667c89"));
            remoteViews.setInt(R.id.city, "setTextColor", Color.parseColor("#667c89"));
            remoteViews.setInt(R.id.desc, "setTextColor", Color.parseColor("#000000"));
            remoteViews.setInt(R.id.notify_panel, "setBackgroundColor", Color.parseColor("#ffffff"));
        }

        if (!StringUtils.isEmpty(cityName)) {
            ticker = cityName;
        } else {
            ticker = context.getResources().getString(com.u.weather.R.string.app_name);
        }

        String flavor = StatusBarUtil.getMetaData(context, "BaiduMobAd_CHANNEL");
        // On API 26 and later a channel must exist before posting. Creating it again with the same
        // id on each build re-registers that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "天气_天气通知栏", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContent(remoteViews)
                .setContentIntent(intent)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(WeatherCodes.getIconResId(weatherCode));
        // The one flavor value checked here gets a dismissible notification. Any other flavor, or
        // none, gets both ongoing and FLAG_NO_CLEAR.
        if (!StringUtils.isEmpty(flavor) && flavor.equals("huawei")) {
            //无常驻通知
        } else {
            builder.setOngoing(true);
        }
        Notification notification = builder.build();

        if (StringUtils.isEmpty(flavor) || !flavor.equals("huawei")) {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        return notification;
    }

    public static void showNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(context);
        // Posting again under the same id replaces the earlier notification in place.
        if (notification != null && notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /** Posts the weather notification when its switch (notify_weather) is on, removes it when off. */
    public static void show(Context context) {
        if (new NotifyPrefs(context).isNotifyWeather()) {
            showNotification(context);
        } else {
            cancelNotification(context);
        }
    }

    /** Redraws the notification from the stored weather, by the same switch. */
    public static void updateNotification(Context context) {
        show(context);
    }

    /**
     * A resource id serves as the notification id and as the tap PendingIntent's request code.
     */
    private static final int NOTIFICATION_ID = R.id.notification_id;
    public static final String CHANNEL_ID = "channel_id_1";
}
