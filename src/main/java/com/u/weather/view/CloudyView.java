/*
 * Animates cloud bitmaps drifting left to right across the screen. A background thread started by
 * startAnimation adds speed to each sprite's x every 30 ms under the view's lock, then posts a
 * message to a main-looper Handler that invalidates. onDraw, under the same lock, sends any sprite
 * that reached the screen width back to its starting x and draws it with the current alpha. Simple
 * mode uses two clouds; the other mode uses two large and two small ones.
 */
package com.u.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.u.weather.R;

import app.util.StatusBarUtil;

public class CloudyView extends View implements Runnable {
    public Handler handler;
    public Bitmap bitmap1;
    public Bitmap bitmap2;
    public int bitmapId1, bitmapId2;
    public int smallCloudId;
    public float cloud1X, cloud1Y, cloud2X, cloud2Y, cloud3Y, cloud4Y;
    public CloudSprite cloud1, cloud2, cloud3, cloud4;
    public Bitmap smallCloudBitmap;
    /**
     * Static, so one flag is shared by every CloudyView: stopAnimation on any instance ends the
     * loops of all of them, and startAnimation sets it true for all.
     */
    public static volatile boolean running = true;
    /**
     * The loop in run continues only while this field names its own thread, so a later
     * startAnimation or a stop makes an older thread exit.
     */
    private volatile Thread animThread;
    public Paint paint;
    /**
     * Pixels added to each x per step; at 1 pixel every 30 ms that is roughly 33 pixels per
     * second.
     */
    public int speed = 1;
    public float density;
    public int screenWidth;
    public boolean simple = false;
    public int alpha = 255;

    /**
     * Only the four-argument constructor loads the bitmaps and builds the sprites, paint and
     * handler.
     */
    public CloudyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudyView(Context context, boolean isAfternoon, boolean simple, boolean night) {
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        screenWidth = StatusBarUtil.getScreenWidth(context);
        this.simple = simple;
        if (simple) {
            bitmapId1 = R.drawable.cloud1;
            bitmapId2 = R.drawable.cloud2;
            cloud1X = -200;
            cloud2X = -280;
            cloud1Y = 20f;
            cloud2Y = 220f;
        } else {
            // The afternoon cloud set is chosen only when both isAfternoon and night are true;
            // every other combination uses the default set.
            if (isAfternoon && night) {
                bitmapId1 = R.drawable.cloud_large_afternoon;
                bitmapId2 = R.drawable.app_edge_effect_gradient;
                smallCloudId = R.drawable.cloud_small_afternoon;
            } else {
                bitmapId1 = R.drawable.app_edge_effect_gradient;
                bitmapId2 = R.drawable.io;
                smallCloudId = R.drawable.cloud_small;
            }
            smallCloudBitmap = BitmapFactory.decodeResource(getResources(), smallCloudId);
            // Starting offsets are in dp and negative, so clouds begin off the left edge;
            // updatePositions multiplies them by density.
            cloud1X = -120;
            cloud2X = -280;
            cloud1Y = 20f;
            cloud2Y = 100f;
            cloud3Y = 50f;
            cloud4Y = 150f;
        }
        bitmap1 = BitmapFactory.decodeResource(getResources(), bitmapId1);
        bitmap2 = BitmapFactory.decodeResource(getResources(), bitmapId2);
        updatePositions();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                invalidate();
            }
        };
    }

    /**
     * Builds the sprites from the decoded bitmaps and dp positions, so bitmap1, bitmap2 and,
     * outside simple mode, smallCloudBitmap must already be set. Both small clouds share one
     * bitmap.
     */
    public final void updatePositions() {
        cloud1 = new CloudSprite(bitmap1, cloud1X * density, cloud1Y * density);
        cloud2 = new CloudSprite(bitmap2, cloud2X * density, cloud2Y * density);
        if (!simple) {
            cloud3 = new CloudSprite(smallCloudBitmap, -160 * density, cloud3Y * density);
            cloud4 = new CloudSprite(smallCloudBitmap, -200 * density, cloud4Y * density);
        }
    }


    public void startAnimation() {
        running = true;
        animThread = new Thread(this);
        animThread.start();
    }

    public void stopAnimation() {
        running = false;
        // Clearing the handler's queue drops invalidations the loop has already posted.
        animThread = null;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stored here and applied to the paint at the next draw; it does not override
     * View.setAlpha(float), since the parameter type differs.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAlpha(alpha);
        // A cloud whose left edge has reached screenWidth returns to its starting position; for
        // example, cloud1 in simple mode with density 2 goes back to −400.
        if (cloud1.x >= screenWidth) {
            cloud1.x = cloud1X * density;
        }
        if (cloud2.x >= screenWidth) {
            cloud2.x = cloud2X * density;
        }
        canvas.drawBitmap(cloud1.bitmap, cloud1.x, cloud1.y, paint);
        canvas.drawBitmap(cloud2.bitmap, cloud2.x, cloud2.y, paint);
        if (!simple) {
            if (cloud3.x >= screenWidth) {
                cloud3.x = -160 * density;
            }
            if (cloud4.x >= screenWidth) {
                cloud4.x = -200 * density;
            }
            canvas.drawBitmap(cloud3.bitmap, cloud3.x, cloud3.y, paint);
            canvas.drawBitmap(cloud4.bitmap, cloud4.x, cloud4.y, paint);
        }

    }

    @Override
    public void run() {
        while (running && animThread == Thread.currentThread()) {
            // Positions change under the same lock that onDraw holds, so a frame never sees some
            // clouds moved and others not.
            synchronized (this) {
                cloud1.x = cloud1.x + speed;
                cloud2.x = cloud2.x + speed;
                if (!simple) {
                    cloud3.x = cloud3.x + speed;
                    cloud4.x = cloud4.x + speed;
                }
            }
            handler.sendMessage(handler.obtainMessage());
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public class CloudSprite {
        public Bitmap bitmap;
        public float x;
        public float y;

        public CloudSprite(Bitmap bitmap, float x, float y) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
        }
    }

}
