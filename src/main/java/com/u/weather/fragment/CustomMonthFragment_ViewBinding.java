/*
 * Connects the four ButterKnife fields of CustomMonthFragment to views found by id in the given
 * root, failing when a view is missing or of the wrong type, and clears them again on unbind.
 */
package com.u.weather.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.u.weather.R;

public class CustomMonthFragment_ViewBinding implements Unbinder {
  public CustomMonthFragment target;

  public CustomMonthFragment_ViewBinding(CustomMonthFragment target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.main_back_layout, "field 'layout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_show_month, "field 'titleLayout'", RelativeLayout.class);
    target.showMonthYear = Utils.findRequiredViewAsType(source, R.id.show_month_year, "field 'showMonthYear'", TextView.class);
    target.yearLunarLayout = Utils.findRequiredViewAsType(source, R.id.ll_year_lunar_layout, "field 'yearLunarLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomMonthFragment target = this.target;
    // Works once only: the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.showMonthYear = null;
    target.yearLunarLayout = null;
  }
}
