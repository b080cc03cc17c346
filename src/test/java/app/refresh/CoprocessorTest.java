/*
 * Feeds a hand-built touch sequence through the refresh layout's coprocessor chain and checks that
 * a downward drag at the top ends in one refresh. FlingCoprocessor sits in front of
 * TouchCoprocessor, and both share one CoContext. Touches dispatched to the fling coprocessor
 * reach the touch one, whose drag and pending-refresh flags the test reads. The shared context
 * reports the layout's pull and refreshing state.
 */
package app.refresh;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.refresh.coprocessor.FlingCoprocessor;
import app.refresh.coprocessor.TouchCoprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoprocessorTest {

    public MotionEvent event(int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Both times are the current uptime and x is fixed at 50, so only the action and y vary.
        return MotionEvent.obtain(t, t, action, 50, y, 0);
    }

    @Test
    public void dragDownAtTheTopThroughThePipelineStartsARefresh() {
        TwinklingRefreshLayout layout = new TwinklingRefreshLayout(RuntimeEnvironment.getApplication());
        layout.addView(new RecyclerView(RuntimeEnvironment.getApplication()));
        final int[] refreshes = {0};
        layout.setOnRefreshListener(new SimpleRefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshes[0]++;
            }
        });
        // CoContext is an inner class, so it is created from this layout and shared by both
        // coprocessors.
        TwinklingRefreshLayout.CoContext cp = layout.new CoContext();
        TouchCoprocessor touch = new TouchCoprocessor(cp);
        FlingCoprocessor fling = new FlingCoprocessor(cp, touch);

        // The preparation step on the down event records that the empty list is at the top, which
        // allows a pull-down.
        fling.onPrepareScroll(event(MotionEvent.ACTION_DOWN, 100));
        assertTrue(fling.atTop);
        fling.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        // A 60 px move starts the drag and puts the layout into the pull-to-down state.
        fling.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 160));
        assertTrue(touch.dragging);
        assertTrue(cp.isStatePTD());
        fling.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 600));
        MotionEvent up = event(MotionEvent.ACTION_UP, 600);
        // Releasing after 500 px of pull leaves a refresh pending rather than starting it at once.
        fling.dispatchTouchEvent(up);
        assertTrue(touch.pendingRefresh);

        // a slow fling leaves the release to the drag
        fling.onFling(event(MotionEvent.ACTION_DOWN, 100), up, 0, 500);
        assertFalse(fling.flinged);
        fling.onRelease(up, true);
        assertEquals(1, refreshes[0]);
        assertTrue(cp.isRefreshing());
        assertFalse(touch.pendingRefresh);
    }
}
