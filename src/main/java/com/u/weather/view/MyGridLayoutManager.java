package com.u.weather.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid whose own scrolling can be switched off, so an outer scrolling view moves it instead.
 */
public class MyGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
