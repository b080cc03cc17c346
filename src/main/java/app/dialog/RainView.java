/*
 * Animates raindrops on a View. A Runnable posted every 30 ms moves the drops with step and
 * redraws, and startAnimation and stopAnimation switch the loop on and off. Drops are created in
 * step once the view has a size: at first they are scattered over the whole height, and later each
 * is restarted just above the top edge.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Rainy-weather effect: dropCount slanted streaks fall at about speed pixels a frame, each a
 * little faster or slower, and start again at the top when they leave the view.
 */
public class RainView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Holds one slot per drop, and each slot stays null until the view has been laid out.
     */
    private final float[][] drops;
    private final int speed;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                step();
                invalidate();
                postDelayed(this, 30);
            }
        }
    };

    public RainView(Context context, int dropCount, int speed) {
        super(context);
        this.drops = new float[dropCount][];
        this.speed = speed;
        paint.setColor(Color.argb(120, 255, 255, 255));
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void startAnimation() {
        // The running check stops a second start from posting a second frame loop, which would
        // double the speed.
        if (!running) {
            running = true;
            post(frame);
        }
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(frame);
    }

    /** Each drop: x, y, fall per frame. */
    private float[] newDrop(boolean anywhere) {
        // The fall per frame is 70% to 130% of speed, so a speed of 20 gives 14 to 26 pixels.
        float fall = speed * (0.7f + random.nextFloat() * 0.6f);
        // A restarted drop begins at minus its fall, one streak length above the top, so it slides
        // into the view instead of appearing inside it.
        return new float[]{random.nextFloat() * getWidth(), anywhere ? random.nextFloat() * getHeight() : -fall, fall};
    }

    private void step() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (int i = 0; i < drops.length; i++) {
            float[] d = drops[i];
            if (d == null || d[1] > getHeight()) {
                drops[i] = newDrop(d == null);
            } else {
                // Each drop drifts right by a fifth of its fall. onDraw draws the streak back up
                // and to the left along the same slant.
                d[0] += d[2] / 5;
                d[1] += d[2];
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] d : drops) {
            if (d != null) {
                canvas.drawLine(d[0], d[1], d[0] - d[2] / 5, d[1] - d[2], paint);
            }
        }
    }
}
