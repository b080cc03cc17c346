/*
 * Stand-in for TwinklingRefreshLayout's listener base class (com.lcodecorex:tkrefreshlayout): the
 * layout calls these when a refresh starts or ends and when a pull-up asks for more.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }
}
