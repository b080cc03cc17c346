/*
 * Backs a RecyclerView list of hourly-forecast display items that the user can reorder, remove and
 * switch on or off. The items list is held by reference, so moves and removals change the caller's
 * list directly. Binding wires each row's check icon to flip the item's enabled flag and write the
 * matching WeatherPrefs setting chosen by item.key. Drag moves set the dragging flag, and a later
 * swipe callback at position 0 ends the drag, rebinds every row and asks the listener to confirm.
 * Row taps reach the listener through the position tag that onBindViewHolder stores on each row
 * view.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.u.weather.R;

import com.u.weather.WeatherHourlyManagerActivity;

import java.util.ArrayList;
import java.util.List;

import app.data.CardConfig;
import app.settings.WeatherPrefs;
import app.util.ThemeResources;

public class DisplayItemAdapter extends RecyclerView.Adapter<DisplayItemAdapter.DisplayItemHolder> implements ItemActionListener {

    public Context context;

    /**
     * Same list object the caller passed in, or a new empty list when null was passed.
     */
    public List<WeatherHourlyManagerActivity.Item> items;
    public DisplayItemListener listener;

    /**
     * Set by every onItemMove and cleared by onItemClick or by onItemSwipe at position 0.
     */
    public boolean dragging = false;
    /**
     * When true, bindItem shows the delete icon in place of the check icon.
     */
    public boolean editMode = false;
    public ThemeResources settings;
    public WeatherPrefs displayConfig;

    public DisplayItemAdapter(Context context, List<WeatherHourlyManagerActivity.Item> items, CardConfig cardDao) {
        this.context = context;
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<>();
        }
        this.settings = new ThemeResources(context);
        this.displayConfig = new WeatherPrefs(context);
    }

    @Override
    public void onItemClick(int position) {
        // Removes the row at position rather than selecting it.
        dragging = false;
        this.items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so their position tags follow the shift; removing
        // index 2 from five items leaves four, so the range (2, 2) rebinds rows 2 and 3.
        notifyItemRangeChanged(position, this.items.size() - position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning true tells the caller that the move was accepted, even when from and to are
        // equal.
        dragging = true;
        if (fromPosition != toPosition) {
            moveItem(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onItemSwipe(int position) {
        // Only ends a drag when the callback reports position 0; listener must already be set
        // here, since it is called without a null check.
        if (dragging && position == 0) {
            dragging = false;
            try {
                // Any exception from the notify call is dropped so that confirmChange still runs.
                notifyItemRangeChanged(0, this.items.size());
            } catch (Exception e) {
            }
            this.listener.confirmChange(true);
        }
    }

    public final void bindItem(final DisplayItemHolder holder, final int position) {
        final WeatherHourlyManagerActivity.Item item = this.items.get(position);
        holder.titleText.setText(item.title);
        holder.titleText.setTextColor(this.settings.getWarningColor(this.context));
        if (this.editMode) {
            holder.checkIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (item.enabled) {
                holder.checkIcon.setBackgroundResource(R.drawable.checked);
            } else {
                holder.checkIcon.setBackgroundResource(R.drawable.unchecked);
            }
        }
        // The click handler captures this row's item and holder, flips item.enabled in place and
        // persists it; a key that matches no branch only changes the icon and the in-memory flag.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.enabled = !item.enabled;
                if (item.enabled) {
                    holder.checkIcon.setBackgroundResource(R.drawable.checked);
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.unchecked);
                }
                if(item.key.equals("icon")) {
                    displayConfig.setHourlyShowIcon(item.enabled);
                }else if(item.key.equals("condition")) {
                    displayConfig.setHourlyShowCondition(item.enabled);
                }else if(item.key.equals("temp")) {
                    displayConfig.setHourlyShowTemp(item.enabled);
                    // temperature text and temperature curve are mutually exclusive
                    if(item.enabled && displayConfig.getHourlyShowTempView()) {
                        displayConfig.setHourlyShowTempView(false);
                        Toast.makeText(context, "天气温度跟温度曲线只能显示一个", Toast.LENGTH_LONG).show();
                    }
                    if(listener != null) listener.onRefresh(true);
                }else if(item.key.equals("temp_view")) {
                    displayConfig.setHourlyShowTempView(item.enabled);
                    // Mirror of the temp branch: enabling the curve clears the stored
                    // temperature-text flag.
                    if(item.enabled && displayConfig.getHourlyShowTemp()) {
                        displayConfig.setHourlyShowTemp(false);
                        Toast.makeText(context, "天气温度跟温度曲线只能显示一个", Toast.LENGTH_LONG).show();
                    }
                    if(listener != null) listener.onRefresh(true);
                }else if(item.key.equals("humidity")) {
                    displayConfig.setHourlyShowHumidity(item.enabled);
                }else if(item.key.equals("wind")) {
                    displayConfig.setHourlyShowWind(item.enabled);
                }else if(item.key.equals("aqi")) {
                    displayConfig.setHourlyShowAqi(item.enabled);
                }else if(item.key.equals("pressure")) {
                    displayConfig.setHourlyShowPressure(item.enabled);
                }else if(item.key.equals("pm25")) {
                    displayConfig.setHourlyShowPm25(item.enabled);
                }
            }
        });

        holder.dividerView.setBackgroundColor(this.settings.getCardColor(this.context));
    }

    /**
     * Removes then inserts, so toPosition is an index in the shortened list: moving 1 to 3 in
     * [A,B,C,D,E] gives [A,C,D,B,E].
     */
    public final void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        WeatherHourlyManagerActivity.Item item = this.items.remove(fromPosition);
        this.items.add(toPosition, item);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so onCreateViewHolder always receives 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(DisplayItemHolder holder, int position) {
        // The holder's onClick reads this tag as the row's index, so it must be refreshed on every
        // bind.
        holder.itemView.setTag(position);
        bindItem(holder, position);
    }

    @Override
    public DisplayItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_manager, parent, false);
        // Stores the view type as a tag so the holder constructor can cast it to int;
        // onBindViewHolder later replaces it with the row position.
        itemView.setTag(Integer.valueOf(viewType));
        DisplayItemHolder holder = new DisplayItemHolder(itemView);
        return holder;
    }

    public void setListener(DisplayItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the hosting screen implements: swipe confirmation, refresh after temperature
     * changes, and row taps.
     */
    public interface DisplayItemListener {
        boolean confirmChange(boolean changed);
        void onRefresh(boolean active);
        void onItemClick(WeatherHourlyManagerActivity.Item item);
    }

    public class DisplayItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView checkIcon;
        public ImageView deleteIcon;
        public TextView titleText;
        public FrameLayout dividerView;

        public DisplayItemHolder(View itemView) {
            super(itemView);
            // At construction time this tag holds the view type from onCreateViewHolder, not a row
            // position.
            int position = (int) itemView.getTag();
            this.checkIcon = (ImageView) itemView.findViewById(R.id.item_card_check);
            this.deleteIcon = (ImageView) itemView.findViewById(R.id.item_card_delete);
            this.titleText = (TextView) itemView.findViewById(R.id.title);
            this.dividerView = (FrameLayout) itemView.findViewById(R.id.item_divider);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The size check skips a position from an older bind that now lies past the end of the
            // list.
            int position = (int) view.getTag();
            if (DisplayItemAdapter.getListener(DisplayItemAdapter.this) != null && DisplayItemAdapter.getItems(DisplayItemAdapter.this).size() > position) {
                WeatherHourlyManagerActivity.Item item = (WeatherHourlyManagerActivity.Item) DisplayItemAdapter.getItems(DisplayItemAdapter.this).get(position);
                DisplayItemAdapter.getListener(DisplayItemAdapter.this).onItemClick(item);
            }
        }
    }
    /**
     * Static accessors the inner holder uses to reach the outer adapter's fields.
     */
    public static List getItems(DisplayItemAdapter adapter) {
        return adapter.items;
    }
    public static DisplayItemAdapter.DisplayItemListener getListener(DisplayItemAdapter adapter) {
        return adapter.listener;
    }
}
