package com.u.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves drifting along the bottom of a header, in a colour that follows the shown value
 * (such as the air quality level).
 */
public class SinWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float shift;

    public SinWaveView(Context context) {
        this(context, null);
    }

    public SinWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66FFFFFF);
    }

    /** Colours the waves with a colour resource. */
    public void setColor(int colorRes) {
        paint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int alpha = paint.getAlpha();
        drawWave(canvas, shift, alpha / 2);
        drawWave(canvas, shift * 1.5f + 1.5f, alpha * 4 / 5);
        paint.setAlpha(alpha);
        if (getVisibility() == VISIBLE) {
            shift += 0.05f;
            postInvalidateDelayed(30);
        }
    }

    private void drawWave(Canvas canvas, float phase, int alpha) {
        float amplitude = getHeight() / 4f;
        path.reset();
        path.moveTo(0, getHeight());
        for (int x = 0; x <= getWidth(); x += 4) {
            path.lineTo(x, getHeight() / 2f + amplitude * (float) Math.sin(x * 2 * Math.PI / Math.max(1, getWidth()) + phase));
        }
        path.lineTo(getWidth(), getHeight());
        path.close();
        paint.setAlpha(alpha);
        canvas.drawPath(path, paint);
    }
}
