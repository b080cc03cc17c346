package app.data;

import android.support.v7.widget.RecyclerView;

/**
 * Handed to the list adapters by the screens that let the user drag rows; the adapter calls
 * startDrag when a row's handle is touched.
 */
public interface CardConfig {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
