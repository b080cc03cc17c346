/*
 * Binds a list of DailyForecast entries to rows showing a day label, a month/day date, and an
 * air-quality label with a coloured bar underneath. For each row, onBindViewHolder parses the AQI
 * and date strings and picks the text colours from ThemeResources. It chooses the day label from
 * how many days lie between the forecast date and now. setDays swaps the list and rebinds
 * everything.
 */
package app.weather.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.DailyForecast;
import app.data.TimeUtils;
import app.util.DateUtils;
import app.util.DisplayUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DailyForecast> days;

    private final LayoutInflater inflater;

    private Context context;

    private ThemeResources themeColors;

    /**
     * Holds the four text views of a row. The constructor needs the row tag to be an Integer,
     * which onCreateViewHolder provides.
     */
    public class DailyViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;
        public TextView dayLabel;
        public TextView aqiView;
        public TextView aqiBarView;

        public DailyViewHolder(View row) {
            super(row);
            ((Integer) row.getTag()).intValue();

            dayLabel = ((TextView)row.findViewById(2131297571));

            dateView = ((TextView)row.findViewById(2131296504));
            aqiView = ((TextView)row.findViewById(2131296333));
            aqiBarView = ((TextView)row.findViewById(2131296818));
        }

    }

    public DailyAdapter(Context context, List<DailyForecast> days) {
        this.days = new ArrayList<DailyForecast>();
        this.context = context;

        this.inflater = LayoutInflater.from(context);
        // The list passed in replaces the empty list created above and is kept as given, without
        // copying.
        this.days = days;

        this.themeColors = new ThemeResources(context);
    }

    @Override
    public int getItemCount(){
        return days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DailyViewHolder dl = (DailyViewHolder)holder;
        holder.itemView.setTag(position);
        DailyForecast day = days.get(position);

        if (day != null) {
            // An AQI is shown only when it is non-empty and parses to zero or more; a non-numeric
            // string makes parseInt throw NumberFormatException.
            if (!StringUtils.isEmpty(day.getAqi()) && Integer.parseInt(day.getAqi()) >= 0) {
                int value = Integer.parseInt(day.getAqi());
                String aqi = WeatherUtils.getAqiLabel(context, value);
                // The substring 污染 is removed from the label to keep it short.
                if (!StringUtils.isEmpty(aqi) && aqi.contains("污染"))
                    aqi = aqi.replace("污染","");
                int delta = WeatherUtils.getSeverityColorId(value);
                dl.aqiView.setText(aqi);
                // The bar is made as wide as the measured label text at size 12 and 5 pixels high,
                // and centred, so it sits right under the label.
                float textLength = DisplayUtil.measureTextWidth(context,
                                    dl.aqiView.getText().toString(), 12);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) textLength, 5);
                lp.gravity = Gravity.CENTER;
                dl.aqiBarView.setLayoutParams(lp);
                dl.aqiBarView.setBackgroundColor(context.getResources().getColor(delta));
            } else {
                dl.aqiView.setText("");
                dl.aqiBarView.setBackgroundColor(Color.TRANSPARENT);
            }
            dl.aqiView.setTextColor(themeColors.getSubtitleColor(context));
            // The visibility check uses greater than zero, so an AQI of exactly 0 still gets its
            // label and bar colour but the label stays hidden.
            if (!StringUtils.isEmpty(day.getAqi()) && Integer.parseInt(day.getAqi()) > 0)
                    dl.aqiView.setVisibility(View.VISIBLE);
            else
                dl.aqiView.setVisibility(View.GONE);

            dl.itemView.setBackgroundResource(2131165891);
            String date = day.getDate();
            // Only dates with at least three dash-separated parts are handled. For a date whose
            // month and day parts are 05 and 03, the date view shows 05/03.
            if (!StringUtils.isEmpty(date) && date.split("-").length > 2) {
                String[] str = date.split("-");

                if (str.length > 2) {
                    String time = str[1]+"/"+str[2];
                    dl.dateView.setText(time);
                }
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, Integer.parseInt(str[0]));
                // Calendar months start at zero, so one is subtracted from the parsed month.
                cal.set(Calendar.MONTH, Integer.parseInt(str[1]) - 1);
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(str[2]));
                // 0, 1 and -1 each pick a fixed string resource. Any other difference falls back
                // to the localized weekday name taken from DAY_OF_WEEK.
                int flag = DateUtils.daysBetween(cal, Calendar.getInstance());
                String dayLabel = null;
                if (flag == 0) {
                    dayLabel = context.getResources().getString(2131558631);
                } else if (flag == 1) {
                    dayLabel = context.getResources().getString(2131558685);
                } else if (flag == -1) {
                    dayLabel = context.getResources().getString(2131558632);
                } else {
                    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    dayLabel = TimeUtils.getLocalizedText(context, dayOfWeek);
                }
                // A positive difference uses the subtitle colour for both texts; zero and negative
                // differences use the warning colour.
                if (flag > 0) {
                    dl.dayLabel.setTextColor(themeColors.getSubtitleColor(context));
                    dl.dateView.setTextColor(themeColors.getSubtitleColor(context));
                } else {
                    dl.dayLabel.setTextColor(themeColors.getWarningColor(context));
                    dl.dateView.setTextColor(themeColors.getWarningColor(context));
                }
                dl.dayLabel.setText(dayLabel);
            } else {
                dl.dateView.setText("");
                dl.dayLabel.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = this.inflater.inflate(2131427393, parent, false);
        row.setTag(viewType);
        return new DailyViewHolder(row);

    }

    public void setDays(List<DailyForecast> days) {
        this.days = days;
        notifyDataSetChanged();
    }

}
