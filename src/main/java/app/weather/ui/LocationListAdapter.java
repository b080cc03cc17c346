/*
 * Lists location names, each row styled from ThemeResources with the subtitle colour and slider
 * background. A tap reads the row position stored in the view tag and hands that entry's city id
 * and name to the OnLocationClickListener.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.LocationItem;
import app.util.ThemeResources;

import com.u.weather.R;

import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.LocationViewHolder> {
    public Context context;
    public List<LocationItem> locations;
    public LayoutInflater inflater;
    public OnLocationClickListener listener;
    public ThemeResources themeHelper;

    public void setListener(OnLocationClickListener listener) {
        this.listener = listener;
    }

    public LocationListAdapter(Context context, List<LocationItem> items) {
        this.context = context;
        locations = items;
        inflater = LayoutInflater.from(context);
        themeHelper = new ThemeResources(context);
    }

    /**
     * Static accessors used by the inner view holder's click handler.
     */
    public static OnLocationClickListener getListener(LocationListAdapter adapter) {
        return adapter.listener;
    }

    public static List getLocations(LocationListAdapter adapter) {
        return adapter.locations;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View topView = inflater.inflate(R.layout.item_location, parent, false);
        // The holder's constructor casts this tag to int, so it must be set first;
        // onBindViewHolder replaces it with the position.
        topView.setTag(viewType);
        return new LocationViewHolder(topView);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        // The tag carries the position to LocationViewHolder.onClick.
        holder.itemView.setTag(position);
        bindItem(holder, position);
    }

    private void bindItem(LocationViewHolder holder, int pos) {
        LocationItem item = locations.get(pos);
        holder.nameView.setText(item.getName());
        holder.nameView.setTextColor(themeHelper.getSubtitleColor(context));
        holder.rootLayout.setBackground(themeHelper.getSliderDrawable(context));
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, so the tag set at creation is always 0.
        return 0;
    }

    public interface OnLocationClickListener {
        /**
         * Receives the tapped entry's city id and its name as the district.
         */
        void onItemClick(String cityId, String district);
    }

    /**
     * Holds one row's views and turns a tap into an OnLocationClickListener call.
     */
    public class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout rootLayout;
        public TextView nameView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            int pos = (int) itemView.getTag();

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_location);
            nameView = (TextView) itemView.findViewById(R.id.text_location_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();

            // The tagged position must still be inside the list, and a listener must be set,
            // before the entry is read.
            if (getListener(LocationListAdapter.this) != null && getLocations(LocationListAdapter.this).size() > pos) {
                LocationItem item = (LocationItem) getLocations(LocationListAdapter.this).get(pos);
                getListener(LocationListAdapter.this).onItemClick(item.getCityId(), item.getName());
            }
        }
    }
}
