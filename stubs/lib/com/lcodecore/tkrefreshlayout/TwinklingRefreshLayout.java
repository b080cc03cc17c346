/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not on a served registry):
 * a pull-to-refresh container. Pulling its content down past the header height shows the header,
 * calls the listener's onRefresh, and finishRefreshing() hides it again. CoContext and
 * AnimProcessor expose the layout's state and moves to touch processors, as the library does.
 */
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A pull-up here has no bottom view: it only slides the content and calls onLoadMore. The loading
 * state then ends on its own once the content slides back, whereas the library keeps loading until
 * finishLoadmore() is called.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final CoContext cp = new CoContext();
    private final AnimProcessor animProcessor = new AnimProcessor();
    private final FrameLayout headerLayout;
    private final int touchSlop;
    private IHeaderView headerView;
    private View targetView;
    private RefreshListenerAdapter listener;
    private float headHeight, maxHeadHeight, bottomHeight, maxBottomHeight;
    private float headOffset, bottomOffset, downX, downY;
    private boolean enableRefresh = true, enableLoadmore = true, enableOverScroll = true;
    private boolean refreshing, loadingMore, statePTD, statePBU, prepareFinishRefresh, prepareFinishLoadMore;
    /** True while a touch processor hands an event straight to the content. */
    private boolean forwarding;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs is handed to FrameLayout only. The library's own refresh attributes set in XML are not
     * read here, so these heights and the enable switches change only through the setters.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headHeight = 80 * density;
        maxHeadHeight = 150 * density;
        bottomHeight = 60 * density;
        maxBottomHeight = 120 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new FrameLayout(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
    }

    private View target() {
        if (targetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerLayout) {
                    targetView = getChildAt(i);
                    break;
                }
            }
        }
        return targetView;
    }

    public void setHeaderView(IHeaderView header) {
        headerView = header;
        headerLayout.removeAllViews();
        if (header != null) {
            headerLayout.addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Heights are given in dp. */
    public void setHeaderHeight(float dp) {
        headHeight = dp * getResources().getDisplayMetrics().density;
    }

    public void setMaxHeadHeight(float dp) {
        maxHeadHeight = dp * getResources().getDisplayMetrics().density;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    /** Shows the header at its height and calls onRefresh. */
    public void startRefresh() {
        refreshing = true;
        statePTD = false;
        animProcessor.animHeadTo(headHeight, null);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Ends a refresh: the header finishes, hides, then onFinishRefresh is called. */
    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        prepareFinishRefresh = true;
        OnAnimEndListener end = new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                animProcessor.animHeadTo(0, new Runnable() {
                    @Override
                    public void run() {
                        prepareFinishRefresh = false;
                        if (headerView != null) {
                            headerView.reset();
                        }
                        if (listener != null) {
                            listener.onFinishRefresh();
                        }
                    }
                });
            }
        };
        if (headerView != null) {
            headerView.onFinish(end);
        } else {
            end.onAnimEnd();
        }
    }

    private boolean canChildScroll(int direction) {
        return target() != null && target().canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forwarding) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0 && enableRefresh && !canChildScroll(-1)) {
                    cp.setStatePTD();
                } else if (dy < 0 && enableLoadmore && !canChildScroll(1)) {
                    cp.setStatePBU();
                }
                downY = ev.getY();
                return statePTD || statePBU;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (forwarding) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (statePTD) {
                    animProcessor.scrollHeadByMove(Math.max(0, Math.min(maxHeadHeight * 2, dy)));
                } else if (statePBU) {
                    animProcessor.scrollBottomByMove(Math.max(0, Math.min(maxBottomHeight * 2, -dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (statePTD) {
                    animProcessor.dealPullDownRelease();
                } else if (statePBU) {
                    animProcessor.dealPullUpRelease();
                }
                return true;
            default:
                return statePTD || statePBU || super.onTouchEvent(ev);
        }
    }

    private boolean dispatchToChildren(MotionEvent ev) {
        forwarding = true;
        try {
            return super.dispatchTouchEvent(ev);
        } finally {
            forwarding = false;
        }
    }

    private void moveHead(float offset) {
        headOffset = offset;
        headerLayout.getLayoutParams().height = (int) offset;
        headerLayout.requestLayout();
        if (target() != null) {
            target().setTranslationY(offset);
        }
        if (headerView != null && !refreshing && headHeight > 0) {
            headerView.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
        }
    }

    private void moveBottom(float offset) {
        bottomOffset = offset;
        if (target() != null) {
            target().setTranslationY(-offset);
        }
    }

    /** The layout's state as touch processors see it. */
    public class CoContext {
        public int getTouchSlop() {
            return touchSlop;
        }

        public View getTargetView() {
            return target();
        }

        public AnimProcessor getAnimProcessor() {
            return animProcessor;
        }

        public boolean enableOverScroll() {
            return enableOverScroll;
        }

        public boolean allowOverScroll() {
            return enableOverScroll && !refreshing && !loadingMore;
        }

        public boolean enableRefresh() {
            return enableRefresh;
        }

        public boolean enableLoadmore() {
            return enableLoadmore;
        }

        public boolean isRefreshVisible() {
            return headOffset > 0 && refreshing;
        }

        public boolean isLoadingVisible() {
            return bottomOffset > 0 && loadingMore;
        }

        /** The header here always pushes the content down, never floats over it. */
        public boolean isOpenFloatRefresh() {
            return false;
        }

        /** The header stays in place while refreshing. */
        public boolean isEnableKeepIView() {
            return true;
        }

        public boolean isRefreshing() {
            return refreshing;
        }

        public boolean isLoadingMore() {
            return loadingMore;
        }

        public boolean isPrepareFinishRefresh() {
            return prepareFinishRefresh;
        }

        public void setPrepareFinishRefresh(boolean prepare) {
            prepareFinishRefresh = prepare;
        }

        public boolean isPrepareFinishLoadMore() {
            return prepareFinishLoadMore;
        }

        public void setPrepareFinishLoadMore(boolean prepare) {
            prepareFinishLoadMore = prepare;
        }

        public boolean isStatePTD() {
            return statePTD;
        }

        public void setStatePTD() {
            statePTD = true;
            statePBU = false;
        }

        public boolean isStatePBU() {
            return statePBU;
        }

        public void setStatePBU() {
            statePBU = true;
            statePTD = false;
        }

        public float getMaxHeadHeight() {
            return maxHeadHeight;
        }

        public float getMaxBottomHeight() {
            return maxBottomHeight;
        }

        public boolean dispatchTouchEventSuper(MotionEvent ev) {
            return dispatchToChildren(ev);
        }
    }

    /** Moves and animates the header and the content. */
    public class AnimProcessor {
        void animHeadTo(float to, final Runnable end) {
            ValueAnimator animator = ValueAnimator.ofFloat(headOffset, to);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    moveHead((Float) animation.getAnimatedValue());
                    if (end != null && animation.getAnimatedFraction() >= 1f) {
                        end.run();
                    }
                }
            });
            animator.start();
        }

        void animBottomTo(float to) {
            ValueAnimator animator = ValueAnimator.ofFloat(bottomOffset, to);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    moveBottom((Float) animation.getAnimatedValue());
                    if (animation.getAnimatedFraction() >= 1f) {
                        loadingMore = false;
                    }
                }
            });
            animator.start();
        }

        /** Pulled distance in px; the header follows at half of it, up to its maximum height. */
        public void scrollHeadByMove(float moveY) {
            moveHead(Math.min(maxHeadHeight, moveY / 2));
        }

        public void scrollBottomByMove(float moveY) {
            moveBottom(Math.min(maxBottomHeight, moveY / 2));
        }

        public void dealPullDownRelease() {
            statePTD = false;
            if (enableRefresh && headOffset >= headHeight) {
                startRefresh();
            } else {
                animHeadTo(0, null);
            }
        }

        public void dealPullUpRelease() {
            statePBU = false;
            if (enableLoadmore && bottomOffset >= bottomHeight && listener != null) {
                loadingMore = true;
                listener.onLoadMore(TwinklingRefreshLayout.this);
            }
            animBottomTo(0);
        }

        /**
         * vy is ignored here, so the header always hides over a fixed 250 ms; the library times
         * the hide from the fling speed instead.
         */
        public void animHeadHideByVy(int vy) {
            animHeadTo(0, null);
        }

        /**
         * vy is ignored here as well, so the content always slides back over 250 ms rather than at
         * a speed taken from the fling.
         */
        public void animBottomHideByVy(int vy) {
            animBottomTo(0);
        }

        /** A fling that hits the top bounces the content down and back, further for faster flings. */
        public void animOverScrollTop(float vy, int computeTimes) {
            bounce(Math.min(maxHeadHeight / 2, Math.abs(vy) / 60f));
        }

        public void animOverScrollBottom(float vy, int computeTimes) {
            bounce(-Math.min(maxBottomHeight / 2, Math.abs(vy) / 60f));
        }

        private void bounce(final float distance) {
            if (target() == null || headOffset != 0 || bottomOffset != 0) {
                return;
            }
            target().animate().translationY(distance).setDuration(120).withEndAction(new Runnable() {
                @Override
                public void run() {
                    target().animate().translationY(0).setDuration(180);
                }
            });
        }
    }
}
