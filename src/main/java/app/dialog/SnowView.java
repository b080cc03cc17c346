/*
 * Animates snowflakes. Every 30 ms the frame Runnable calls step to move the flakes and then
 * invalidates, until stopAnimation clears running and removes the callback. Flakes are created on
 * the first step after layout, spread over the whole view. Each flake that falls out at the bottom
 * is replaced by a new one just above the top.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Snowy-weather effect: flakes of different sizes float down and drift sideways, coming back in
 * at the top when they leave the view.
 */
public class SnowView extends View {
    private static final int FLAKES = 60;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[][] flakes = new float[FLAKES][];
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

    public SnowView(Context context) {
        super(context);
        paint.setColor(Color.argb(200, 255, 255, 255));
    }

    public void startAnimation() {
        if (!running) {
            running = true;
            post(frame);
        }
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(frame);
    }

    /** Each flake: x, y, radius, fall speed, drift phase. */
    private float[] newFlake(boolean anywhere) {
        float density = getResources().getDisplayMetrics().density;
        // The radius is 1 to 4 dp in pixels. The fall speed is half the radius plus up to one
        // pixel per frame, so bigger flakes fall faster: a 4 px flake falls 2 to 3 px a frame.
        float radius = (1 + random.nextFloat() * 3) * density;
        // A new flake starts at minus its radius, so its circle sits just out of sight above the
        // top.
        return new float[]{random.nextFloat() * getWidth(), anywhere ? random.nextFloat() * getHeight() : -radius,
                radius, radius / 2 + random.nextFloat(), random.nextFloat() * 6.28f};
    }

    private void step() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (int i = 0; i < FLAKES; i++) {
            float[] f = flakes[i];
            if (f == null) {
                flakes[i] = newFlake(true);
                continue;
            }
            f[4] += 0.05f;
            // The phase grows by 0.05 per frame, so the sideways sway of at most 0.8 px per frame
            // repeats about every 126 frames, close to 3.8 s at 30 ms a frame.
            f[0] += (float) Math.sin(f[4]) * 0.8f;
            f[1] += f[3];
            // A flake is replaced only once its top edge is below the view. Flakes that drift out
            // at the sides are kept.
            if (f[1] - f[2] > getHeight()) {
                flakes[i] = newFlake(false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] f : flakes) {
            if (f != null) {
                canvas.drawCircle(f[0], f[1], f[2], paint);
            }
        }
    }
}
