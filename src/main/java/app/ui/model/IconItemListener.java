package app.ui.model;

/**
 * Told which row of an IconListAdapter was tapped.
 */
public interface IconItemListener {
    void onIconItemClick(IconListItem item);
}
