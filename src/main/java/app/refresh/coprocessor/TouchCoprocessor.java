/*
 * The last link of the touch-handler chain, turning vertical drags at the content's edges into
 * pull-to-refresh and pull-to-load-more movement of the layout. dispatchTouchEvent follows each
 * gesture from DOWN to UP. It forwards events to the layout's own dispatch until a vertical drag
 * starts at the top with refresh enabled, or at the bottom with load more enabled. From then it
 * cancels the children's gesture and moves the header or footer by the clamped drag distance. UP
 * or CANCEL only marks a pending refresh or load, and onRelease later runs the release handling
 * unless told the release is animated; onScroll hides a visible header or footer when the content
 * scrolls back.
 */
package app.refresh.coprocessor;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.refresh.scroll.ScrollChecker;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class TouchCoprocessor implements Coprocessor {

    /**
     * The layout context every method calls into; the constructor rejects null.
     */
    public TwinklingRefreshLayout.CoContext refreshLayout;

    /**
     * True from the MOVE that starts a pull until the UP or CANCEL that ends it.
     */
    public boolean dragging = false;
    /**
     * Reference point for dx and dy. It is reset on DOWN and again when a drag starts, so drag
     * distances count from the drag start, not from touch-down.
     */
    public float downX;
    public float downY;
    /**
     * The latest MOVE event, used as the template for the synthetic CANCEL and DOWN events.
     */
    public MotionEvent lastEvent;

    /**
     * Set on the UP or CANCEL of a drag, then acted on and cleared by onRelease.
     */
    public boolean pendingRefresh = false;
    public boolean pendingLoadMore = false;

    /**
     * Makes sendDown fire at most once per gesture; it is cleared on DOWN.
     */
    public boolean downSent = false;

    public TouchCoprocessor(TwinklingRefreshLayout.CoContext _refreshLayout) {
        if (_refreshLayout == null) {
            throw new NullPointerException("The coprocessor can not be null.");
        }

        this.refreshLayout = _refreshLayout;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, float velocityX, float velocityY) {
        final int touchSlop = refreshLayout.getTouchSlop();
        // 下拉刷新滚动
        if (refreshLayout.isRefreshVisible() && distanceY >= touchSlop && !refreshLayout.isOpenFloatRefresh()) {
            refreshLayout.getAnimProcessor().animHeadHideByVy((int) velocityY);
        }
        // 上拉加载滚动
        if (refreshLayout.isLoadingVisible() && distanceY <= -touchSlop) {
            refreshLayout.getAnimProcessor().animBottomHideByVy((int) velocityY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // This link neither intercepts nor handles events here; all of its work goes through
        // dispatchTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downSent = false;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                // When isEnableKeepIView is true, clears the prepare-finish flag of each action
                // not in progress, so the drag-offset branches below can run again.
                if (refreshLayout.isEnableKeepIView()) {
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setPrepareFinishRefresh(false);
                    }
                    if (!refreshLayout.isLoadingMore()) {
                        refreshLayout.setPrepareFinishLoadMore(false);
                    }
                }

                // DOWN is always passed to the layout's own dispatch and reported as handled, so
                // the rest of the gesture keeps arriving here.
                refreshLayout.dispatchTouchEventSuper(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                lastEvent = ev;
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // 避免水平滑动识别为竖直拖动
                if (!dragging && Math.abs(dx) <= Math.abs(dy) && Math.abs(dy) > refreshLayout.getTouchSlop()) {
                    // Downward travel at the top with refresh enabled enters pull-down state; the
                    // mirrored upward case at the bottom enters pull-up state. Both reset the
                    // origin, cancel the children's gesture and consume the event.
                    if (dy > 0 && ScrollChecker.isAtTop(refreshLayout.getTargetView(), refreshLayout.getTouchSlop()) && refreshLayout.enableRefresh()) {
                        refreshLayout.setStatePTD();
                        downX = ev.getX();
                        downY = ev.getY();
                        sendCancel();
                        dragging = true;
                        return true;
                    } else if (dy < 0 && ScrollChecker.isAtBottom(refreshLayout.getTargetView(), refreshLayout.getTouchSlop()) && refreshLayout.enableLoadmore()) {
                        refreshLayout.setStatePBU();
                        downX = ev.getX();
                        downY = ev.getY();
                        dragging = true;
                        sendCancel();
                        return true;
                    }
                }
                if (dragging) {
                    // While the header or footer is already visible, the move goes to the layout's
                    // own dispatch instead of moving them.
                    if (refreshLayout.isRefreshVisible() || refreshLayout.isLoadingVisible()) {
                        return refreshLayout.dispatchTouchEventSuper(ev);
                    }
                    // 拖动偏移
                    if (!refreshLayout.isPrepareFinishRefresh() && refreshLayout.isStatePTD()) {
                        // Children still get the move once the finger goes back up past the drag
                        // start by more than touchSlop, or once the content has left the top.
                        if (dy < -refreshLayout.getTouchSlop() || !ScrollChecker.isAtTop(refreshLayout.getTargetView(), refreshLayout.getTouchSlop())) {
                            refreshLayout.dispatchTouchEventSuper(ev);
                        }
                        // Clamps the head offset to the range 0 to twice the max head height. With
                        // max 100, dy 250 becomes 200 and dy -30 becomes 0.
                        dy = Math.max(0, Math.min(refreshLayout.getMaxHeadHeight() * 2.0f, dy));
                        refreshLayout.getAnimProcessor().scrollHeadByMove(dy);
                    } else if (!refreshLayout.isPrepareFinishLoadMore() && refreshLayout.isStatePBU()) {
                        if (dy > refreshLayout.getTouchSlop() || !ScrollChecker.isAtBottom(refreshLayout.getTargetView(), refreshLayout.getTouchSlop())) {
                            refreshLayout.dispatchTouchEventSuper(ev);
                        }
                        // Mirror clamp for the footer: max 80 gives a range of -160 to 0, and the
                        // magnitude is passed on.
                        dy = Math.min(0, Math.max(-refreshLayout.getMaxBottomHeight() * 2, dy));
                        refreshLayout.getAnimProcessor().scrollBottomByMove(Math.abs(dy));
                    }

                    // After clamping, dy becomes 0 when the finger returns past the drag start.
                    // The first time this happens, a synthetic DOWN restarts the children's
                    // gesture that sendCancel ended.
                    if (dy == 0 && !downSent) {
                        downSent = true;
                        sendDown();
                    }

                    return true;
                } else {
                    return refreshLayout.dispatchTouchEventSuper(ev);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag's UP or CANCEL is consumed without reaching the children. Only the
                // pending flag is set here, and the release waits for onRelease.
                if (dragging) {
                    if (refreshLayout.isStatePTD()) {
                        pendingRefresh = true;
                    } else if (refreshLayout.isStatePBU()) {
                        pendingLoadMore = true;
                    }
                    dragging = false;
                    return true;
                } else {
                    return refreshLayout.dispatchTouchEventSuper(ev);
                }
        }

        // Other actions, such as secondary pointers, go straight to the layout's own dispatch.
        return refreshLayout.dispatchTouchEventSuper(ev);
    }

    @Override
    public void onPrepareScroll(MotionEvent event) {}

    @Override
    public void onRelease(MotionEvent e, boolean animated) {
        // animated comes from the previous link and is true only after a fling there, so a flinged
        // release skips the release handling. The pending flags are set only by a drag's UP or
        // CANCEL, so a call before that does nothing; both flags are cleared either way.
        if (!animated && pendingRefresh) {
            refreshLayout.getAnimProcessor().dealPullDownRelease();
        }
        if (!animated && pendingLoadMore) {
            refreshLayout.getAnimProcessor().dealPullUpRelease();
        }

        pendingRefresh = false;
        pendingLoadMore = false;
    }

    // Simulate our own ACTION_CANCEL
    public final void sendCancel() {
        // Does nothing before the first MOVE, since there is no event to copy yet.
        if (lastEvent == null) {
            return;
        }

        // Copies the last move's down time, position and meta state, with the event time moved
        // later by the long-press timeout.
        MotionEvent cancelEvent = MotionEvent.obtain(lastEvent.getDownTime(), lastEvent.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, lastEvent.getX(), lastEvent.getY(), lastEvent.getMetaState());
        refreshLayout.dispatchTouchEventSuper(cancelEvent);
        // Events from obtain come from a shared pool, so each is recycled once dispatched.
        cancelEvent.recycle();
    }

    // Simulate our own ACTION_DOWN
    public final void sendDown() {
        // Requires lastEvent, which the MOVE branch sets before calling. The new DOWN keeps the
        // original down time and the last move's position.
        MotionEvent downEvent = MotionEvent.obtain(lastEvent.getDownTime(), lastEvent.getEventTime(),
                MotionEvent.ACTION_DOWN, lastEvent.getX(), lastEvent.getY(), lastEvent.getMetaState());
        refreshLayout.dispatchTouchEventSuper(downEvent);
        downEvent.recycle();
    }
}
