/*
 * Shows an air-quality ranking with each row's rank, name, province and AQI value, the AQI on a
 * severity background from WeatherUtils. Rows are striped by position, with colours that depend on
 * whether ThemeResources reports theme mode 0. cardType is not read.
 */
package app.weather.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.AqiRanking;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import com.u.weather.R;

import java.util.ArrayList;
import java.util.List;

public class ForecastListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<AqiRanking> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public ThemeResources themeHelper;

    public ForecastListAdapter(Context context, List<AqiRanking> items, int cardType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        themeHelper = new ThemeResources(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The tag is set before the holder is built because the holder's constructor casts it to
        // int; onBindViewHolder then replaces it with the position.
        View topView = inflater.inflate(R.layout.item_forecast, parent,  false);
        topView.setTag(viewType);
        return new ForecastViewHolder(topView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ForecastViewHolder vh = ((ForecastViewHolder) holder);
        holder.itemView.setTag(position);
        AqiRanking item = items.get(position);
        // A null entry leaves a recycled row showing its previous content.
        if(item != null){
            // Appending "" turns the int fields into text, since setText with an int would look up
            // a string resource.
            vh.dateView.setText(item.rank +"");
            vh.highView.setText(item.name);
            vh.lowView.setText(item.province);
            vh.dateView.setTextColor(themeHelper.getTitleColor(context));
            vh.highView.setTextColor(themeHelper.getSubtitleColor(context));
            vh.lowView.setTextColor(themeHelper.getSubtitleColor(context));
            // A negative AQI clears both the text and the severity background.
            if (item.aqi >= 0) {
                vh.tempView.setText(item.aqi + "");
                vh.tempView.setBackgroundResource(WeatherUtils.getSeverityIconId(item.aqi));
            } else {
                vh.tempView.setText("");
                vh.tempView.setBackgroundColor(0);
            }
            if (themeHelper.getThemeMode(context) == 0) {
                // Odd positions get the tinted colour and even ones the base, e.g. position 3
                // takes "#f5f8ff" in mode 0 and white_alpha otherwise.
                if (position % 2 == 1) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#f5f8ff"));
                } else {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                }
            } else {
                if (position % 2 == 1) {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white_alpha));
                } else {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white_alpha0));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the four text views of one ranking row.
     */
    public class ForecastViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public TextView dateView;
        public TextView highView;
        public TextView lowView;
        public TextView tempView;

        public ForecastViewHolder(View itemView) {
            super(itemView);
            int pos = (int)itemView.getTag();
            rootView =  (RelativeLayout) itemView.findViewById(R.id.rl_forecast);
            dateView = (TextView) itemView.findViewById(R.id.text_rank);
            highView = (TextView) itemView.findViewById(R.id.text_high);
            lowView = (TextView) itemView.findViewById(R.id.text_low);
            tempView = (TextView) itemView.findViewById(R.id.text_aqi);
        }
    }
}
