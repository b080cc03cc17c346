/*
 * Stand-in for the copied video player library (com.video.player.lib, not on a served registry):
 * a plain player with no decoding. Its cover shows a still and a play button; playing hands the
 * video address to the device's own video player.
 */
package com.u.weather.video.player.lib.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** The cover over a video: its still image (mVideoCover) and a play button in the middle. */
public class DefaultCoverController extends FrameLayout {
    public ImageView mVideoCover;
    final TextView playButton;

    public DefaultCoverController(Context context) {
        super(context);
        mVideoCover = new ImageView(context);
        mVideoCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mVideoCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new TextView(context);
        playButton.setText("\u25B6");
        playButton.setTextSize(32);
        playButton.setTextColor(Color.WHITE);
        playButton.setShadowLayer(6, 0, 0, Color.BLACK);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
