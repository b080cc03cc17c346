/*
 * Binds the two RelativeLayout fields of WeatherDetailActivity from a root view by resource id,
 * and unbind() sets them back to null so the activity stops holding those views.
 */
package com.u.weather;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WeatherDetailActivity_ViewBinding implements Unbinder {
  public WeatherDetailActivity target;

  public WeatherDetailActivity_ViewBinding(WeatherDetailActivity target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, 2131296807, "field 'layout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, 2131297363, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WeatherDetailActivity target = this.target;
    // A second call finds target already null and throws, so unbinding happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
  }
}
