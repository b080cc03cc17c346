package com.u.weather.star.drawer;

import android.graphics.Canvas;

/**
 * One frame-based effect: update() advances it a frame, draw() paints the current frame.
 */
public interface Drawer {
    void draw(Canvas canvas);

    void update();
}
