/*
 * Fills each view field of CalendarWeatherActivity from the source view by id, using Utils with
 * the field name as the description when a required view is missing or has another type. The
 * weather item layout also gets a debouncing click listener that forwards to target.onClick, and
 * that view is kept so unbind can detach the listener. unbind nulls every bound field and the
 * listener, and a second call throws IllegalStateException.
 */
package com.u.weather;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

public class CalendarWeatherActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  public CalendarWeatherActivity target;

  /**
   * Kept only so that unbind can remove the click listener it was given.
   */
  public View weatherItemLayoutView;

  /**
   * Every lookup here is required, so the activity's layout must contain all of these ids with
   * matching view types.
   */
  public CalendarWeatherActivity_ViewBinding(final CalendarWeatherActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", FrameLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.lunarText = Utils.findRequiredViewAsType(source, R.id.lunar_text, "field 'lunarText'", TextView.class);
    target.weekText = Utils.findRequiredViewAsType(source, R.id.week_text, "field 'weekText'", TextView.class);
    target.jieriText = Utils.findRequiredViewAsType(source, R.id.jieri_text, "field 'jieriText'", TextView.class);
    target.yiText = Utils.findRequiredViewAsType(source, R.id.yi_text, "field 'yiText'", TextView.class);
    target.jiText = Utils.findRequiredViewAsType(source, R.id.ji_text, "field 'jiText'", TextView.class);
    target.conditionText = Utils.findRequiredViewAsType(source, R.id.condition_text, "field 'conditionText'", TextView.class);
    target.tempText = Utils.findRequiredViewAsType(source, R.id.temp_text, "field 'tempText'", TextView.class);
    target.weatherIcon = Utils.findRequiredViewAsType(source, R.id.weather_icon, "field 'weatherIcon'", ImageView.class);
    target.locationIcon = Utils.findRequiredViewAsType(source, R.id.location_icon, "field 'locationIcon'", ImageView.class);
    target.backBt = Utils.findRequiredViewAsType(source, R.id.backBt, "field 'backBt'", TextView.class);
    target.backToday = Utils.findRequiredViewAsType(source, R.id.backToday, "field 'backToday'", TextView.class);
    target.qualityText = Utils.findRequiredViewAsType(source, R.id.quality_text, "field 'qualityText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    // The description names both the field and the onClick method, because this one view backs
    // both.
    view = Utils.findRequiredView(source, R.id.weather_item_layout, "field 'weatherItemLayout' and method 'onClick'");
    target.weatherItemLayout = Utils.castView(view, R.id.weather_item_layout, "field 'weatherItemLayout'", RelativeLayout.class);
    weatherItemLayoutView = view;
    // The debouncing listener ignores clicks that arrive right after another handled click, so a
    // double tap starts the detail screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining cards and the chart are bound after the clickable view; the order has no
    // effect because each lookup is independent.
    target.huangliItemLayout = Utils.findRequiredViewAsType(source, R.id.huangli_item_layout, "field 'huangliItemLayout'", RelativeLayout.class);
    target.linechartItemLayout = Utils.findRequiredViewAsType(source, R.id.linechart_item_layout, "field 'linechartItemLayout'", RelativeLayout.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.tempTitle = Utils.findRequiredViewAsType(source, R.id.temp_title, "field 'tempTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarWeatherActivity target = this.target;
    // Unbinding twice is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails at the check above.
    this.target = null;

    // Every bound field is nulled; titleText and calendarView are looked up by the activity itself
    // and are left alone.
    target.layout = null;
    target.statusBar = null;
    target.titleLayout = null;
    target.nestedScrollView = null;
    target.dateText = null;
    target.lunarText = null;
    target.weekText = null;
    target.jieriText = null;
    target.yiText = null;
    target.jiText = null;
    target.conditionText = null;
    target.tempText = null;
    target.weatherIcon = null;
    target.locationIcon = null;
    target.backBt = null;
    target.backToday = null;
    target.qualityText = null;
    target.addressText = null;
    target.weatherItemLayout = null;
    target.huangliItemLayout = null;
    target.linechartItemLayout = null;
    target.lineChart = null;
    target.tempTitle = null;

    // Removes the listener so the view no longer reaches the activity through target.onClick.
    weatherItemLayoutView.setOnClickListener(null);
    weatherItemLayoutView = null;
  }
}
