/*
 * Reserves space above the first row of each group and draws that group's title into the space.
 * getItemOffsets and onDraw both decide group starts through isGroupStart, which compares a row's
 * title with the previous row's. Titles come from a GroupedAdapter; any other adapter yields empty
 * titles, so only row 0 starts a group.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import adapter.GroupedAdapter;

/**
 * Space above each group of a GroupedAdapter with the group's title in it (a title-less group
 * keeps a thin gap).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isGroupStart(parent, position)) {
            // Titles "A", "A", "B" make rows 0 and 2 group starts; an empty title gets 8 dp, any
            // other title 32 dp.
            outRect.top = (int) dp(parent, title(parent, position).isEmpty() ? 8 : 32);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        paint.setColor(0xFF888888);
        paint.setTextSize(dp(parent, 13));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isGroupStart(parent, position)) {
                // The baseline sits 10 dp above the row's top, inside the 32 dp gap.
                c.drawText(title(parent, position), dp(parent, 16), child.getTop() - dp(parent, 10), paint);
            }
        }
    }

    private static boolean isGroupStart(RecyclerView parent, int position) {
        // A negative position, such as RecyclerView.NO_POSITION for a detached row, is never a
        // start.
        return position == 0 || (position > 0 && !title(parent, position).equals(title(parent, position - 1)));
    }

    private static String title(RecyclerView parent, int position) {
        // A negative position returns "" without asking the adapter.
        return parent.getAdapter() instanceof GroupedAdapter && position >= 0
                ? ((GroupedAdapter<?, ?>) parent.getAdapter()).getGroupTitle(position) : "";
    }

    private static float dp(RecyclerView parent, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, parent.getResources().getDisplayMetrics());
    }
}
