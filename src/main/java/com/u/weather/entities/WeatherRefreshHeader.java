/*
 * A pull-to-refresh header built in code from an icon and a line of text, driven by the refresh
 * layout. onPullingDown turns the icon with the pull fraction and reset restores the starting
 * state. startAnim spins the icon until onFinish stops it; onFinish also shows the done text and
 * reports the end through the given listener.
 */
package com.u.weather.entities;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.u.weather.R;

/**
 * Pull-to-refresh header of the weather pages: an icon that turns with the pull and spins while
 * refreshing, and a line telling what releasing will do.
 */
public class WeatherRefreshHeader extends LinearLayout implements IHeaderView {
    private final ImageView icon;
    private final TextView text;

    public WeatherRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // 20dp in pixels sets the icon's size, and half of it sets the text's left gap.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.refresh);
        addView(icon, new LayoutParams(size, size));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(13);
        text.setPadding(size / 2, 0, 0, 0);
        addView(text);
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // A fraction of 0.5 turns the icon 90°; from 1 upward the text switches to the release
        // prompt, and the rotation keeps growing past 180°.
        icon.setRotation(fraction * 180);
        text.setText(fraction < 1f ? R.string.refresh_pull_down : R.string.refresh_release);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        text.setText(R.string.refresh_refreshing);
        // The pivot is at the icon's own centre, so it spins in place.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        icon.startAnimation(spin);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        icon.clearAnimation();
        text.setText(R.string.refresh_done);
        // onAnimEnd is called at once, so the layout goes on without waiting for any closing
        // animation.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        // Stopping any spin and undoing the pull rotation makes the next pull start again at 0°.
        icon.clearAnimation();
        icon.setRotation(0);
        text.setText(R.string.refresh_pull_down);
    }
}
