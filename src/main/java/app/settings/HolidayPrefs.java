/*
 * Persists holiday data bookkeeping in the private calendarPre preferences file: a version number,
 * a year, and two pairs of entity-tag and last-modified strings, one pair for the holiday data and
 * one for the description data. Getters fall back to 0 or an empty string when a key was never
 * written.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class HolidayPrefs {
    public SharedPreferences prefs = null;

    public HolidayPrefs(Context context) {
        prefs = context.getSharedPreferences("calendarPre", 0);

    }
    public void setVersion(int oneCalendarVersion) {
        // commit writes synchronously before returning, unlike the apply used by the string
        // setters, which writes to disk later.
        prefs.edit().putInt("holiday_version", oneCalendarVersion).commit();
    }
    public int getVersion() {
        return prefs.getInt("holiday_version", 0);
    }

    public void setEtag(String reqEtag) {
        prefs.edit().putString("hol_etag", reqEtag).apply();
    }

    public String getEtag() {
        return prefs.getString("hol_etag", "");
    }

    public void setLastModified(String date) {
        prefs.edit().putString("hol_last_modified", date).apply();
    }

    public String getLastModified() {
        return prefs.getString("hol_last_modified", "");
    }

    public int getDescYear() {
        return prefs.getInt("hol_desc_year", 0);
    }

    public void setDescYear(int year) {
        // Also committed synchronously, like the version.
        prefs.edit().putInt("hol_desc_year", year).commit();
    }

    public void setDescEtag(String reqEtag) {
        prefs.edit().putString("hol_desc_etag", reqEtag).apply();
    }

    public String getDescEtag() {
        return prefs.getString("hol_desc_etag", "");
    }

    public void setDescLastModified(String date) {
        prefs.edit().putString("hol_desc_last_modified", date).apply();
    }

    public String getDescLastModified() {
        return prefs.getString("hol_desc_last_modified", "");
    }
}
