/*
 * Connects WeatherListManagerActivity to its layout. It looks up each bound field by resource id
 * and sets a debouncing click listener on five views that forwards to the activity's OnClick. The
 * orderText view is both a field and a click target, so it is looked up once and cast. Each
 * clickable view is kept in a field, so that unbind() can null every field of the activity and
 * then remove each listener.
 */
package com.u.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u.weather.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherListManagerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind(), which makes any later call throw.
   */
  public WeatherListManagerActivity target;

  public View backView;

  public View hourlyManagerView;

  public View dayManagerView;

  public View liveManagerView;

  public View orderView;

  public WeatherListManagerActivity_ViewBinding(final WeatherListManagerActivity target,
      View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, 2131296807, "field 'layout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, 2131297363, "field 'titleLayout'", RelativeLayout.class);
    // findRequiredView followed by castView fetches the view once and uses it both as the
    // orderText field and as a click target; castView checks that it is a TextView.
    view = Utils.findRequiredView(source, 2131297007, "field 'orderText' and method 'OnClick'");
    target.orderText = Utils.castView(view, 2131297007, "field 'orderText'", TextView.class);
    // Holding each click view lets unbind() detach exactly the listeners set here.
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297069, "field 'mRecyclerView'", RecyclerView.class);
    target.hourlyDayManger = Utils.findRequiredViewAsType(source, 2131296688, "field 'hourlyDayManger'", LinearLayout.class);
    target.houlyManagerText = Utils.findRequiredViewAsType(source, 2131296690, "field 'houlyManagerText'", TextView.class);
    target.dayManagerText = Utils.findRequiredViewAsType(source, 2131296525, "field 'dayManagerText'", TextView.class);
    target.liveManagerText = Utils.findRequiredViewAsType(source, 2131296844, "field 'liveManagerText'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, 2131296818, "field 'line'", FrameLayout.class);
    // line1 takes its id by name, matching the activity's @BindView(R.id.line1); the other views
    // use numeric ids.
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", FrameLayout.class);
    // The click ids bound below, 2131296689, 2131296524 and 2131296843, are the same literal ids
    // the activity's OnClick switches on, so each click reaches its case.
    view = Utils.findRequiredView(source, 2131296348, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296689, "method 'OnClick'");
    hourlyManagerView = view;
    // Each clickable view gets its own listener instance, and all of them forward to the same
    // OnClick, which tells them apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296524, "method 'OnClick'");
    dayManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296843, "method 'OnClick'");
    liveManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherListManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.orderText = null;
    target.mRecyclerView = null;
    target.hourlyDayManger = null;
    target.houlyManagerText = null;
    target.dayManagerText = null;
    target.liveManagerText = null;
    target.line = null;
    target.line1 = null;

    // Listeners are removed through the views stored in this binding, not the activity fields, so
    // it does not matter that those fields are already null.
    orderView.setOnClickListener(null);
    orderView = null;
    backView.setOnClickListener(null);
    backView = null;
    hourlyManagerView.setOnClickListener(null);
    hourlyManagerView = null;
    dayManagerView.setOnClickListener(null);
    dayManagerView = null;
    liveManagerView.setOnClickListener(null);
    liveManagerView = null;
  }
}
