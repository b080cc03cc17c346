/*
 * Stores one switch, whether weather notifications are on, in its own private preferences file; it
 * defaults to on and is written synchronously with commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class NotifyPrefs {

    public SharedPreferences prefs;

    public NotifyPrefs(Context context){

        prefs = context.getSharedPreferences("notify_preference", 0);
    }

    public boolean isNotifyWeather() {
        return prefs.getBoolean("notify_weather", true);
    }
    public void setNotifyWeather(boolean has){
       prefs.edit().putBoolean("notify_weather", has).commit();
    }

}
