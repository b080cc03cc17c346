/*
 * Draws its image drawable rotated about the view center by the angle given through
 * setCompassRotation.
 */
package com.u.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class CompassView extends AppCompatImageView {
    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public float rotation = 0;
    public Drawable drawable = null;

    /**
     * Angles are in degrees, clockwise. Calls while the view is not VISIBLE are dropped, so the
     * stored angle stays until a call arrives while visible.
     */
    public void setCompassRotation(float rotation){
        if (getVisibility() == View.VISIBLE) {
            this.rotation = rotation;
            invalidate();
        }


    }
    @Override
    public void onDraw(Canvas canvas){
        // The drawable and its bounds are fetched once, at the first draw. super.onDraw is not
        // called, so the image appears only through this rotated path.
        if(drawable == null) {
            drawable = getDrawable();
            drawable.setBounds(0, 0, getWidth(), getHeight());
        }
        canvas.save();
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
