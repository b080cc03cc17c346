/*
 * Turns a weather response into the rows of an hourly forecast strip and binds each row's icon,
 * time, temperature, condition, AQI bar, wind needle, humidity, pressure and PM2.5 views. The
 * constructor first takes today's sunrise and sunset hours from the daily forecasts. syncValues
 * then copies the hourly forecasts into ForecastItem rows and slips in one row built from the
 * current conditions. onBindViewHolder reads those day bounds, the theme mode and the display
 * preferences to pick icons, colours and which parts show. Each holder's click opens the hour
 * detail screen with the whole response and the tapped row's time, found through the position
 * stored in the view's tag.
 */
package app.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.u.weather.R;
import com.u.weather.WeatherHourDetailActivity;
import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.DayLabel;
import app.data.TimeUtils;
import app.data.WeatherCodes;
import app.data.WeatherResponse;
import app.settings.WeatherPrefs;
import app.util.DateUtils;
import app.util.DisplayUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

public class ForecastAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Hour of day (0 to 23), taken once at construction. syncValues places the current-conditions
     * row against it, and it does not move on while the adapter lives.
     */
    public int currentHour;
    public LayoutInflater inflater;
    public List<ForecastItem> items = new ArrayList<>();
    /**
     * The view inflated most recently by onCreateViewHolder; each call overwrites it.
     */
    public View itemView;
    /**
     * Holds only the animated icon started most recently in onBindViewHolder.
     */
    public AnimationDrawable animation;
    public WeatherResponse weather;

    public ThemeResources settings;
    /**
     * Shared by onBindViewHolder and the click listener to read each row's time, which syncValues
     * writes in this same pattern.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public WeatherPrefs displayConfig;
    /**
     * Day bounds in whole hours: 6 and 18 unless the constructor finds today's sunrise and sunset.
     * onBindViewHolder counts an hour as night when it is after dayEndHour or not after
     * dayStartHour.
     */
    public int dayStartHour = 6;
    public int dayEndHour = 18;

    public ForecastAdapter3(Context context, WeatherResponse weather) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // weather must be set before syncValues runs at the end of the constructor, because
        // syncValues reads its current conditions.
        this.weather = weather;
        settings = new ThemeResources(context);
        this.displayConfig = new WeatherPrefs(context);
        Calendar currentCal = Calendar.getInstance();
        this.currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
        int currentMin = currentCal.get(Calendar.MINUTE);
        List<DailyForecast> infos = weather.getForecastConditions();

        // Take today's sunrise and sunset hours as the bounds of the day
        if (infos != null && infos.size() > 1) {
            // Entries whose date does not split on '-' into year, month and day are passed over.
            // Integer.parseInt throws on a non-numeric part.
            for (DailyForecast info : infos) {
                String week = info.getDate();
                if (!StringUtils.isEmpty(week) && week.split("-").length > 2) {
                    DayLabel day = new DayLabel();
                    String[] weekStrs = week.split("-");
                    if (weekStrs.length > 2) {
                        day.setMonthDay(weekStrs[1] + "/" + weekStrs[2]);
                    }
                    Calendar weekCal = Calendar.getInstance();
                    weekCal.set(Calendar.YEAR, Integer.parseInt(weekStrs[0]));
                    weekCal.set(Calendar.MONTH, Integer.parseInt(weekStrs[1]) - 1);
                    weekCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(weekStrs[2]));
                    // compareDays counts calendar days, so 0 means the entry is dated today
                    // whatever its time of day. The loop stops at the first such entry.
                    int compare = DateUtils.compareDays(weekCal, Calendar.getInstance());
                    if (compare == 0) {
                        String sunrise = info.getSunrise();
                        Calendar sunriseCal = Calendar.getInstance();
                        // parseTime accepts a full date-time or just HH:mm. Only the hour is kept,
                        // so a sunrise at 05:48 gives dayStartHour 5 and a sunset at 19:10 gives
                        // dayEndHour 19.
                        sunriseCal.setTime(DateUtils.parseTime(sunrise));
                        this.dayStartHour = sunriseCal.get(Calendar.HOUR_OF_DAY);
                        int sunriseMin = sunriseCal.get(Calendar.MINUTE);
                        String sunset = info.getSunset();
                        Calendar sunsetCal = Calendar.getInstance();
                        sunsetCal.setTime(DateUtils.parseTime(sunset));
                        this.dayEndHour = sunsetCal.get(Calendar.HOUR_OF_DAY);
                        int sunsetMin = sunsetCal.get(Calendar.MINUTE);
                        break;
                    }
                }
            }
        }
        // The rows are built here, from the hourly list; getItemCount and binding read this list.
        this.items = syncValues(weather.getHourly(), this.currentHour);
    }

    /**
     * Builds the hourly rows and adds a row for the current conditions after the current hour.
     */
    public final List<ForecastItem> syncValues(List<WeatherResponse.HourlyForecast> infos, int currentHour) {
        List<ForecastItem> items = new ArrayList<>();
        // Nonzero until the current-conditions row has been handled, so at most one such row is
        // added.
        int id = 1;
        // Same pattern as timeFormat, so a current row's time, re-formatted from d, reads back in
        // onBindViewHolder and in the click listener.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        int forecastsLength = infos.size();
        for (int i = 0; i < forecastsLength; i++) {
            WeatherResponse.HourlyForecast forecast = infos.get(i);
            Date d = null;
            try {
                // An unparseable time leaves d null. The row is still kept, and a current row
                // built from it falls back to the raw text.
                d = simpleFormat.parse(forecast.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The hour comes from its own field, not from the parsed time. A non-numeric value
            // throws NumberFormatException.
            int hour = Integer.parseInt(forecast.getHour());
            ForecastItem item = new ForecastItem();
            // Only index 0 is checked against now. With now at 14:20 and a first entry at 14:00,
            // that entry is dropped, while a 15:00 entry at index 1 is kept.
            if (i == 0 && d != null && d.getTime() < Calendar.getInstance().getTimeInMillis()) {
                // a first entry that already lies in the past is left out
            } else {
                item.setHour(hour);
                item.setDayIcon(forecast.getDayIcon());
                item.setNightIcon(forecast.getNightIcon());
                item.setTemperature(forecast.getTemperature());
                item.setTime(forecast.getTime());
                item.setAqi(forecast.getAqi());
                // The wind speed text is read as a float and turned into a wind level; a
                // non-numeric speed throws.
                String windLevel = WeatherUtils.getWindLevel(Float.valueOf(forecast.getWindSpeed()));
                item.setWindLevel(windLevel);
                item.setWindDirection(forecast.getWindDirection());
                item.setHumidity(forecast.getHumidity());
                item.setPressure(forecast.getPressure());
                item.setPm25(forecast.getPm25());
                item.setPlaceholder(forecast.getPlaceholder());
                item.setCurrent(false);
                items.add(item);
            }
            // The current row follows the first entry whose hour equals currentHour, even when
            // that entry itself was dropped above. At 14:20 with entries from 14:00, the list
            // begins with the current row, then 15:00.
            if (id != 0 && hour == currentHour) {
                CurrentWeather bean = this.weather.getCurrentConditions();
                if (bean != null) {
                    ForecastItem currentItem = new ForecastItem();
                    currentItem.setHour(currentHour);
                    currentItem.setDayIcon(bean.getIcon());
                    // The current conditions carry one icon, so it serves as both the day and the
                    // night icon, and binding picks either by hour.
                    currentItem.setNightIcon(bean.getIcon());
                    currentItem.setTime(d != null ? simpleFormat.format(d) : forecast.getTime());
                    currentItem.setTemperature(bean.getTemperature());
                    currentItem.setAqi(bean.getAqi());
                    String windLevel2 = bean.getWindLevel();
                    currentItem.setWindLevel(windLevel2);
                    currentItem.setWindDirection(bean.getWindDirection());
                    currentItem.setHumidity(bean.getHumidity());
                    currentItem.setPressure(bean.getPressure());
                    currentItem.setPm25(bean.getPm25());
                    currentItem.setCurrent(true);
                    items.add(currentItem);
                }
                // Cleared even when there are no current conditions, so a later entry with the
                // same hour gets no current row either.
                id = 0;
            }
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ForecastHolder holder = (ForecastHolder) h;
        // The position in the tag is what the holder's click listener reads to find the tapped
        // row.
        holder.itemView.setTag(position);
        ForecastItem item = items.get(position);
        int hour = item.getHour();
        int min = Calendar.getInstance().get(Calendar.MINUTE);
        // With the default bounds 6 and 18, hours 7 to 18 use the day icon, and hours 19 to 23 and
        // 0 to 6 use the night icon. Theme mode 0 uses the still icon set and other modes the
        // animated one. Integer.parseInt throws on a non-numeric icon code.
        if (hour > this.dayEndHour || hour <= this.dayStartHour) {
            if (settings.getThemeMode(context) == 0) {
                holder.iconView.setBackgroundResource(WeatherCodes.getIconRes(Integer.parseInt(item.getNightIcon())));
            } else {
                holder.iconView.setBackgroundResource(WeatherCodes.getAnimatedIconRes(Integer.parseInt(item.getNightIcon())));
            }
        } else if (settings.getThemeMode(context) == 0) {
            holder.iconView.setBackgroundResource(WeatherCodes.getIconRes(Integer.parseInt(item.getDayIcon())));
        } else {
            holder.iconView.setBackgroundResource(WeatherCodes.getAnimatedIconRes(Integer.parseInt(item.getDayIcon())));
        }
        // An animated background is started only in theme mode 1, and only when the icon resource
        // is an AnimationDrawable.
        if (holder.iconView.getBackground() != null && settings.getThemeMode(context) == 1) {
            Drawable drawable = holder.iconView.getBackground();
            if (drawable != null && (drawable instanceof AnimationDrawable)) {
                this.animation = (AnimationDrawable) drawable;
                this.animation.start();
            }
        }
        holder.tempText.setText(item.getTemperature() + "°");
        Date d = null;
        if (!StringUtils.isEmpty(item.getTime())) {
            try {
                d = timeFormat.parse(item.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The current row is labelled with the now string and drawn in the warning colour. Its
        // condition text follows the same day/night rule as its icon.
        if (item.isCurrent()) {
            holder.timeText.setText(context.getResources().getString(R.string.now));
            holder.timeText.setTextColor(settings.getWarningColor(context));
            holder.tempText.setTextColor(settings.getWarningColor(context));
            if (hour > this.dayEndHour || hour <= this.dayStartHour) {
                holder.descText.setText(WeatherCodes.getConditionText(item.getNightIcon()));
            } else {
                holder.descText.setText(WeatherCodes.getConditionText(item.getDayIcon()));
            }
        } else {
            // Forecast rows always take the condition text from the day icon, whatever the hour.
            holder.descText.setText(WeatherCodes.getConditionText(item.getDayIcon()));
            holder.timeText.setText(TimeUtils.padZero(hour) + ":00");
            // A row whose time is still ahead gets its time in the warning colour. Past rows and
            // rows with no readable time stay in the subtitle colour. Description and temperature
            // get the subtitle colour either way.
            if (d != null && d.getTime() > Calendar.getInstance().getTimeInMillis()) {
                holder.descText.setTextColor(settings.getSubtitleColor(context));
                holder.tempText.setTextColor(settings.getSubtitleColor(context));
                holder.timeText.setTextColor(settings.getWarningColor(context));
            } else {
                holder.descText.setTextColor(settings.getSubtitleColor(context));
                holder.tempText.setTextColor(settings.getSubtitleColor(context));
                holder.timeText.setTextColor(settings.getSubtitleColor(context));
            }
        }
        holder.humidityText.setText(item.getHumidity() + "%");
        String pressure = item.getPressure();
        // Pressure and PM2.5 text is written only when present. A recycled holder may keep older
        // text, which the row visibility checks at the end hide when the value is empty.
        if (!StringUtils.isEmpty(pressure)) {
            holder.pressureText.setText(pressure);
            holder.pressureUnit.setText("hPa");
        }
        String pm25 = item.getPm25();
        if (!StringUtils.isEmpty(pm25)) {
            // The value may carry its unit, so the unit is cut from the number and shown in its
            // own view.
            holder.pm25Text.setText(item.getPm25().replace("\u03bcg/m\u00b3", ""));
            holder.pm25Unit.setText("\u03bcg/m\u00b3");
        }
        holder.pressureText.setTextColor(settings.getSubtitleColor(context));
        holder.pressureUnit.setTextColor(settings.getSubtitleColor(context));
        holder.humidityText.setTextColor(settings.getSubtitleColor(context));
        holder.pm25Text.setTextColor(settings.getSubtitleColor(context));
        holder.pm25Unit.setTextColor(settings.getSubtitleColor(context));
        // AQI shows only for a non-empty, non-negative value; Integer.parseInt throws on
        // non-numeric text.
        if (!StringUtils.isEmpty(item.getAqi()) && Integer.parseInt(item.getAqi()) >= 0) {
            String aqi = WeatherUtils.getAqiLabel(context, Integer.parseInt(item.getAqi()));
            if (!StringUtils.isEmpty(aqi) && aqi.contains("污染")) {
                // A label such as 轻度污染 shows as 轻度.
                aqi = aqi.replace("污染", "");
            }
            holder.aqiText.setText(aqi);
            int aqiColor = WeatherUtils.getSeverityColorId(Integer.parseInt(item.getAqi()));
            holder.aqiText.setTextColor(context.getResources().getColor(aqiColor));
            // The bar is as wide as the label measured at size 14 and 6 pixels tall. Gravity 17 is
            // Gravity.CENTER, so the bar sits centred under the label.
            float width = DisplayUtil.measureTextWidth(context, holder.aqiText.getText().toString(), 14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, 6);
            params.gravity = 17;
            params.bottomMargin = 5;
            holder.aqiBar.setLayoutParams(params);
            holder.aqiBar.setBackgroundResource(WeatherUtils.getSeverityIconId(Integer.parseInt(item.getAqi())));
        } else {
            holder.aqiText.setText("");
            // Resource 0 clears the bar's background for rows without AQI.
            holder.aqiBar.setBackgroundResource(0);
        }
        if (!StringUtils.isEmpty(item.getWindLevel())) {
            // Level "0" shows 微风 on the needle background and sets no rotation.
            if (item.getWindLevel().equals("0")) {
                holder.windLevelText.setText("微风");
                if (this.displayConfig.getIconStyle() == 0) {
                    holder.cardView.setBackgroundResource(R.drawable.hourly_needle);
                } else {
                    holder.cardView.setBackgroundResource(R.drawable.hourly_grey_needle);
                }
            } else {
                holder.windLevelText.setText(item.getWindLevel() + "级");
                if (this.displayConfig.getIconStyle() == 0) {
                    holder.cardView.setBackgroundResource(R.drawable.hourly_bg);
                } else {
                    holder.cardView.setBackgroundResource(R.drawable.hourly_grey_bg);
                }
                String wd = item.getWindDirection();
                if (!StringUtils.isEmpty(wd)) {
                    // The needle turns clockwise from north in 45° steps across the eight
                    // directions. Any other text keeps the rotation the view already had.
                    if (wd.equals("北风")) {
                        holder.cardView.setRotation(0.0f);
                    } else if (wd.equals("东北风")) {
                        holder.cardView.setRotation(45.0f);
                    } else if (wd.equals("东风")) {
                        holder.cardView.setRotation(90.0f);
                    } else if (wd.equals("东南风")) {
                        holder.cardView.setRotation(135.0f);
                    } else if (wd.equals("南风")) {
                        holder.cardView.setRotation(180.0f);
                    } else if (wd.equals("西南风")) {
                        holder.cardView.setRotation(225.0f);
                    } else if (wd.equals("西风")) {
                        holder.cardView.setRotation(270.0f);
                    } else if (wd.equals("西北风")) {
                        holder.cardView.setRotation(315.0f);
                    }
                }
            }
            holder.windLevelText.setVisibility(View.VISIBLE);
        } else {
            holder.windLevelText.setVisibility(View.GONE);
        }
        holder.windLevelText.setTextColor(settings.getSubtitleColor(context));

        // The rest of binding applies the hourly display preferences, and the switches are read
        // again on every bind.
        if (this.displayConfig.getHourlyShowTemp()) {
            holder.tempText.setVisibility(View.VISIBLE);
        } else {
            holder.tempText.setVisibility(View.GONE);
        }

        if (this.displayConfig.getHourlyShowCondition()) {
            holder.descText.setVisibility(View.VISIBLE);
        } else {
            holder.descText.setVisibility(View.GONE);
        }

        // getHourlyShowIcon shows or hides the humidity panel.
        if (this.displayConfig.getHourlyShowIcon()) {
            holder.humidityPanel.setVisibility(View.VISIBLE);
        } else {
            holder.humidityPanel.setVisibility(View.GONE);
        }

        if (this.displayConfig.getHourlyShowAqi()) {
            holder.aqiText.setVisibility(View.VISIBLE);
            holder.aqiBar.setVisibility(View.VISIBLE);
        } else {
            holder.aqiText.setVisibility(View.GONE);
            holder.aqiBar.setVisibility(View.GONE);
        }

        if (this.displayConfig.getHourlyShowWind()) {
            holder.windPanel.setVisibility(View.VISIBLE);
        } else {
            holder.windPanel.setVisibility(View.GONE);
        }

        // getHourlyShowTempView shows or hides the PM2.5 frame.
        if (this.displayConfig.getHourlyShowTempView()) {
            holder.pm25Frame.setVisibility(View.VISIBLE);
        } else {
            holder.pm25Frame.setVisibility(View.GONE);
        }

        // The pressure row needs both its switch and a non-empty value; the PM2.5 row below
        // follows the same rule.
        if (!this.displayConfig.getHourlyShowPressure() || StringUtils.isEmpty(pressure)) {
            holder.pressureRow.setVisibility(View.GONE);
        } else {
            holder.pressureRow.setVisibility(View.VISIBLE);
        }

        if (this.displayConfig.getHourlyShowHumidity()) {
            holder.humidityText.setVisibility(View.VISIBLE);
        } else {
            holder.humidityText.setVisibility(View.GONE);
        }

        if (!this.displayConfig.getHourlyShowPm25() || StringUtils.isEmpty(pm25)) {
            holder.pm25Row.setVisibility(View.GONE);
        } else {
            holder.pm25Row.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        itemView = inflater.inflate(R.layout.item_hourly, p, false);
        // The tag must be set before the holder is built, because ForecastHolder's constructor
        // unboxes it as an int and would fail on a null tag. onBindViewHolder later replaces it
        // with the position.
        itemView.setTag(viewType);
        ForecastHolder holder = new ForecastHolder(itemView);
        return holder;
    }

    /**
     * Not static, so its click listener reaches the adapter's context, weather, items and
     * timeFormat.
     */
    public class ForecastHolder extends RecyclerView.ViewHolder {
        public TextView aqiText;
        public FrameLayout aqiBar;
        public TextView descText;
        public ImageView iconView;
        public FrameLayout spacerFrame;
        public TextView tempText;
        public TextView timeText;
        public ImageView cardView;
        public TextView windLevelText;
        public RelativeLayout windPanel;
        public RelativeLayout humidityPanel;
        public FrameLayout pm25Frame;
        public TextView pressureText;
        public TextView humidityText;
        public TextView pm25Text;
        public TextView pressureUnit;
        public TextView pm25Unit;
        public RelativeLayout pressureRow;
        public RelativeLayout pm25Row;

        public ForecastHolder(View itemView) {
            super(itemView);
            int position = (int) itemView.getTag();
            this.timeText = (TextView) itemView.findViewById(R.id.item_hourly_time);
            this.tempText = (TextView) itemView.findViewById(R.id.item_hourly_temp);
            this.descText = (TextView) itemView.findViewById(R.id.item_hourly_desc);
            this.iconView = (ImageView) itemView.findViewById(R.id.item_hourly_icon);
            this.aqiText = (TextView) itemView.findViewById(R.id.item_hourly_aqi);
            this.windLevelText = (TextView) itemView.findViewById(R.id.item_hourly_wind_level);
            this.spacerFrame = (FrameLayout) itemView.findViewById(R.id.item_hourly_spacer);
            this.aqiBar = (FrameLayout) itemView.findViewById(R.id.item_divider);
            this.cardView = (ImageView) itemView.findViewById(R.id.item_hourly_wind_card);
            this.windPanel = (RelativeLayout) itemView.findViewById(R.id.item_hourly_wind);
            this.humidityPanel = (RelativeLayout) itemView.findViewById(R.id.item_hourly_humidity);
            this.pm25Frame = (FrameLayout) itemView.findViewById(R.id.item_hourly_pm25_frame);
            this.pressureText = (TextView) itemView.findViewById(R.id.item_hourly_pressure);
            this.humidityText = (TextView) itemView.findViewById(R.id.item_hourly_humidity_text);
            this.pm25Text = (TextView) itemView.findViewById(R.id.item_hourly_pm25_text);
            this.pressureUnit = (TextView) itemView.findViewById(R.id.item_hourly_pressure_unit);
            this.pm25Unit = (TextView) itemView.findViewById(R.id.item_hourly_pm25_unit);
            this.pressureRow = (RelativeLayout) itemView.findViewById(R.id.item_hourly_pressure_row);
            this.pm25Row = (RelativeLayout) itemView.findViewById(R.id.item_hourly_pm25_row);
            // v.getTag() holds the position written by the most recent bind, so the tap maps to
            // the row currently shown there. The whole response goes to the detail screen under
            // weatherSet.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, WeatherHourDetailActivity.class).putExtra("weatherSet", weather);
                try {
                    // the tapped hour; without a time the detail opens on the current hour
                    intent.putExtra("time", timeFormat.parse(items.get((int) v.getTag()).getTime()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
            });
        }
    }

    /**
     * One row of the strip; current marks the row built from the current conditions. The
     * constructor leaves the icons and temperature null, every other text empty and hour 0.
     */
    public static class ForecastItem {
        public String aqi;
        public String time;
        public int hour;
        public String humidity;
        public String dayIcon;
        public String nightIcon;
        public boolean current;
        public String pm25;
        public String pressure;
        public String temperature;
        public String windDirection = "";
        public String windLevel;

        public ForecastItem() {
            this.dayIcon = null;
            this.nightIcon = null;
            this.temperature = null;
            this.aqi = "";
            this.windLevel = "";
            this.windDirection = "";
            this.pressure = "";
            this.humidity = "";
            this.pm25 = "";
            this.current = false;
            this.time = "";
        }

        public String getAqi() {
            return this.aqi;
        }

        public String getTime() {
            return this.time;
        }

        public int getHour() {
            return this.hour;
        }

        public String getHumidity() {
            return this.humidity;
        }

        public String getDayIcon() {
            return this.dayIcon;
        }

        public String getNightIcon() {
            return this.nightIcon;
        }

        public boolean isCurrent() {
            return this.current;
        }

        public String getPm25() {
            return this.pm25;
        }

        public String getPressure() {
            return this.pressure;
        }

        public String getTemperature() {
            return this.temperature;
        }

        public String getWindDirection() {
            return this.windDirection;
        }

        public String getWindLevel() {
            return this.windLevel;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public void setDayIcon(String dayIcon) {
            this.dayIcon = dayIcon;
        }

        public void setNightIcon(String nightIcon) {
            this.nightIcon = nightIcon;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

        public void setPlaceholder(String placeholder) {
        }

        public void setPm25(String pm25) {
            this.pm25 = pm25;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public void setWindLevel(String windLevel) {
            this.windLevel = windLevel;
        }
    }
}
