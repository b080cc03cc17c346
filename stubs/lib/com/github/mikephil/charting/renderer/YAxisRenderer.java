/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on a served registry): only the
 * members the app calls, written from its calls.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Computes a y axis's label values and draws its labels and limit lines along the canvas. */
public class YAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final Transformer mTrans;
    protected AxisBase mAxis;
    protected YAxis mYAxis;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = yAxis;
        mYAxis = yAxis;
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Label values evenly spaced from min to max, labelCount of them. */
    protected void computeAxisValues(float min, float max) {
        // The library picks rounded steps that follow granularity, forced and centred labels and
        // sets mDecimals; this stub spaces labelCount values evenly (at least 2), so 0 to 10 with
        // 6 labels gives 0, 2, 4, 6, 8, 10, and also sets the minimum, maximum and range.
        int count = Math.max(mAxis.getLabelCount(), 2);
        mAxis.mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mAxis.mEntries[i] = min + (max - min) * i / (count - 1);
        }
        mAxis.mEntryCount = count;
        mAxis.mAxisMinimum = min;
        mAxis.mAxisMaximum = max;
        mAxis.mAxisRange = Math.abs(max - min);
    }

    private float yOf(Canvas c, float value) {
        float range = mAxis.mAxisRange == 0 ? 1 : mAxis.mAxisRange;
        // Values are mapped over the whole canvas height here, not through the Transformer and
        // content area as in the library.
        return c.getHeight() * (1 - (value - mAxis.mAxisMinimum) / range);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            // Every entry is drawn at x 0; the library offsets labels by axis side and can skip
            // the top and bottom entries.
            c.drawText(mYAxis.getFormattedLabel(i), 0, yOf(c, mYAxis.mEntries[i]), mAxisLabelPaint);
        }
    }

    public void renderLimitLines(Canvas c) {
        for (LimitLine line : mYAxis.getLimitLines()) {
            if (line.isEnabled()) {
                mLimitLinePaint.setColor(line.getLineColor());
                mLimitLinePaint.setStrokeWidth(line.getLineWidth());
                mLimitLinePaint.setPathEffect(line.getDashPathEffect());
                float y = yOf(c, line.getLimit());
                // Only the line is drawn, across the full canvas width; the library also draws
                // limit line labels.
                c.drawLine(0, y, c.getWidth(), y, mLimitLinePaint);
            }
        }
    }
}
