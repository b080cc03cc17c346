/*
 * Lists the day-weather display items as rows with an on/off toggle, and stores each toggle in
 * WeatherPrefs under the preference that matches the item key. In edit mode the toggle is hidden
 * and a drag handle shown. Moves arrive through onItemMove, which reorders the list with moveItem.
 * A swipe at position 0 after a drag ends the drag, refreshes every row and asks the listener to
 * toggle edit mode. Row clicks, chart changes and that edit toggle are reported through
 * WeatherItemListener.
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

import com.u.weather.WeatherDayManagerActivity;

import app.data.CardConfig;
import app.settings.WeatherPrefs;
import app.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public class WeatherItemAdapter extends RecyclerView.Adapter<WeatherItemAdapter.WeatherItemViewHolder> implements ItemActionListener {
    /**
     * Kept as passed in, not copied, so moves and removals here change the caller's list as well.
     */
    public List<WeatherDayManagerActivity.DayItem> items;
    public Context context;
    public WeatherItemListener listener;

    /**
     * Set by any move and cleared by a removal or by the swipe at position 0; onItemSwipe acts
     * only while it is set.
     */
    public boolean dragging = false;
    /**
     * Rows choose between toggle and drag handle from this flag when they are next bound.
     */
    public boolean editMode = false;

    public ThemeResources theme;
    public WeatherPrefs settings;

    public WeatherItemAdapter(Context context, List<WeatherDayManagerActivity.DayItem> items, CardConfig config) {
        this.context = context;
        this.items = items;
        // A null list becomes an empty one so counting and binding work.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        theme = new ThemeResources(context);
        settings = new WeatherPrefs(context);
    }

    @Override
    public WeatherItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(2131427515, viewGroup, false);
        // The holder's constructor unboxes this tag, so it must be an Integer before construction;
        // onBindViewHolder replaces it with the position.
        itemView.setTag(i);
        return new WeatherItemViewHolder(itemView);
    }

    public final void bindItem(final WeatherItemViewHolder holder, final int position) {
        final WeatherDayManagerActivity.DayItem item = items.get(position);
        holder.title.setText(item.title);
        holder.title.setTextColor(theme.getWarningColor(context));
        if (editMode) {
            holder.toggleIcon.setVisibility(View.GONE);
            holder.dragHandle.setVisibility(View.VISIBLE);
        } else {
            holder.dragHandle.setVisibility(View.GONE);
            holder.toggleIcon.setVisibility(View.VISIBLE);
            if (item.checked) {
                holder.toggleIcon.setBackgroundResource(2131166192);
            } else {
                holder.toggleIcon.setBackgroundResource(2131166191);
            }
        }
        holder.toggleIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the item object itself, so the list keeps the new state for later binds.
                item.checked = !item.checked;
                if (item.checked) {
                    holder.toggleIcon.setBackgroundResource(2131166192);
                } else {
                    holder.toggleIcon.setBackgroundResource(2131166191);
                }
                // A key matching none of these branches only changes the icon and the item's flag,
                // and nothing is stored.
                if (item.key.equals("icon")) {
                    settings.setDayShowIcon(item.checked);
                } else if (item.key.equals("condition")) {
                    settings.setDayShowCondition(item.checked);
                } else if (item.key.equals("temp")) {
                    settings.setDayShowTemp(item.checked);
                } else if (item.key.equals("temp_line")) {
                    // The line chart and the bar chart exclude each other, but one must stay visible
                    settings.setDayShowTempLineView(item.checked);
                    // Turning the line chart on while the bar chart is on switches the bar chart
                    // off. Turning it off while the bar chart is off puts the line chart back on,
                    // restores the item and its icon, and shows a message.
                    if (item.checked && settings.getDayShowTempView()) {
                        settings.setDayShowTempView(false);
                        Toast.makeText(context, "天气温度柱状图或折线图只能显示一个", Toast.LENGTH_LONG).show();
                    } else if (!item.checked && !settings.getDayShowTempView()) {
                        settings.setDayShowTempLineView(true);
                        item.checked = true;
                        holder.toggleIcon.setBackgroundResource(2131166192);
                        Toast.makeText(context, "天气温度柱状图或折线图需显示一个", Toast.LENGTH_LONG).show();
                    }
                    // Called after every line-chart toggle, including one that was put back.
                    if (listener != null) {
                        listener.onChartChanged(true);
                    }
                } else if (item.key.equals("temp_view")) {
                    settings.setDayShowTempView(item.checked);
                    // Same rule as the line chart, with the two charts swapped.
                    if (item.checked && settings.getDayShowTempLineView()) {
                        settings.setDayShowTempLineView(false);
                        Toast.makeText(context, "天气温度柱状图或折线图只能显示一个", Toast.LENGTH_LONG).show();
                    } else if (!item.checked && !settings.getDayShowTempLineView()) {
                        settings.setDayShowTempView(true);
                        item.checked = true;
                        holder.toggleIcon.setBackgroundResource(2131166192);
                        Toast.makeText(context, "天气温度柱状图或折线图需显示一个", Toast.LENGTH_LONG).show();
                    }
                    if (listener != null) {
                        listener.onChartChanged(true);
                    }
                } else if (item.key.equals("wind")) {
                    settings.setDayShowWind(item.checked);
                } else if (item.key.equals("aqi")) {
                    settings.setDayShowAqi(item.checked);
                } else if (item.key.equals("pm25")) {
                    settings.setDayShowPm25(item.checked);
                } else if (item.key.equals("visibility")) {
                    settings.setDayShowVisibility(item.checked);
                }
            }
        });
        holder.rowBackground.setBackgroundColor(theme.getCardColor(context));
    }

    @Override
    public void onItemClick(int position) {
        dragging = false;
        // Removes the row at this position from both the list and the view.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        dragging = true;
        // A move onto the same position still marks a drag in progress and returns true.
        if (fromPosition != toPosition) {
            moveItem(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onItemSwipe(int position) {
        if (dragging && position == 0) {
            dragging = false;
            try {
                // Any exception from this refresh is ignored, so the listener is still asked to
                // toggle edit mode.
                notifyItemRangeChanged(0, items.size());
            } catch (Exception ex) {
            }
            listener.onEditToggle(true);
        }
    }

    /**
     * Removes, then inserts at the new index: moving 0 to 2 in A,B,C,D gives B,C,A,D, the order
     * that notifyItemMoved describes.
     */
    public final void moveItem(int oldPos, int newPos) {
        if (oldPos == newPos) {
            return;
        }
        WeatherDayManagerActivity.DayItem item = items.remove(oldPos);
        items.add(newPos, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(WeatherItemViewHolder holder, int position) {
        // The holder's onClick reads this position to find the clicked item.
        holder.itemView.setTag(position);
        bindItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setListener(WeatherItemListener listener) {
        this.listener = listener;
    }

    public interface WeatherItemListener {
        boolean onEditToggle(boolean toEdit);

        void onItemSelected(WeatherDayManagerActivity.DayItem item);

        void onChartChanged(boolean changed);
    }

    /**
     * Holds one row's views and handles clicks on the whole row.
     */
    public class WeatherItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView toggleIcon;
        public ImageView dragHandle;
        public FrameLayout rowBackground;

        public WeatherItemViewHolder(View v) {
            super(v);
            ((Integer) v.getTag()).intValue();
            toggleIcon = v.findViewById(2131297272);
            dragHandle = v.findViewById(2131296551);
            title = v.findViewById(R.id.title);
            rowBackground = v.findViewById(2131296818);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            // The position is checked against the list size at click time before the item is read.
            if (listener != null && items.size() > pos) {
                WeatherDayManagerActivity.DayItem item = items.get(pos);
                listener.onItemSelected(item);
            }
        }
    }
}
