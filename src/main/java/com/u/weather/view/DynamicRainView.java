/*
 * A translucent SurfaceView, placed on top in z-order, that holds a RainRenderer and a RainThread.
 * It records its size and forwards size changes and alpha to the renderer, and it stops the thread
 * through setRunning(false) when its surface is destroyed.
 */
package com.u.weather.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DynamicRainView extends SurfaceView implements SurfaceHolder.Callback {
    public SurfaceHolder surfaceHolder;
    public RainThread rainThread;
    public RainRenderer renderer;
    public int viewWidth;
    public int viewHeight;
    public Context context;

    public DynamicRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public DynamicRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // setZOrderOnTop together with a translucent format puts the surface above the window,
        // while content behind shows through wherever nothing is drawn.
        setZOrderOnTop(true);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (renderer != null) {
            renderer.resize(context, w, h);
        }
    }

    /**
     * Nothing happens while no renderer is set.
     */
    public void setAlpha(int alpha) {
        if (renderer != null) {
            renderer.applyAlpha(alpha);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is gone after this callback, so the drawing thread is told to stop.
        if (rainThread != null) {
            rainThread.setRunning(false);
        }
    }

    public void setType(RainRenderer renderer) {
        this.renderer = renderer;
    }

    public abstract class RainThread extends Thread {
        public abstract void setRunning(boolean run);
    }

    public interface RainRenderer {
        void applyAlpha(int alpha);

        void resize(Context context, int width, int height);
    }

}
