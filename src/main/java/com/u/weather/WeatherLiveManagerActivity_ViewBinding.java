/*
 * Connects WeatherLiveManagerActivity's annotated fields to views found in a source view, and
 * sends clicks on the close view to the activity's OnClick through a debouncing listener. Each
 * lookup is required, so a missing view or a view of the wrong type fails at bind time. unbind
 * reverses the work by clearing the fields and detaching the listener.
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

public class WeatherLiveManagerActivity_ViewBinding implements Unbinder {
  public WeatherLiveManagerActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  public View closeView;

  public WeatherLiveManagerActivity_ViewBinding(final WeatherLiveManagerActivity target,
      View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'OnClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherLiveManagerActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.titleText = null;
    target.mRecyclerView = null;
    target.tipText = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
