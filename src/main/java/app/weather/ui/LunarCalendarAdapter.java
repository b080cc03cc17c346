/*
 * Lays out a flat list of calendar days as rows of two, pairing entries 0 and 1, 2 and 3, and so
 * on, each row with a month label taken from a fixed table by row position. onBindViewHolder
 * stores the position and delegates to bindRow. bindRow fills both halves, highlights a current
 * day and attaches to each half a click listener that passes the day's name and date to
 * OnDateClickListener. Each click reads the listener when it happens, so setListener may be called
 * before or after binding.
 */
package app.weather.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.CalendarDay;

public class LunarCalendarAdapter extends RecyclerView.Adapter<LunarCalendarAdapter.DayViewHolder> {
    public Context context;
    /**
     * Read in pairs; an odd final entry is never shown because getItemCount divides the size by
     * two.
     */
    public List<CalendarDay> days;
    public OnDateClickListener listener;
    /**
     * Twelve labels indexed by row position, so row 0 carries the first label and row 11 the last.
     */
    public String[] monthLabels = new String[]{"2月·孟春", "3月·仲春", "4月·季春", "5月·孟夏", "6月·仲夏", "7月·季夏", "8月·孟秋", "9月·仲秋", "10月·季秋", "11月·孟冬", "12月·仲冬", "1月·季冬"};

    public LunarCalendarAdapter(Context context, List<CalendarDay> days) {
        this.context = context;
        this.days = days;
        // A null list is replaced by an empty one so getItemCount returns 0.
        if (this.days == null) {
            this.days = new ArrayList();
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(2131427478, viewGroup, false);
        // DayViewHolder's constructor unboxes this tag, so it must be an Integer before the holder
        // is built.
        itemView.setTag(i);
        return new DayViewHolder(itemView);
    }

    public final void bindRow(final DayViewHolder dlhs, int position) {
        dlhs.monthLabel.setText(this.monthLabels[position]);
        // Each row shows two consecutive entries of the list
        final int firstIndex = position * 2;
        CalendarDay day1 = (CalendarDay) this.days.get(firstIndex);
        CalendarDay day2 = (CalendarDay) this.days.get(firstIndex + 1);
        dlhs.firstDay.setText(day1.getName());
        dlhs.secondDay.setText(day2.getName());
        // Formats clones of the stored Calendars, so the Calendar objects kept in the list are not
        // touched.
        Calendar calendar1 = (Calendar) day1.getDate().clone();
        // The pattern gives a four-digit year and zero-padded month and day, each followed by its
        // character.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        dlhs.firstDate.setText(sdf.format(calendar1.getTime()));
        Calendar calendar2 = (Calendar) day2.getDate().clone();
        dlhs.secondDate.setText(sdf.format(calendar2.getTime()));
        // The first day takes precedence: when it is current, the second half's colours are not
        // set here. When neither day is current, both halves get black names and grey dates.
        if (day1.isCurrent()) {
            dlhs.firstDay.setTextColor(this.context.getResources().getColor(2131034264));
            dlhs.firstDate.setTextColor(this.context.getResources().getColor(2131034264));
        } else if (day2.isCurrent()) {
            dlhs.secondDay.setTextColor(this.context.getResources().getColor(2131034264));
            dlhs.secondDate.setTextColor(this.context.getResources().getColor(2131034264));
        } else {
            dlhs.firstDay.setTextColor(Color.parseColor("#000000"));
            dlhs.firstDate.setTextColor(Color.parseColor("#707070"));
            dlhs.secondDay.setTextColor(Color.parseColor("#000000"));
            dlhs.secondDate.setTextColor(Color.parseColor("#707070"));
        }
        dlhs.firstRow.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // The index is checked against the list size at click time, so a list shorter than
                // when the row was bound makes the click do nothing instead of throwing.
                if (LunarCalendarAdapter.this.listener != null && LunarCalendarAdapter.this.days.size() > firstIndex) {
                    CalendarDay day = (CalendarDay) LunarCalendarAdapter.this.days.get(firstIndex);
                    LunarCalendarAdapter.this.listener.onItemClick(day.getName(), day.getDate());
                }
            }
        });
        dlhs.secondRow.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (LunarCalendarAdapter.this.listener != null && LunarCalendarAdapter.this.days.size() > firstIndex + 1) {
                    CalendarDay day = (CalendarDay) LunarCalendarAdapter.this.days.get(firstIndex + 1);
                    LunarCalendarAdapter.this.listener.onItemClick(day.getName(), day.getDate());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(DayViewHolder dayViewHolder, int i) {
        // The tag holds the row position, not a day index.
        dayViewHolder.itemView.setTag(Integer.valueOf(i));
        bindRow(dayViewHolder, i);
    }

    @Override
    public int getItemCount() {
        // Each row holds two entries, so 7 entries give 3 rows.
        return this.days.size() / 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Holds the views of one two-day row, looked up once per inflated row.
     */
    public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView monthLabel;
        public TextView firstDay;
        public TextView secondDay;
        public TextView firstDate;
        public TextView secondDate;
        public RelativeLayout firstRow;
        public RelativeLayout secondRow;

        public LinearLayout rowContainer;

        public DayViewHolder(View v) {
            super(v);
            ((Integer) v.getTag()).intValue();
            this.monthLabel = v.findViewById(2131296941);
            this.firstDay = v.findViewById(2131296952);
            this.firstDate = v.findViewById(2131296504);
            this.secondDay = v.findViewById(2131296954);
            this.secondDate = v.findViewById(2131296511);
            this.firstRow = v.findViewById(2131297078);
            this.secondRow = v.findViewById(2131297080);
            this.rowContainer = v.findViewById(2131297079);
        }

        @Override
        public void onClick(View v) {
            // Uses the tag directly as a day index and checks it against the list size before
            // reading.
            int index = ((Integer) v.getTag()).intValue();
            if (LunarCalendarAdapter.this.listener != null && LunarCalendarAdapter.this.days.size() > index) {
                CalendarDay calendarDay = (CalendarDay) LunarCalendarAdapter.this.days.get(index);
                LunarCalendarAdapter.this.listener.onItemClick(calendarDay.getName(), calendarDay.getDate());
            }
        }
    }

    public void setListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public interface OnDateClickListener {
        /**
         * Receives the clicked day's name and its date.
         */
        void onItemClick(String str, Calendar calendar);
    }
}
