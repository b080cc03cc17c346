/*
 * Shows up to six LimitInfo entries, one row each, with an index title looked up from the entry's
 * type and a day label. The day label reads "tomorrow" for a one-day difference and otherwise
 * shows the weekday name. The constructor copies the given entries into the adapter's own list, so
 * later changes to the caller's list are not shown.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.u.weather.LivingIndexDialog;
import com.u.weather.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.data.TimeUtils;
import app.data.WeatherResponse;
import app.util.DateUtils;
import app.util.StringUtils;

/**
 * 生活指数列表适配器
 *
 */
public class LivingIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<WeatherResponse.LimitInfo> items = new ArrayList<>();
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public LayoutInflater inflater;

    public LivingIndexAdapter(Context context, List<WeatherResponse.LimitInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // A null argument leaves the list empty rather than null.
        this.items.clear();
        if (null != items) {
            this.items.addAll(items);
        }
    }

    public class LivingIndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public TextView weekdayView;

        public LivingIndexViewHolder(View itemView) {
            super(itemView);
            int position = (Integer) itemView.getTag();
            titleView = (TextView) itemView.findViewById(R.id.title);
            weekdayView = (TextView) itemView.findViewById(R.id.date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LivingIndexViewHolder viewHolder = (LivingIndexViewHolder) holder;
        holder.itemView.setTag(position);

        WeatherResponse.LimitInfo limitInfo = items.get(position);

        String weatherType = limitInfo.getType();

        // A type of two or more characters, other than "W", becomes its first two characters with
        // two spaces between them: "AB" shows as "A  B", and any later characters are dropped.
        if (!StringUtils.isEmpty(weatherType) && !weatherType.equals("W") && weatherType.length() > 1) {
            weatherType = weatherType.charAt(0) + "  " + weatherType.charAt(1);
        }

        viewHolder.titleView.setText(LivingIndexDialog.getIndexText(context, weatherType));

        Date curDate = null;
        try {
            // The date must be "yyyy-MM-dd"; if it is not, the day label is cleared and binding
            // stops with the title already set.
            curDate = dateFormat.parse(limitInfo.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
            viewHolder.weekdayView.setText("");
            return;
        }

        Calendar nextCalendar = Calendar.getInstance();
        nextCalendar.setTime(curDate);
        // Only a result of exactly 1 from daysBetween gets the tomorrow text; every other result,
        // including 0, shows the weekday name.
        int diff = DateUtils.daysBetween(Calendar.getInstance(), nextCalendar);
        if (diff == 1) {
            viewHolder.weekdayView.setText(context.getResources().getString(R.string.tomorrow));
        } else {
            viewHolder.weekdayView.setText(TimeUtils.getWeekName(nextCalendar.get(Calendar.DAY_OF_WEEK)));
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            // Caps the list at six rows, so with eight entries only the first six are shown.
            if (items.size() > 6) {
                return 6;
            } else {
                return items.size();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_living_index, parent, false);
        view.setTag(viewType);
        return new LivingIndexViewHolder(view);
    }
}
