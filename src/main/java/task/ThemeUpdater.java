package task;

import android.app.Activity;

import app.util.ThemeResources;

/**
 * Releases the theme settings the pages share when the user leaves the app, so that the next
 * start reads the theme afresh.
 */
public class ThemeUpdater {

    public static void release(Activity activity) {
        ThemeResources.settings = null;
    }
}
