package com.u.weather.view.magicindicator.pager;

import android.content.Context;

/**
 * Supplies the tabs of a TabNavigator: their count, the indicator drawn under them, and one title
 * view per page.
 */
public abstract class TabNavigatorAdapter {

    public abstract int getCount();

    public abstract PagerIndicator getIndicator(Context context);

    public abstract PagerTitleView getTitleView(Context context, int index);
}
