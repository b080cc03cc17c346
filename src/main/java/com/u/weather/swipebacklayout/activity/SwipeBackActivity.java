package com.u.weather.swipebacklayout.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

/**
 * An activity that the user closes by dragging it to the right from its left edge. The content
 * follows the finger; released past a third of the width it finishes, otherwise it slides back.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private float downX;
    private boolean swiping;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getWindow().getDecorView();
        int width = content.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                swiping = downX < 20 * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping) {
                    content.setTranslationX(Math.max(0, event.getRawX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (event.getRawX() - downX > width / 3f) {
                        finish();
                    } else {
                        content.animate().translationX(0).start();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
