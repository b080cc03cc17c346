/*
 * Binds four required views of WeatherAddCity from a source view and clears them again. The
 * constructor looks up each view by id and assigns it to a target field, and unbind sets those
 * fields to null. After the first unbind a second call throws.
 */
package com.u.weather.citypicker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.u.weather.R;

public class WeatherAddCity_ViewBinding implements Unbinder {
  public WeatherAddCity target;

  public WeatherAddCity_ViewBinding(WeatherAddCity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text is used in that error message.
    target.addCityLayout = Utils.findRequiredViewAsType(source, R.id.add_city_layout, "field 'addCityLayout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleLayout'", RelativeLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", FrameLayout.class);
    target.noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultText'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherAddCity target = this.target;
    // target is set to null on the first call, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addCityLayout = null;
    target.titleLayout = null;
    target.line = null;
    target.noResultText = null;
  }
}
