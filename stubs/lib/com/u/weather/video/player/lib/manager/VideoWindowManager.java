/*
 * Stand-in for the copied video player library (com.video.player.lib, not on a served registry):
 * a plain player with no decoding. Its cover shows a still and a play button; playing hands the
 * video address to the device's own video player.
 */
package com.u.weather.video.player.lib.manager;

/** The app-wide small video window; the stand-in opens none, so there is nothing to close. */
public class VideoWindowManager {
    private static final VideoWindowManager INSTANCE = new VideoWindowManager();

    public static VideoWindowManager getInstance() {
        return INSTANCE;
    }

    public void onDestroy() {
    }
}
