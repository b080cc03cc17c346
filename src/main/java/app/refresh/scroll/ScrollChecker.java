package app.refresh.scroll;

import android.view.View;

/**
 * Tells whether a scrolling view has reached an end, so a pull can move the refresh layout instead.
 */
public class ScrollChecker {

    /** At the top when the view cannot scroll further up; a plain view counts within touchSlop. */
    public static boolean isAtTop(View view, int touchSlop) {
        return view == null || !view.canScrollVertically(-1) && view.getScrollY() <= touchSlop;
    }

    public static boolean isAtBottom(View view, int touchSlop) {
        return view == null || !view.canScrollVertically(1);
    }
}
