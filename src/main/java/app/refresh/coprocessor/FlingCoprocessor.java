/*
 * Forwards each touch callback to the next handler in the chain and, on a fast vertical fling,
 * drives an over-scroll animation once the content reaches an edge. onPrepareScroll records
 * whether the content is at the top or bottom, and onFling uses those flags and the fling velocity
 * to decide whether to start a frame loop on flingHandler. The loop ticks every 10 ms for up to 60
 * ticks, waiting for the content to hit the edge, then hands the velocity and elapsed ticks to the
 * animation processor. onRelease tells the next handler whether this gesture flinged, then clears
 * that flag.
 */
package app.refresh.coprocessor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import app.refresh.scroll.ScrollChecker;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FlingCoprocessor extends BaseCoprocessor {
    /**
     * Ticks elapsed in the current fling loop. A value of 60 or more ends the loop, so the code
     * stops it early by setting this to 60.
     */
    public int frameCount = 0;
    /**
     * Edge state captured in onPrepareScroll and read by onFling to ignore flings toward an edge
     * the content was already at.
     */
    public boolean atTop = false;
    public boolean atBottom = false;
    /**
     * Vertical fling velocity the loop still has to spend. It is zeroed once an over-scroll
     * animation starts, or when the fling is too slow.
     */
    public float velocity;
    /**
     * Set when onFling starts the loop; onRelease passes it on and then clears it.
     */
    public boolean flinged = false;

    public FlingCoprocessor(TwinklingRefreshLayout.CoContext _refreshLayout, Coprocessor _next) {
        super(_refreshLayout, _next);
    }

    // Handler for the high velocity fling
    @SuppressLint("HandlerLeak")
    public Handler flingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int touchSlop = refreshLayout.getTouchSlop();

            // Message 0 starts a loop, 1 is one tick and 2 ends it. Case 0 has no break: it sets
            // frameCount to -1 and falls into case 1, whose increment makes the first tick 0.
            switch (msg.what) {
                case 0:
                    //frameCount需要从0开始记录
                    frameCount = -1;
                case 1:
                    frameCount++;
                    View contentView = refreshLayout.getTargetView();
                    if (refreshLayout.allowOverScroll()) {
                        // Positive velocity is tested against the top edge and negative against
                        // the bottom. For example, velocity 4500 on a tick where the content is at
                        // the top animates top over-scroll with that tick count, then zeroes
                        // velocity and sets frameCount to 60 so no further tick is posted.
                        if (velocity >= 3000) {
                            if (ScrollChecker.isAtTop(contentView, touchSlop)) {
                                refreshLayout.getAnimProcessor().animOverScrollTop(velocity, frameCount);
                                velocity = 0;
                                frameCount = 60;
                            }
                        } else if (velocity <= -3000) {
                            if (ScrollChecker.isAtBottom(contentView, touchSlop)) {
                                refreshLayout.getAnimProcessor().animOverScrollBottom(velocity, frameCount);
                                velocity = 0;
                                frameCount = 60;
                            }
                        }
                    }
                    // Posts the next tick 10 ms later, so a fling that never meets an edge gives
                    // up after 60 ticks, about 600 ms plus delivery delay.
                    if (frameCount < 60) {
                        flingHandler.sendEmptyMessageDelayed(1, 10);
                    }
                    break;
                case 2:
                    // A tick already queued still runs once, raises the count to 61 and posts
                    // nothing further.
                    frameCount = 60;
                    break;
            }
        }
    };

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, float velocityX, float velocityY) {
        // Pass the event down the pipeline.
        if (next != null) {
            next.onScroll(e1, e2, distanceX, distanceY, velocityX, velocityY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (next != null) {
            return next.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (next != null) {
            return next.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        if (next != null) {
            next.onFling(event1, event2, velocityX, velocityY);
        }

        // Forwarding to the next handler happens before this check, so it still runs when
        // over-scroll is disabled.
        if (!refreshLayout.enableOverScroll()) {
            return;
        }
        // dy is the finger's total vertical travel between the two events, negative when the
        // finger moved up. With touchSlop 8, dy -40 and atBottom true, the fling is ignored.
        int dy = (int) (event2.getY() - event1.getY());
        // 往上滑，但是却没得滑了
        if (dy < -refreshLayout.getTouchSlop() && atBottom) {
            return;
        }
        // 往下滑，但是却没得滑了
        if (dy > refreshLayout.getTouchSlop() && atTop) {
            return;
        }
        // 达到滑动条件
        velocity = velocityY;
        // Only flings of at least 3000 in either direction start the loop. A slower one zeroes
        // velocity and sets frameCount to 60, so a loop still running from an earlier fling stops
        // at its next tick.
        if (Math.abs(velocityY) >= 3000) {
            flingHandler.sendEmptyMessage(0);
            this.flinged = true;
        } else {
            velocity = 0;
            frameCount = 60;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (next != null) {
            return next.dispatchTouchEvent(event);
        }

        return false;
    }

    @Override
    public void onRelease(MotionEvent e, boolean animated) {
        if (next != null) {
            // The next handler sees animated as true only if this gesture also flinged.
            next.onRelease(e, this.flinged && animated);
        }

        this.flinged = false;
    }

    @Override
    public void onPrepareScroll(MotionEvent event) {
        if (next != null) {
            next.onPrepareScroll(event);
        }

        // Recomputed on every onPrepareScroll, so onFling judges against the content position at
        // the latest prepare.
        atTop = ScrollChecker.isAtTop(this.refreshLayout.getTargetView(), this.refreshLayout.getTouchSlop());
        atBottom = ScrollChecker.isAtBottom(this.refreshLayout.getTargetView(), this.refreshLayout.getTouchSlop());
    }
}
