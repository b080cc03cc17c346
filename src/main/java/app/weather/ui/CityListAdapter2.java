/*
 * Backs a RecyclerView of saved cities' weather cards that can be reordered by drag and shrunk by
 * deletion. reloadCities reads every stored weather record through WeatherRepository, turns each
 * into a WeatherState row with buildCityItem and records the record count in cityCount;
 * onBindViewHolder then draws each row from that list. Drag callbacks reorder the in-memory list
 * and set orderChanged, onItemSwipe reports a pending change to the CityListener, and saveOrder
 * writes the current order through WidgetDbHelper. Every bound row keeps its position in its view
 * tag, which the click handlers read back, so rows must be rebound after the list changes.
 */
package app.weather.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.CardConfig;
import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.ItemTouchViewHolder;
import app.data.WeatherCodes;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.data.WeatherState;
import app.data.WidgetDbHelper;
import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;
import app.util.DateUtils;
import app.util.DisplayTextHelper;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.ViewUtils;
import app.util.WeatherUtils;

import com.u.weather.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CityListAdapter2 extends RecyclerView.Adapter implements ItemActionListener {
    /**
     * Rows in display order; moveCity, onItemClick and the delete handler change it in place, and
     * saveOrder numbers rows by their index here.
     */
    public List<WeatherState> cities = new ArrayList<>();
    public Context context;
    public WeatherPrefs widgetStore;
    public ThemeResources themeHelper;
    public CityListener listener;
    /**
     * Set to true only by an accepted move in onItemMove and read by onItemSwipe to decide whether
     * the new order is reported.
     */
    public boolean orderChanged = false;
    public boolean deleteMode = false;
    /**
     * When true, position 0 can be neither dragged nor used as a drop target.
     */
    public boolean lockFirst = true;
    public LocationPrefs cacheStore;
    /**
     * Read from LocationPrefs on each reload; an empty value or "0" selects the first styling
     * branch in onBindViewHolder.
     */
    public String currentCityId = "";
    /**
     * Number of records found at the last reload, lowered by one per delete; onBindViewHolder uses
     * it to choose between its two binding branches (below 9 or not).
     */
    public int cityCount = 0;
    public CityListAdapter2(Context context, CardConfig config, boolean lockFirst) {
        this.context = context;
        this.lockFirst = lockFirst;
        themeHelper = new ThemeResources(context);
        // Rows are built at once, so getItemCount is correct before the first layout.
        reloadCities(context, deleteMode);
    }

    @Override
    public void onItemClick(int position) {
        // Removes the row without touching storage, and clears any pending reorder flag.
        orderChanged = false;
        cities.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move that touches the top row is refused while lockFirst holds, e.g. 1 to 0 is ignored
        // but 2 to 1 is applied. True is still returned in both cases.
        if (lockFirst && (fromPosition == 0 || toPosition == 0)) {
            orderChanged = false;
        } else {
            orderChanged = true;
            if (fromPosition != toPosition) {
                // The list is changed before notifyItemMoved so the adapter's data already matches
                // what the animation shows.
                moveCity(fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }
        }

        return true;
    }

    @Override
    public void onItemSwipe(int position) {
        // Only a pending reorder reported at position 0 triggers the callback, and the flag is
        // cleared first so the next call does not report it again.
        if (orderChanged && position == 0) {
            orderChanged = false;
            try {
                // Rebinding every row refreshes the position tags and the positions captured by
                // the delete handlers, which are stale after a move; exceptions thrown by the
                // rebind are ignored.
                notifyItemRangeChanged(0, cities.size());
            } catch (Exception ex) {
            }

            // Requires a listener set through setListener, as it is called without a null check.
            listener.onOrderSaved(true);
        }
    }

    /**
     * Callbacks to the screen hosting the list: a tap with the city id, a drag start with the row
     * position, and a reported reorder.
     */
    public static interface CityListener {
        void onCityClick(String cityId, int pos);

        boolean onCityLongPress(int pos);

        boolean onOrderSaved(boolean changed);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_city, viewGroup, false);

        return new CityViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    /**
     * Turns one stored weather record into a display row. The current condition's icon code goes
     * into the temperature field and its icon resource into the error code; the forecast entry
     * dated today supplies the "start ~ end" text; humidity, description and the AQI value come
     * from the current condition. A record with no forecasts gets only the loading text.
     * placeHolder is stored as given.
     */
    private WeatherState buildCityItem(Context context, int placeHolder, WeatherResponse weather) {
        WeatherState city = new WeatherState();
        // Loaded records take their label from DisplayTextHelper, others show their own city name.
        if (weather.getLoaded()) {
            city.setDistrict(DisplayTextHelper.pickDisplayText(context));
        } else {
            city.setDistrict(weather.getCityName());
        }
        city.setPlaceholder(placeHolder);

        if (weather.getForecastConditions().size() == 0) {
            city.setDescription(context.getResources().getString(R.string.loading));
        } else {
            if (weather != null) {
                CurrentWeather condition = weather.getCurrentConditions();
                // The weather code is what the row's icon and background are chosen by.
                if (condition != null && !StringUtils.isEmpty(condition.getIcon())) {
                    city.setTemperature(condition.getIcon());
                    city.setErrorCode(WeatherCodes.getIconResId(Integer.valueOf(condition.getIcon())));
                }
                boolean updated = false;
                List<DailyForecast> forecasts = weather.getForecastConditions();
                // Stops at the first forecast whose date is today, so later entries are not
                // checked.
                for (int i = 0; i < forecasts.size(); i++) {
                    DailyForecast forecast = forecasts.get(i);
                    String day = forecast.getDate();
                    if (!StringUtils.isEmpty(day)) {
                        // The date must split on "-" into at least three parts, read as year,
                        // month and day.
                        if (day.contains("-")) {
                            String[] arr = day.split("-");
                            if (arr.length > 2) {
                                Calendar dayDate = Calendar.getInstance();
                                dayDate.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                                // Calendar months are 0-based, so a month part of 3 becomes 2.
                                dayDate.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                                dayDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));
                                if (DateUtils.compareDay(dayDate, Calendar.getInstance()) == 0) {
                                    city.setCondition(forecast.getStartTime() + " ~ " + forecast.getEndTime()
                                            + context.getResources().getString(R.string.predict));
                                    updated = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // With no forecast for today the loading text is set and the error code becomes
                // -1, which makes onBindViewHolder skip the icon. The description is replaced
                // below if a current condition exists.
                if (!updated) {
                    city.setDescription(context.getResources().getString(R.string.loading));
                    city.setErrorCode(-1);
                }
                if (condition != null) {
                    city.setHumidity(condition.getHumidity());
                    city.setDescription(condition.getDescription());
                    if (!StringUtils.isEmpty(condition.getAqi())) {
                        // The AQI string is parsed as an integer and kept as the row's selected
                        // index, which onBindViewHolder shows as the air-quality badge.
                        int aqi = Integer.parseInt(condition.getAqi());
                        city.setSelectedIndex(aqi);
                    }
                }
            }
        }

        city.setCity(weather.getCityId());
        city.setLoaded(weather.getLoaded());
        city.setWeather(weather);

        return city;
    }

    /**
     * Rebuilds every row from storage and refreshes both preference stores. isDelete is not read.
     */
    private void reloadCities(Context context, boolean isDelete) {
        cacheStore = new LocationPrefs(context);
        widgetStore = new WeatherPrefs(context);
        if (cacheStore != null) {
            currentCityId = cacheStore.getCityId();
        }
        List<WeatherResponse> temp = WeatherRepository.getAllWeather(context);
        // A null result is treated as no cities, giving an empty list and a count of 0.
        if (temp == null) {
            temp = new ArrayList<>();
        }
        // Taken before rows are built, so it counts stored records rather than rows later removed
        // from the list.
        cityCount = temp.size();
        cities.clear();
        if (temp.size() > 0) {
            if (widgetStore != null && !StringUtils.isEmpty(widgetStore.getDefaultWeather())) {
                widgetStore.getDefaultWeather();
            }
            int pos = 0;

            for (WeatherResponse weather : temp) {
                WeatherState city = buildCityItem(context, pos, weather);
                cities.add(city);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final CityViewHolder cityHolder = (CityViewHolder) holder;
        final WeatherState city = cities.get(position);
        // The tag carries the position to CityViewHolder.onClick and onItemSelected.
        holder.itemView.setTag(position);

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ViewUtils.setElevation(holder.itemView, 20);
        }

        if (city.getLoaded()) {
            cityHolder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            cityHolder.deleteIcon.setVisibility(View.GONE);
        }
        // The locate icon is hidden on every row.
        cityHolder.locateIcon.setVisibility(View.GONE);

        if (widgetStore == null) {
            widgetStore = new WeatherPrefs(context);
        }

        // With no current city id, the top row's drag icon gets no circle and the rest get one;
        // otherwise loaded rows get a transparent drag background and a red delete circle.
        if (StringUtils.isEmpty(currentCityId) || currentCityId.equals("0")) {
            if (position == 0) {
                cityHolder.dragIcon.setBackgroundColor(Color.TRANSPARENT);
            } else {
                cityHolder.dragIcon.setBackgroundResource(R.drawable.shape_circle);
            }
        } else {
            if (city.getLoaded()) {
                cityHolder.dragIcon.setBackgroundColor(Color.TRANSPARENT);
                cityHolder.deleteIcon.setBackgroundResource(R.drawable.shape_circle_red);
            } else {
                cityHolder.dragIcon.setBackgroundResource(R.drawable.shape_circle);
            }
        }

        // Loaded rows end with a transparent drag background whichever branch ran above.
        if (city.getLoaded()) {
            cityHolder.dragIcon.setBackgroundColor(Color.TRANSPARENT);
        }

        // The drag icon, which also carries the delete action, is shown only in delete mode.
        if (deleteMode) {
            cityHolder.dragIcon.setVisibility(View.VISIBLE);
        } else {
            cityHolder.dragIcon.setVisibility(View.GONE);
        }

        cityHolder.dragIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last remaining city cannot be deleted; a toast is shown instead.
                if (getCities(CityListAdapter2.this) != null && getCities(CityListAdapter2.this).size() == 1) {
                    Toast.makeText(getContext(CityListAdapter2.this), getContext(CityListAdapter2.this).getResources().getString(R.string.delcity_tips), Toast.LENGTH_SHORT).show();
                } else {
                    WeatherRepository.deleteCity(getContext(CityListAdapter2.this), city.getCity(), city.getLoaded());
                    if (city.getLoaded()) {
                        // Deleting a loaded row also clears the "location" preferences.
                        getContext(CityListAdapter2.this).getSharedPreferences("location", 0).edit().clear().apply();
                    }

                    // position is the value captured at bind time; the bounds check guards against
                    // a list shortened since then, and the full notify rebinds the remaining rows
                    // with new positions.
                    if (getCities(CityListAdapter2.this) != null && getCities(CityListAdapter2.this).size() > position) {
                        getCities(CityListAdapter2.this).remove(position);
                        decrementCityCount(CityListAdapter2.this);
                        notifyDataSetChanged();
                    }
                    // The same delete intent goes out twice: once as sent, and once addressed to
                    // the widget receiver component.
                    Intent s = new Intent("com.u.weather.action.delete.sequence");
                    s.putExtra("cityid", city.getCity());
                    s.putExtra("pos", position);
                    s.putExtra("delete", true);
                    getContext(CityListAdapter2.this).sendBroadcast(s);
                    s.setComponent(new ComponentName(getContext(CityListAdapter2.this), "com.u.weather.receiver.WidgetReceiver"));
                    getContext(CityListAdapter2.this).sendBroadcast(s);
                }
            }
        });

        boolean daytime = WeatherUtils.isDaytime(city.getWeather());
        // The card background is chosen from the icon code stored in the temperature field and
        // whether it is daytime for that weather.
        cityHolder.layout.setBackgroundResource(themeHelper.getThemedId(context, city.getTemperature(), daytime));
        // Below 9 cities the badge appears only for an AQI above 0 and the label loses the "污染"
        // text; from 9 up, an AQI of 0 is also shown, e.g. "0 " plus its full label.
        if (cityCount < 9) {
            if (cities.size() > 0) {
                cityHolder.nameText.setText(city.getDistrict());
                if (StringUtils.isEmpty(city.getDescription())) {
                    cityHolder.timeText.setText(context.getResources().getString(R.string.loading));
                } else {
                    cityHolder.timeText.setText(city.getDescription());
                }
                cityHolder.tempText.setText(city.getCondition());
                cityHolder.infoText.setText(city.getHumidity());
                if (city.getSelectedIndex() > 0) {
                    cityHolder.statusText.setText(city.getSelectedIndex() + " " + WeatherUtils.getAqiLabel(context, city.getSelectedIndex()).replace("污染", ""));
                    cityHolder.statusText.setBackgroundResource(WeatherUtils.getSeverityIconId(city.getSelectedIndex()));
                } else {
                    cityHolder.statusText.setText("");
                    cityHolder.statusText.setBackgroundColor(0);
                }
                // An error code of -1 from buildCityItem leaves the icon as it was.
                if (city.getErrorCode() >= 0) {
                    if (!StringUtils.isEmpty(city.getTemperature())) {
                        cityHolder.iconView.setImageResource(WeatherCodes.getIconResId(Integer.parseInt(city.getTemperature())));
                    }
                }
            }
        } else {
            cityHolder.nameText.setText(city.getDistrict());
            if (StringUtils.isEmpty(city.getDescription())) {
                cityHolder.timeText.setText(context.getResources().getString(R.string.loading));
            } else {
                cityHolder.timeText.setText(city.getDescription());
            }
            cityHolder.tempText.setText(city.getCondition());
            cityHolder.infoText.setText(city.getHumidity());
            if (city.getSelectedIndex() >= 0) {
                cityHolder.statusText.setText(city.getSelectedIndex() + " " + WeatherUtils.getAqiLabel(context, city.getSelectedIndex()));
                cityHolder.statusText.setBackgroundResource(WeatherUtils.getSeverityIconId(city.getSelectedIndex()));
            } else {
                cityHolder.statusText.setText("");
                cityHolder.statusText.setBackgroundColor(0);
            }
            if (city.getErrorCode() >= 0) {
                if (!StringUtils.isEmpty(city.getTemperature())) {
                    cityHolder.iconView.setImageResource(WeatherCodes.getIconResId(Integer.parseInt(city.getTemperature())));
                }
            }
        }
    }

    /**
     * Static accessors used by the inner click listeners and view holder to reach adapter state.
     */
    public static List getCities(CityListAdapter2 adapter) {
        return adapter.cities;
    }

    public static Context getContext(CityListAdapter2 adapter) {
        return adapter.context;
    }

    public static int decrementCityCount(CityListAdapter2 adapter) {
        // Post-decrement: returns the count as it was before lowering it by one.
        return adapter.cityCount--;
    }

    public static CityListener getListener(CityListAdapter2 adapter) {
        return adapter.listener;
    }

    /**
     * Remove-then-insert shifts the rows in between, e.g. [A,B,C] moving 0 to 2 gives [B,C] and
     * then [B,C,A].
     */
    private void moveCity(int from, int to) {
        if (from == to) {
            return;
        }

        WeatherState t = cities.remove(from);
        cities.add(to, t);
    }

    public void setListener(CityListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds all rows so each drag icon's visibility follows the new mode.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public void refresh(Context context) {
        // Re-reads storage and rebinds everything, dropping any unsaved reorder in memory.
        reloadCities(context, false);
        notifyDataSetChanged();
    }

    /**
     * Replaces the stored order: clears it, then writes each row's 1-based index, so the top row
     * is stored as 1, and also sets that index as the row's placeholder.
     */
    public void saveOrder() {
        WidgetDbHelper.clearCityOrder(context);
        for (int i = 0; i < getItemCount(); i++) {
            WeatherState t = cities.get(i);
            t.setPlaceholder(i + 1);
            WidgetDbHelper.updateCityOrder(context, t.getCity(), i + 1);
        }
    }

    /**
     * Holds one card's views and forwards taps and drag highlight changes to the listener, using
     * the position tag set in onBindViewHolder.
     */
    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, ItemTouchViewHolder {
        public View rootView;
        public TextView nameText;
        public TextView timeText;
        public TextView infoText;
        public TextView tempText;
        public ImageView iconView;
        public ImageView deleteIcon;
        public ImageView dragIcon;
        public ImageView locateIcon;
        public RelativeLayout layout;
        public RelativeLayout contentLayout;
        // 污染指数
        public TextView statusText;

        public CityViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_city);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content);

            nameText = (TextView) itemView.findViewById(R.id.text_name);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            infoText = (TextView) itemView.findViewById(R.id.text_info);
            tempText = (TextView) itemView.findViewById(R.id.text_temp);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            deleteIcon = (ImageView) itemView.findViewById(R.id.icon_del);
            dragIcon = (ImageView) itemView.findViewById(R.id.icon_drag);
            locateIcon = (ImageView) itemView.findViewById(R.id.icon_location);
            statusText = (TextView) itemView.findViewById(R.id.text_status);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onItemSelected() {
            // Dims the dragged row and reports it as a long press with the row's tagged position.
            if (Build.VERSION.SDK_INT >= 11) {
                itemView.setAlpha(0.6f);
            }
            if (getListener(CityListAdapter2.this) != null) {
                getListener(CityListAdapter2.this).onCityLongPress((Integer) itemView.getTag());
            }
        }

        @Override
        public void onItemClear() {
            if (Build.VERSION.SDK_INT >= 11) {
                itemView.setAlpha(1.0f);
            }
        }

        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();

            // Taps are forwarded only if a listener exists and the tagged position is still inside
            // the list.
            if (getListener(CityListAdapter2.this) != null && getCities(CityListAdapter2.this).size() > pos) {
                WeatherState city = (WeatherState) getCities(CityListAdapter2.this).get(pos);
                getListener(CityListAdapter2.this).onCityClick(city.getCity(), pos);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long click unconsumed.
            return false;
        }
    }
}
