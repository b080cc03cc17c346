/*
 * Checks RadarYAxisRenderer.computeAxisValues through what it writes into a RadarChart's y axis:
 * the entry count, the entries, the range and the decimals.
 */
package app.chart;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RadarYAxisRendererTest {

    @Test
    public void ringsStepByARoundIntervalAndEndOneStepAboveTheMaximum() {
        RadarChart chart = new RadarChart(RuntimeEnvironment.getApplication());
        ViewPortHandler port = new ViewPortHandler();
        RadarYAxisRenderer renderer = new RadarYAxisRenderer(port, new Transformer(port), chart);
        // For 0 to 95 the rings step by 20 and the top ring, 100, sits above 95, so there are six
        // entries and the range is 100.
        renderer.computeAxisValues(0, 95);
        assertEquals(6, chart.getYAxis().mEntryCount);
        assertArrayEquals(new float[]{0, 20, 40, 60, 80, 100}, chart.getYAxis().mEntries, 0.001f);
        assertEquals(100, chart.getYAxis().mAxisRange, 0.001f);
        assertEquals(0, chart.getYAxis().mDecimals);

        // A small range gets a fractional step: for 0 to 0.5 the step is 0.08, and two decimals
        // are expected to label it.
        renderer.computeAxisValues(0, 0.5f);
        assertEquals(0.08f, chart.getYAxis().mEntries[1], 0.0001f);
        assertEquals(2, chart.getYAxis().mDecimals);
    }
}
