/*
 * Lists weather alerts one per row, each with a title built from the alert type, the alert
 * content, and an icon picked from the alert's name and level. onBindViewHolder tests the name
 * against a fixed chain of hazard keywords in order. Within the matched hazard, it picks a
 * drawable by the colour word in the level. Names matching no keyword reuse the gale drawables.
 * The theme helper supplies the row background and text colours on every bind.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u.weather.R;

import java.util.ArrayList;
import java.util.List;

import app.data.WeatherResponse;
import app.util.ThemeResources;

public class WarningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final LayoutInflater inflater;
  /**
   * The constructor replaces this empty default with the caller's list itself, so the adapter
   * shows whatever that list holds.
   */
  public List<WeatherResponse.WeatherAlert> alerts = new ArrayList<>();
  public Context context;
  public ThemeResources themeHelper;

  public WarningAdapter(Context context, List<WeatherResponse.WeatherAlert> alerts) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.alerts = alerts;
    this.themeHelper = new ThemeResources(context);
  }

  @Override
  public int getItemCount() {
    // The count comes straight from the stored list, so the constructor must have received a
    // non-null list.
    return alerts.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    WarningViewHolder viewHolder = (WarningViewHolder) holder;
    holder.itemView.setTag(position);
    WeatherResponse.WeatherAlert alert = alerts.get(position);
    // A null alert leaves the row's views as they were last bound.
    if (alert != null) {
      // Background and colours are reapplied on each bind, so a recycled row follows the current
      // theme.
      viewHolder.container.setBackgroundResource(themeHelper.getIconResId(context));
      // The title is the alert type followed by 预警 (warning).
      viewHolder.titleView.setText(alert.getType() + "预警");
      viewHolder.detailView.setText(alert.getContent());
      viewHolder.titleView.setTextColor(themeHelper.getWarningColor(context));
      viewHolder.detailView.setTextColor(themeHelper.getSubtitleColor(context));
      viewHolder.publishView.setTextColor(themeHelper.getSubtitleColor(context));
      String pubTime = alert.getPubTime();
      viewHolder.publishView.setText(pubTime + " 发布");
      // The publish text is filled in and then hidden with GONE, so it takes no space in the row.
      viewHolder.publishView.setVisibility(View.GONE);
      // Level checks use contains, so a level such as 黄色 matches 黄. They run yellow, then blue,
      // then red, so a level that names two colours takes the first match.
      if (alert.getName().contains("台风")) {
        // A typhoon alert with level 橙色 gets the orange drawable, while one with an unlisted
        // colour such as 白色 gets the yellow one.
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165388);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165382);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165386);
        } else if (alert.getLevel().contains("橙")) {
          viewHolder.iconView.setBackgroundResource(2131165384);
        } else {
          // Typhoon is the only hazard with its own orange check; any other level here falls back
          // to the yellow drawable.
          viewHolder.iconView.setBackgroundResource(2131165388);
        }
      } else if (alert.getName().contains("暴雨")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165364);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165358);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165362);
        } else {
          // For the other hazards, any level besides yellow, blue and red, orange included, gets
          // the fourth drawable; a 暴雨 alert with level 橙色 matches no colour check and lands here.
          viewHolder.iconView.setBackgroundResource(2131165360);
        }
      } else if (alert.getName().contains("寒潮")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165284);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165278);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165282);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165280);
        }
      } else if (alert.getName().contains("持续低温")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165289);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165286);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165288);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165287);
        }
      } else if (alert.getName().contains("大风") && !alert.getName().contains("雷雨大风")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165397);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165391);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165395);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165393);
        }
      } else if (alert.getName().contains("沙尘暴")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165369);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165366);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165368);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165367);
        }
      } else if (alert.getName().contains("高温")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165340);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165334);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165338);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165336);
        }
      } else if (alert.getName().contains("干旱")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165296);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165290);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165294);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165292);
        }
      } else if (alert.getName().contains("雷电")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165356);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165350);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165354);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165352);
        }
      } else if (alert.getName().contains("雷雨大风")) {
        // Only names containing 雷雨大风 but none of the earlier keywords get here; the gale branch's
        // exclusion is what lets them through.
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165381);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165378);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165380);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165379);
        }
      } else if (alert.getName().contains("冰雹")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165323);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165318);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165322);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165320);
        }
      } else if (alert.getName().contains("霜冻")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165316);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165310);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165314);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165312);
        }
      } else if (alert.getName().contains("大雾")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165308);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165302);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165306);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165304);
        }
      } else if (alert.getName().contains("霾")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165332);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165326);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165330);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165328);
        }
      } else if (alert.getName().contains("道路结冰")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165348);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165342);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165346);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165344);
        }
      } else if (alert.getName().contains("森林火险")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165301);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165298);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165300);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165299);
        }
      } else if (alert.getName().contains("暴雪")) {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165376);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165370);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165374);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165372);
        }
      } else {
        if (alert.getLevel().contains("黄")) {
          viewHolder.iconView.setBackgroundResource(2131165397);
        } else if (alert.getLevel().contains("蓝")) {
          viewHolder.iconView.setBackgroundResource(2131165391);
        } else if (alert.getLevel().contains("红")) {
          viewHolder.iconView.setBackgroundResource(2131165395);
        } else {
          viewHolder.iconView.setBackgroundResource(2131165393);
        }
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
    View view = inflater.inflate(2131427360, parent, false);
    // WarningViewHolder casts this tag to int while it is being built, so the tag is set before
    // construction.
    view.setTag(i);
    return new WarningViewHolder(view);
  }

  /**
   * Only looks up the row's views; rows have no click handling here.
   */
  public class WarningViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final TextView titleView;
    public final TextView publishView;
    public final TextView detailView;
    public LinearLayout container;

    public WarningViewHolder(View itemView) {
      super(itemView);
      int position = (int) itemView.getTag();
      container = itemView.findViewById(R.id.container);
      iconView = itemView.findViewById(R.id.icon);
      titleView = itemView.findViewById(R.id.title);
      publishView = itemView.findViewById(R.id.publish);
      detailView = itemView.findViewById(R.id.detail);
    }
  }
}
