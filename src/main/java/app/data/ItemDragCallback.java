/*
 * Drives drag reordering in a RecyclerView through ItemTouchHelper and passes moves and the end of
 * a gesture to an ItemActionListener. getMovementFlags records the position of the holder it is
 * asked about, and isLongPressDragEnabled reads that position to keep the first item in place when
 * lockFirstItem is set. Holders that implement ItemTouchViewHolder are told when they are picked
 * up and when they are released.
 */
package app.data;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import app.weather.ui.ItemActionListener;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    public final ItemActionListener listener;
    public int adapterPosition = -1;
    public boolean lockFirstItem = false;

    public ItemDragCallback(ItemActionListener listener, boolean lockFirstItem) {
        this.listener = listener;
        this.lockFirstItem = lockFirstItem;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Reads the position stored by the latest getMovementFlags call; before any such call it
        // is -1, so long-press drag is on.
        return !this.lockFirstItem || this.adapterPosition != 0;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.adapterPosition = viewHolder.getAdapterPosition();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // In a grid, items can be dragged UP|DOWN|LEFT|RIGHT (15) and swiping is off. In a
            // list, items can be dragged UP|DOWN (3) and swiped START|END (48), though touch
            // swipes never start by themselves because isItemViewSwipeEnabled returns false.
            return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(3, 48);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refuses a drop onto a holder of another view type, so items only move among holders of
        // their own type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        this.listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.listener.onItemClick(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != 0) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ((ItemTouchViewHolder) viewHolder).onItemSelected();
            }
        } else {
            // Reached when the gesture ends and the state is idle (0), so the listener always
            // receives 0 here.
            this.listener.onItemSwipe(actionState);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // State 1 is swipe; the default translation is skipped for it, so a swiped view is not
        // drawn moving.
        if (actionState != 1) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
