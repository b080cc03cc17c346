/*
 * Feeds a RecyclerView with rows that each show a SettingItem's title and icon resource.
 * onBindViewHolder stores the row's position as the item view's tag, and the holder's click
 * handler reads that tag back to pass the position and item to the listener set through
 * setItemClickListener. A null list is swapped for an empty one in the constructor, so
 * getItemCount and binding never see null.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.u.weather.R;

import app.settings.WeatherPrefs;
import app.ui.model.SettingItem;
import app.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public class ResourceListAdapter extends Adapter<ViewHolder> {
	private final Context context;
	private List<SettingItem> items;
	private OnResourceItemClickListener itemClickListener;
	private ThemeResources themeHelper;

	public interface OnResourceItemClickListener {
		void onItemClick(int position, SettingItem item);
	}

	public class ResourceItemViewHolder extends ViewHolder implements OnClickListener {
		public ImageView iconView;
		public TextView titleView;

		public ResourceItemViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.subtitle);
			iconView = (ImageView) view.findViewById(R.id.icon);
			view.setOnClickListener(this);
		}

		/**
		 * The guard skips clicks when no listener is set or when the list has shrunk below the
		 * tagged position, e.g. a tag of 5 against 3 items, so get is never called out of range.
		 */
		public void onClick(View view) {
			int position = ((Integer) view.getTag()).intValue();
			if (itemClickListener != null && items.size() > position) {
				itemClickListener.onItemClick(position, items.get(position));
			}
		}
	}

	public ResourceListAdapter(Context context, List<SettingItem> items) {
		this.context = context;
		this.items = items;
		if (this.items == null) {
			this.items = new ArrayList();
		}
		this.themeHelper = new ThemeResources(context);
		new WeatherPrefs(context);
	}

	public void setItemClickListener(OnResourceItemClickListener listener) {
		itemClickListener = listener;
	}

	public int getItemCount() {
		return items.size();
	}

	/**
	 * Rows of type "title_type" get view type 0 and all others 1, so RecyclerView pools their
	 * recycled holders separately, although both inflate the same layout.
	 */
	public int getItemViewType(int position) {
		if (((SettingItem) items.get(position)).getType().equals("title_type")) {
			return 0;
		}
		return 1;
	}

	public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
		ResourceItemViewHolder resourceHolder = (ResourceItemViewHolder) holder;
		// Overwrites the view-type tag set in onCreateViewHolder with the current position, which
		// is what the click handler reads.
		holder.itemView.setTag(Integer.valueOf(position));
		SettingItem item = items.get(position);
		String title = item.getTitle();
		// Turns the two-character sequence of a backslash followed by n in stored titles into a
		// real line break, so such a title shows on two lines.
		resourceHolder.titleView.setText(title.replace("\\n", "\n"));
		resourceHolder.iconView.setBackgroundResource(item.getIconResId());

		resourceHolder.titleView.setTextColor(themeHelper.getWarningColor(context));
	}

	public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.resource_listitem, parent, false);
		itemView.setTag(Integer.valueOf(layoutId));
		return new ResourceItemViewHolder(itemView);
	}
}
