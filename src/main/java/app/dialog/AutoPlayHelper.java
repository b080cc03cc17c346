/*
 * Advances a ViewPager automatically. attach registers a drag listener and schedules the first
 * turn, and each run schedules the next turn on the pager's message queue. The chain ends at the
 * last page, when the activity finishes, or when a drag removes the pending callback. attach must
 * be called before run, because run reads the pager.
 */
package app.dialog;

import android.app.Activity;
import android.support.v4.view.ViewPager;

/**
 * Turns a ViewPager to its next page every delay milliseconds until the last page, the user drags
 * it, or the activity finishes.
 */
public class AutoPlayHelper implements Runnable {

    private final Activity activity;
    private ViewPager pager;
    private int delay = 3000;

    public AutoPlayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void attach(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Nothing reposts the callback after a drag, so auto-play stays stopped for
                    // good.
                    AutoPlayHelper.this.pager.removeCallbacks(AutoPlayHelper.this);
                }
            }
        });
        pager.postDelayed(this, delay);
    }

    @Override
    public void run() {
        if (activity.isFinishing() || pager.getAdapter() == null) {
            return;
        }
        int next = pager.getCurrentItem() + 1;
        if (next < pager.getAdapter().getCount()) {
            pager.setCurrentItem(next, true);
            pager.postDelayed(this, delay);
        }
    }
}
