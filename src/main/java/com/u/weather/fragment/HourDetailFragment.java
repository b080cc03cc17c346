/*
 * Shows one hour's forecast from a serialized weather response. newInstance stores the response
 * and an hour index in the arguments. onCreateView inflates the layout once and finds every widget
 * through initUI, and onActivityCreated, which runs after it, reads the arguments back and fills
 * those widgets. Before filling them it scans the daily forecasts for today's entry to get the
 * sunrise and sunset hours, which choose between the day and night icon. aqiView then turns the
 * hour's AQI into a quality label, a badge colour and the number shown.
 */
package com.u.weather.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u.weather.R;
import com.u.weather.view.RoundTextView;

import app.data.DailyForecast;
import app.data.DayLabel;
import app.data.WeatherCodes;
import app.data.WeatherResponse;

import app.util.DateUtils;
import app.util.StringUtils;

import app.dialog.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 逐小时天气预报详情
 */

public class HourDetailFragment extends BaseFragment {
    /**
     * Inflated root, kept across onCreateView calls so the same hierarchy is reused instead of
     * inflated again.
     */
    public View view;

    public TextView temp;
    public ImageView icon;
    public TextView condition;
    public TextView humidity;
    public TextView foreWindText;
    public TextView foreWindP;
    public TextView precipitationText;
    public TextView dswrfText;
    public TextView pressure;
    public TextView visibility;
    public TextView cloudrate;
    public TextView pm25;
    public TextView qualityAqi;
    public RelativeLayout qualityLayout;
    public RoundTextView qualityText;

    /**
     * Hour of day of today's sunset and sunrise, set in onActivityCreated. Both stay 0 when no
     * daily entry matches today, and then every hour with a night icon shows it.
     */
    public int sunsetHour;
    public int sunriseHour;

    /**
     * Index into the hourly list, read from the arguments. It goes straight into get(pos), so it
     * has to be a valid index of that list or IndexOutOfBoundsException is thrown.
     */
    public int pos;
    public WeatherResponse weatherSet;

    /**
     * Fills the air-quality views from the hour's AQI string, with 1000 as the no-value marker: an
     * empty AQI shows a fallback string and leaves the badge as it was. The bands use inclusive
     * upper bounds (up to 50, 100, 150, 200, 300, 500). Anything above 500 gets the last label
     * with the same colour as 301–500. For example "120" falls in 101–150, so the third label and
     * #fe8800 are used.
     */
    private void aqiView(WeatherResponse.HourlyForecast set) {
        if (set != null) {
            int aqiLevel = 1000;
            String aqiStr;

            if (!StringUtils.isEmpty(set.getAqi())) {
                // A non-numeric AQI makes parseInt throw NumberFormatException, which is not
                // caught here.
                aqiLevel = Integer.parseInt(set.getAqi());
            }
            if (aqiLevel != 1000) {
                String quality = "";
                String color = "";

                if (aqiLevel <= 50) {
                    quality = getActivity().getResources().getString(2131558537);
                    color = "#40c057";
                } else if (50 < aqiLevel && aqiLevel <= 100) {
                    quality = getActivity().getResources().getString(2131558549);
                    color = "#fbd029";
                } else if (100 < aqiLevel && aqiLevel <= 150) {
                    quality = getActivity().getResources().getString(2131558618);
                    color = "#fe8800";
                } else if (150 < aqiLevel && aqiLevel <= 200) {
                    quality = getActivity().getResources().getString(2131558577);
                    color = "#f33232";
                } else if (200 < aqiLevel && aqiLevel <= 300) {
                    quality = getActivity().getResources().getString(2131558550);
                    color = "#970454";
                } else if (300 < aqiLevel && aqiLevel <= 500) {
                    quality = getActivity().getResources().getString(2131558616);
                    color = "#62001e";
                } else {
                    quality = getActivity().getResources().getString(2131558500);
                    color = "#62001e";
                }
                aqiStr = "" + aqiLevel;
                qualityText.setText(quality);
                qualityText.setColor(Color.parseColor(color), 10);
            } else {
                aqiStr = getResources().getString(2131558637);
            }
            // Only an AQI of exactly 0 hides the whole quality block. The empty-value case (1000)
            // still shows it, with the fallback text.
            if (aqiLevel == 0) {
                qualityLayout.setVisibility(View.GONE);
            } else {
                qualityLayout.setVisibility(View.VISIBLE);
            }
            qualityAqi.setText(aqiStr);
        }
    }

    /**
     * Looks up every display widget in the inflated view. It must run after inflation and before
     * onActivityCreated writes to these fields.
     */
    private void initUI() {
        icon = (ImageView) view.findViewById(R.id.icon);
        temp = (TextView) view.findViewById(R.id.temp);
        condition = (TextView) view.findViewById(R.id.condition);
        qualityAqi = (TextView) view.findViewById(R.id.aqi_num);
        foreWindText = (TextView) view.findViewById(R.id.tempRange);
        foreWindP = (TextView) view.findViewById(R.id.forecastWindP);
        qualityLayout = (RelativeLayout) view.findViewById(R.id.quality_layout);
        qualityText = (RoundTextView) view.findViewById(R.id.aqi_text);
        pm25 = (TextView) view.findViewById(R.id.pm25);
        cloudrate = (TextView) view.findViewById(R.id.cloudrate);
        visibility = (TextView) view.findViewById(R.id.visibility);
        pressure = (TextView) view.findViewById(R.id.pressure);
        humidity = (TextView) view.findViewById(R.id.humidity);
        precipitationText = (TextView) view.findViewById(R.id.precipitation);
        dswrfText = (TextView) view.findViewById(R.id.dswrf);
    }

    /**
     * Puts the whole response and the hour index into the arguments bundle so both survive the
     * system recreating the fragment. The response therefore has to be Serializable.
     */
    public static HourDetailFragment newInstance(WeatherResponse weatherSet, int position) {
        HourDetailFragment fragment = new HourDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("weatherSet", weatherSet);
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments, finds today's sunrise and sunset, then renders the hour at pos. Returns
     * early, leaving the layout's defaults, when no response was passed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            weatherSet = (WeatherResponse) getArguments().getSerializable("weatherSet");
            pos = getArguments().getInt("pos");
        }
        if (weatherSet == null) return;

        List<DailyForecast> forecasts = weatherSet.getForecastConditions();
        // The daily list is only scanned when it has at least two entries. The first entry whose
        // date matches today sets both sun hours and ends the loop.
        if (forecasts != null && forecasts.size() > 1) {
            for (DailyForecast forecast : forecasts) {
                String date = forecast.getDate();
                // Dates are split on '-' as year, month, day; with three parts the label becomes
                // month/day.
                if (!StringUtils.isEmpty(date) && date.contains("-")) {
                    DayLabel dayLabel = new DayLabel();
                    String[] dateArr = date.split("-");

                    if (dateArr.length > 2) {
                        String formatTime = dateArr[1] + "/" + dateArr[2];
                        dayLabel.setLabel(formatTime);
                    }

                    // Builds a calendar for the entry's date, moving the month to Calendar's
                    // zero-based months. It then compares that with now through
                    // DateUtils.compareDate, where 0 is taken as the same day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, Integer.parseInt(dateArr[0]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(dateArr[1]) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArr[2]));

                    if (DateUtils.compareDate(calendar, Calendar.getInstance()) == 0) {

                        /**
                         * 当天日落时间
                         */
                        Calendar sunset = Calendar.getInstance();
                        sunset.setTime(DateUtils.parseDate(forecast.getSunset()));
                        // Only the hour is kept, so a sunset at 18:45 gives 18.
                        sunsetHour = sunset.get(Calendar.HOUR_OF_DAY);

                        /**
                         * 当天日出时间
                         */
                        Calendar sunrise = Calendar.getInstance();
                        sunrise.setTime(DateUtils.parseDate(forecast.getSunrise()));
                        sunriseHour = sunrise.get(Calendar.HOUR_OF_DAY);

                        break;
                    }
                }
            }
        }

        ArrayList<WeatherResponse.HourlyForecast> hourlyForecasts = weatherSet.getHourly();
        if (hourlyForecasts != null && hourlyForecasts.size() > 0) {
            WeatherResponse.HourlyForecast hourlyForecast = hourlyForecasts.get(pos);
            if (hourlyForecast != null) {
                // The day icon is set first as a fallback; the check below may overwrite it.
                if (!StringUtils.isEmpty(hourlyForecast.getIconDay())) {
                    icon.setBackgroundResource(WeatherCodes.getIconResId(Integer.valueOf(hourlyForecast.getIconDay())));
                }

                // The hour string is parsed to pick day or night: hours after sunrise up to and
                // including sunset count as day. With sunrise 6 and sunset 18, hours 6 and 19 get
                // the night icon while 7 through 18 get the day icon. A non-numeric hour throws
                // NumberFormatException.
                int h = Integer.parseInt(hourlyForecast.getHour());

                /**
                 * 图标
                 */
                if (h <= sunsetHour && h > sunriseHour) {
                    if (!StringUtils.isEmpty(hourlyForecast.getIconDay())) {
                        icon.setBackgroundResource(WeatherCodes.getIconResId(Integer.valueOf(hourlyForecast.getIconDay())));
                    }
                } else if (!StringUtils.isEmpty(hourlyForecast.getIconNight())) {
                    icon.setBackgroundResource(WeatherCodes.getIconResId(Integer.valueOf(hourlyForecast.getIconNight())));
                }

                // Temperature and condition are written without an emptiness check. Each field
                // below falls back to a dash placeholder when empty, except precipitation, which
                // shows 0mm/h.
                temp.setText(hourlyForecast.getTemp() + "°C");
                condition.setText(hourlyForecast.getCondition());

                if (!StringUtils.isEmpty(hourlyForecast.getWindDir())) {
                    foreWindText.setText(hourlyForecast.getWindDir());
                } else {
                    foreWindText.setText("  - -");
                }
                if (!StringUtils.isEmpty(hourlyForecast.getWindSpeed())) {
                    foreWindP.setText(hourlyForecast.getWindSpeed() + "m/s");
                } else {
                    foreWindP.setText("  - -");
                }
                if (!StringUtils.isEmpty(hourlyForecast.getPm25())) {
                    pm25.setText(hourlyForecast.getPm25());
                } else {
                    pm25.setText("  - -");
                }
                if (!StringUtils.isEmpty(hourlyForecast.getCloudRate())) {
                    cloudrate.setText(hourlyForecast.getCloudRate());
                } else {
                    cloudrate.setText("  - -");
                }
                if (!StringUtils.isEmpty(hourlyForecast.getVisibility())) {
                    visibility.setText(hourlyForecast.getVisibility() + "km");
                } else {
                    visibility.setText("  - -");
                }
                if (!StringUtils.isEmpty(hourlyForecast.getPressure())) {
                    pressure.setText(hourlyForecast.getPressure() + "hpa");
                } else {
                    pressure.setText("  - -");
                }
                if (!StringUtils.isEmpty(hourlyForecast.getHumidity())) {
                    humidity.setText(hourlyForecast.getHumidity() + "%");
                } else {
                    humidity.setText("  - -");
                }
                if (!StringUtils.isEmpty(hourlyForecast.getPrecipitation())) {
                    precipitationText.setText(hourlyForecast.getPrecipitation() + "mm/h");
                } else {
                    precipitationText.setText("0mm/h");
                }
                if (!StringUtils.isEmpty(hourlyForecast.getDswrf())) {
                    dswrfText.setText(hourlyForecast.getDswrf() + "W/m2");
                } else {
                    dswrfText.setText("  - -");
                }

                // The air-quality views are filled last, from the same hourly entry.
                aqiView(hourlyForecast);
            }
        }
    }

    /**
     * Inflates the layout only on the first call. Later calls detach the cached view from its
     * former parent before returning it, because a view that still has a parent cannot be added to
     * a new container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(2131427403, container, false);
        initUI();
        return view;
    }
}
