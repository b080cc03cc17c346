/*
 * A vertical index of the INDEX entries: the usable height is split evenly among them, each label
 * is drawn centred, and the touched one is highlighted. A touch maps its Y to an entry, then
 * updates the overlay and calls the listener only when the entry changes. Release or cancel clears
 * the highlight and hides the overlay.
 */
package com.u.weather.citypicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The city picker's A-Z index: touching a letter shows it in the overlay view and reports it.
 */
public class SideIndexBar extends View {
    public static final String[] INDEX = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface SideIndexListener {
        void onLetterSelected(String letter, int position);
    }

    public SideIndexListener listener;
    public TextView overlayView;
    public int navigationBarHeight;
    /**
     * -1 means no entry is touched; it also stops repeat callbacks while the finger stays on one
     * entry.
     */
    public int current = -1;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
    }

    public void setOverlayView(TextView overlay) {
        overlayView = overlay;
        overlay.setVisibility(GONE);
    }

    public void setListener(SideIndexListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // The height left after padding and navigationBarHeight is divided among the 28 entries;
        // 560 px with no padding and no bar gives 20 px each.
        return (getHeight() - getPaddingTop() - getPaddingBottom() - navigationBarHeight) / (float) INDEX.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = 0; i < INDEX.length; i++) {
            paint.setColor(i == current ? Color.parseColor("#118bf2") : Color.GRAY);
            // Adding a third of the text size to the row centre puts the glyphs' middle near that
            // centre.
            canvas.drawText(INDEX[i], getWidth() / 2f, getPaddingTop() + h * i + h / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
            if (overlayView != null) overlayView.setVisibility(GONE);
            invalidate();
            return true;
        }
        // With 20 px rows and no padding, Y 45 gives index 2, "A"; an index outside INDEX is
        // ignored by the check below.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
        if (index >= 0 && index < INDEX.length && index != current) {
            current = index;
            if (overlayView != null) {
                overlayView.setText(INDEX[index]);
                overlayView.setVisibility(VISIBLE);
            }
            if (listener != null) listener.onLetterSelected(INDEX[index], index);
            invalidate();
        }
        // True is returned for every event, DOWN included, so the bar keeps receiving the rest of
        // the gesture.
        return true;
    }
}
