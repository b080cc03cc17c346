/*
 * Builds each key as a plain TextView in code and binds its text and enabled state from the
 * KeyItem at that position. Taps go to the OnKeyClickListener with the key's value and current
 * position. Long presses either start a drag through the CardConfig when draggable is set, or are
 * offered to the listener's onKeyLongClick. The list is held as given, so its owner must notify
 * the adapter after changing it.
 */
package calculator;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.u.weather.R;

import app.data.CardConfig;

import java.util.List;

/**
 * The keypad grid of the 24-point game: one square key per KeyItem, itemSize pixels high. Taps and
 * long presses are reported with the key's position.
 */
public class KeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnKeyClickListener {
        boolean onOutsideTouch(boolean outside);

        void onKeyClick(View view, String value, int position);

        boolean onKeyLongClick(int position);
    }

    private final Context context;
    private final List<KeyItem> items;
    private final CardConfig dragListener;
    private final int itemSize;
    private final boolean draggable;
    /**
     * May stay null: taps are then ignored, and long presses return false unless draggable.
     */
    private OnKeyClickListener listener;

    public KeyboardAdapter(Context context, List<KeyItem> items, CardConfig dragListener, int itemSize, boolean draggable) {
        this.context = context;
        this.items = items;
        this.dragListener = dragListener;
        this.itemSize = itemSize;
        this.draggable = draggable;
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView key = new TextView(context);
        // Width fills the grid cell and height is the fixed itemSize, which is what keeps the keys
        // square when the two match.
        key.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(22);
        key.setTextColor(0xff333333);
        key.setBackgroundResource(R.drawable.game_key_bg);
        // Anonymous subclass because RecyclerView.ViewHolder is abstract; no extra view lookups
        // are needed for a single TextView.
        return new RecyclerView.ViewHolder(key) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A "del" key shows the backspace glyph, but its value passed to onKeyClick stays "del".
        final KeyItem item = items.get(position);
        ((TextView) holder.itemView).setText("del".equals(item.value) ? "⌫" : item.value);
        holder.itemView.setEnabled(item.enabled);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right after keys move; it can be RecyclerView.NO_POSITION if the key was
                    // just removed.
                    listener.onKeyClick(v, item.value, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // In draggable mode every long press starts a drag and is consumed, so
                // onKeyLongClick is never reached.
                if (draggable) {
                    dragListener.startDrag(holder);
                    return true;
                }
                return listener != null && listener.onKeyLongClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty keypad instead of a crash.
        return items == null ? 0 : items.size();
    }
}
