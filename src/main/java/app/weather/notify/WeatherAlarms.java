/*
 * Schedules and cancels a single wake-up broadcast to WeatherReceiver, timed to the next edge of a
 * daily window read from WeatherPrefs. Both methods build the same action and request code 0. As a
 * result, cancelAlarm matches what scheduleAlarm set, and a new schedule replaces the previous
 * alarm.
 */
package app.weather.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.u.weather.receiver.WeatherReceiver;

import app.settings.WeatherPrefs;

import java.util.Calendar;

public class WeatherAlarms {

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WeatherReceiver.class);
        intent.setAction("com.u.weather.show.notify");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            alarmManager.cancel(sender);
        }
    }

    public static void scheduleAlarm(Context context) {

        Intent intent = new Intent(context, WeatherReceiver.class);
        intent.setAction("com.u.weather.show.notify");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        int currHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currMinute = calendar.get(Calendar.MINUTE);
        // Seconds are ignored, so 10:30:45 counts as 37800.
        int currTime = currHour * 3600 + currMinute * 60;

        // start and end times are seconds since midnight
        WeatherPrefs prefs = new WeatherPrefs(context);
        int startTime = prefs.getStartTime();
        int endTime = prefs.getEndTime();

        // With start 25200 and end 79200: at 37800 the alarm targets the end time today, before
        // 25200 the start today, and at or after 79200 the start tomorrow. Seconds inside start or
        // end are dropped because only hour and minute are set.
        if (currTime < startTime) {
            calendar.set(Calendar.HOUR_OF_DAY, startTime / 3600);
            calendar.set(Calendar.MINUTE, (startTime % 3600) / 60);
        } else if (currTime >= startTime && currTime < endTime) {
            calendar.set(Calendar.HOUR_OF_DAY, endTime / 3600);
            calendar.set(Calendar.MINUTE, (endTime % 3600) / 60);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, startTime / 3600);
            calendar.set(Calendar.MINUTE, (startTime % 3600) / 60);
        }

        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Despite the name, this holds the chosen trigger time, not the current time.
        long now = calendar.getTimeInMillis();

        // From API 23 the alarm may fire while the device is idle. From API 19 setExact is needed
        // because set is inexact there. Any exception is printed and no alarm is set.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, now, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, now, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, now, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
