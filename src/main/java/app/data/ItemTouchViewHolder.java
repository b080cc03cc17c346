package app.data;

/**
 * A row that ItemDragCallback tells when a drag or swipe picks it up and when it lets go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
