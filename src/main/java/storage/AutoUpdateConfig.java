package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the "weatherPre" settings file (the one WeatherPrefs uses), for code without a
 * WeatherPrefs at hand. init must run first with any Context.
 */
public class AutoUpdateConfig {

    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("weatherPre", 0);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
