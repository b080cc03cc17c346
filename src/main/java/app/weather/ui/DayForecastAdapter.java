/*
 * Binds a list of DailyForecast entries into a RecyclerView with one row per day. Each row shows
 * day and night icons with their condition texts, a metric pair switched by the wind setting,
 * PM2.5 and distance values with fixed units, an AQI label with a coloured badge, and a date with
 * a relative-day or weekday label. onCreateViewHolder inflates the row and tags it with the view
 * type, which DailyItemHolder reads while caching the child views. onBindViewHolder then retags
 * the row with its position, and a tap forwards that position through getListener to the listener
 * given to setListener.
 */
package app.weather.ui;

import com.u.weather.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import app.util.DisplayUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

public class DayForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean flagged = false;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call replaces it.
     */
    public View lastView;
    /**
     * Parses each item's date string in year-month-day form; the one instance is reused for every
     * bind.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Backing list for getItemCount and binding; it stays this empty list when the constructor
     * gets a null model, so the adapter then reports zero rows.
     */
    public List<DailyForecast> items = new ArrayList<>();
    public OnItemClickListener listener;
    public WeatherPrefs displaySettings;
    public ThemeResources themeHelper;

    /**
     * Builds the inflater, display settings and theme helper from context, and takes the item list
     * from model when model is non-null.
     */
    public DayForecastAdapter(Context context, WeatherResponse model, int topMargin, int bottomMargin) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.displaySettings = new WeatherPrefs(this.context);
        this.themeHelper = new ThemeResources(context);
        if (model != null) {
            this.items = model.getForecastConditions();
        }
    }

    /**
     * Static accessor that the inner holder uses to reach this adapter's listener; it returns null
     * until setListener has been called.
     */
    public static OnItemClickListener getListener(DayForecastAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder returns a DailyItemHolder for every view type.
        DailyItemHolder itemHolder = (DailyItemHolder) holder;
        // The position tag replaces the view-type tag set at creation and is what onClick reports,
        // so it must be refreshed on every bind as rows are recycled.
        itemHolder.itemView.setTag(position);
        itemHolder.itemView.setBackgroundResource(2131165891);

        if (this.items == null) {
            return;
        }

        DailyForecast forecastItem = this.items.get(position);
        if (forecastItem == null) {
            return;
        }

        // Empty icon codes fall back to fixed defaults, which differ for day and night; a
        // non-numeric code would make Integer.valueOf below throw NumberFormatException.
        String dayIcon = forecastItem.getDayIcon();
        if (StringUtils.isEmpty(dayIcon)) {
            dayIcon = "0";
        }

        String nightIcon = forecastItem.getNightIcon();
        if (StringUtils.isEmpty(nightIcon)) {
            nightIcon = "30";
        }

        itemHolder.summaryDay.setText(forecastItem.getDayCondition());

        // Theme mode 0 uses static icons, mode 1 uses animated ones
        if (themeHelper.getThemeMode(context) == 0) {
            itemHolder.iconDay.setImageResource(WeatherCodes.getIconResId(Integer.valueOf(dayIcon)));
            itemHolder.iconNight.setImageResource(WeatherCodes.getIconResId(Integer.valueOf(nightIcon)));
        } else {
            itemHolder.iconDay.setImageResource(WeatherCodes.getThemeResId(Integer.valueOf(dayIcon)));
            itemHolder.iconNight.setImageResource(WeatherCodes.getThemeResId(Integer.valueOf(nightIcon)));
        }

        // In theme mode 1 the icon may be an AnimationDrawable, which shows only its first frame
        // until start is called; other drawable types are left as they are.
        if (itemHolder.iconDay.getDrawable() != null && themeHelper.getThemeMode(context) == 1) {
            Drawable drawable = itemHolder.iconDay.getDrawable();
            if (drawable != null && (drawable instanceof AnimationDrawable)) {
                AnimationDrawable drawable2 = (AnimationDrawable) drawable;
                drawable2.start();
            }
        }

        if (itemHolder.iconNight.getDrawable() != null && themeHelper.getThemeMode(context) == 1) {
            Drawable drawable = itemHolder.iconNight.getDrawable();
            if (drawable != null && (drawable instanceof AnimationDrawable)) {
                AnimationDrawable drawable2 = (AnimationDrawable) drawable;
                drawable2.start();
            }
        }

        itemHolder.summaryNight.setText(forecastItem.getNightCondition());
        itemHolder.metricOneLabel.setText(forecastItem.getMetricOneLabel());
        itemHolder.metricOneValue.setText(forecastItem.getMetricOneValue());
        // The unit is stripped from the PM2.5 string so that the number and the unit sit in
        // separate views; getPm25 must not return null here.
        itemHolder.pm25Value.setText(forecastItem.getPm25().replace("μg/m³", ""));
        itemHolder.pm25Unit.setText("μg/m³");
        itemHolder.distanceValue.setText(forecastItem.getDistanceValue());
        itemHolder.distanceUnit.setText("km");
        // All secondary values take the theme's subtitle colour, and it is set again on every bind
        // because a recycled row keeps the colours of the item it showed before.
        itemHolder.metricOneLabel.setTextColor(themeHelper.getSubtitleColor(context));
        itemHolder.metricOneValue.setTextColor(themeHelper.getSubtitleColor(context));
        itemHolder.pm25Value.setTextColor(themeHelper.getSubtitleColor(context));
        itemHolder.pm25Unit.setTextColor(themeHelper.getSubtitleColor(context));
        itemHolder.distanceValue.setTextColor(themeHelper.getSubtitleColor(context));
        itemHolder.distanceUnit.setTextColor(themeHelper.getSubtitleColor(context));

        // The AQI string must parse as an integer; an empty string or a negative value takes the
        // else branch. The label comes from WeatherUtils with the substring 污染 removed, and its
        // colour comes from the severity colour resource for the same value.
        if (!StringUtils.isEmpty(forecastItem.getAqi()) && Integer.parseInt(forecastItem.getAqi()) >= 0) {
            String aqiText = WeatherUtils.getAqiLabel(context, Integer.parseInt(forecastItem.getAqi()));
            if (!StringUtils.isEmpty(aqiText) && aqiText.contains("污染")) {
                aqiText = aqiText.replace("污染", "");
            }

            int aqiColor = WeatherUtils.getSeverityColorId(Integer.parseInt(forecastItem.getAqi()));
            itemHolder.aqiText.setText(aqiText);
            itemHolder.aqiText.setTextColor(this.context.getResources().getColor(aqiColor));

            // The badge below the AQI label is as wide as the label text
            float textWidth = DisplayUtil.measureTextWidth(context, itemHolder.aqiText.getText().toString(), 14);
            // The width is the measured text width truncated to int, so 42.7 px becomes 42. The
            // height of -1 given here is replaced by 6 px two lines later.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) textWidth, -1);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = 6;
            itemHolder.aqiBadge.setLayoutParams(layoutParams);
            itemHolder.aqiBadge.setBackgroundResource(WeatherUtils.getSeverityIconId(Integer.parseInt(forecastItem.getAqi())));
        } else {
            itemHolder.aqiText.setText("");
            // The label and the badge background are cleared. The badge keeps whatever size an
            // earlier bind gave it.
            itemHolder.aqiText.setBackgroundColor(0);
            itemHolder.aqiBadge.setBackgroundColor(0);
        }

        // Visibility uses > 0, so an AQI of 0 gets its text set above but is hidden here; the AQI
        // toggle near the end of the method sets this visibility again and decides the final
        // state.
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

            // If parsing fails, the exception is printed and the calendar keeps the current time,
            // so the row then shows the current month and day.
            try {
                calendar.setTime(this.dateFormat.parse(dateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar.MONTH is zero-based, hence the +1: a month index of 2 is shown as 3.
            itemHolder.dateText.setText(TimeUtils.padZero(calendar.get(Calendar.MONTH) + 1) + "/" + TimeUtils.padZero(calendar.get(Calendar.DAY_OF_MONTH)));
            // Offsets of -1, 0 and 1 each map to a fixed string resource; anything below -1 or
            // above 1 falls back to the localized name of that date's weekday.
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
                itemHolder.summaryNight.setTextColor(this.themeHelper.getSubtitleColor(this.context));
            } else {
                itemHolder.weekLabel.setTextColor(this.themeHelper.getWarningColor(this.context));
                itemHolder.dateText.setTextColor(this.themeHelper.getWarningColor(this.context));
                itemHolder.summaryDay.setTextColor(this.themeHelper.getWarningColor(this.context));
                itemHolder.summaryNight.setTextColor(this.themeHelper.getWarningColor(this.context));
                // For a day that is not past, a condition containing 雨 or 雪 gets a separate colour
                // resource; this must run after the highlight colour above, or that colour would
                // win.
                if (!StringUtils.isEmpty(forecastItem.getDayCondition()) && (forecastItem.getDayCondition().contains("雨") || forecastItem.getDayCondition().contains("雪"))) {
                    itemHolder.summaryDay.setTextColor(context.getResources().getColor(2131034201));
                }

                if (!StringUtils.isEmpty(forecastItem.getNightCondition()) && (forecastItem.getNightCondition().contains("雨") || forecastItem.getNightCondition().contains("雪"))) {
                    itemHolder.summaryNight.setTextColor(context.getResources().getColor(2131034201));
                }
            }

            itemHolder.weekLabel.setText(weekText);
        } else {
            itemHolder.dateText.setText("");
            itemHolder.weekLabel.setText("");
        }

        // The display toggles run last, so they override any visibility set earlier in the method;
        // each branch sets both states because recycled rows keep the previous item's visibility.
        if (displaySettings.getDayShowCondition()) {
            itemHolder.summaryDay.setVisibility(View.VISIBLE);
            itemHolder.summaryNight.setVisibility(View.VISIBLE);
        } else {
            itemHolder.summaryDay.setVisibility(View.GONE);
            itemHolder.summaryNight.setVisibility(View.GONE);
        }

        if (displaySettings.getDayShowIcon()) {
            itemHolder.iconDay.setVisibility(View.VISIBLE);
            itemHolder.iconNight.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iconDay.setVisibility(View.GONE);
            itemHolder.iconNight.setVisibility(View.GONE);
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
            itemHolder.aqiBadge.setVisibility(View.VISIBLE);
        } else {
            itemHolder.aqiText.setVisibility(View.GONE);
            itemHolder.aqiBadge.setVisibility(View.GONE);
        }

        // rowOne and rowTwo are the containers found by the layout_pm25 and layout_distance ids,
        // so hiding one hides its value and unit views together.
        if (displaySettings.getDayShowPm25()) {
            itemHolder.rowOne.setVisibility(View.VISIBLE);
        } else {
            itemHolder.rowOne.setVisibility(View.GONE);
        }

        if (displaySettings.getDayShowVisibility()) {
            itemHolder.rowTwo.setVisibility(View.VISIBLE);
        } else {
            itemHolder.rowTwo.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is tagged with viewType before the holder is built, because the DailyItemHolder
        // constructor unboxes that tag and would throw NullPointerException without it.
        this.lastView = this.inflater.inflate(2131427504, parent, false);
        this.lastView.setTag(viewType);
        return new DayForecastAdapter.DailyItemHolder(this.lastView);
    }

    /**
     * Replaces any earlier listener; passing null stops click delivery.
     */
    public void setListener(DayForecastAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the child views once per inflated row so that binds skip repeated findViewById
     * lookups, and serves as the row's own click handler.
     */
    public class DailyItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public TextView weekLabel;
        public TextView dateText;
        public TextView summaryDay;
        public ImageView iconDay;
        public ImageView iconNight;
        public TextView summaryNight;
        public TextView metricOneLabel;
        public TextView metricOneValue;
        public TextView aqiText;
        public TextView aqiBadge;
        public TextView pm25Value;
        public TextView pm25Unit;
        public TextView distanceValue;
        public TextView distanceUnit;
        public RelativeLayout rowOne;
        public RelativeLayout rowTwo;

        public DailyItemHolder(View itemView) {
            super(itemView);
            // The Integer cast requires that onCreateViewHolder has already set the tag; at this
            // point the tag holds the view type, not a position.
            int position = (Integer) itemView.getTag();
            container = itemView.findViewById(R.id.container);
            weekLabel = itemView.findViewById(R.id.wekText);
            dateText = itemView.findViewById(R.id.tv_date);
            summaryDay = itemView.findViewById(R.id.summary);
            iconDay = itemView.findViewById(R.id.icon);
            iconNight = itemView.findViewById(R.id.icon_night);
            summaryNight = itemView.findViewById(R.id.summary_night);
            // metricOneLabel is found by the tv_wind_value id and metricOneValue by the tv_wind
            // id.
            metricOneLabel = itemView.findViewById(R.id.tv_wind_value);
            metricOneValue = itemView.findViewById(R.id.tv_wind);
            aqiText = itemView.findViewById(R.id.aqi_value);
            aqiBadge = itemView.findViewById(R.id.aqi_border);
            pm25Value = itemView.findViewById(R.id.tv_humidity_value);
            pm25Unit = itemView.findViewById(R.id.tv_humidity_unit);
            rowOne = itemView.findViewById(R.id.layout_pm25);
            rowTwo = itemView.findViewById(R.id.layout_distance);
            distanceValue = itemView.findViewById(R.id.tv_distance_value);
            distanceUnit = itemView.findViewById(R.id.tv_distance_unit);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getListener(DayForecastAdapter.this) != null) {
                getListener(DayForecastAdapter.this).onItemClick(v, (Integer) v.getTag());
            }
        }
    }

    /**
     * Row tap callback; position is the adapter position from the row's last bind.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
