/*
 * Sends dp-to-pixel conversion, under three names, to DisplayUtil and reads the screen width.
 */
package app.util;

import android.content.Context;

/**
 * Pixel sizes for the chart views; the conversion itself is DisplayUtil's.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
