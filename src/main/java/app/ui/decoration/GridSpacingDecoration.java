/*
 * Splits a fixed gap between the cells of a grid with spanCount columns, taking each item's column
 * from its adapter position.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;

    public GridSpacingDecoration(int spanCount, int spacing) {

        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position

        int column = position % spanCount; // item column

        // With 3 columns and spacing 30, columns get left/right insets of 0/20, 10/10 and 20/0.
        // Every inner gap totals 30 and the outer edges get none.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // Only items past the first row get top spacing.
        if (position >= spanCount) outRect.top = spacing; // item top
    }
}
