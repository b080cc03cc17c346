/*
 * Base view that animates a drawer supplied by subclasses, optionally revealing it through a
 * circle that grows from the centre. The first onDraw without a drawer calls startAnimation, which
 * sizes the reveal circle from the view and starts a worker thread. That thread advances the
 * drawer and the radius about every 30 ms and posts a message so invalidate runs on the main
 * thread, where onDraw paints. Detaching stops the thread through running and interrupt;
 * reattaching restarts it when a drawer exists.
 */
package com.u.weather.star;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.u.weather.R;

import com.u.weather.star.drawer.Drawer;

@SuppressLint("NewApi")
public abstract class EffectAnimation  extends View{

    public Drawer drawer;
    public Thread animThread;
    public Paint paint;

    /**
     * volatile because the worker thread reads it while the main thread sets it.
     */
    public volatile boolean running = false;

    /**
     * 星星颜色, 默认白色
     */
    public int color = Color.WHITE;
    /**
     * 密度
     */
    public int starCount;
    public boolean reverse = false;
    public boolean clipToCircle = false;
    /**
     * Grows each frame toward maxRadius; clipping ends once it passes maxRadius.
     */
    public int radius = 0;
    public int maxRadius = 0;
    /**
     * Length of the reveal in ms; it sets the per-frame radius step.
     */
    public int durationMs = 2000;

    public EffectAnimation(Context context) {
        super(context);
    }
    public EffectAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads XML attributes, by position in the EffectAnimation
        // styleable, and switches to a software layer; the other constructors keep the field
        // defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EffectAnimation);
        starCount = a.getInt(2, 0);
        color = a.getColor(1, Color.WHITE);
        reverse = a.getBoolean(3, false);
        clipToCircle = a.getBoolean(0, false);
        a.recycle();

        // 使用软件绘制图层
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    public EffectAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract Drawer createDrawer(int starCount, int color, boolean reverse);

    public Runnable animationLoop = new Runnable() {
        @Override
        public void run() {
            // Exits when running is cleared or the thread is interrupted; an interrupt during
            // sleep also breaks out.
            while(running && !Thread.currentThread().isInterrupted()) {
                long start = System.currentTimeMillis();
                advanceFrame();

                invalidateHandler.sendEmptyMessage(0);

                long diff = System.currentTimeMillis() - start;
                // Targets one frame per 30 ms: a frame that took 12 ms sleeps 18 ms, and frames
                // over 30 ms run back to back.
                if(diff < 30) {
                    try { Thread.sleep(30 - diff); } catch (InterruptedException e) { break; }
                }
            }
        }
    };

    // 在主线程刷新视图
    public Handler invalidateHandler = new Handler(getContext().getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }

    };

    public final void advanceFrame() {
        if(drawer != null) {
            drawer.update();
        }
        // Integer math evaluates (maxRadius*30)/durationMs. With maxRadius 540 and 2000 ms the
        // step is 8, so radius passes 540 after 68 frames, about two seconds, and clipping stops.
        // Below maxRadius 67 the step is 0.
        radius += maxRadius * 30/durationMs;
        if(radius > maxRadius) clipToCircle = false;
    }

    public final void startAnimation() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        running = false;

        if(starCount == 0) {
            // 默认星数
            starCount = 20;
        }

        // 得到 控件的 宽高
        int w = getWidth() < getHeight() ? getHeight() : getWidth();
        // Half the larger side: a 1080×600 view gives 540, so the circle reaches the edges along
        // the longer side.
        maxRadius = w;
        maxRadius = maxRadius / 2;
        radius = 0;

        // 生成 星
        drawer = createDrawer(starCount, color, reverse);

        // 生成 工作线程
        animThread = new Thread(animationLoop);
        // Set before start so the loop's first check passes.
        running = true;
        // 使 星 活动
        animThread.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        if (animThread != null) {
            animThread.interrupt();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only an already created drawer; without one, the next onDraw calls
        // startAnimation instead.
        if (drawer != null && !running) {
            animThread = new Thread(animationLoop);
            running = true;
            animThread.start();
        }
    }

    /**
     * 星星会 动
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(drawer != null) {
            if(clipToCircle) {
                Path path = new Path();
                path.addCircle(getWidth()/2, getHeight()/2, radius, Path.Direction.CCW);
                // save/restore keeps the circular clip from affecting later drawing on this
                // canvas.
                canvas.save();
                canvas.clipPath(path);
                drawer.draw(canvas);
                canvas.restore();
            } else {
                drawer.draw(canvas);
            }
        } else {
            // Lazy start: by the first draw the view has a size, which startAnimation needs for
            // maxRadius.
            startAnimation();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    // 忽略透明度设置
    public void setAlpha(int alpha) {
    }

    public void stopAnimation() {
        // Only clears queued invalidate messages; running and animThread are not touched.
        if (invalidateHandler != null) {
            invalidateHandler.removeCallbacksAndMessages(null);
        }
    }
}
