/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on a served registry): only the
 * members the app calls, written from its calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;

/** Draws each data set as a line through its points, with values, x labels and a legend. */
public class LineChart extends Chart<LineData> {
    /**
     * Both y axes are kept for the app's setters but never drawn, unlike the library, which draws
     * their labels, grid lines and axis lines.
     */
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    /**
     * This flag, scaleEnabled and pinchZoom are only stored: the view handles no touch, so unlike
     * the library the chart neither pans nor zooms.
     */
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (mData == null || mData.getDataSetCount() == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // The points are mapped straight onto these bounds, so the lowest value sits on the bottom
        // edge and the highest on the top edge, whereas the library's y axis adds space above and
        // below the data by default.
        float[] b = mData.getBounds();
        float xSpan = b[1] - b[0] == 0 ? 1 : b[1] - b[0];
        float ySpan = b[3] - b[2] == 0 ? 1 : b[3] - b[2];
        boolean legend = mLegend.isEnabled();
        RectF area = new RectF(dp(16), dp(20), getWidth() - dp(16),
                getHeight() - dp(mXAxis.isEnabled() ? 20 : 6) - dp(legend ? 20 : 0));
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, paint);
        }
        drawXAxis(canvas, area, b[0], xSpan);
        IValueFormatter formatter = mData.getValueFormatter();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSets().get(s);
            int shown = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            Path path = new Path();
            float px = 0, py = 0;
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = area.left + (e.getX() - b[0]) / xSpan * area.width();
                float y = area.bottom - (e.getY() - b[2]) / ySpan * area.height();
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Control points sit at the horizontal midpoint of each pair, not at the
                    // library's cubic-intensity offsets taken from neighbouring points, so the
                    // curve's shape differs from the library's.
                    path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                px = x;
                py = y;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = area.left + (e.getX() - b[0]) / xSpan * area.width();
                float y = area.bottom - (e.getY() - b[2]) / ySpan * area.height();
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                paint.setColor(set.getValueTextColor());
                String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, s, null) : String.valueOf(e.getY());
                canvas.drawText(text, x, y - dp(set.getCircleRadius() + 3), paint);
            }
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(area, paint);
        }
        if (legend) {
            drawLegend(canvas);
        }
    }

    private void drawXAxis(Canvas canvas, RectF area, float xMin, float xSpan) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float step = Math.max(mXAxis.isGranularityEnabled() ? mXAxis.getGranularity() : 1f, 1f);
        // about labelCount labels, as the library spaces them, at a multiple of the granularity
        step *= Math.max(1f, (float) Math.ceil(xSpan / Math.max(mXAxis.getLabelCount(), 1) / step));
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? area.bottom : area.top;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(mXAxis.getTextSize()));
        for (float v = xMin; v <= xMin + xSpan + 0.001f; v += step) {
            float x = area.left + (v - xMin) / xSpan * area.width();
            if (mXAxis.isDrawGridLinesEnabled()) {
                paint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, area.top, x, area.bottom, paint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                paint.setColor(mXAxis.getTextColor());
                canvas.drawText(mXAxis.getFormattedLabel(v), x, bottom ? axisY + dp(14) : axisY - dp(6), paint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            paint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(area.left, axisY, area.right, axisY, paint);
        }
    }

    private void drawLegend(Canvas canvas) {
        float x = dp(16);
        float y = getHeight() - dp(8);
        float form = dp(mLegend.getFormSize());
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(dp(mLegend.getTextSize()));
        for (LineDataSet set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, y - form / 2, form / 2, paint);
            } else if (mLegend.getForm() != Legend.LegendForm.NONE) {
                canvas.drawRect(x, y - form, x + form, y, paint);
            }
            x += form + dp(4);
            paint.setColor(mLegend.getTextColor());
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + dp(12);
        }
    }
}
