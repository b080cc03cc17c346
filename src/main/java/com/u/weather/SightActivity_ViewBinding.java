/*
 * Binds SightActivity's views by id into its public fields, and routes clicks on the city bar and
 * the back icon to onClik through debouncing listeners. Each view is looked up as required, so a
 * missing id or a wrong type fails at bind time with the named field in the message. unbind undoes
 * this once: it drops the target, nulls every bound field and removes both listeners, and a second
 * call throws IllegalStateException.
 */
package com.u.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SightActivity_ViewBinding implements Unbinder {
  public SightActivity target;

  /**
   * Holds the city bar so unbind can remove its click listener; the next field serves the back
   * icon the same way.
   */
  public View view2131296427;

  public View view2131296348;

  public SightActivity_ViewBinding(final SightActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.locationIcon = Utils.findRequiredViewAsType(source, R.id.location_icon, "field 'locationIcon'", ImageView.class);
    target.curCity = Utils.findRequiredViewAsType(source, R.id.cur_city, "field 'curCity'", TextView.class);
    target.locationWeatherLayout = Utils.findRequiredViewAsType(source, R.id.location_weather_layout, "field 'locationWeatherLayout'", RelativeLayout.class);
    target.currCondition = Utils.findRequiredViewAsType(source, R.id.curr_condition, "field 'currCondition'", TextView.class);
    target.currHighLowTemp = Utils.findRequiredViewAsType(source, R.id.curr_high_low_temp, "field 'currHighLowTemp'", TextView.class);
    target.currTemp = Utils.findRequiredViewAsType(source, R.id.curr_temp, "field 'currTemp'", TextView.class);
    // The city bar is both a field and a click target, so it is found once as a plain view and
    // then cast.
    view = Utils.findRequiredView(source, R.id.city_select_layout, "field 'citySelectLayout' and method 'onClik'");
    target.citySelectLayout = Utils.castView(view, R.id.city_select_layout, "field 'citySelectLayout'", RelativeLayout.class);
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.citySelect = Utils.findRequiredViewAsType(source, R.id.city_select, "field 'citySelect'", TextView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.qualityLayout = Utils.findRequiredViewAsType(source, R.id.quality_layout, "field 'qualityLayout'", RelativeLayout.class);
    target.qualityText = Utils.findRequiredViewAsType(source, R.id.quality_text, "field 'qualityText'", TextView.class);
    // The back icon has no field on the activity and is kept here only for its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClik'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at the check above.
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.locationIcon = null;
    target.curCity = null;
    target.locationWeatherLayout = null;
    target.currCondition = null;
    target.currHighLowTemp = null;
    target.currTemp = null;
    target.citySelectLayout = null;
    target.citySelect = null;
    target.tipText = null;
    target.recyclerView = null;
    target.qualityLayout = null;
    target.qualityText = null;

    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
  }
}
