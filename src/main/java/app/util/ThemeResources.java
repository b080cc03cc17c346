/*
 * Chooses colours, drawables and resource IDs for the screens by the theme mode read from a shared
 * WeatherPrefs. Every getter branches the same way: mode 0 picks one resource, and any other mode,
 * negatives included, picks a second. Several getters return null, or the caller's value, in one
 * of the modes. The prefs object is static and built by the first constructor call, so later
 * instances reuse it, and the mode is read again on each getter call.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.settings.WeatherPrefs;

public class ThemeResources {
    /**
     * Shared by every instance and created only while still null, so the Context given to the
     * first constructor decides which one backs it.
     */
    public static WeatherPrefs settings;

    public ThemeResources(Context context) {
        if (settings == null) {
            settings = new WeatherPrefs(context);
        }
    }

    /**
     * Resolves the same two colour IDs as getBackgroundColor, so separators and backgrounds change
     * together.
     */
    public int getSeparatorColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034357);
                break;
            default:
                color = c.getResources().getColor(2131034187);
                break;
        }
        return color;
    }

    /**
     * Returns the raw mode the other getters branch on; 0 selects the first resource in each of
     * them.
     */
    public int getThemeMode(Context c) {
        return settings.getThemeMode();
    }

    /**
     * Returns the bare resource ID rather than a loaded resource, so the caller resolves it.
     */
    public int getCheckResId(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = 2131166212;
                break;
            default:
                color = 2131166211;
                break;
        }
        return color;
    }

    /**
     * Returns null for any mode other than 0, so callers must handle a missing overlay.
     */
    public Drawable getOverlayDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131166251);
                break;
            default:
                d = null;
                break;
        }
        return d;
    }

    /**
     * In mode 0 the caller's defaultColor comes back unchanged. Other modes replace it with the
     * colour ID that getBackgroundColor uses there.
     */
    public int getColorOr(Context c, int defaultColor) {
        int temp = defaultColor;
        switch (settings.getThemeMode()) {
            case 0:
                break;
            default:
                temp = c.getResources().getColor(2131034187);
                break;
        }
        return temp;
    }

    /**
     * Mode 0 uses a literal colour rather than a resource; the eight-digit form is parsed as ARGB,
     * so its first pair is the alpha.
     */
    public int getTintColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = Color.parseColor("#10CFDBDC");
                break;

            default:
                color = c.getResources().getColor(2131034219);
                break;
        }
        return color;
    }

    public Drawable getSliderDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131166163);
                break;

            default:
                d = c.getResources().getDrawable(2131166164);
                break;
        }
        return d;
    }

    public Drawable getToggleDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131166204);
                break;

            default:
                d = c.getResources().getDrawable(2131166203);
                break;
        }
        return d;
    }

    public int getBackgroundColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034357);
                break;
            default:
                color = c.getResources().getColor(2131034187);
                break;
        }
        return color;
    }

    /**
     * In mode 0 this differs from getIconResIdAlt; in other modes both return the same ID.
     */
    public int getIconResId(Context c) {
        int res;
        switch (settings.getThemeMode()) {
            case 0:
                res = 2131166322;
                break;
            default:
                res = 2131166147;
                break;
        }
        return res;
    }

    public int getIconResIdAlt(Context c) {
        int res;
        switch (settings.getThemeMode()) {
            case 0:
                res = 2131166324;
                break;

            default:
                res = 2131166147;
                break;
        }
        return res;
    }

    /**
     * In non-zero modes this shares its colour ID with getSubtitleColor, so titles and subtitles
     * differ only in mode 0.
     */
    public int getTitleColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034357);
                break;
            default:
                color = c.getResources().getColor(2131034359);
                break;
        }
        return color;
    }

    public int getSubtitleColor(Context c) {
        int color;
        final int med = c.getResources().getColor(2131034162);
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034340);
                break;
            default:
                color = c.getResources().getColor(2131034359);
                break;
        }
        return color;
    }

    /**
     * Other modes load the drawable whose ID is also the non-zero result of getIconResId,
     * getSelectorDrawable, getArrowDrawable and several other getters.
     */
    public Drawable getBackgroundDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131165838);
                break;
            default:
                d = c.getResources().getDrawable(2131166147);
                break;
        }
        return d;
    }

    public Drawable getArrowDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131166160);
                break;
            default:
                d = c.getResources().getDrawable(2131166147);
                break;
        }
        return d;
    }

    /**
     * Null outside mode 0, like the overlay and shadow getters.
     */
    public Drawable getDividerDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131165855);
                break;
            default:
                d = null;
                break;
        }
        return d;
    }

    /**
     * Mode 0 returns the same ID that getIconResId returns in mode 0.
     */
    public int getDividerResId(Context c) {
        int res;
        switch (settings.getThemeMode()) {
            case 0:
                res = 2131166322;
                break;
            default:
                res = 2131166150;
                break;
        }
        return res;
    }

    /**
     * Mode 0 uses a literal six-digit RGB colour, which parses as fully opaque.
     */
    public int getPressedColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = Color.parseColor("#eef1f4");
                break;
            default:
                color = c.getResources().getColor(2131034189);
                break;
        }
        return color;
    }

    public Drawable getSelectorDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131166145);
                break;
            default:
                d = c.getResources().getDrawable(2131166147);
                break;
        }
        return d;
    }

    /**
     * Mode 0 loads the same drawable as getIconDrawable.
     */
    public Drawable getCheckDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131166158);
                break;
            default:
                d = c.getResources().getDrawable(2131166147);
                break;
        }
        return d;
    }

    /**
     * Other modes reuse the colour ID that mode 0 uses for separators, backgrounds, titles and
     * footers.
     */
    public int getHintColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034199);
                break;
            default:
                color = c.getResources().getColor(2131034357);
                break;
        }
        return color;
    }

    public Drawable getSwitchDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131166157);
                break;
            default:
                d = c.getResources().getDrawable(2131166147);
                break;
        }
        return d;
    }

    /**
     * Other modes share their colour ID with the non-zero branch of getCardColor.
     */
    public int getLinkColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034251);
                break;
            default:
                color = c.getResources().getColor(2131034164);
                break;
        }
        return color;
    }

    /**
     * Null outside mode 0, so callers that draw a shadow have to skip it then.
     */
    public Drawable getShadowDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131165929);
                break;
            default:
                d = null;
                break;
        }
        return d;
    }

    public Drawable getButtonDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131166048);
                break;
            default:
                d = c.getResources().getDrawable(2131166147);
                break;
        }
        return d;
    }

    /**
     * Both branches name the same colour ID, so the result does not depend on the mode.
     */
    public int getAccentColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034264);
                break;
            default:
                color = c.getResources().getColor(2131034264);
                break;
        }
        return color;
    }

    public Drawable getProgressDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131166065);
                break;
            default:
                d = c.getResources().getDrawable(2131166147);
                break;
        }
        return d;
    }

    /**
     * Mode 0 shares its colour ID with the non-zero branch of getTintColor.
     */
    public int getCardColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034219);
                break;
            default:
                color = c.getResources().getColor(2131034164);
                break;
        }
        return color;
    }

    public Drawable getIconDrawable(Context c) {
        Drawable d;
        switch (settings.getThemeMode()) {
            case 0:
                d = c.getResources().getDrawable(2131166158);
                break;
            default:
                d = c.getResources().getDrawable(2131166147);
                break;
        }
        return d;
    }

    /**
     * Other modes reuse the background colour ID.
     */
    public int getErrorColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034262);
                break;
            default:
                color = c.getResources().getColor(2131034187);
                break;
        }
        return color;
    }

    public int getWarningColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034162);
                break;
            default:
                color = c.getResources().getColor(2131034357);
                break;
        }
        return color;
    }

    // Icon resources
    public int getThemedId(Context c, String name, boolean focus) {
        int res;
        // In mode 0 the ID comes from WeatherUtils.getWeatherIconId with the given name and focus
        // flag. Other modes ignore both and return the fallback ID shared by many drawable
        // getters.
        switch (settings.getThemeMode()) {
            case 0:
                res = app.util.WeatherUtils.getWeatherIconId(c, name, focus);
                break;
            default:
                res = 2131166147;
                break;
        }
        return res;
    }

    /**
     * Other modes share the colour ID of the non-zero branch of getPressedColor.
     */
    public int getHeaderColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034160);
                break;
            default:
                color = c.getResources().getColor(2131034189);
                break;
        }
        return color;
    }

    /**
     * Mode 0 matches the background colour; other modes match the header colour.
     */
    public int getFooterColor(Context c) {
        int color;
        switch (settings.getThemeMode()) {
            case 0:
                color = c.getResources().getColor(2131034357);
                break;
            default:
                color = c.getResources().getColor(2131034189);
                break;
        }
        return color;
    }

    // Names the screens use for the colours and backgrounds above.
    public int getTextColor(Context c) { return getSubtitleColor(c); }
    /**
     * These add no logic. Text, content, secondary, range and detail colours are the subtitle
     * colour; primary and title text use the title colour; lines use the separator colour;
     * highlight uses the accent colour. Item and card backgrounds are the selector drawable, and
     * title backgrounds are the background drawable.
     */
    public int getPrimaryTextColor(Context c) { return getTitleColor(c); }
    public int getTitleTextColor(Context c) { return getTitleColor(c); }
    public int getContentColor(Context c) { return getSubtitleColor(c); }
    public int getSecondaryTextColor(Context c) { return getSubtitleColor(c); }
    public int getRangeTextColor(Context c) { return getSubtitleColor(c); }
    public int getDetailTextColor(Context c) { return getSubtitleColor(c); }
    public int getLineColor(Context c) { return getSeparatorColor(c); }
    public int getHighlightColor(Context c) { return getAccentColor(c); }
    public Drawable getItemBackground(Context c) { return getSelectorDrawable(c); }
    public Drawable getCardBackground(Context c) { return getSelectorDrawable(c); }
    public Drawable getTitleBackground(Context c) { return getBackgroundDrawable(c); }
}
