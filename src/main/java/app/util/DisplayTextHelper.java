/*
 * Reads saved location fields from LocationPrefs and returns one of them for display. The three
 * public accessors at the bottom all return the same pickDisplayText result, so none of them is
 * specific to a city or an address.
 */
package app.util;

import android.content.Context;

import app.settings.LocationPrefs;

public class DisplayTextHelper {

    // picks the location text for the configured detail level, falling back to coarser levels when empty
    public static String pickDisplayText(Context context) {
        String name;
        // A new LocationPrefs is built on every call, so each call reads the values saved at that
        // moment.
        LocationPrefs prefs = new LocationPrefs(context);
        // Setting 0 uses the city with no fallback. Settings 1 and 2 start at a finer field. Any
        // other value, negatives included, takes the last branch.
        if (prefs.getLocationShowType() == 0) {
            name = prefs.getCity();
        } else if (prefs.getLocationShowType() == 1) {
            name = prefs.getDistrict();
            if (StringUtils.isEmpty(name)) {
                name = prefs.getCity();
            }
        } else if (prefs.getLocationShowType() == 2) {
            name = prefs.getStreet();
            if (StringUtils.isEmpty(name)) {
                name = prefs.getDistrict();
            }
            if (StringUtils.isEmpty(name)) {
                name = prefs.getCity();
            }
        } else {
            name = prefs.getAoiName();

            if (StringUtils.isEmpty(name)) {
                name = prefs.getStreet();
            }
            if (StringUtils.isEmpty(name)) {
                name = prefs.getDistrict();
            }
            if (StringUtils.isEmpty(name)) {
                name = prefs.getCity();
            }
        }
        // If the city is empty too, that empty or null value is returned as is.
        return name;
    }

    public static String getLocationName(Context context) { return pickDisplayText(context); }
    public static String getLocationCityName(Context context) { return pickDisplayText(context); }
    public static String getLocationAddress(Context context) { return pickDisplayText(context); }
}
