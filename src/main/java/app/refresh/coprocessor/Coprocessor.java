package app.refresh.coprocessor;

import android.view.MotionEvent;

/**
 * One step of the refresh layout's touch pipeline; each step may hand the event to the next.
 */
public interface Coprocessor {
    boolean dispatchTouchEvent(MotionEvent event);

    boolean onInterceptTouchEvent(MotionEvent event);

    boolean onTouchEvent(MotionEvent event);

    void onPrepareScroll(MotionEvent event);

    void onRelease(MotionEvent event, boolean animated);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, float velocityX, float velocityY);

    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
