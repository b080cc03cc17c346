/*
 * Feeds a RecyclerView from one list of City objects and picks the row layout by each item's
 * runtime class: a LocatedCity row, a grid row for a HotCity entry, and a plain row for anything
 * else. Taps go out through CityActionListener; the hot grid reports the index within hotCities,
 * and plain rows report the adapter position. updateItems swaps the whole list, which is how a
 * search result replaces the full list. scrollToLetter scrolls through the manager given to
 * setLayoutManager, so that must be set first.
 */
package ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.u.weather.R;

import java.util.List;

import app.city.HotCity;
import app.city.LocatedCity;
import app.data.City;
import app.settings.LocationPrefs;
import app.util.ThemeResources;

/**
 * List of the city picker: the located-city row, the hot-city grid, then every city (or the search
 * result). The row type follows the item's class, so a search result is all plain city rows.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.Holder> {
    /**
     * View type codes; onCreateViewHolder maps each one to its own layout.
     */
    private static final int TYPE_LOCATED = 0;
    private static final int TYPE_HOT = 1;
    private static final int TYPE_CITY = 2;

    public Context context;
    public List<City> items;
    public List<HotCity> hotCities;
    public int locationState;
    public boolean locationVisible;
    public CityActionListener actionListener;
    public LinearLayoutManager layoutManager;
    public ThemeResources themeHelper;

    public CityAdapter(Context context, List<City> items, List<HotCity> hotCities, int locationState) {
        this.context = context;
        this.items = items;
        this.hotCities = hotCities;
        this.locationState = locationState;
        themeHelper = new ThemeResources(context);
    }

    public void setLocationVisible(boolean visible) {
        locationVisible = visible;
    }

    public void setActionListener(CityActionListener listener) {
        actionListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
    }

    public void updateItems(List<City> list) {
        items = list;
        notifyDataSetChanged();
    }

    /** Scrolls so that the first row of the index letter is at the top ("定位" and "热门" too). */
    public void scrollToLetter(String letter) {
        // The first item whose group name starts with the letter wins. Items with a null group are
        // passed over, and with no match nothing scrolls.
        for (int i = 0; i < items.size(); i++) {
            String group = items.get(i).getGroupName();
            if (group != null && group.startsWith(letter)) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /** Once scrolling stops on the located-city row, it is rebound to show the current location. */
    public void updateIndexBar() {
        // Acts only when the list head is a LocatedCity and sits at the top of the screen, so the
        // rebind can pick up the saved location name; a search list has no such head and is left
        // alone.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0
                && !items.isEmpty() && items.get(0) instanceof LocatedCity) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        City city = items.get(position);
        if (city instanceof LocatedCity) {
            return TYPE_LOCATED;
        }
        return city instanceof HotCity ? TYPE_HOT : TYPE_CITY;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LOCATED ? R.layout.city_picker_located
                : viewType == TYPE_HOT ? R.layout.city_picker_hot : R.layout.city_picker_item;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final City city = items.get(position);
        int type = getItemViewType(position);
        if (type == TYPE_LOCATED) {
            String name = new LocationPrefs(context).getCityCn();
            // The saved location name is shown only while locationVisible is set and a name is
            // stored; otherwise the row keeps the item's own name.
            holder.name.setText(locationVisible && name != null ? name : city.getCityName());
            View.OnClickListener locate = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) actionListener.onLocateClick();
                }
            };
            holder.name.setOnClickListener(locate);
            holder.itemView.findViewById(R.id.locate_button).setOnClickListener(locate);
        } else if (type == TYPE_HOT) {
            GridLayout grid = (GridLayout) holder.itemView.findViewById(R.id.hot_grid);
            // A holder may be reused, so the old chips are removed before the grid is rebuilt;
            // without this, each bind would add another set.
            grid.removeAllViews();
            for (int i = 0; i < hotCities.size(); i++) {
                // A final copy of the loop index for the listener; it counts within hotCities, not
                // adapter rows.
                final int index = i;
                TextView chip = (TextView) LayoutInflater.from(context).inflate(R.layout.city_picker_chip, grid, false);
                chip.setText(hotCities.get(i).getCityName());
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) actionListener.onCityClick(index, hotCities.get(index));
                    }
                });
                grid.addView(chip);
            }
        } else {
            holder.name.setText(city.getCityName());
            holder.name.setTextColor(themeHelper.getWarningColor(context));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, together with its
                    // City.
                    if (actionListener != null) actionListener.onCityClick(position, city);
                }
            });
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView name;

        public Holder(View itemView) {
            super(itemView);
            // name is looked up by the city_name id in whichever layout was inflated.
            name = (TextView) itemView.findViewById(R.id.city_name);
        }
    }
}
