package app.refresh.coprocessor;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.refresh.scroll.ScrollChecker;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class TouchCoprocessor implements Coprocessor {

    public TwinklingRefreshLayout.d_2 refreshLayout;

    public boolean dragging = false;
    public float downX;
    public float downY;
    public MotionEvent lastEvent;

    public boolean pendingRefresh = false;
    public boolean pendingLoadMore = false;

    public boolean downSent = false;

    public TouchCoprocessor(TwinklingRefreshLayout.d_2 _refreshLayout) {
        if (_refreshLayout == null) {
            throw new NullPointerException("The coprocessor can not be null.");
        }

        this.refreshLayout = _refreshLayout;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, float velocityX, float velocityY) {
        final int touchSlop = refreshLayout.v();
        // 下拉刷新滚动
        if (refreshLayout.H() && distanceY >= touchSlop && !refreshLayout.B()) {
            refreshLayout.l().A((int) velocityY);
        }
        // 上拉加载滚动
        if (refreshLayout.A() && distanceY <= -touchSlop) {
            refreshLayout.l().x((int) velocityY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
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
                if (refreshLayout.x()) {
                    if (!refreshLayout.I()) {
                        refreshLayout.Z(false);
                    }
                    if (!refreshLayout.z()) {
                        refreshLayout.Y(false);
                    }
                }

                refreshLayout.f(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                lastEvent = ev;
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // 避免水平滑动识别为竖直拖动
                if (!dragging && Math.abs(dx) <= Math.abs(dy) && Math.abs(dy) > refreshLayout.v()) {
                    if (dy > 0 && ScrollChecker.isAtTop(refreshLayout.u(), refreshLayout.v()) && refreshLayout.c()) {
                        refreshLayout.d0();
                        downX = ev.getX();
                        downY = ev.getY();
                        sendCancel();
                        dragging = true;
                        return true;
                    } else if (dy < 0 && ScrollChecker.isAtBottom(refreshLayout.u(), refreshLayout.v()) && refreshLayout.d()) {
                        refreshLayout.c0();
                        downX = ev.getX();
                        downY = ev.getY();
                        dragging = true;
                        sendCancel();
                        return true;
                    }
                }
                if (dragging) {
                    if (refreshLayout.H() || refreshLayout.A()) {
                        return refreshLayout.f(ev);
                    }
                    // 拖动偏移
                    if (!refreshLayout.F() && refreshLayout.K()) {
                        if (dy < -refreshLayout.v() || !ScrollChecker.isAtTop(refreshLayout.u(), refreshLayout.v())) {
                            refreshLayout.f(ev);
                        }
                        dy = Math.max(0, Math.min(refreshLayout.s() * 2.0f, dy));
                        refreshLayout.l().L(dy);
                    } else if (!refreshLayout.E() && refreshLayout.J()) {
                        if (dy > refreshLayout.v() || !ScrollChecker.isAtBottom(refreshLayout.u(), refreshLayout.v())) {
                            refreshLayout.f(ev);
                        }
                        dy = Math.min(0, Math.max(-refreshLayout.r() * 2, dy));
                        refreshLayout.l().K(Math.abs(dy));
                    }

                    if (dy == 0 && !downSent) {
                        downSent = true;
                        sendDown();
                    }

                    return true;
                } else {
                    return refreshLayout.f(ev);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (refreshLayout.K()) {
                        pendingRefresh = true;
                    } else if (refreshLayout.J()) {
                        pendingLoadMore = true;
                    }
                    dragging = false;
                    return true;
                } else {
                    return refreshLayout.f(ev);
                }
        }

        return refreshLayout.f(ev);
    }

    @Override
    public void onPrepareScroll(MotionEvent event) {}

    @Override
    public void onRelease(MotionEvent e, boolean animated) {
        if (!animated && pendingRefresh) {
            refreshLayout.l().G();
        }
        if (!animated && pendingLoadMore) {
            refreshLayout.l().H();
        }

        pendingRefresh = false;
        pendingLoadMore = false;
    }

    // Simulate our own ACTION_CANCEL
    public final void sendCancel() {
        if (lastEvent == null) {
            return;
        }

        MotionEvent cancelEvent = MotionEvent.obtain(lastEvent.getDownTime(), lastEvent.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, lastEvent.getX(), lastEvent.getY(), lastEvent.getMetaState());
        refreshLayout.f(cancelEvent);
    }

    // Simulate our own ACTION_DOWN
    public final void sendDown() {
        MotionEvent downEvent = MotionEvent.obtain(lastEvent.getDownTime(), lastEvent.getEventTime(),
                MotionEvent.ACTION_DOWN, lastEvent.getX(), lastEvent.getY(), lastEvent.getMetaState());
        refreshLayout.f(downEvent);
    }
}
