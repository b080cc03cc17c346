/*
 * Draws a circular gauge: a faint 270° track, a white arc over it for the clamped fraction value /
 * maxValue, and the rounded value centred as text. The setters only store the value and
 * invalidate, and onDraw recomputes the square from the current size each time.
 */
package com.u.weather.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial: a 270° arc open at the bottom, filled in proportion to value / maxValue, with the value
 * written in its centre.
 */
public class DialProgress extends View {

    /**
     * Canvas angles run clockwise from the right, so 135° is lower left; a 270° sweep ends at 45°,
     * lower right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    public float maxValue = 100f;
    public float value;

    public DialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(8 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40 * density);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Values beyond the scale fill the whole arc.
     */
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the round caps inside the view, and the square is
        // centred on the smaller dimension.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        arcRect.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        arcPaint.setColor(0x55ffffff);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.WHITE);
        // The fraction is clamped to 0..1, so value 150 with max 100 draws the full 270°; a max of
        // 0 or less draws no arc instead of dividing by zero.
        float fraction = maxValue > 0 ? Math.max(0f, Math.min(1f, value / maxValue)) : 0f;
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * fraction, false, arcPaint);
        // Offsetting the baseline by half of descent plus ascent (ascent is negative) centres the
        // digits vertically.
        canvas.drawText(String.valueOf(Math.round(value)), arcRect.centerX(),
                arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
