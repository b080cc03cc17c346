/*
 * Lists hourly forecasts as rows showing the hour, an air quality label and a coloured bar sized
 * to that label. Each row's time is parsed from the item's full timestamp to decide whether the
 * hour is over, and the numeric AQI picks both the label and the bar colour. setItems swaps the
 * list and redraws every row.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u.weather.R;

import app.data.TimeUtils;
import app.data.WeatherResponse;
import app.util.DisplayUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 逐小时空气质量列表适配器
 */
public class HourlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	public Context context;
	public final LayoutInflater inflater;
	
	public List<WeatherResponse.HourlyForecast> items = new ArrayList<>();
	public ThemeResources colorHelper;
	
	public HourlyAdapter(Context context, List<WeatherResponse.HourlyForecast> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The list is used as given and must not be null, because getItemCount reads its size.
		this.items = items;
		colorHelper = new ThemeResources(context);
	}
	
	public void setItems(List<WeatherResponse.HourlyForecast> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return  items.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HourlyViewHolder viewHolder = (HourlyViewHolder) holder;
		viewHolder.itemView.setTag(position);
		
		WeatherResponse.HourlyForecast item = items.get(position);
		if (null == item) {
			return;
		}
		
		// The calendar starts at now. If getFullTime does not parse as "yyyy-MM-dd HH:mm", it
		// stays at now and the row gets the warning colour.
		Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            if (item.getFullTime() != null) {
                calendar.setTime(sdf.parse(item.getFullTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
		viewHolder.timeView.setText(TimeUtils.formatTime(item.getHour()) + ":00");
		// An hour counts as past only once its whole hour has elapsed: a 13:00 row turns to the
		// subtitle colour at 14:00 and keeps the warning colour before that.
		if (calendar.getTimeInMillis() + 60 * 60 * 1000L <= System.currentTimeMillis()) {
			viewHolder.timeView.setTextColor(colorHelper.getSubtitleColor(context));
		} else {
			viewHolder.timeView.setTextColor(colorHelper.getWarningColor(context));
		}

		// The AQI text must be empty or numeric, since parseInt throws otherwise; an empty or
		// negative value blanks the label and collapses the bar.
		if (!StringUtils.isEmpty(item.getAqi()) && Integer.parseInt(item.getAqi()) >= 0) {
			String aqiDesc = WeatherUtils.getAqiLabel(context, Integer.parseInt(item.getAqi()));
			// The label is shortened before it is measured, so the bar width follows the shortened
			// text.
			if (!StringUtils.isEmpty(aqiDesc) && aqiDesc.contains("污染")) {
				aqiDesc = aqiDesc.replace("污染", "");
			}
			viewHolder.tempView.setText(aqiDesc);

			int textSizeId = WeatherUtils.getSeverityColorId(Integer.parseInt(item.getAqi()));
			// The bar is as wide as the label text measured at size 12 and 5 pixels tall, centred
			// under it with a top margin of 10.
			float width = DisplayUtil.measureTextWidth(context, viewHolder.tempView.getText().toString(), 12);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, 5);
			params.gravity = Gravity.CENTER;
			params.topMargin = 10;
			viewHolder.barView.setLayoutParams(params);
			viewHolder.barView.setBackgroundColor(context.getResources().getColor(textSizeId));
		} else {
			viewHolder.tempView.setText("");
			// Zero width keeps the recycled row from showing the previous item's bar.
			viewHolder.barView.setLayoutParams(new LinearLayout.LayoutParams(0, 5));
		}

		viewHolder.tempView.setTextColor(colorHelper.getSubtitleColor(context));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_weather_2, parent, false);
		view.setTag(viewType);
		return new HourlyViewHolder(view);
	}

	public class HourlyViewHolder extends RecyclerView.ViewHolder {
		
		public TextView timeView;
		public TextView tempView;
		public TextView barView;

		public HourlyViewHolder(View itemView) {
			super(itemView);
			// The tag must already be an Integer, set by onCreateViewHolder, or unboxing throws.
			int position = (Integer) itemView.getTag();
			timeView = (TextView) itemView.findViewById(R.id.date);
			tempView = (TextView) itemView.findViewById(R.id.subtitle);
			barView = (TextView) itemView.findViewById(R.id.timeline_icon);
		}
	}
}
