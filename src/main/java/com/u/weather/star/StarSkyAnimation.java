/*
 * Star-sky view that supplies EffectAnimation with a StarDrawer sized to the whole screen rather
 * than to the view, and keeps that drawer in skyDrawer for outside access.
 */
package com.u.weather.star;

import android.content.Context;
import android.util.AttributeSet;

import app.util.StatusBarUtil;
import com.u.weather.star.drawer.Drawer;
import com.u.weather.star.drawer.StarDrawer;

public class StarSkyAnimation extends EffectAnimation {

    public StarDrawer skyDrawer;


    public StarSkyAnimation(Context context) {
        super(context);
    }

    public StarSkyAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarSkyAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Drawer createDrawer(int starCount, int color, boolean shadow) {
        // 屏幕的宽 和 高
        int screenWidth = StatusBarUtil.getScreenWidth(getContext());
        int screenHeight = StatusBarUtil.getScreenHeight(getContext());

        // 披露给 外界
        skyDrawer = new StarDrawer(screenWidth, screenHeight, starCount, color, shadow);
        return skyDrawer;
    }


    @Override
    public void stopAnimation() {
        super.stopAnimation();
    }

}
