package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen zodiac sign (index 0 to 11) in the "constellation" file; 0 until one is chosen.
 */
public class ConstellationPreferences {

    public SharedPreferences prefs;

    public ConstellationPreferences(Context context) {
        prefs = context.getSharedPreferences("constellation", 0);
    }

    public int getSelectedIndex() {
        return prefs.getInt("selected_index", 0);
    }

    public void setSelectedIndex(int index) {
        prefs.edit().putInt("selected_index", index).apply();
    }
}
