package danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * One line of barrage text for BarrageView: it enters at the right edge of its row and moves left
 * by speed pixels each frame it is drawn.
 */
public class BarrageItem {

    public final String text;
    public final float speed;
    public final TextPaint paint;
    public final float width;
    public float startX;
    public float x;
    public float y;

    public BarrageItem(String text, float textSize, int color, float speed) {
        this.text = text;
        this.speed = speed;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        width = paint.measureText(text);
    }

    /**
     * Places the item's left edge at x and its top at y.
     */
    public void setStartPosition(int x, int y) {
        startX = x;
        this.x = x;
        this.y = y;
    }

    /**
     * Draws the item where it stands, then moves it on for the next frame.
     */
    public void draw(Canvas canvas) {
        canvas.drawText(text, x, y - paint.ascent(), paint);
        x -= speed;
    }

    public boolean isOutOfScreen() {
        return x + width < 0;
    }

    /**
     * Whether this item, entering at the right edge where ahead entered, would overlap ahead: at
     * once, because ahead's tail has not yet left the edge, or later, because this item is faster
     * and reaches ahead's tail before ahead has left the screen.
     */
    public boolean willHit(BarrageItem ahead) {
        float tail = ahead.x + ahead.width;
        if (tail >= ahead.startX) {
            return true;
        }
        if (speed <= ahead.speed) {
            return false;
        }
        return (ahead.startX - tail) / (speed - ahead.speed) < tail / ahead.speed;
    }
}
