/*
 * Keeps the time of the last weather update in the "weather_update" preferences under "lasttime"
 * and books broadcast alarms to WeatherReceiver one auto-update interval after that time.
 * scheduleUpdateAlarm first cancels every alarm it can book. Then, when the interval is non-zero
 * and the auto-update switch is on, it registers several alarms for the same moment, using
 * different request codes and AlarmManager methods chosen by API level. The time must be saved
 * before scheduling, because the alarm time is read back from that preference; several public
 * methods only forward to these.
 */
package app.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.u.weather.receiver.WeatherReceiver;

import app.settings.WeatherPrefs;

import java.util.Calendar;

public class UpdateAlarmScheduler {
    public static void cancelUpdateAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Matches the PendingIntents built in scheduleUpdateAlarm from the same receiver intent
        // with each request code used there.
        Intent intent = new Intent(context, WeatherReceiver.class);
        intent.setAction("com.u.weather.weather.update");
        // When the alarm service is null, nothing is cancelled.
        if (am != null) {
            for (int requestCode : new int[] {0, 2131297566, 2131296928, 2131296929, 2131296930, 2131296931}) {
                am.cancel(PendingIntent.getBroadcast(context, requestCode, intent, 0));
            }
        }
    }

    public static boolean isNeverUpdated(Context context) {
        // True while no time has been saved, because the preference falls back to 0.
        return context.getSharedPreferences("weather_update", Context.MODE_PRIVATE).getLong("lasttime", 0) == 0;
    }

    public static boolean isUpdateDue(Context context) {
        long lastTime = context.getSharedPreferences("weather_update", Context.MODE_PRIVATE).getLong("lasttime", 0);
        int updateTime = new WeatherPrefs(context).getAutoUpdateTime();
        // Both sides are in milliseconds: with lasttime 1,000,000 and an interval of 3,600,000,
        // this becomes true once the clock passes 4,600,000. With nothing saved, lasttime is 0, so
        // any clock reading past the interval counts as due.
        return System.currentTimeMillis() - lastTime > updateTime;
    }

    public static void saveLastUpdateTime(Context context, long time) {
        context.getSharedPreferences("weather_update", Context.MODE_PRIVATE).edit().putLong("lasttime", time).apply();
    }

    public static boolean canUpdate(Context context) {
        return isUpdateDue(context);
    }

    public static boolean shouldReschedule(Context context) {
        return isUpdateDue(context);
    }

    public static void saveUpdateTime(Context context, long time) {
        saveLastUpdateTime(context, time);
    }

    public static void schedule(Context context) {
        scheduleUpdateAlarm(context);
    }

    public static void scheduleNext(Context context) {
        scheduleUpdateAlarm(context);
    }

    /** Books the next update one interval after the given time. */
    public static void schedule(Context context, long time) {
        // Example: saving T with an interval of 3,600,000 books the alarms for T + 3,600,000.
        saveLastUpdateTime(context, time);
        scheduleUpdateAlarm(context);
    }

    public static void scheduleUpdateAlarm(Context context) {
        // Cancelling first removes alarms booked for an earlier time; when the interval is 0 or
        // the switch is off, cancelling is all this method does.
        cancelUpdateAlarm(context);
        long lastTime = context.getSharedPreferences("weather_update", Context.MODE_PRIVATE).getLong("lasttime", 0);
        WeatherPrefs preferences = new WeatherPrefs(context);
        int updateInterval = preferences.getAutoUpdateTime();
        if (updateInterval != 0 && preferences.getAutoUpdateSwitch()) {
            // This is an absolute wall-clock time; when lasttime is 0 it lies in the past, and
            // AlarmManager fires such alarms at once.
            long nextUpdateTime = updateInterval + lastTime;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(nextUpdateTime);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Intent intent = new Intent(context, WeatherReceiver.class);
            intent.setAction("com.u.weather.weather.update");
            // Each distinct request code makes a separate PendingIntent, so those alarms exist side
            // by side instead of replacing one another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2131297566, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        // RTC_WAKEUP is a wall-clock time that wakes the device; this call also fires
                        // while the device is idle in Doze.
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextUpdateTime,
                                PendingIntent.getBroadcast(context, 2131296928, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Build.VERSION.SDK_INT >= 19) {
                    try {
                        // API 19 to 22 book one exact alarm plus a second alarm, from the same
                        // start, that may fire anywhere in a two-hour window (7,200,000 ms).
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextUpdateTime,
                                PendingIntent.getBroadcast(context, 2131296929, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, nextUpdateTime, 7200000,
                                PendingIntent.getBroadcast(context, 2131296931, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                try {
                    // Runs on every API level after the branches above, so those levels get these
                    // alarms as well; if anything here throws, the fallback books a single set
                    // alarm with the same request code.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, nextUpdateTime, PendingIntent.getBroadcast(context, 2131296930, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 and
                    // creates a new one.
                    pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    if (Build.VERSION.SDK_INT >= 19) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextUpdateTime, pendingIntent);
                    }
                    // Uses the same PendingIntent as the setExact call just above, so AlarmManager
                    // keeps one alarm for it and this one replaces the exact one.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, nextUpdateTime, pendingIntent);
                } catch (Exception e3) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, nextUpdateTime, PendingIntent.getBroadcast(context, 2131296930, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }
        }
    }
}
