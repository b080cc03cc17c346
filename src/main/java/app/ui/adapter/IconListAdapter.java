/*
 * Feeds a RecyclerView with rows built from a list of IconListItem objects, each showing a title,
 * a subtitle and an icon looked up from the title through CountryFlags. RecyclerView calls
 * onCreateViewHolder to inflate card_listitem and wrap its views, then onBindViewHolder to fill
 * them for a position. Tapping a row hands the bound IconListItem to the IconItemListener given to
 * the constructor. ThemeResources, built once from the context, supplies the text color for both
 * text views.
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

import app.ui.CountryFlags;
import app.ui.model.IconItemListener;
import app.ui.model.IconListItem;
import app.util.ThemeResources;

import java.util.List;

public class IconListAdapter extends Adapter<IconListAdapter.IconItemViewHolder> {
    private Context context;
    private List<IconListItem> items;
    private IconItemListener itemClickListener;
    private ThemeResources themeHelper;

    /**
     * Holds the flag, name and subtitle views of one inflated card_listitem row, so binding skips
     * repeated findViewById lookups.
     */
    public class IconItemViewHolder extends ViewHolder {
        public ImageView iconView;
        public TextView subtitleView;
        public TextView titleView;

        public IconItemViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.flag);
            titleView = (TextView) view.findViewById(R.id.name);
            subtitleView = (TextView) view.findViewById(R.id.subtitle);
        }
    }

    public IconListAdapter(Context context, List<IconListItem> items, IconItemListener listener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = listener;
        this.themeHelper = new ThemeResources(context);
    }

    public IconItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.card_listitem, parent, false));
    }

    public void onBindViewHolder(IconItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.titleView.setText(((IconListItem) this.items.get(position)).getTitle());
        holder.subtitleView.setText(((IconListItem) this.items.get(position)).getSubtitle());
        // The flag is chosen from the item's title, so two items with the same title get the same
        // icon.
        int resId = CountryFlags.getCountryFlagResource(context, ((IconListItem) this.items.get(position)).getTitle());
        // A result of 0 means no flag matched, and the icon background is then cleared.
        if (resId != 0) {
            holder.iconView.setBackgroundResource(resId);
        } else {
            holder.iconView.setBackgroundResource(0);
        }
        // A new listener is set on every bind, replacing the one left by the row's previous use;
        // it reports the item at the position captured for this bind.
        holder.itemView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                IconListAdapter.this.itemClickListener.onIconItemClick((IconListItem) IconListAdapter.this.items.get(position));
            }
        });

        holder.titleView.setTextColor(themeHelper.getWarningColor(context));
        holder.subtitleView.setTextColor(themeHelper.getWarningColor(context));
    }

    /**
     * A null list reports zero rows, so RecyclerView never asks to bind against it.
     */
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }
}
