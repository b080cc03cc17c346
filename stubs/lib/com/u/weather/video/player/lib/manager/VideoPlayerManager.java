/*
 * Stand-in for the copied video player library (com.video.player.lib, not on a served registry):
 * a plain player with no decoding. Its cover shows a still and a play button; playing hands the
 * video address to the device's own video player.
 */
package com.u.weather.video.player.lib.manager;

import com.u.weather.video.player.lib.view.VideoPlayerTrackView;

/** Keeps the working player; as nothing plays inside the app, there is nothing to pause. */
public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    private VideoPlayerTrackView currentPlayer;
    private int displayType;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentPlayer(VideoPlayerTrackView player) {
        currentPlayer = player;
    }

    /** True when a full-screen player took the back key; playing happens outside the app, so never. */
    public boolean isBackPressed() {
        return false;
    }

    /** How the picture fills its box (the library's scale types); kept for the player. */
    public void setVideoDisplayType(int type) {
        displayType = type;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        currentPlayer = null;
    }
}
