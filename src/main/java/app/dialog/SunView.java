/*
 * Draws a sun whose ring of rays turns 0.5 degrees every 30 ms while running, which is one full
 * turn per 720 frames. startAnimation and stopAnimation control the repost loop. onDraw renders
 * everything from the current angle and the view size.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

/**
 * Sunny-weather effect: a glowing sun in the upper right corner whose rays turn slowly.
 */
public class SunView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                angle = (angle + 0.5f) % 360;
                invalidate();
                postDelayed(this, 30);
            }
        }
    };

    public SunView(Context context) {
        super(context);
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The core radius is a sixth of the shorter side, so a view 360 px wide gives 60 px. An
        // unmeasured view has a radius of 0 and draws nothing.
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        if (radius <= 0) {
            return;
        }
        // The centre lies 1.5 radii in from the top and right edges, so the edges cut off the
        // glow, which reaches 3 radii.
        float cx = getWidth() - radius * 1.5f;
        float cy = radius * 1.5f;
        paint.setShader(new RadialGradient(cx, cy, radius * 3, Color.argb(110, 255, 244, 200),
                Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius * 3, paint);
        // The shader must be cleared here, or the rays and the core would be painted with the
        // gradient instead of their own colours.
        paint.setShader(null);
        paint.setColor(Color.argb(70, 255, 255, 230));
        paint.setStrokeWidth(radius / 5);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        // Twelve rays 30 degrees apart fill the whole circle. Each runs from 1.3 to 2.2 radii out,
        // so they start outside the core.
        for (int i = 0; i < 12; i++) {
            canvas.drawLine(cx, cy - radius * 1.3f, cx, cy - radius * 2.2f, paint);
            canvas.rotate(30, cx, cy);
        }
        canvas.restore();
        paint.setColor(Color.argb(160, 255, 250, 220));
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
