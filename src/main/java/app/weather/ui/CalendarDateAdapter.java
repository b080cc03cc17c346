/*
 * Shows a list of CalendarDay entries, one row per day with its name, an "MM - dd" date and an
 * icon looked up by that name, and reports row clicks to an optional listener. Each row's view tag
 * carries data between the framework callbacks. onCreateViewHolder stores the view type there
 * before the holder reads it, and onBindViewHolder then overwrites it with the adapter position
 * that the click handler reads back. The day flagged as current is drawn in the highlight colour
 * on a red circle, and other rows are reset to plain colours.
 */
package app.weather.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.u.weather.R;

import app.data.CalendarDay;
import app.util.SolarTermList;
import app.util.ThemeResources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历扩展列表
 *
 */
public class CalendarDateAdapter extends RecyclerView.Adapter<CalendarDateAdapter.DateViewHolder> {

    public Context context;
    public List<CalendarDay> items;

    public ThemeResources colorHelper;

    /**
     * Puts spaces around the dash, so 5 March prints as "03 - 05".
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM - dd");

    public interface OnDateClickListener {
        void onItemClick(String name, Calendar cal);
    }

    public OnDateClickListener listener;

    public CalendarDateAdapter(Context context, List<CalendarDay> items) {
        this.context = context;
        this.items = items;
        // A null list is replaced by an empty one, so getItemCount and binding never see null.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        colorHelper = new ThemeResources(context);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iconView;
        public TextView nameView;
        public TextView dateView;

        public DateViewHolder(View itemView) {
            super(itemView);
            // The tag must already hold an Integer when the holder is built, or the unboxing
            // throws; onCreateViewHolder sets it to the view type first.
            int position = (Integer) itemView.getTag();

            iconView = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.holiday);
            dateView = (TextView) itemView.findViewById(R.id.date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored by onBindViewHolder; the size check skips clicks on a row
            // whose index is past the end of the list.
            int position = (Integer) v.getTag();
            if (getListener(CalendarDateAdapter.this) != null) {
                if (getItems(CalendarDateAdapter.this).size() > position) {
                    CalendarDay info = (CalendarDay) getItems(CalendarDateAdapter.this).get(position);
                    getListener(CalendarDateAdapter.this).onItemClick(info.getName(), info.getDate());
                }
            }
        }
    }

    public void setListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public static OnDateClickListener getListener(CalendarDateAdapter adapter) {
        return adapter.listener;
    }

    public static List getItems(CalendarDateAdapter adapter) {
        return adapter.items;
    }

    public final void bindDate(DateViewHolder holder, final int position) {
        CalendarDay info = (CalendarDay) items.get(position);
        holder.nameView.setText(info.getName());

        // Formats a clone, so the item's own Calendar is not touched.
        Calendar cal = (Calendar) info.getDate().clone();
        holder.dateView.setText(dateFormat.format(cal.getTime()));

        if (info.isCurrent()) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorHighlight));
            holder.dateView.setTextColor(context.getResources().getColor(R.color.colorHighlight));
            holder.dateView.setBackgroundResource(R.drawable.circle_bkgnd_red);
        } else {
            // Both branches set every colour and background, because a recycled row keeps whatever
            // the previous item left on it.
            holder.dateView.setBackgroundColor(Color.TRANSPARENT);
            holder.nameView.setTextColor(colorHelper.getWarningColor(context));
            holder.dateView.setTextColor(context.getResources().getColor(R.color.md_grey_700));
        }

        holder.iconView.setBackgroundResource(SolarTermList.resolveIconId(info.getName()));
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // Stores the position before binding so the click handler can find this row's item.
        holder.itemView.setTag(position);

        bindDate(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_weather_date, parent, false);
        view.setTag(viewType);
        return new DateViewHolder(view);
    }
}
