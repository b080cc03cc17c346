/*
 * Computes and draws the value axis of a radar chart. computeAxisValues turns the axis min/max
 * into evenly spaced entries and then replaces the axis minimum, maximum and range with the first
 * and last of those entries. renderAxisLabels draws each entry's text along the chart's rotation
 * angle, at a radius that grows with the entry's distance above the axis minimum. renderLimitLines
 * draws each enabled limit line as a closed polygon with one vertex per slice. Both draw methods
 * read the chart's center, scale factor and rotation at the time they run.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.List;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RadarYAxisRenderer extends YAxisRenderer {

    /**
     * Radar chart whose center, scale factor, rotation and slice angle place every label and
     * limit-line vertex.
     */
    public RadarChart chart;

    /**
     * Reused by renderLimitLines and reset for each limit line, so no path is allocated per draw.
     */
    public Path path = new Path();

    public RadarYAxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, RadarChart chart) {
        // The chart's own y-axis is handed to the base renderer, so the axis fields read and
        // written below belong to that chart.
        super(viewPortHandler, chart.getYAxis(), trans);
        this.chart = chart;
    }

    @Override
    public void computeAxisValues(float min, float max) {

        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);

        // Zero labels, a zero span or an infinite span leave the axis with no entries; the axis
        // minimum, maximum and range keep their previous values on this path.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[]{};
            mAxis.mCenteredEntries = new float[]{};
            mAxis.mEntryCount = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = Utils.roundToNextSignificant(rawInterval);

        // If granularity is enabled, then do not allow the interval to go below specified granularity.
        // This is used to avoid repeated values when rounding values for display.
        if (mAxis.isGranularityEnabled())
            interval = interval < mAxis.getGranularity() ? mAxis.getGranularity() : interval;

        // Normalize interval
        double intervalMagnitude = Utils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        // Only the leading digit is kept: an interval of 9 has magnitude 1 and digit 9, so it
        // becomes 10; an interval of 40 has magnitude 10 and digit 4 and stays.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        boolean centerLabel = mAxis.isCenterAxisLabelsEnabled();
        // Starts the count at 1 when labels are centered; the forced branch overwrites it with
        // labelCount.
        int n = centerLabel ? 1 : 0;

        // force label count
        if (mAxis.isForceLabelsEnabled()) {

            // The span is divided evenly so the first entry is min and the last lands on max: min
            // 0, max 100 and five labels give step 25 and entries 0, 25, 50, 75, 100.
            float step = (float) range / (labelCount - 1);
            mAxis.mEntryCount = labelCount;

            // The entry array is reused and only grown, so it may be longer than the count;
            // readers must stop at mEntryCount.
            if (mAxis.mEntries.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = new float[labelCount];
            }

            float v = min;

            for (int i = 0; i < labelCount; i++, v += step) {
                mAxis.mEntries[i] = v;
            }

            n = labelCount;

            // no forced count
        } else {

            // first is the smallest multiple of the interval at or above min, and last the largest
            // at or below max, nudged up by nextUp so the loop's <= test still counts max when
            // rounding lands it slightly short.
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;

            if (centerLabel) {
                first -= interval;
            }

            double last = interval == 0.0 ? 0.0 : Utils.nextUp(Math.floor(max / interval) * interval);

            if (interval != 0.0) {
                for (double f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            // One entry beyond last is added, so the top entry sits one interval past the last
            // multiple within max. With min 0, max 100 and five labels the interval is 20, the
            // loop counts 0 through 100 (six values), n becomes 7, and entries run 0 to 120,
            // making the axis maximum 120.
            n += 1;

            // Ensure stops contains at least numStops elements.
            mAxis.mEntryCount = n;

            if (mAxis.mEntries.length < n) {
                mAxis.mEntries = new float[n];
            }

             double f = first;
            for (int i = 0; i < n; i++) {
                if (f == 0.0) // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    f = 0.0;

                mAxis.mEntries[i] = (float) f;
                f += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            // Decimals follow the interval's order of magnitude: an interval of 0.05 gives
            // ceil(1.30) = 2; intervals of 1 or more show none.
            mAxis.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mAxis.mDecimals = 0;
        }

        if (centerLabel) {

            if (mAxis.mCenteredEntries.length < n) {
                mAxis.mCenteredEntries = new float[n];
            }

            // Half the gap between the first two entries shifts every label to the middle of its
            // band.
            float offset = (mAxis.mEntries[1] - mAxis.mEntries[0]) / 2f;

            for (int i = 0; i < n; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }

        // The axis bounds become the first and last entries, so the axis range can exceed the
        // original max minus min.
        mAxis.mAxisMinimum = mAxis.mEntries[0];
        mAxis.mAxisMaximum = mAxis.mEntries[n-1];
        mAxis.mAxisRange = Math.abs(mAxis.mAxisMaximum - mAxis.mAxisMinimum);
    }

    @Override
    public void renderAxisLabels(Canvas c) {

        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }

        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());

        MPPointF center = chart.getCenterOffsets();
        MPPointF pOut =MPPointF.getInstance(0,0);
        float factor = chart.getFactor();

        // from and to drop the lowest and highest entries when their labels are turned off; to is
        // exclusive.
        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        float xOffset = 10f;

        for (int j = from; j < to; j++) {

            // The lowest entry sits at the center and each later one lies further out in
            // proportion to its distance above the axis minimum.
            float r = (mYAxis.mEntries[j] - mYAxis.mAxisMinimum) * factor;

            Utils.getPosition(center,r,chart.getRotationAngle(),
                    pOut);
            // Text starts 10 pixels right of the point on the spoke at the chart's rotation angle.
            c.drawText(mYAxis.getFormattedLabel(j), pOut.x + xOffset, pOut.y, mAxisLabelPaint);
        }
        // Both points are handed back to MPPointF's pool once drawing ends.
        MPPointF.recycleInstance(center);
        MPPointF.recycleInstance(pOut);
    }

    @Override
    public void renderLimitLines(Canvas c) {
        List<LimitLine> data = mYAxis.getLimitLines();
        if (data==null){
            return;
        }
        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        MPPointF center = chart.getCenterOffsets();
        MPPointF pOut = MPPointF.getInstance(0,0);

        for (int j = 0; j < data.size(); j++) {

            LimitLine dataSet = data.get(j);

            if (!dataSet.isEnabled())
                continue;

            mLimitLinePaint.setColor(dataSet.getLineColor());
            mLimitLinePaint.setPathEffect(dataSet.getDashPathEffect());
            mLimitLinePaint.setStrokeWidth(dataSet.getLineWidth());

            // The radius uses the chart's y minimum rather than the axis minimum used for labels;
            // a limit equal to that minimum collapses to the center.
            float radius = (dataSet.getLimit() - chart.getYChartMin()) * factor;

            path.reset();

            // One vertex per entry of the data set with the most entries, each k slices past the
            // rotation angle, so the polygon follows the web's spokes.
            for (int k = 0; k < chart.getData().getMaxEntryCountSet().getEntryCount(); k++) {

                float angle = (k * sliceangle + chart.getRotationAngle());

                Utils.getPosition(center, radius, angle,
                        pOut);

                if (k == 0)
                    path.moveTo(pOut.x, pOut.y);
                else
                    path.lineTo(pOut.x, pOut.y);
            }
            path.close();

            c.drawPath(path,mLimitLinePaint);
        }

        MPPointF.recycleInstance(center);
        MPPointF.recycleInstance(pOut);
    }
}
