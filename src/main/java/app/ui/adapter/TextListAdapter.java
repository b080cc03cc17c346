/*
 * Shows a list of HistoryEvent objects in a RecyclerView, each row putting the event's title in
 * primaryView and its description in secondaryView, with colors from ThemeResources. Binding tags
 * each row view with its position, and the holder's click handler reads that tag to report only
 * the position to the OnTextItemClickListener. A null list becomes an empty one at construction,
 * so size calls never meet null.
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
import android.widget.TextView;

import com.u.weather.R;

import app.ui.model.HistoryEvent;
import app.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public class TextListAdapter extends Adapter<ViewHolder> {
	private final Context context;
	private List<HistoryEvent> items;
	private OnTextItemClickListener itemClickListener;
	private ThemeResources themeHelper;

	public interface OnTextItemClickListener {
		void onItemClick(int position);
	}

	public class TextItemViewHolder extends ViewHolder implements OnClickListener {
		public TextView primaryView;
		public TextView secondaryView;
		public TextView trailingView;

		public TextItemViewHolder(View view) {
			super(view);
			primaryView = (TextView) view.findViewById(R.id.primary);
			secondaryView = (TextView) view.findViewById(R.id.title);
			trailingView = (TextView) view.findViewById(R.id.value);
			view.setOnClickListener(this);
		}

		/**
		 * Drops the click when no listener is set or the tagged position no longer fits the list,
		 * e.g. position 4 after the list shrank to 4 items.
		 */
		public void onClick(View view) {
			int position = ((Integer) view.getTag()).intValue();
			if (itemClickListener != null && items.size() > position) {
				itemClickListener.onItemClick(position);
			}
		}
	}

	public TextListAdapter(Context context, List<HistoryEvent> items) {
		this.context = context;
		this.items = items;
		if (this.items == null) {
			this.items = new ArrayList();
		}
		this.themeHelper = new ThemeResources(context);
	}

	public void setItemClickListener(OnTextItemClickListener listener) {
		itemClickListener = listener;
	}

	public int getItemCount() {
		return items.size();
	}

	public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
		TextItemViewHolder textHolder = (TextItemViewHolder) holder;
		// Replaces the view-type tag from onCreateViewHolder with the position that onClick reads.
		holder.itemView.setTag(Integer.valueOf(position));
		HistoryEvent historyEvent = items.get(position);
		textHolder.secondaryView.setText(historyEvent.getDescription());
		textHolder.primaryView.setText(historyEvent.getTitle());

		textHolder.secondaryView.setTextColor(themeHelper.getWarningColor(context));
		textHolder.primaryView.setTextColor(themeHelper.getSubtitleColor(context));
	}

	/**
	 * The adapter keeps RecyclerView's default view type of 0, so layoutId is 0 and every row
	 * inflates history_listitem.
	 */
	public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_listitem, parent, false);
		itemView.setTag(Integer.valueOf(layoutId));
		return new TextItemViewHolder(itemView);
	}
}
