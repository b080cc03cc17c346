package com.u.weather.view.magicindicator.pager;

/**
 * One tab. It is told when its page is selected or left, and how far a scroll has moved it in or
 * out.
 */
public interface PagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
