/*
 * Shows the current weather's living-index details as rows of title, value and icon, and starts
 * one of two activities when a row is tapped. onBindViewHolder adjusts the title and value text
 * and picks an icon from the first keyword found in the title. The bound position is stored as the
 * row view's tag, and the holder's click handler reads it back to look up the item and pass its
 * fields as intent extras.
 */
package app.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.u.weather.LimitActivity;
import com.u.weather.LivingIndexDialog;
import com.u.weather.R;

import java.util.ArrayList;

import app.data.CurrentWeather;
import app.util.StringUtils;
import app.util.ThemeResources;

public class IndexListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public LayoutInflater inflater;
  public Context context;
  public ThemeResources themeHelper;
  /**
   * The constructor copies the given items into this list, so later changes to the caller's list
   * do not show here.
   */
  public ArrayList<CurrentWeather.DetailItem> items = new ArrayList<>();
  /** The page's city, shown in the header of the limit page. */
  public String cityName;

  public IndexListAdapter(Context context, ArrayList<CurrentWeather.DetailItem> items) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items.clear();
    this.items.addAll(items);
    this.themeHelper = new ThemeResources(context);
  }

  @Override
  public int getItemCount() {
    if (items == null) {
      return 0;
    }
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    IndexViewHolder viewHolder = (IndexViewHolder) holder;
    holder.itemView.setTag(position);
    CurrentWeather.DetailItem item = items.get(position);
    // Any title containing 空气污染 (air pollution) is shown as the fixed label 空气污染指数, whatever else
    // the title holds.
    if (!StringUtils.isEmpty(item.getTitle()) && item.getTitle().contains("空气污染")) {
      viewHolder.titleView.setText("空气污染指数");
    } else {
      viewHolder.titleView.setText(item.getTitle());
    }

    viewHolder.titleView.setTextColor(themeHelper.getWarningColor(context));
    viewHolder.valueView.setTextColor(themeHelper.getSubtitleColor(context));
    if (StringUtils.isEmpty(item.getValue())) {
      // An empty value falls back to a string resource instead of blank text.
      viewHolder.valueView.setText(context.getResources().getString(2131558637));
    } else {
      String value = item.getValue();
      if (!StringUtils.isEmpty(value)) {
        // For the one title equal to this string resource, the value is a short code mapped to
        // display text: W, H, F and U share one string, while S, D, DT and DTA each get their own.
        // Any other code longer than one character keeps only its first two characters, with two
        // spaces between, so "AB" and "ABC" both become "A  B".
        if (context.getResources().getString(2131558571).equals(item.getTitle())) {
          if (value.equals("W")) {
            value = context.getResources().getString(2131558572);
          } else if (value.equals("H")) {
            value = context.getResources().getString(2131558572);
          } else if (value.equals("F")) {
            value = context.getResources().getString(2131558572);
          } else if (value.equals("S")) {
            value = context.getResources().getString(2131558570);
          } else if (value.equals("D")) {
            value = context.getResources().getString(2131558567);
          } else if (value.equals("U")) {
            value = context.getResources().getString(2131558572);
          } else if (value.equals("DT")) {
            value = context.getResources().getString(2131558568);
          } else if (value.equals("DTA")) {
            value = context.getResources().getString(2131558569);
          } else if (value.length() > 1) {
            //两个字，中间加两个空格
            value = value.charAt(0) + "  " + value.charAt(1);
          }
        } else {
          // For every other title, the wind level 0级 is shown as 微风 (light breeze).
          if (value.equals("0级")) {
            value = "微风";
          }
        }
      }
      viewHolder.valueView.setText(value);
    }

    // The icon comes from the first keyword the title contains, so order matters: 污染 is tested
    // before 空气, which gives an air-pollution title the pollution icon. An empty title sets no
    // icon, so the view keeps the one it had before.
    if (!StringUtils.isEmpty(item.getTitle())) {
      if (item.getTitle().contains("洗车")) {
        viewHolder.iconView.setImageResource(2131165946);
      } else if (item.getTitle().contains("感冒")) {
        viewHolder.iconView.setImageResource(2131166068);
      } else if (item.getTitle().contains("紫外线")) {
        viewHolder.iconView.setImageResource(2131166074);
      } else if (item.getTitle().contains("限行")) {
        viewHolder.iconView.setImageResource(2131166067);
      } else if (item.getTitle().contains("污染")) {
        viewHolder.iconView.setImageResource(2131165945);
      } else if (item.getTitle().contains("空气")) {
        viewHolder.iconView.setImageResource(2131166066);
      } else if (item.getTitle().contains("湿度")) {
        String value = item.getValue() == null ? null : item.getValue().replace("%", "");
        viewHolder.iconView.setImageResource(2131166069);
      } else if (item.getTitle().contains("日出")) {
        viewHolder.iconView.setImageResource(2131166070);
      } else if (item.getTitle().contains("日落")) {
        viewHolder.iconView.setImageResource(2131166071);
      } else if (item.getTitle().contains("风")) {
        viewHolder.iconView.setImageResource(2131166073);
      } else if (item.getTitle().contains("运动")) {
        viewHolder.iconView.setImageResource(2131165951);
      } else if (item.getTitle().contains("交通")) {
        viewHolder.iconView.setImageResource(2131165953);
      } else if (item.getTitle().contains("旅游")) {
        viewHolder.iconView.setImageResource(2131165952);
      } else if (item.getTitle().contains("化妆")) {
        viewHolder.iconView.setImageResource(2131165950);
      } else if (item.getTitle().contains("钓鱼")) {
        // Titles with 钓鱼 and titles matching no keyword share the same icon.
        viewHolder.iconView.setImageResource(2131165948);
      } else {
        viewHolder.iconView.setImageResource(2131165948);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
    View view = inflater.inflate(2131427517, parent, false);
    // The holder constructor casts this tag to int, so it must be set first; binding then
    // overwrites it with the position.
    view.setTag(i);
    return new IndexViewHolder(view);
  }

  public void setCallback(IndexCallback indexCallback) {

  }

  public interface IndexCallback {

  }

  public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView titleView;
    public final TextView valueView;
    public final ImageView iconView;

    public IndexViewHolder(View itemView) {
      super(itemView);
      int position = (int) itemView.getTag();
      valueView = itemView.findViewById(R.id.value);
      titleView = itemView.findViewById(R.id.title);
      iconView = itemView.findViewById(R.id.icon);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // The tag holds the position stored by onBindViewHolder.
      CurrentWeather.DetailItem item = items.get((int) v.getTag());
      // The traffic-limit row opens the limit page; every other index opens its detail dialog.
      Class<?> page = context.getString(R.string.limit).equals(item.getTitle()) ? LimitActivity.class : LivingIndexDialog.class;
      // Either page gets the same extras: pos, name, detail, status and cityName.
      context.startActivity(new Intent(context, page).putExtra("pos", (int) v.getTag()).putExtra("name", item.getTitle())
          .putExtra("detail", item.getDescription()).putExtra("status", item.getValue()).putExtra("cityName", cityName));
    }
  }
}
