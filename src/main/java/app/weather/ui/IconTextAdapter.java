/*
 * Binds CityEntry items to rows that show an image and a label, and reports row clicks to an
 * IconTextClickListener by adapter position. Each position is stored in the row's tag during
 * binding and read back on click.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.CityEntry;
import app.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public class IconTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityEntry> items;

    private final LayoutInflater inflater;

    private IconTextClickListener listener;

    public IconTextAdapter(Context context, List<CityEntry> items) {
        this.items = new ArrayList<CityEntry>();

        this.inflater = LayoutInflater.from(context);
        // The list passed in replaces the empty list created above and is kept as given.
        this.items = items;
        new ThemeResources(context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconTextViewHolder iconTextViewHolder = (IconTextViewHolder) holder;
        holder.itemView.setTag(position);
        CityEntry iconTextItem = this.items.get(position);
        // The entry's count field is used as the drawable resource id for the icon, and name as
        // the label.
        iconTextViewHolder.iconView.setImageResource(iconTextItem.count);
        iconTextViewHolder.labelView.setText(iconTextItem.name);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = this.inflater.inflate(2131427532, parent, false);
        row.setTag(viewType);
        return new IconTextViewHolder(row);
    }

    public void setOnItemClickListener(IconTextClickListener listener) {
        this.listener = listener;
    }

    public interface IconTextClickListener {
        void onItemClick(int position);
    }

    /**
     * The constructor needs an Integer row tag, which onCreateViewHolder sets, and it registers
     * the holder as the row's click listener.
     */
    public class IconTextViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        public ImageView iconView;
        public TextView labelView;

        public IconTextViewHolder(View row) {
            super(row);
            ((Integer) row.getTag()).intValue();
            iconView = ((ImageView)row.findViewById(2131297589));
            labelView = ((TextView)row.findViewById(2131297588));
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag is the position set in onBindViewHolder. Nothing is reported when no
            // listener is set or the position is past the end of the list.
            int position = (Integer) view.getTag();
            if ((listener != null) &&
                    (items.size() > position))
                listener.onItemClick(position);
        }
    }
}
