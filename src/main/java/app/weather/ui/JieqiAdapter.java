/*
 * Lists CalendarDay entries as rows of an icon and a year.month.day date. A tap on the row goes to
 * an optional listener with the day's name and date, found by the position that onBindViewHolder
 * stores in the view tag. A tap on the icon opens JieqiDetailActivity for that day. The icon
 * listener is replaced on every bind, so it always carries the row's current item.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.u.weather.JieqiDetailActivity;
import com.u.weather.R;

import app.data.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 节气列表适配器
 *
 */
public class JieqiAdapter extends RecyclerView.Adapter<JieqiAdapter.JieqiViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<CalendarDay> items;

    public interface OnJieqiClickListener {
        void onItemClick(String jieqi, Calendar date);
    }

    public OnJieqiClickListener listener;

    public JieqiAdapter(Context context, List<CalendarDay> items) {
        this.context = context;
        this.items = items;
        // A null list becomes an empty one, so counting and binding never see null.
        if (items == null) {
            this.items = new ArrayList<>();
        }

        inflater = LayoutInflater.from(context);
    }

    public class JieqiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iconView;
        public TextView dateView;

        public JieqiViewHolder(View itemView) {
            super(itemView);
            // The tag must be an Integer before the holder is built, or unboxing throws;
            // onCreateViewHolder sets it.
            int position = (Integer) itemView.getTag();

            iconView = (ImageView) itemView.findViewById(2131296398);
            dateView = (TextView) itemView.findViewById(2131297320);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the position from the last bind and ignores taps past the end of the list.
            int position = (Integer) v.getTag();
            if (getListener(JieqiAdapter.this) != null) {
                if (getItems(JieqiAdapter.this).size() > position) {
                    CalendarDay info = (CalendarDay) getItems(JieqiAdapter.this).get(position);
                    getListener(JieqiAdapter.this).onItemClick(info.getName(), info.getDate());
                }
            }
        }
    }

    public static OnJieqiClickListener getListener(JieqiAdapter adapter) {
        return adapter.listener;
    }

    public static List getItems(JieqiAdapter adapter) {
        return adapter.items;
    }

    public final void bindJieqi(final JieqiViewHolder holder, int position) {
        final CalendarDay calendarDay = (CalendarDay) items.get(position);

        Calendar cal = (Calendar) calendarDay.getDate().clone();

        // Calendar months are zero-based, hence the +1; nothing is padded, so 5 March 2024 shows
        // as "2024.3.5".
        String date = cal.get(Calendar.YEAR) + "." + (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH);
        holder.dateView.setText(date);

        holder.dateView.setTextColor(this.context.getResources().getColor(R.color.material_blue_grey_800));

        // The context must be an AppCompatActivity, or the cast throws when the icon is tapped.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JieqiDetailActivity.start((AppCompatActivity) context, holder.iconView, calendarDay);
            }
        });
    }

    @Override
    public void onBindViewHolder(JieqiViewHolder holder, int position) {
        // Stored before binding so the row click can find this item.
        holder.itemView.setTag(position);

        bindJieqi(holder, position);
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
    public JieqiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_jieqi, parent, false);
        view.setTag(viewType);
        return new JieqiViewHolder(view);
    }
}
