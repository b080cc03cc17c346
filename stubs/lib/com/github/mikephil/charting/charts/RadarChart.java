/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on a served registry): only the
 * members the app calls, written from its calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.utils.MPPointF;

/** A radar chart's geometry: its center, rotation, slice angle and value-to-radius factor. */
public class RadarChart extends Chart<RadarData> {
    private final YAxis yAxis = new YAxis();
    private float rotationAngle = 270f;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /** Degrees between two corners: a full turn over the entries of the largest set. */
    public float getSliceAngle() {
        int count = mData == null || mData.getMaxEntryCountSet() == null ? 0 : mData.getMaxEntryCountSet().getEntryCount();
        return 360f / Math.max(1, count);
    }

    /** Pixels per value: half the smaller side over the axis range. */
    public float getFactor() {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        return yAxis.mAxisRange == 0 ? 0 : radius / yAxis.mAxisRange;
    }

    public float getYChartMin() {
        return yAxis.mAxisMinimum;
    }

    public MPPointF getCenterOffsets() {
        return MPPointF.getInstance(getWidth() / 2f, getHeight() / 2f);
    }
}
