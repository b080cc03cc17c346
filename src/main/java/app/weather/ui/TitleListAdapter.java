/*
 * Shows an array of title strings as single-text rows and reports row clicks by position to an
 * OnTitleClickListener. onBindViewHolder stores the position in the row tag, and the click handler
 * reads that tag back.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.StringUtils;

import com.u.weather.R;

public class TitleListAdapter extends RecyclerView.Adapter<TitleListAdapter.TitleViewHolder> {
    private String[] titles;
    private OnTitleClickListener listener;

    public interface OnTitleClickListener {
        void onItemClick(int position);
    }

    public TitleListAdapter(Context context, String[] titles) {
        // The array is kept as given, and its length is the item count.
        this.titles = titles;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(2131427366, parent, false);
        row.setTag(viewType);
        return new TitleViewHolder(row);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        holder.itemView.setTag(position);
        String TitleItem = this.titles[position];
        // A title that StringUtils.isEmpty rejects is shown as empty text, so a recycled row never
        // keeps an old title.
        if (StringUtils.isEmpty(TitleItem)) {
            holder.titleView.setText("");
            return ;
        }
        holder.titleView.setText(TitleItem);
    }

    @Override
    public int getItemCount() {
        return this.titles.length;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView titleView;

        public TitleViewHolder(View row) {
            super(row);
            ((Integer) row.getTag()).intValue();
            this.titleView = (TextView) row.findViewById(R.id.title);
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            // A click is passed on only when a listener is set and the tagged position is still
            // inside the array.
            if (TitleListAdapter.this.listener != null && titles.length > position) {
                TitleListAdapter.this.listener.onItemClick(position);
            }
        }

    }

    public void setOnItemClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }
}
