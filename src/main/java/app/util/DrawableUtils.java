/*
 * Converts between drawables and bitmaps and builds rounded or single-colour ARGB_8888 copies.
 * Each result is a fresh bitmap of the source's size, and the source is only drawn from.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for widget backgrounds and the tinted horoscope icons.
 */
public class DrawableUtils {

    /**
     * Draws the drawable at its intrinsic size (1 px when it has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without a fixed size, such as colours, report -1, and clamping to 1 keeps
        // createBitmap from rejecting a zero or negative size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the bounds of the drawable passed in, so a drawable shared with a view is
        // resized by the call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    /**
     * A copy of the bitmap with its corners cut to the given radius in pixels.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rectangle is drawn first as a mask, and SRC_IN then keeps bitmap pixels only
        // where the mask is painted. On a 100x100 bitmap, radius 50 gives a circle.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap, float radius) {
        return getRoundedBitmap(bitmap, radius);
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        return getRoundedBitmap(bitmap, radius);
    }

    /**
     * A copy of the bitmap painted in one colour, keeping its shape (alpha).
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Each pixel takes the colour while keeping its own alpha, so a half-transparent pixel
        // stays half-transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(output).drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static Drawable createBitmapDrawable(Context context, Bitmap bitmap) {
        // Passing the resources gives the drawable the display's density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return createBitmapDrawable(context, bitmap);
    }

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return createBitmapDrawable(context, bitmap);
    }
}
