package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Home-screen widget settings in the "widget_setting" file. The settings screen and the widgets
 * name some values differently; each value below is one key whatever name reads it.
 */
public class WidgetSettings {

    public SharedPreferences prefs;

    public WidgetSettings(Context context) {
        prefs = context.getSharedPreferences("widget_setting", 0);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Style of the 4x1 widget; -1 once that widget is removed. */
    public int getWidgetStyle() { return getInt("widget_style", 0); }
    public void setWidgetStyle(int style) { putInt("widget_style", style); }

    public int getWidgetSize() { return getInt("widget_size", 0); }
    public void setWidgetSize(int size) { putInt("widget_size", size); }

    public boolean isWidgetInitialized() { return getBoolean("widget_initialized", false); }
    public void setWidgetInitialized(boolean initialized) { putBoolean("widget_initialized", initialized); }

    /** Background: 0 black, 1 white, 2 following the weather, 3 the custom colour. */
    public int getThemeMode() { return getInt("theme_mode", 2); }
    public int getBackgroundMode() { return getThemeMode(); }
    public void setThemeMode(int mode) { putInt("theme_mode", mode); }

    public int getCustomColor() { return getInt("custom_color", Color.BLACK); }
    public int getBackgroundColor() { return getCustomColor(); }
    public void setCustomColor(int color) { putInt("custom_color", color); }

    /** Background opacity in percent. */
    public int getAlpha() { return getInt("alpha", 100); }
    public int getBackgroundAlpha() { return getAlpha(); }
    public float getTransparency() { return getAlpha(); }
    public void setAlpha(int percent) { putInt("alpha", percent); }

    /** White text: the widgets then take their dark layouts and white icons (isDark*). */
    public boolean isWhiteFont() { return getBoolean("white_font", true); }
    public void setWhiteFont(boolean white) { putBoolean("white_font", white); }
    public void setWidgetTextBlack(boolean black) { setWhiteFont(!black); }
    public boolean isDarkMode() { return isWhiteFont(); }
    public boolean isDarkStyle() { return isWhiteFont(); }
    public boolean isDarkTheme() { return isWhiteFont(); }

    public boolean isShowAqi() { return getBoolean("show_aqi", true); }
    public void setShowAqi(boolean show) { putBoolean("show_aqi", show); }

    public boolean isShowUpdateTime() { return getBoolean("show_update_time", true); }
    public void setShowUpdateTime(boolean show) { putBoolean("show_update_time", show); }

    /** The two-hour rain notice under the weather. */
    public boolean isShowRainTip() { return getBoolean("show_rain_tip", true); }
    public void setShowRainTip(boolean show) { putBoolean("show_rain_tip", show); }
    public boolean isShowDescription() { return isShowRainTip(); }
    public boolean isShowNotice() { return isShowRainTip(); }

    /** A widget is on the home screen (set by each widget as it draws, cleared when removed). */
    public void setWidgetEnabled(boolean enabled) { putBoolean("widget_enabled", enabled); }
    public void setClockWidgetEnabled(boolean enabled) { setWidgetEnabled(enabled); }
    public void setEnabled(boolean enabled) { setWidgetEnabled(enabled); }
    public boolean hasClockWidget4x1() { return getBoolean("widget_enabled", false); }
    public boolean hasClockWidget4x2() { return hasClockWidget4x1(); }
    public boolean hasWeatherWidget4x1() { return hasClockWidget4x1(); }
    public boolean hasClockWidget2x2() { return hasClockWidget4x1(); }
    public boolean hasClockHourWidget4x2() { return hasClockWidget4x1(); }

    public void setWidgetId(int id) { putInt("widget_id", id); }
    public void setClockWidgetId(int id) { setWidgetId(id); }

    /** The 4x2 widget's style; -1 once it is removed. */
    public int getStyleId() { return getInt("style_id", 0); }
    public void setStyleId(int id) { putInt("style_id", id); }

    /** The 4x3 widget's state; -1 once it is removed. */
    public int getStatus() { return getInt("status", 0); }
    public void setStatus(int status) { putInt("status", status); }

    public void setDateWidgetStyle(int style) { putInt("date_widget_style", style); }

    /** The month the calendar widget shows, in ms; 0 for the current month. */
    public long getDisplayTime() { return prefs.getLong("display_time", 0L); }
    public void setDisplayTime(long time) { prefs.edit().putLong("display_time", time).apply(); }
}
