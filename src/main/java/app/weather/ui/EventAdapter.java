/*
 * Shows one card per weather entry in a RecyclerView, built from a private copy of the list passed
 * to the constructor. onCreateViewHolder inflates a row and EventViewHolder looks up its views
 * once. onBindViewHolder then either shows only the add icon for the marker entry, or fills the
 * card from the first forecast dated today. The position stored in each row's tag during binding
 * is what both click paths report to the OnEventClickListener, so a row must be bound before its
 * click is meaningful.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.DailyForecast;
import app.data.WeatherCodes;
import app.data.WeatherResponse;
import app.util.DateUtils;
import app.util.DisplayUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries to display, one row each; a null entry still takes a row, but only its card
     * background is set when bound.
     */
    public List<WeatherResponse> alerts = new ArrayList();
    public Context context;
    public OnEventClickListener listener;
    public LayoutInflater inflater;
    /**
     * Supplies the card background and the text colours applied on every bind.
     */
    public ThemeResources theme;

    public EventAdapter(Context context, List<WeatherResponse> alerts) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Copies the caller's entries instead of keeping that list, so later changes to it do not
        // reach the adapter.
        this.alerts.clear();
        this.alerts.addAll(alerts);
        theme = new ThemeResources(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(2131427500, viewGroup, false);
        // The EventViewHolder constructor unboxes this tag as an Integer, so it has to be set
        // before the holder is built; onBindViewHolder later replaces it with the position.
        itemView.setTag(i);
        return new EventViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EventViewHolder viewHolder = (EventViewHolder) holder;
        // Refreshed on every bind so a recycled row reports its current position when clicked.
        viewHolder.itemView.setTag(position);
        viewHolder.card.setBackground(theme.getDividerDrawable(context));
        WeatherResponse alert = alerts.get(position);
        if (alert != null) {
            // An entry whose city name equals the fixed text "添加" is drawn as an add tile: only
            // the add icon shows, and no forecast, colours or more-button listener are set.
            if (alert.getCityName().equals("添加")) {
                viewHolder.addIcon.setVisibility(View.VISIBLE);
                viewHolder.contentLayout.setVisibility(View.GONE);
            } else {
                viewHolder.addIcon.setVisibility(View.GONE);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.title.setText(alert.getCityName());
                List<DailyForecast> dayList = alert.getForecastConditions();
                // Only the first forecast whose date is today fills the card. When none matches,
                // the date range, icon, wind and air texts and the bar are left empty.
                viewHolder.dateRange.setText("");
                viewHolder.weatherIcon.setBackgroundResource(0);
                viewHolder.levelText.setText("");
                viewHolder.messageText.setText("");
                viewHolder.levelBar.setBackgroundResource(0);
                if (dayList != null && dayList.size() > 0) {
                    for (int i = 0; i < dayList.size(); i++) {
                        DailyForecast day = (DailyForecast) dayList.get(i);
                        if (day != null) {
                            String date = day.getDate();
                            if (!StringUtils.isEmpty(date) && date.contains("-")) {
                                String[] dateArr = date.split("-");
                                if (dateArr.length > 2) {
                                    // Starts from the current time, so only year, month and day
                                    // are replaced and the time of day stays that of now when
                                    // compared with today.
                                    Calendar cal = Calendar.getInstance();
                                    // Parts are read as year, month and day in that order; a month
                                    // part of 5 becomes Calendar month 4 because Calendar months
                                    // count from 0. A non-numeric part throws
                                    // NumberFormatException out of the bind.
                                    cal.set(Calendar.YEAR, Integer.parseInt(dateArr[0]));
                                    cal.set(Calendar.MONTH, Integer.parseInt(dateArr[1]) - 1);
                                    cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArr[2]));
                                    // Only today's forecast is shown
                                    if (DateUtils.daysBetween(Calendar.getInstance(), cal) == 0) {
                                        String highTemp = day.getHighTemp();
                                        String lowTemp = day.getLowTemp();
                                        // Appends the same string resource after both temperatures
                                        // and joins them low first, then " ~ ", then high.
                                        viewHolder.dateRange.setText(lowTemp + context.getResources().getString(2131558655) + " ~ " + highTemp + context.getResources().getString(2131558655));

                                        // The weather code string is parsed as an int to pick the
                                        // icon drawable; a non-numeric code throws
                                        // NumberFormatException.
                                        int code = Integer.valueOf(day.getWeatherCode());
                                        int resId = WeatherCodes.getIconResId(code);
                                        viewHolder.weatherIcon.setBackgroundResource(resId);

                                        String level = day.getWindLevel();
                                        // Only the exact level text "0级" is swapped for "微风"; any
                                        // other level is shown unchanged after the wind direction.
                                        if (!StringUtils.isEmpty(level) && level.equals("0级")) {
                                            level = "微风";
                                        }
                                        viewHolder.levelText.setText(day.getWindDirection() + " " + level);
                                        String messageText = WeatherUtils.getAqiLabel(context, Integer.valueOf(day.getAqi()).intValue());
                                        // The AQI value picks a label through WeatherUtils, and
                                        // every occurrence of "污染" is removed from it before
                                        // display.
                                        viewHolder.messageText.setText(messageText.replace("污染", ""));
                                        // The displayed label is measured at size 14 and that
                                        // width sizes the bar, so the coloured bar spans the
                                        // label; the height of 6 is in pixels because
                                        // LinearLayout.LayoutParams takes pixel sizes.
                                        float textWidth = DisplayUtil.measureTextWidth(context, viewHolder.messageText.getText().toString(), 14);
                                        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams((int) textWidth, 6);
                                        barParams.gravity = Gravity.CENTER;
                                        viewHolder.levelBar.setLayoutParams(barParams);
                                        // The bar drawable comes from the same AQI value, parsed
                                        // as an int.
                                        viewHolder.levelBar.setBackgroundResource(WeatherUtils.getSeverityIconId(Integer.parseInt(day.getAqi())));
                                        // Stops at the first day matching today, so a later entry
                                        // with the same date cannot overwrite the card.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Applied after the loop, so these colours hold whether or not a day matched.
                viewHolder.title.setTextColor(theme.getWarningColor(context));
                viewHolder.dateRange.setTextColor(theme.getSubtitleColor(context));
                viewHolder.messageText.setTextColor(theme.getSubtitleColor(context));
                viewHolder.levelText.setTextColor(theme.getSubtitleColor(context));
                // Replaced on each bind; it reports the position captured for this bind and does
                // nothing while no listener has been set.
                viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(v, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards against the public list having been set to null from outside.
        if (alerts == null) {
            return 0;
        } else {
            return alerts.size();
        }
    }

    public void setListener(OnEventClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two click targets of a card: the more button and the row as a whole.
     */
    public interface OnEventClickListener {
        void onMoreClick(View view, int position);

        void onItemClick(View view, int position);
    }

    /**
     * Holds one card's views, looked up once per inflated row, and handles clicks on the whole
     * row.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout card;
        public TextView title;
        public TextView subtitle;
        public TextView extraText;
        public TextView dateRange;
        public TextView hintText;
        public TextView levelText;
        public TextView messageText;
        public ImageView moreButton;
        public ImageView addIcon;
        public ImageView weatherIcon;
        public TextView levelBar;

        public LinearLayout contentLayout;

        public EventViewHolder(View v) {
            super(v);
            ((Integer) v.getTag()).intValue();
            card = v.findViewById(2131296439);
            title = v.findViewById(2131296422);
            subtitle = v.findViewById(2131297306);
            extraText = v.findViewById(2131296461);
            hintText = v.findViewById(2131296707);
            dateRange = v.findViewById(2131296633);
            levelText = v.findViewById(2131297599);
            messageText = v.findViewById(2131296333);
            contentLayout = v.findViewById(2131296442);
            levelBar = v.findViewById(2131296327);
            moreButton = v.findViewById(2131296404);
            addIcon = v.findViewById(2131296288);
            weatherIcon = v.findViewById(2131297552);
            // The whole-row click lands in onClick below, separately from the more-button listener
            // attached while binding.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reads the position written by onBindViewHolder, not the view type set at
                // creation.
                int pos = (int) v.getTag();
                listener.onItemClick(v, pos);
            }
        }
    }
}
