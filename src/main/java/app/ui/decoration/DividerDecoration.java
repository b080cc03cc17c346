/*
 * Draws a 0.5 dp horizontal line in the theme's pressed color under each visible row except the
 * last, and reserves that height below every item.
 */
package app.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import app.util.ThemeResources;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public Paint linePaint;
    public float lineHeight;
    public ThemeResources settings;

    public DividerDecoration(Context context) {
        settings = new ThemeResources(context);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(settings.getPressedColor(context));

        // The height is converted to pixels for the current density. At density 3 this gives 1.5
        // px, which the offset below truncates to 1.
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f
                , context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The int cast truncates, so at density 1 the 0.5 px line reserves no gap even though
        // onDraw still paints it.
        outRect.bottom = (int) lineHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Stops one short of the child count, so the last visible child gets no line.
        for (int i = 0; i < childCount - 1; i++) {

            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + lineHeight, linePaint);
        }
    }
}
