/*
 * Draws a filled curve from a list of points. setItems stores the points and redraws. onDraw
 * scales each y against the largest y, which is at least 1, into the area above a strip of labels,
 * spreads the points evenly across the width by list position, and fills the shape down to the
 * baseline with a vertical blue gradient. The label strings are then spaced evenly below. phase
 * runs from 0 to 1 and limits how many points are drawn; animateChart drives it.
 */
package com.u.weather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.u.weather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Precipitation of the next two hours as a filled curve: one point a minute, higher for heavier
 * rain, with the time marks under it. animateChart draws it from left to right.
 */
public class LineChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<DataPoint> items = new ArrayList<>();
    /**
     * Fraction of the points that are drawn; it starts at 1, so a chart shown without animateChart
     * is complete.
     */
    private float phase = 1f;

    /** One point: its time (or index) and value. */
    public static class DataPoint {
        public final long x;
        public final int y;

        public DataPoint(long x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<DataPoint> items) {
        // null becomes an empty list, and onDraw then draws only the labels.
        this.items = items == null ? new ArrayList<DataPoint>() : items;
        invalidate();
    }

    /** Reveals the chart of the given view over duration milliseconds. */
    public void animateChart(final View view, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                // Redraws the view passed in, so pass this chart for the reveal to show.
                view.invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float labels = 16 * density;
        float bottom = getHeight() - labels;
        // Starting at 1 avoids dividing by zero when all values are 0; the curve then lies flat on
        // the baseline.
        int max = 1;
        for (DataPoint p : items) {
            max = Math.max(max, p.y);
        }
        int count = items.size();
        if (count > 1 && bottom > 0) {
            // For example, 120 points at phase 0.5 draws 60; the floor of 2 keeps at least one
            // segment visible at the start of the animation.
            int shown = Math.max(2, (int) (count * phase));
            Path path = new Path();
            path.moveTo(0, bottom);
            for (int i = 0; i < shown; i++) {
                // The largest value rises to 90% of the chart height; with bottom at 200 px it
                // sits at y 20, which leaves a margin at the top.
                path.lineTo(getWidth() * i / (float) (count - 1), bottom - bottom * 0.9f * items.get(i).y / max);
            }
            // Drops from the last drawn point to the baseline so that close() seals the shape
            // along the bottom edge.
            path.lineTo(getWidth() * (shown - 1) / (float) (count - 1), bottom);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(new LinearGradient(0, 0, 0, bottom, Color.parseColor("#3C8DF0"),
                    Color.parseColor("#203C8DF0"), Shader.TileMode.CLAMP));
            canvas.drawPath(path, paint);
            // Clearing the shader lets the labels below paint in plain gray.
            paint.setShader(null);
        }
        paint.setColor(Color.GRAY);
        paint.setTextSize(11 * density);
        String[] marks = getResources().getStringArray(R.array.rain_chart_marks);
        for (int i = 0; i < marks.length; i++) {
            // The first and last labels are aligned inward so their text stays inside the view.
            paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == marks.length - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(marks[i], getWidth() * i / (float) (marks.length - 1), getHeight() - 3 * density, paint);
        }
    }
}
