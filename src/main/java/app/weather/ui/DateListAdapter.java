/*
 * Lists dated entries with a title, a day label and the date, optionally followed by a lunar date
 * from LunarCalendar. The top row shows its day label in labelView and every other row in
 * weekView, both coloured from ThemeResources. Dates are parsed as "yyyy-MM-dd"; a parse failure
 * is printed and leaves those rows' date views as they were. A tap on a type-1 entry sends its
 * title and a date text to the OnDateClickListener; other types send nothing.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.data.DateItem;
import app.data.LunarCalendar;
import app.data.TimeUtils;
import app.util.DateUtils;
import app.util.ThemeResources;

import com.u.weather.R;
import com.u.weather.view.MyTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateListAdapter  extends RecyclerView.Adapter<DateListAdapter.DateViewHolder> {
    public OnDateClickListener clickListener;
    public Context context;
    public List<DateItem> dates;
    public ThemeResources themeHelper;

    public DateListAdapter(Context context, List<DateItem> dates) {
        this.context = context;
        this.dates = dates;
        // A null list becomes an empty one, so getItemCount and binding never meet null.
        if (dates == null) {
            this.dates = new ArrayList<>();
        }
        themeHelper = new ThemeResources(context);
    }

    /**
     * Static accessors used by the inner view holder's click handler.
     */
    public static OnDateClickListener getClickListener(DateListAdapter adapter) {
        return adapter.clickListener;
    }

    public static List getDates(DateListAdapter adapter) {
        return adapter.dates;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_date, parent, false);

        // The holder's constructor casts this tag to int, so it must be set before the holder is
        // built; onBindViewHolder later replaces it with the position.
        itemView.setTag(viewType);

        return new DateViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, so the tag set at creation is always 0.
        return 0;
    }

    private void bindDate(DateViewHolder holder, DateItem item, int position) {
        holder.titleView.setText(item.getTitle());
        holder.titleView.setTextColor(themeHelper.getTitleColor(context));
        holder.colorBar.setBackgroundColor(themeHelper.getCardColor(context));
        // A parse failure jumps to the catch after title and colours are set but before the day
        // label and date text change.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(item.getDate());
            Calendar compareTime = Calendar.getInstance();
            compareTime.setTime(date);
            // Only the top row uses the label view; the others hide it and show the week view
            // instead.
            if (position == 0) {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.weekView.setVisibility(View.GONE);
                holder.labelView.setText(DateUtils.getDayLabel(context, compareTime));
            } else {
                holder.labelView.setVisibility(View.GONE);
                holder.weekView.setVisibility(View.VISIBLE);
                holder.weekView.setTextColor(themeHelper.getSubtitleColor(context));
                holder.weekView.setText(DateUtils.getDayLabel(context, compareTime));
            }

            // Lunar entries show the date followed by its lunar form in parentheses.
            if (item.isLunar()) {
                LunarCalendar lunar = new LunarCalendar(compareTime);
                holder.lunarView.setText(item.getDate() + " (" + lunar.getLunarDate() + ")");
            } else {
                holder.lunarView.setText(item.getDate());
            }
            holder.lunarView.setTextColor(themeHelper.getSubtitleColor(context));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void bindItem(DateViewHolder holder, int position) {
        DateItem item = dates.get(position);
        // A null entry leaves the row's views unchanged.
        if (item != null) {
            bindDate(holder, item, position);
        }
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // The tag carries the position to DateViewHolder.onClick.
        holder.itemView.setTag(position);
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    /**
     * Receives a tapped entry's title and a date text that is lunar for lunar entries and a
     * month-day text otherwise.
     */
    public interface OnDateClickListener {
        void onItemClick(String title, String date);
    }

    public void setClickListener(OnDateClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Holds one row's views and turns a tap into an OnDateClickListener call.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView lunarView;
        public TextView weekView;
        public MyTextView labelView;
        public FrameLayout colorBar;

        public DateViewHolder(View itemView) {
            super(itemView);
            int pos = (int)itemView.getTag();
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            lunarView = (TextView) itemView.findViewById(R.id.text_lunar);
            weekView = (TextView) itemView.findViewById(R.id.text_week);
            labelView = (MyTextView) itemView.findViewById(R.id.text_label);
            colorBar = (FrameLayout) itemView.findViewById(R.id.ll_item_cardtype);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();


            // The tagged position must still be inside the list before the entry is read.
            if (getClickListener(DateListAdapter.this) != null && getDates(DateListAdapter.this).size() > pos) {
                DateItem item = (DateItem) getDates(DateListAdapter.this).get(pos);
                String lunar = "";
                // Only type-1 entries trigger the callback.
                if (item != null && item.getType() == 1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = sdf.parse(item.getDate());
                        Calendar compareTime = Calendar.getInstance();
                        compareTime.setTime(date);
                        if (item.isLunar()) {
                            LunarCalendar lunarCalendar = new LunarCalendar(compareTime);
                            lunar = lunarCalendar.getLunarDate();
                        } else {
                            // Calendar months are 0-based, so one is added: a MONTH of 2 is passed
                            // to TimeUtils.padZero as 3 and followed by "月", then the day and "日".
                            lunar = TimeUtils.padZero(compareTime.get(Calendar.MONTH) + 1) +"月" +
                                    TimeUtils.padZero(compareTime.get(Calendar.DAY_OF_MONTH)) +"日";
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Called even if parsing failed, in which case the date text stays empty.
                    getClickListener(DateListAdapter.this).onItemClick(item.getTitle(), lunar);
                }
            }
        }
    }
}
