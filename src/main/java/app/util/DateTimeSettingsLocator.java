/*
 * Finds the first listed settings activity the device's package manager can resolve, and caches it
 * in a static field for later calls.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class DateTimeSettingsLocator {
    /**
     * Each row holds a label, a package and an activity class. Only the last two are read, and
     * rows are tried in order.
     */
    public static final String[][] candidates = {
            {"Android common", "com.android.settings", "com.android.settings.DateTimeSettings"},
            {"Android ICS", "com.android.settings", "com.android.settings.Settings$DateTimeSettingsActivity"}
    };

    public static ComponentName resolvedComponent;

    public static ComponentName resolveDateTimeSettings(Context context) {
        // A found component is cached. A miss returns null without caching, so the search repeats
        // on every call until one resolves.
        if (resolvedComponent != null) {
            return resolvedComponent;
        }

        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < candidates.length; i++) {
            String packageName = candidates[i][1];
            String activityName = candidates[i][2];
            try {
                ComponentName component = new ComponentName(packageName, activityName);
                // getActivityInfo serves only as an existence test: NameNotFoundException moves on
                // to the next candidate.
                pm.getActivityInfo(component, PackageManager.GET_META_DATA);
                resolvedComponent = component;
                return component;
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
        }
        return null;
    }
}
