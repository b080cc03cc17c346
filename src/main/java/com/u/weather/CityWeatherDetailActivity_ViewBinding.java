/*
 * ButterKnife-style binder that looks up three required views in source and assigns them to the
 * activity's fields; unbind nulls those fields again.
 */
package com.u.weather;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CityWeatherDetailActivity_ViewBinding implements Unbinder {
  public CityWeatherDetailActivity target;

  /**
   * findRequiredViewAsType reports the named field when a view is absent or of the wrong type.
   */
  public CityWeatherDetailActivity_ViewBinding(CityWeatherDetailActivity target, View source) {
    this.target = target;

    target.cityName = Utils.findRequiredViewAsType(source, R.id.cityName, "field 'cityName'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CityWeatherDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityName = null;
    target.titleLayout = null;
    target.layout = null;
  }
}
