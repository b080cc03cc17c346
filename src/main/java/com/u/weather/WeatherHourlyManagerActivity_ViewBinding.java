/*
 * Wires the four view fields of WeatherHourlyManagerActivity from the layout by resource id. It
 * also routes clicks on the back view to the activity's OnClick through a debouncing listener.
 * unbind() reverses both steps.
 */
package com.u.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherHourlyManagerActivity_ViewBinding implements Unbinder {
  public WeatherHourlyManagerActivity target;

  /**
   * Kept so that unbind() can remove the click listener set here.
   */
  public View backView;

  public WeatherHourlyManagerActivity_ViewBinding(final WeatherHourlyManagerActivity target,
      View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, 2131296807, "field 'layout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, 2131297363, "field 'titleLayout'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, 2131297367, "field 'titleText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297069, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131296348, "method 'OnClick'");
    backView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a quick double
    // tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherHourlyManagerActivity target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.titleText = null;
    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
