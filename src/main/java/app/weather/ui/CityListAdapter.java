/*
 * Shows a reorderable list of WeatherListManagerActivity.Item rows, each with a title and either a
 * toggle image or a drag handle, depending on edit mode. Touching a drag handle asks the
 * CardConfig to start a drag. The ItemActionListener callbacks then reorder the shared list in
 * place, and onItemSwipe at position 0 ends the drag and tells the CityActionListener. Toggling a
 * row flips its enabled flag, stores it in WeatherPrefs by item key and broadcasts an update
 * intent. saveOrder writes the current order as a comma string and broadcasts an order intent.
 */
package app.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.CardConfig;
import app.settings.WeatherPrefs;
import app.util.ThemeResources;

import com.u.weather.R;

import com.u.weather.WeatherListManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder>
        implements ItemActionListener {
    /**
     * The constructor stores the caller's list itself, not a copy, so removals and moves done here
     * also change the caller's list.
     */
    private List<WeatherListManagerActivity.Item> cities;

    private Context context;

    private CityActionListener listener;

    private ThemeResources themeColors;
    //设置界面配置
    private WeatherPrefs displaySettings;

    /**
     * Receives the holder whose drag handle was pressed, so it can begin dragging that row.
     */
    private CardConfig dragStarter;

    /**
     * Set by onItemMove and cleared by onItemClick or by onItemSwipe at position 0; onItemSwipe
     * does nothing while it is false.
     */
    private boolean dragging = false;

    /**
     * When true, bindCity hides the toggle image and shows the drag handle; when false it does the
     * reverse.
     */
    private boolean editMode = false;

    public CityListAdapter(Context context,
                           List<WeatherListManagerActivity.Item> cities,
                           CardConfig dragStarter) {
        this.context = context;
        this.dragStarter = dragStarter;
        this.cities = cities;

        // A null list is replaced with an empty one, so getItemCount and the list operations never
        // see null.
        if (cities == null)
            this.cities = new ArrayList<WeatherListManagerActivity.Item>();

        this.themeColors = new ThemeResources(context);
        this.displaySettings = new WeatherPrefs(context);
    }

    /**
     * Removes the row at the position instead of opening it, and clears the drag flag; opening a
     * city goes through CityViewHolder.onClick.
     */
    @Override
    public void onItemClick(int position) {
        dragging = false;
        cities.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Always returns true so the move is accepted. Equal positions skip both the list change and
     * the notification.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        dragging = true;
        if (fromPosition != toPosition) {
            //Swap positions in cities array
            moveCity(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    /**
     * Acts only during a drag and only for position 0. Every other call leaves the dragging state
     * as it was.
     */
    @Override
    public void onItemSwipe(int position) {
        if (dragging) {
            if (position == 0) {
                dragging = false;
                //Refresh every row for array changes to propagate
                try {
                    // Rebinding every row resets each item view's position tag after the moves.
                    // Any exception is ignored, so onDragCompleted is still reached.
                    notifyItemRangeChanged(0, cities.size());
                } catch (Exception e) {
                }
                listener.onDragCompleted(true);
            }
        }
    }

    public class CityViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public FrameLayout rowContainer;

        public TextView nameView;

        public ImageView checkBox;

        public ImageView dragHandle;

        public CityViewHolder(View row) {
            super(row);

            // The row's tag must be an Integer here; onCreateViewHolder sets it to the view type
            // before building the holder.
            int position = (Integer)row.getTag();

            checkBox = ((ImageView)row.findViewById(2131297272));
            dragHandle = ((ImageView) row.findViewById(2131296551));
            nameView = ((TextView) row.findViewById(R.id.title));
            rowContainer = ((FrameLayout) row.findViewById(2131296818));

            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag holds the adapter position stored by onBindViewHolder, and the size check
            // skips clicks on rows past the end of the list.
            int position = (Integer) view.getTag();
            if ((listener != null) &&
                    (cities.size() > position)) {
                WeatherListManagerActivity.Item item = cities.get(position);
                listener.onCityClicked(item);
            }
        }
    }

    public interface CityActionListener {
        boolean onDragCompleted(boolean succeeded);

        void onCityClicked(WeatherListManagerActivity.Item item);
    }

    /**
     * Runs on every bind and sets the visibility, background and listeners again, so a recycled
     * holder shows nothing left over from its previous item.
     */
    private void bindCity(final CityViewHolder holder, int position) {
        final WeatherListManagerActivity.Item item = cities.get(position);

        holder.nameView.setText(item.title);
        holder.nameView.setTextColor(themeColors.getWarningColor(context));

        if (editMode) {
            holder.checkBox.setVisibility(View.GONE);
            holder.dragHandle.setVisibility(View.VISIBLE);
        } else {
            holder.dragHandle.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            if (item.enabled)
                holder.checkBox.setBackgroundResource(2131166192);
            else
                holder.checkBox.setBackgroundResource(2131166191);
        }
        // Only ACTION_DOWN starts the drag. Returning false leaves the touch event unconsumed.
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragStarter.startDrag(holder);
                }
                return false;
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item object is changed directly, so the new enabled state stays in the
                // shared list and shows up on later binds.
                item.enabled = !item.enabled;
                if (item.enabled)
                    holder.checkBox.setBackgroundResource(2131166192);
                else
                    holder.checkBox.setBackgroundResource(2131166191);
                // Only these six keys are saved to WeatherPrefs. Any other key still changes the
                // image and sends the broadcast, but nothing is stored.
                if (item.key.equals("24_hour")) {
                    displaySettings.setShow24HourItem(item.enabled);
                } else if (item.key.equals("15_day")) {
                    displaySettings.setShow15DayItem(item.enabled);
                } else if (item.key.equals("month_view")) {
                    displaySettings.setShowMonthViewItem(item.enabled);
                } else if (item.key.equals("collect")) {
                    displaySettings.setShowCollectItem(item.enabled);
                } else if (item.key.equals("live")) {
                    displaySettings.setShowLiveItem(item.enabled);
                } else if (item.key.equals("voide")) {
                    displaySettings.setShowVoideItem(item.enabled);
                }
                context.sendBroadcast(new Intent("com.u.weather.action.weather.list.update"));
            }
        });
        holder.rowContainer.setBackgroundColor(themeColors.getCardColor(context));
    }

    /**
     * Remove then insert shifts the rows between the two positions. For example, with [A,B,C] and
     * a move from 0 to 2, removing A gives [B,C], and inserting at 2 gives [B,C,A].
     */
    private void moveCity(int from, int to) {
        if (from == to) return;

        final WeatherListManagerActivity.Item param = cities.remove(from);

        cities.add(to, param);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        // The position stored in the tag is what CityViewHolder.onClick reads back.
        holder.itemView.setTag(position);
        bindCity(holder, position);
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                        .inflate(2131427515, parent, false);
        row.setTag(viewType);
        return new CityViewHolder(row);
    }

    public void setListener(CityActionListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row so the toggle image and drag handle switch over at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    /**
     * Builds the order string with "0," in front, then each item's type followed by a comma. For
     * types 3 and 5 the result is "0,3,5,".
     */
    public void saveOrder() {
        //更新列表顺序
        String item_order = "0,";
        for (int i = 0; i < getItemCount(); i++) {
            item_order += cities.get(i).type + ",";
        }
        // displaySettings is created again if it is null, so the preference write below always has
        // an object to use.
        if (null == displaySettings) {
            displaySettings = new WeatherPrefs(context);
        }
        displaySettings.setWeatherListItemOrder(item_order);
        context.sendBroadcast(new Intent("com.u.weather.action.weather.list.order"));
    }
}
