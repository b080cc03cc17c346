/*
 * Binds DailyForecast entries into a RecyclerView with one row per day. Each row shows one
 * condition text that joins the day and night conditions, a temperature range, a day icon, a
 * metric pair, PM2.5 and distance values, an AQI label, and a date with a relative-day or weekday
 * label. The constructor copies the forecasts into allItems, but rows appear only after
 * setExpanded fills visibleItems from that list and notifies the RecyclerView; counting and
 * binding read visibleItems alone. Each row is tagged with its view type on creation and with its
 * position on bind, and a tap forwards that position to the listener given to setListener.
 */
package app.weather.ui;

import com.u.weather.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.DailyForecast;
import app.data.TimeUtils;
import app.data.WeatherCodes;
import app.data.WeatherResponse;
import app.settings.WeatherPrefs;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

public class WeatherListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean flagged = false;
    public Context context;
    public LayoutInflater inflater;
    public View lastView;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The subset of allItems that is actually displayed; it stays empty until setExpanded runs, so
     * a new adapter reports zero rows.
     */
    public List<DailyForecast> visibleItems = new ArrayList<>();
    /**
     * The full forecast list, filled once by the constructor so that setExpanded can slice it
     * again on later calls.
     */
    public List<DailyForecast> allItems = new ArrayList<>();
    public OnItemClickListener listener;
    public WeatherPrefs displaySettings;
    public ThemeResources themeHelper;

    /**
     * Copies the model's forecasts into allItems when model is non-null; visibleItems is left
     * empty, so setExpanded must be called afterwards before any rows show.
     */
    public WeatherListAdapter3(Context context, WeatherResponse model) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.displaySettings = new WeatherPrefs(this.context);
        this.themeHelper = new ThemeResources(context);
        if (model != null) {
            this.allItems.clear();
            this.allItems.addAll(model.getForecastConditions());
        }
    }

    public static OnItemClickListener getListener(WeatherListAdapter3 adapter) {
        return adapter.listener;
    }

    // Shows all items when expanded, otherwise at most the first six
    public void setExpanded(boolean expanded) {
        // Rebuilds visibleItems from scratch on each call. Collapsed, a list of 10 shows items 0
        // to 5 and a list of 4 shows all 4. addAll copies the subList's elements, so visibleItems
        // does not share storage with allItems.
        if (this.allItems != null) {
            this.visibleItems.clear();
            if (expanded) {
                this.visibleItems.addAll(this.allItems);
            } else if (this.allItems.size() > 6) {
                this.visibleItems.addAll(this.allItems.subList(0, 6));
            } else {
                this.visibleItems.addAll(this.allItems);
            }
            // Makes the RecyclerView rebind its rows against the new count.
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.visibleItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder returns a WeatherItemHolder for every view
        // type.
        WeatherListAdapter3.WeatherItemHolder itemHolder = (WeatherListAdapter3.WeatherItemHolder) holder;
        // The position tag replaces the view-type tag set at creation and is what onClick reports,
        // so it is refreshed on every bind as rows are recycled.
        itemHolder.itemView.setTag(position);
        itemHolder.itemView.setBackgroundResource(2131165891);

        if (this.visibleItems == null) {
            return;
        }

        DailyForecast forecastItem = this.visibleItems.get(position);
        if (forecastItem == null) {
            return;
        }

        // An empty day icon code falls back to a default; a non-numeric code would make
        // Integer.valueOf below throw NumberFormatException.
        String dayIcon = forecastItem.getDayIcon();
        if (StringUtils.isEmpty(dayIcon)) {
            dayIcon = "0";
        }

        StringUtils.isEmpty(forecastItem.getNightIcon());

        // Different day and night conditions are joined with 转, so A and B become A转B, while equal
        // ones are shown once; getDayCondition must be non-null for the equals call.
        String dayCondition = forecastItem.getDayCondition();
        String nightCondition = forecastItem.getNightCondition();
        if (!dayCondition.equals(nightCondition)) {
            dayCondition = dayCondition + "转" + nightCondition;
        }

        itemHolder.summaryDay.setText(dayCondition);
        // Builds text such as 12 ~ 20℃ from the min and max values.
        itemHolder.tempRange.setText(forecastItem.getMinTemp() + " ~ " + forecastItem.getMaxTemp() + "℃");
        if (this.themeHelper.getThemeMode(context) == 0) {
            itemHolder.iconDay.setImageResource(WeatherCodes.getIconResId(Integer.valueOf(dayIcon)));
        } else {
            itemHolder.iconDay.setImageResource(WeatherCodes.getThemeResId(Integer.valueOf(dayIcon)));
        }

        // In theme mode 1 the icon may be an AnimationDrawable, which shows only its first frame
        // until start is called.
        if (itemHolder.iconDay.getDrawable() != null && this.themeHelper.getThemeMode(context) == 1) {
            Drawable drawable = itemHolder.iconDay.getDrawable();
            if (drawable != null && (drawable instanceof AnimationDrawable)) {
                AnimationDrawable drawable2 = (AnimationDrawable) drawable;
                drawable2.start();
            }
        }

        itemHolder.metricOneLabel.setText(forecastItem.getMetricOneLabel());
        itemHolder.metricOneValue.setText(forecastItem.getMetricOneValue());
        // The unit is stripped from the PM2.5 string so that the number and the unit sit in
        // separate views; getPm25 must not return null here.
        itemHolder.pm25Value.setText(forecastItem.getPm25().replace("μg/m³", ""));
        itemHolder.pm25Unit.setText("μg/m³");
        itemHolder.distanceValue.setText(forecastItem.getDistanceValue());
        itemHolder.distanceUnit.setText("km");
        // The colours of the secondary values are set again on every bind because a recycled row
        // keeps the colours of the item it showed before.
        itemHolder.tempRange.setTextColor(this.themeHelper.getSubtitleColor(this.context));
        itemHolder.metricOneLabel.setTextColor(this.themeHelper.getSubtitleColor(this.context));
        itemHolder.metricOneValue.setTextColor(this.themeHelper.getSubtitleColor(this.context));
        itemHolder.pm25Value.setTextColor(this.themeHelper.getSubtitleColor(this.context));
        itemHolder.pm25Unit.setTextColor(this.themeHelper.getSubtitleColor(this.context));
        itemHolder.distanceValue.setTextColor(this.themeHelper.getSubtitleColor(this.context));
        itemHolder.distanceUnit.setTextColor(this.themeHelper.getSubtitleColor(this.context));

        // The AQI string must parse as an integer; an empty string or a negative value blanks the
        // label. Otherwise the label comes from WeatherUtils with 污染 removed and is coloured by
        // the severity colour resource for the same value.
        if (!StringUtils.isEmpty(forecastItem.getAqi()) && Integer.parseInt(forecastItem.getAqi()) >= 0) {
            String aqiText = WeatherUtils.getAqiLabel(context, Integer.parseInt(forecastItem.getAqi()));
            if (!StringUtils.isEmpty(aqiText) && aqiText.contains("污染")) {
                aqiText = aqiText.replace("污染", "");
            }

            int aqiColor = WeatherUtils.getSeverityColorId(Integer.parseInt(forecastItem.getAqi()));
            itemHolder.aqiText.setText(aqiText);
            itemHolder.aqiText.setTextColor(this.context.getResources().getColor(aqiColor));
        } else {
            itemHolder.aqiText.setText("");
            itemHolder.aqiText.setBackgroundColor(0);
        }

        // An AQI of 0 gets its text set above but is hidden here; the AQI toggle later in the
        // method sets this visibility again and has the final say.
        if (!StringUtils.isEmpty(forecastItem.getAqi()) && Integer.parseInt(forecastItem.getAqi()) > 0) {
            itemHolder.aqiText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.aqiText.setVisibility(View.GONE);
        }

        String dateStr = forecastItem.getDate();
        // Only strings that contain a dash are parsed; otherwise both date labels are blanked so a
        // recycled row shows no stale date.
        if (!StringUtils.isEmpty(dateStr) && dateStr.contains("-")) {
            Calendar calendar = Calendar.getInstance();

            try {
                // If parsing fails, the exception is printed and the calendar keeps the current
                // time, so the row shows the current month and day.
                calendar.setTime(this.dateFormat.parse(dateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar.MONTH is zero-based, hence the +1: a month index of 2 is shown as 3.
            itemHolder.dateText.setText(TimeUtils.padZero(calendar.get(Calendar.MONTH) + 1) + "/" + TimeUtils.padZero(calendar.get(Calendar.DAY_OF_MONTH)));
            // Offsets of -1, 0 and 1 each map to a fixed string resource; anything below -1 or
            // above 1 uses the localized name of that date's weekday.
            int diffDays = DateUtils.getDayOffset(Calendar.getInstance(), calendar);
            String weekText;
            if (diffDays < -1) {
                weekText = TimeUtils.getLocalizedText(context, calendar.get(Calendar.DAY_OF_WEEK));
            } else if (diffDays == 0) {
                weekText = context.getResources().getString(2131558631);
            } else if (diffDays == -1) {
                weekText = this.context.getResources().getString(2131558685);
            } else if (diffDays == 1) {
                weekText = this.context.getResources().getString(2131558632);
            } else {
                weekText = TimeUtils.getLocalizedText(context, calendar.get(Calendar.DAY_OF_WEEK));
            }

            if (diffDays == 0 && this.flagged) {
            }

            // Past days are greyed out, today and later are highlighted
            if (diffDays < 0) {
                itemHolder.weekLabel.setTextColor(this.themeHelper.getSubtitleColor(this.context));
                itemHolder.dateText.setTextColor(this.themeHelper.getSubtitleColor(this.context));
                itemHolder.summaryDay.setTextColor(this.themeHelper.getSubtitleColor(this.context));

            } else {
                itemHolder.weekLabel.setTextColor(this.themeHelper.getWarningColor(this.context));
                itemHolder.dateText.setTextColor(this.themeHelper.getWarningColor(this.context));
                itemHolder.summaryDay.setTextColor(this.themeHelper.getWarningColor(this.context));
                // Only the day condition as returned is checked for 雨 or 雪, not the joined text on
                // screen, so a match in the night condition alone keeps the highlight colour.
                if (!StringUtils.isEmpty(forecastItem.getDayCondition()) && (forecastItem.getDayCondition().contains("雨") || forecastItem.getDayCondition().contains("雪"))) {
                    itemHolder.summaryDay.setTextColor(context.getResources().getColor(2131034201));
                }

            }

            itemHolder.weekLabel.setText(weekText);
        } else {
            itemHolder.dateText.setText("");
            itemHolder.weekLabel.setText("");
        }

        // The toggles run last and set both states on every bind, so recycled rows carry no stale
        // visibility.
        if (displaySettings.getDayShowTemp()) {
            itemHolder.tempRange.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tempRange.setVisibility(View.GONE);
        }
        if (displaySettings.getDayShowCondition()) {
            itemHolder.summaryDay.setVisibility(View.VISIBLE);
        } else {
            itemHolder.summaryDay.setVisibility(View.GONE);
        }
        if (displaySettings.getDayShowIcon()) {
            itemHolder.iconDay.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iconDay.setVisibility(View.GONE);
        }

        if (displaySettings.getDayShowWind()) {
            itemHolder.metricOneLabel.setVisibility(View.VISIBLE);
            itemHolder.metricOneValue.setVisibility(View.VISIBLE);
        } else {
            itemHolder.metricOneLabel.setVisibility(View.GONE);
            itemHolder.metricOneValue.setVisibility(View.GONE);
        }

        if (displaySettings.getDayShowAqi()) {
            itemHolder.aqiText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.aqiText.setVisibility(View.GONE);
        }

        // rowAqi and rowPm are the containers found by the layout_pm25 and layout_distance ids;
        // the PM2.5 toggle drives the first and the visibility toggle drives the second.
        if (displaySettings.getDayShowPm25()) {
            itemHolder.rowAqi.setVisibility(View.VISIBLE);
        } else {
            itemHolder.rowAqi.setVisibility(View.GONE);
        }
        if (displaySettings.getDayShowVisibility()) {
            itemHolder.rowPm.setVisibility(View.VISIBLE);
        } else {
            itemHolder.rowPm.setVisibility(View.GONE);
        }
        // Container rows are hidden only when none of their entries is shown
        if (!displaySettings.getDayShowPm25() && !displaySettings.getDayShowVisibility()) {
            itemHolder.rowOne.setVisibility(View.GONE);
        } else {
            itemHolder.rowOne.setVisibility(View.VISIBLE);
        }
        if (!displaySettings.getDayShowWind() && !displaySettings.getDayShowAqi()) {
            itemHolder.rowTwo.setVisibility(View.GONE);
        } else {
            itemHolder.rowTwo.setVisibility(View.VISIBLE);
        }
        // rowThree follows the condition toggle and getDayShowTempView, which is a separate
        // setting from the getDayShowTemp that controls tempRange above.
        if (!displaySettings.getDayShowCondition() && !displaySettings.getDayShowTempView()) {
            itemHolder.rowThree.setVisibility(View.GONE);
        } else {
            itemHolder.rowThree.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is tagged with viewType before the holder is built, because the
        // WeatherItemHolder constructor unboxes that tag and would throw NullPointerException
        // without it.
        this.lastView = this.inflater.inflate(2131427505, parent, false);
        this.lastView.setTag(viewType);
        return new WeatherListAdapter3.WeatherItemHolder(this.lastView);
    }

    /**
     * Replaces any earlier listener; passing null stops click delivery.
     */
    public void setListener(WeatherListAdapter3.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the child views once per inflated row and serves as the row's own click handler.
     */
    public class WeatherItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public TextView weekLabel;
        public TextView dateText;
        public TextView summaryDay;
        public ImageView iconDay;
        public TextView tempRange;
        public TextView metricOneLabel;
        public TextView metricOneValue;
        public TextView aqiText;
        public RelativeLayout rowOne;
        public RelativeLayout rowAqi;
        public TextView pm25Value;
        public TextView pm25Unit;
        public RelativeLayout rowPm;
        public RelativeLayout rowTwo;
        public TextView distanceValue;
        public TextView distanceUnit;
        public RelativeLayout rowThree;


        public WeatherItemHolder(View itemView) {
            super(itemView);
            // The Integer cast requires that onCreateViewHolder has already set the tag, which at
            // this point holds the view type.
            int position = (Integer) itemView.getTag();
            container = itemView.findViewById(R.id.container);
            weekLabel = itemView.findViewById(R.id.wekText);
            dateText = itemView.findViewById(R.id.tv_date);
            summaryDay = itemView.findViewById(2131296461);
            iconDay = itemView.findViewById(R.id.icon);
            tempRange = itemView.findViewById(R.id.temp_range_text);
            metricOneLabel = itemView.findViewById(R.id.tv_wind_value);
            metricOneValue = itemView.findViewById(R.id.tv_wind);

            aqiText = itemView.findViewById(R.id.aqi_value);
            rowAqi = itemView.findViewById(R.id.layout_pm25);
            pm25Value = itemView.findViewById(R.id.tv_humidity_value);
            pm25Unit = itemView.findViewById(R.id.tv_humidity_unit);
            rowPm = itemView.findViewById(R.id.layout_distance);
            distanceValue = itemView.findViewById(R.id.tv_distance_value);
            distanceUnit = itemView.findViewById(R.id.tv_distance_unit);
            // rowOne, rowTwo and rowThree are the outer containers that onBindViewHolder shows or
            // hides as groups at its end.
            rowOne = itemView.findViewById(R.id.rl_feel_line);
            rowTwo = itemView.findViewById(R.id.layout_wind_value);
            rowThree = itemView.findViewById(R.id.layout_temp_range);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getListener(WeatherListAdapter3.this) != null) {
                getListener(WeatherListAdapter3.this).onItemClick(v, (Integer) v.getTag());
            }
        }
    }

    /**
     * Row tap callback; position is the index into visibleItems from the row's last bind.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
