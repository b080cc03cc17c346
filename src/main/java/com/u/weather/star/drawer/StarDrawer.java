package com.u.weather.star.drawer;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A night sky of starCount stars scattered over width x height; each twinkles at its own pace.
 * With shadow, stars get a soft glow.
 */
public class StarDrawer implements Drawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Each star: x, y, radius, brightness 0..1, change of brightness per frame. */
    private final float[][] stars;

    public StarDrawer(int width, int height, int starCount, int color, boolean shadow) {
        Random random = new Random();
        stars = new float[starCount][];
        for (int i = 0; i < starCount; i++) {
            stars[i] = new float[]{random.nextFloat() * width, random.nextFloat() * height * 0.6f,
                    1.5f + random.nextFloat() * 2.5f, random.nextFloat(), 0.01f + random.nextFloat() * 0.03f};
        }
        paint.setColor(color);
        if (shadow) {
            paint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.SOLID));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (float[] star : stars) {
            paint.setAlpha((int) (255 * star[3]));
            canvas.drawCircle(star[0], star[1], star[2], paint);
        }
    }

    @Override
    public void update() {
        for (float[] star : stars) {
            star[3] += star[4];
            if (star[3] > 1 || star[3] < 0.2f) {
                star[4] = -star[4];
                star[3] = Math.max(0.2f, Math.min(1, star[3]));
            }
        }
    }
}
