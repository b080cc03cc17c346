/*
 * Stand-in for TwinklingRefreshLayout's end-of-animation callback (com.lcodecorex:tkrefreshlayout).
 */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
