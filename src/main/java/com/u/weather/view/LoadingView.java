/*
 * Draws a 270-degree arc inside a centred square and turns it 10 degrees each frame. It asks for
 * the next frame 30 ms later, which makes the spin a self-rescheduling draw loop without an
 * animator. The loop keeps going only while the view's visibility is VISIBLE.
 */
package com.u.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: an arc that keeps turning while the view is shown.
 */
public class LoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#3C8DF0"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shrinking the square by one stroke width keeps half a stroke of room on each side, so
        // the arc's edge is not clipped.
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - inset;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        canvas.drawArc(new RectF(left, top, left + size, top + size), angle, 270, false, paint);
        // When the view is not VISIBLE no next frame is requested; the loop starts again with the
        // next draw after it is shown.
        if (getVisibility() == VISIBLE) {
            // At about 33 frames a second, 36 frames make one full turn, roughly 1.1 s.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
