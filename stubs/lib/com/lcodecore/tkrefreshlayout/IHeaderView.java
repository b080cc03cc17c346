/*
 * Stand-in for TwinklingRefreshLayout's header interface (com.lcodecorex:tkrefreshlayout, not on a
 * served registry): the header view the layout shows and moves while pulling and refreshing.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
