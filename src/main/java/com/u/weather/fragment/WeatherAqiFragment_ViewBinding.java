/*
 * Connects a WeatherAqiFragment to the views of its inflated layout and releases them later. The
 * constructor finds each view by id in the given root and stores it, cast to the expected widget
 * type, in the matching fragment field. unbind clears those fields again, and one binding object
 * serves a single bind and unbind cycle.
 */
package com.u.weather.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.u.weather.R;

public class WeatherAqiFragment_ViewBinding implements Unbinder {
  public WeatherAqiFragment target;

  /**
   * Each required lookup throws an exception naming the field if the id is absent from source or
   * the view has another class, so a layout mismatch fails here instead of causing a later null.
   */
  public WeatherAqiFragment_ViewBinding(WeatherAqiFragment target, View source) {
    this.target = target;

    target.aqiItemLayout = Utils.findRequiredViewAsType(source, R.id.aqi_item_layout, "field 'aqiItemLayout'", ScrollView.class);
    target.aqiTopLayout = Utils.findRequiredViewAsType(source, R.id.aqi_topLayout, "field 'aqiTopLayout'", RelativeLayout.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", RelativeLayout.class);
    target.wuranwu = Utils.findRequiredViewAsType(source, R.id.wuranwu, "field 'wuranwu'", TextView.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.unit_text, "field 'unitText'", TextView.class);
    target.aqiHourText = Utils.findRequiredViewAsType(source, R.id.aqi_hour_text, "field 'aqiHourText'", TextView.class);
    target.aqiFutureText = Utils.findRequiredViewAsType(source, R.id.aqi_future_text, "field 'aqiFutureText'", TextView.class);
    target.aqiFutureLayout = Utils.findRequiredViewAsType(source, R.id.aqi_future_layout, "field 'aqiFutureLayout'", RelativeLayout.class);
    target.aiqHourlyLayout = Utils.findRequiredViewAsType(source, 2131296698, "field 'aiqHourlyLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WeatherAqiFragment target = this.target;
    // target is read and then cleared before the fields are reset, so a second unbind finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aqiItemLayout = null;
    target.aqiTopLayout = null;
    target.infoLayout = null;
    target.wuranwu = null;
    target.unitText = null;
    target.aqiHourText = null;
    target.aqiFutureText = null;
    target.aqiFutureLayout = null;
    target.aiqHourlyLayout = null;
  }
}
