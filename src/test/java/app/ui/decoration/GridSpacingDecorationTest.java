/*
 * Lays out a real RecyclerView with a three-column GridLayoutManager and GridSpacingDecoration(3,
 * 30) under Robolectric. It then reads back each child's left, right and top insets from the
 * layout manager. This checks how the spacing is split across columns and rows.
 */
package app.ui.decoration;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationTest {

    @Test
    public void columnsShareTheSpacingAndRowsAfterTheFirstGetItAbove() {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager manager = new GridLayoutManager(grid.getContext(), 3);
        grid.setLayoutManager(manager);
        // With 30 px spacing across 3 columns, each item gives up 20 px in total: column 0 gets 0
        // left and 20 right, column 1 gets 10 and 10, column 2 gets 20 and 0.
        grid.addItemDecoration(new GridSpacingDecoration(3, 30));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new FrameLayout(parent.getContext());
                // A fixed 50 px height keeps all six items, two rows, inside the 600 px viewport,
                // so every child is laid out.
                item.setLayoutParams(new RecyclerView.LayoutParams(-1, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 6;
            }
        });
        // Measuring and laying out are needed before any child views exist and before their
        // decoration insets are computed.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);

        String offsets = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            offsets += manager.getLeftDecorationWidth(child) + "/" + manager.getRightDecorationWidth(child)
                    + "/" + manager.getTopDecorationHeight(child) + " ";
        }
        // One left/right/top triple per child, each followed by a space; the second row, items 3
        // to 5, gets 30 px above it.
        assertEquals("0/20/0 10/10/0 20/0/0 0/20/30 10/10/30 20/0/30 ", offsets);
    }
}
