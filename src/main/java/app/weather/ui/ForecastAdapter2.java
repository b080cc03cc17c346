/*
 * Lists holidays for one year, one row per HolidayItem, showing the year, its GanZhi name and
 * animal, the holiday name, its vacation span, any work days and the day count. The year comes
 * from setYear or, when that is empty, from the current date. Row clicks report the position to an
 * optional listener, using the position that onBindViewHolder stores in the view tag. One row,
 * picked from today's month and day, shows its day count in days_desc, while the others use
 * holiday_day_count.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u.weather.R;
import com.u.weather.view.MyTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.TimeUtils;
import holiday.HolidayItem;
import app.calendar.CalendarInfo;
import app.util.StringUtils;
import app.util.ThemeResources;

/**
 * 节假日列表适配器
 */
public class ForecastAdapter2 extends RecyclerView.Adapter<ForecastAdapter2.ForecastViewHolder> {

    public Context context;
    public List<HolidayItem> items;

    /**
     * Empty means the current year; any other value must parse as an integer when a row is bound.
     */
    public String yearValue = "";
    public ThemeResources colorHelper;

    public interface OnForecastClickListener {
        void onItemClick(int position);
    }

    public OnForecastClickListener listener;

    public ForecastAdapter2(Context context, List<HolidayItem> items) {
        this.context = context;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        colorHelper = new ThemeResources(context);
    }

    public class ForecastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;

        public TextView name, holiday, holiday_desc;

        public TextView week_days;

        public TextView date, holiday_day_count, holiday_desc2;

        public TextView week_days2;

        public LinearLayout forecast_detail;

        public FrameLayout timeline_icon;

        public MyTextView days_desc;

        public ForecastViewHolder(View itemView) {
            super(itemView);
            // The tag must be an Integer before the holder is built, or unboxing throws;
            // onCreateViewHolder sets it to the view type.
            int position = (Integer) itemView.getTag();

            title = (TextView) itemView.findViewById(R.id.title);
            name = (TextView) itemView.findViewById(R.id.name);
            holiday = (TextView) itemView.findViewById(R.id.holiday);

            holiday_desc = (TextView) itemView.findViewById(R.id.holiday_desc);
            holiday_desc2 = (TextView) itemView.findViewById(R.id.holiday_desc2);
            date = (TextView) itemView.findViewById(2131297251);
            holiday_day_count = (TextView) itemView.findViewById(R.id.holiday_day_count);
            week_days = (TextView) itemView.findViewById(R.id.week_date);
            week_days2 = (TextView) itemView.findViewById(R.id.week_date2);
            days_desc = (MyTextView) itemView.findViewById(R.id.days_desc);

            forecast_detail = (LinearLayout) itemView.findViewById(R.id.forecast_detail);
            timeline_icon = (FrameLayout) itemView.findViewById(R.id.timeline_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the position is passed on, so the listener looks the item up itself; positions
            // at or past the list size are ignored.
            int position = (Integer) v.getTag();
            if (getListener(ForecastAdapter2.this) != null) {
                if (getItems(ForecastAdapter2.this).size() > position) {
                    getListener(ForecastAdapter2.this).onItemClick(position);
                }
            }
        }
    }

    public static OnForecastClickListener getListener(ForecastAdapter2 adapter) {
        return adapter.listener;
    }

    public static List getItems(ForecastAdapter2 adapter) {
        return adapter.items;
    }

    public final void bindForecast(ForecastViewHolder holder, int position) {
        HolidayItem holidayItem = (HolidayItem) items.get(position);
        // A null entry leaves the recycled row showing whatever it held before.
        if (holidayItem == null) {
            return;
        }

        CalendarInfo sexagenaryCycleHelper = new CalendarInfo(context);
        String gzYear = "";
        String shengxiao = "";
        // An empty yearValue falls back to the current year; otherwise it must be numeric,
        // because parseInt throws on a non-numeric string.
        int year = StringUtils.isEmpty(yearValue) ? Calendar.getInstance().get(Calendar.YEAR) : Integer.parseInt(yearValue);
        // Both labels use month 6, day 1 of the chosen year, so every row of one year gets the
        // same GanZhi name and animal.
        gzYear = CalendarInfo.getYearGanZhi(year, 6, 1);
        shengxiao = CalendarInfo.getAnimal(year, 6, 1);

        if (StringUtils.isEmpty(yearValue)) {
            holder.title.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        } else {
            holder.title.setText(yearValue);
        }

        // The header reads as the GanZhi name, then the animal in square brackets, then the
        // localized year string.
        holder.name.setText(gzYear + "[" + shengxiao + "]" + context.getResources().getString(R.string.year));
        holder.holiday.setText(holidayItem.getName());
        holder.holiday.setTextColor(colorHelper.getWarningColor(context));

        String holiday_str = "假期:" + holidayItem.getVacation();
        // Full-width parentheses in the vacation text become ASCII ones, matching the work-day
        // line.
        holiday_str = holiday_str.replace("）", ")").replace("（", "(");
        holder.holiday_desc.setText(holiday_str);
        holder.holiday_desc.setTextColor(colorHelper.getSubtitleColor(context));

        // The second line is hidden when there are no work days, including when the field holds
        // the literal text "null".
        if (StringUtils.isEmpty(holidayItem.getWorkDays()) || holidayItem.getWorkDays().equals("null")) {
            holder.holiday_desc2.setVisibility(View.GONE);
            holder.week_days2.setVisibility(View.GONE);
        } else {
            holder.holiday_desc2.setVisibility(View.VISIBLE);
            holder.week_days2.setVisibility(View.VISIBLE);

            // Worked example: "1月28日（星期六）、2月4日（星期六）" becomes "1月28日(周六) 2月4日(周六)".
            String days_str = holidayItem.getWorkDays();
            days_str = days_str.replace("、", " ");
            days_str = days_str.replace("）", ")").replace("（", "(");
            days_str = days_str.replace("星期", "周");
            holder.week_days2.setText(days_str);
        }

        holder.holiday_desc2.setTextColor(colorHelper.getSubtitleColor(context));
        holder.week_days2.setTextColor(colorHelper.getSubtitleColor(context));

        holder.holiday_day_count.setTextColor(colorHelper.getSubtitleColor(context));
        // Both count views get the same text; the switch below decides which one is visible.
        holder.holiday_day_count.setText("共" + holidayItem.getDayCount() + "天");
        holder.days_desc.setText("共" + holidayItem.getDayCount() + "天");

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        // Today's month and day are read before cal is reused for the holiday date, which
        // overwrites it.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        try {
            // The date must be "yyyy-MM-dd"; on a parse error the exception is logged and neither
            // date text is set for this bind.
            cal.setTime(sdf2.parse(holidayItem.getDate()));
            // The opening parenthesis here and the closing one on week_days make the two views
            // read as one bracketed date and weekday.
            holder.date.setText("(" + TimeUtils.padZero(cal.get(Calendar.MONTH) + 1) + "." + TimeUtils.padZero(cal.get(Calendar.DAY_OF_MONTH)));
            holder.week_days.setText(TimeUtils.getLocalizedText(context, cal.get(Calendar.DAY_OF_WEEK)) + ")");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 根据当前月日确定需要突出显示天数的列表位置
        int index = 6;
        // Worked examples: 2 January gives 0, 20 February gives 2 and 10 June gives 4. 25
        // September and 5 October keep the default 6, and 8 October or any day in November or
        // December gives -1.
        switch (month) {
            case 1:
                if (day <= 3) {
                    index = 0;
                } else {
                    index = 1;
                }
                break;
            case 2:
                if (day <= 17) {
                    index = 1;
                } else {
                    index = 2;
                }
                break;
            case 3:
                index = 2;
                break;
            case 4:
                if (day <= 5) {
                    index = 2;
                } else {
                    index = 3;
                }
                break;
            case 5:
                if (day <= 5) {
                    index = 3;
                } else {
                    index = 4;
                }
                break;
            case 6:
                if (day <= 14) {
                    index = 4;
                } else {
                    index = 5;
                }
                break;
            case 7:
            case 8:
                index = 5;
                break;
            case 9:
                if (day <= 21) {
                    index = 5;
                }
                break;
            case 10:
                if (day > 7) {
                    index = -1;
                }
                break;
            default:
                index = -1;
                break;
        }

        // Only the row whose position equals index shows days_desc; an index of -1, or one past
        // the end of the list, matches no row.
        if (index == position) {
            holder.days_desc.setVisibility(View.VISIBLE);
            holder.holiday_day_count.setVisibility(View.GONE);
        } else {
            holder.days_desc.setVisibility(View.GONE);
            holder.holiday_day_count.setVisibility(View.VISIBLE);
        }

        holder.week_days.setTextColor(colorHelper.getSubtitleColor(context));
        holder.date.setTextColor(colorHelper.getSubtitleColor(context));
        // The detail block and the timeline icon from the row layout are always hidden in this
        // list.
        holder.forecast_detail.setVisibility(View.GONE);
        holder.timeline_icon.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(ForecastViewHolder holder, int position) {
        // Stores the position first so a click on this row reports it.
        holder.itemView.setTag(position);

        bindForecast(holder, position);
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
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather_3, parent, false);
        view.setTag(viewType);
        return new ForecastViewHolder(view);
    }

    /**
     * Rows already on screen keep the old year until they are bound again, because nothing here
     * refreshes them.
     */
    public void setYear(String value) {
        this.yearValue = value;
    }
}
