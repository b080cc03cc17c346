/*
 * Stand-in for the copied video player library (com.video.player.lib, not on a served registry):
 * a plain player with no decoding. Its cover shows a still and a play button; playing hands the
 * video address to the device's own video player.
 */
package com.u.weather.video.player.lib.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.u.weather.video.player.lib.controller.DefaultCoverController;
import com.u.weather.video.player.lib.manager.VideoPlayerManager;

/** A video box: holds a cover controller; tapping the cover plays the data source. */
public class VideoPlayerTrackView extends FrameLayout {
    private DefaultCoverController coverController;
    private String dataSource;
    private String title;
    private boolean globalEnable;
    private boolean playerWorking;

    public VideoPlayerTrackView(Context context) {
        super(context);
    }

    public VideoPlayerTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the cover; with autoCreateDefault false no other cover is added. */
    public void setVideoCoverController(DefaultCoverController controller, boolean autoCreateDefault) {
        if (coverController != null) {
            removeView(coverController);
        }
        coverController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    play();
                }
            });
        }
    }

    public DefaultCoverController getCoverController() {
        return coverController;
    }

    /** Whether this player may be shown in the app-wide small window (none here). */
    public void setGlobaEnable(boolean enable) {
        globalEnable = enable;
    }

    public void setDataSource(String url, String title, String videoId) {
        dataSource = url;
        this.title = title;
    }

    /** Marks this player as the one the manager pauses and resumes. */
    public void setPlayerWorking(boolean working) {
        playerWorking = working;
        if (working) {
            VideoPlayerManager.getInstance().setCurrentPlayer(this);
        }
    }

    /** Plays the source in the device's video player. */
    public boolean play() {
        if (dataSource == null || !playerWorking) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(dataSource), "video/mp4");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
