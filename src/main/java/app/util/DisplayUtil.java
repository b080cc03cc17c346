/*
 * Converts between dimension units using a context's display metrics, or the system's when the
 * context is null, and measures text width at a given size.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.util.TypedValue;

public class DisplayUtil {

    public static float toPixels(Context ctx, int unit, float raw) {
        Resources r;
        if (ctx == null) {
            r = Resources.getSystem();
        } else {
            r = ctx.getResources();
        }
        return TypedValue.applyDimension(unit, raw, r.getDisplayMetrics());
    }

    /**
     * Density-independent pixels to whole pixels, rounded.
     */
    public static int dpToPx(Context ctx, double dp) {
        // Rounds to the nearest pixel: at density 2.0, 12.3 dp is 24.6 and becomes 25.
        return Math.round(toPixels(ctx, TypedValue.COMPLEX_UNIT_DIP, (float) dp));
    }

    public static int dipToPx(Context ctx, double dp) {
        return dpToPx(ctx, dp);
    }

    /**
     * Whole pixels to density-independent pixels, rounded.
     */
    public static int toDp(Context ctx, int px) {
        // Divides by the pixels in one dp: at density 3.0, 100 px is 33.33 and becomes 33.
        return Math.round(px / toPixels(ctx, TypedValue.COMPLEX_UNIT_DIP, 1));
    }

    public static float measureTextWidth(Context context, String text, int textSizeDip) {
        TextPaint textPaint = new TextPaint();
        // Multiplies by scaledDensity, which includes the user's font scale, so textSizeDip acts
        // like sp; 14 at scaledDensity 3.0 is 42 px. Unlike toPixels, a null context throws here.
        float textSizePixels = textSizeDip * context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(textSizePixels);
        return textPaint.measureText(text);
    }

}
