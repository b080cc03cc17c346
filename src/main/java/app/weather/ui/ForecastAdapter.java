/*
 * Binds DailyForecast entries to forecast rows showing a day label, weather icon, weather text,
 * temperature range, wind and an air-quality label with a bar. The first row hides its container;
 * the others get the tint colour. The text and icon depend on how many days the parsed date is
 * from now. For the current day, AQ-style sunrise and sunset times decide whether the day or night
 * code, weather and wind are shown. Later days show the daytime values, with the night weather
 * added when it is different.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.DailyForecast;
import app.data.TimeUtils;
import app.data.WeatherCodes;
import app.util.AnalyticsLogger;
import app.util.DateUtils;
import app.util.DisplayUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<DailyForecast> days;

    /**
     * Parses the "yyyy-MM-dd" date strings. One instance is shared by all binds of this adapter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private final LayoutInflater inflater;

    private ThemeResources themeColors;



    public class ForecastViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;
        public TextView dayLabel;
        public ImageView weatherIcon;

        public TextView weekdayView;

        public TextView temperatureView;
        public TextView windView;
        public TextView airQualityView;
        public TextView aqiBarView;

        public ForecastViewHolder(View row) {
            super(row);
            ((Integer) row.getTag()).intValue();

            container = ((FrameLayout)row.findViewById(2131297429));
            dayLabel = ((TextView)row.findViewById(2131296519));

            weatherIcon = ((ImageView)row.findViewById(2131297552));
            weekdayView = ((TextView)row.findViewById(2131296461));
            temperatureView = ((TextView)row.findViewById(2131296633));

            windView = ((TextView)row.findViewById(2131297599));

            airQualityView = ((TextView)row.findViewById(2131296333));
            aqiBarView = ((TextView)row.findViewById(2131296327));
        }

    }

    public ForecastAdapter(Context context, List<DailyForecast> days) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.days = days;
        if (days == null)
            this.days = new ArrayList<DailyForecast>();

        this.themeColors = new ThemeResources(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ForecastViewHolder dl = (ForecastViewHolder)holder;
        holder.itemView.setTag(position);
        // Position 0 hides the container and every other position shows it, so a recycled holder
        // always gets one state or the other.
        if (position == 0) {
            dl.container.setVisibility(View.GONE);
        } else {
            dl.container.setVisibility(View.VISIBLE);
            dl.container.setBackgroundColor(this.themeColors.getTintColor(context));
        }

        DailyForecast day = days.get(position);

        if (day != null) {
            // Decides whether today's row shows night or daytime values.
            Boolean daytime = AnalyticsLogger.isDaytime(day.getSunrise(), day.getSunset());
            // These day-based defaults stay in place when the date is empty or has no dash. In
            // that case the wind level is not replaced with 微风 and the day label is left
            // unchanged.
            int icon = Integer.valueOf(day.getDayCode());
            String weekday = day.getDayWeather();
            String wind = day.getDayWindDirection()+day.getDayWindLevel();
            String date = day.getDate();
            if (!StringUtils.isEmpty(date) && date.contains("-")) {
                //String date =  1990-10-10
                Date date1 = null;
                try {
                    date1 = dateFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                // If parsing fails, date1 stays null and the calendar keeps the current time, so
                // the difference is worked out from now.
                if (date1 != null) {
                    cal.setTime(date1);
                }
                String dayStr = day.getDayWeather();
                String nightStr = day.getNightWeather();

                int flag = DateUtils.daysBetween(cal,Calendar.getInstance());
                if (flag == 0){
                    dl.dayLabel.setText("今天");
                    // At night the row shows only the night weather, night code and night wind. In
                    // daytime it shows the day values, and the weather reads "day转night" when the
                    // two differ.
                    if (!daytime) {
                        weekday = nightStr;
                        icon = Integer.valueOf(day.getNightCode());
                        String word = day.getNightWindLevel();
                        // A wind level of exactly "0级" is shown as 微风.
                        if (!StringUtils.isEmpty(word)&&word.equals("0级"))word = "微风";
                        wind = day.getNightWindDirection()+word;
                    } else {
                        icon = Integer.valueOf(day.getDayCode());
                        String word = day.getDayWindLevel();
                        if (!StringUtils.isEmpty(word)&&word.equals("0级"))word="微风";
                        wind = day.getDayWindDirection()+word;
                        weekday = dayStr;
                        if (!dayStr.equals(nightStr)) {
                            weekday = dayStr+"转"+nightStr;
                        }
                    }
                } else {
                    String word = day.getDayWindLevel();
                    if (!StringUtils.isEmpty(word)&&word.equals("0级"))word="微风";
                    wind = day.getDayWindDirection()+word;
                    weekday = dayStr;
                    icon = Integer.valueOf(day.getDayCode());
                    if (!dayStr.equals(nightStr)) {
                        weekday = dayStr+"转"+nightStr;
                    }
                    // In this branch 1 is labelled 昨天 and -1 明天. Any other difference shows the
                    // month and day from the calendar.
                    if (flag == 1){
                        dl.dayLabel.setText("昨天");
                    } else if (flag == -1) {
                        dl.dayLabel.setText("明天");
                    } else {
                        // Calendar.MONTH starts at zero, so a stored month of 4 becomes 5 before
                        // padding.
                        int month = cal.get(Calendar.MONTH)+1;
                        int day2 = cal.get(Calendar.DAY_OF_MONTH);
                        date = TimeUtils.padZero(month)+"-"+TimeUtils.padZero(day2);
                        dl.dayLabel.setText(date);
                    }
                }
            }
            //date空不展示

            dl.weekdayView.setTextColor(themeColors.getWarningColor(context));
            dl.temperatureView.setTextColor(themeColors.getSubtitleColor(context));
            dl.windView.setTextColor(themeColors.getSubtitleColor(context));
            dl.airQualityView.setTextColor(themeColors.getSubtitleColor(context));

            dl.weatherIcon.setBackgroundResource(WeatherCodes.getIconResId(icon));
            dl.weekdayView.setText(weekday);
            dl.temperatureView.setText(day.getLowTemperature()+"° ~ "+day.getHighTemperature()+"°");
            dl.windView.setText(wind);
            // Integer.valueOf requires a numeric AQI string, and the 污染 substring is removed from
            // the label just as in the daily list.
            dl.airQualityView.setText(WeatherUtils.getAqiLabel(context,Integer.valueOf(day.getAqi())).replace("污染", ""));

            // The bar width comes from the label text measured at size 14, with a height of 6
            // pixels, so the bar lines up under the label.
            float textLength = DisplayUtil.measureTextWidth(context,
                                dl.airQualityView.getText().toString(), 14);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) textLength, 6);
            lp.gravity = Gravity.CENTER;
            dl.aqiBarView.setLayoutParams(lp);
            dl.aqiBarView.setBackgroundResource(WeatherUtils.getSeverityIconId(Integer.parseInt(day.getAqi())));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = this.inflater.inflate(2131427499, parent, false);
        row.setTag(viewType);
        return new ForecastViewHolder(row);
    }

    @Override
    public int getItemCount(){
        return days.size();
    }

}
