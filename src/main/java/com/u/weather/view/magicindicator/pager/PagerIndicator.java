package com.u.weather.view.magicindicator.pager;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected tab. It gets the tabs' bounds once laid out and follows the pager.
 */
public interface PagerIndicator {

    void onPositionDataProvide(List<Rect> positions);

    void onPageScrolled(int position, float positionOffset);
}
