/*
 * Binds the views of a CollectDetailActivity layout into the activity's fields and sends clicks on
 * the refresh icon and the back button to the activity's onClick. The constructor looks up each
 * view under the source root and fails if one is missing or has the wrong type. It keeps the two
 * clickable views so their listeners can be removed later. unbind may run only once after
 * construction: it nulls the activity's view fields and detaches both listeners, and a second call
 * throws.
 */
package com.u.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CollectDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  public CollectDetailActivity target;

  /**
   * Held only so unbind can detach this view's click listener and drop the reference.
   */
  public View refreshIconView;

  public View backButtonView;

  public CollectDetailActivity_ViewBinding(final CollectDetailActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.cityLayout = Utils.findRequiredViewAsType(source, R.id.cityLayout, "field 'cityLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.cityOne = Utils.findRequiredViewAsType(source, R.id.city_one, "field 'cityOne'", TextView.class);
    target.cityTwo = Utils.findRequiredViewAsType(source, R.id.city_two, "field 'cityTwo'", TextView.class);
    target.cityThire = Utils.findRequiredViewAsType(source, R.id.city_thire, "field 'cityThire'", TextView.class);
    // The refresh icon is looked up once as a plain View, so the same reference both fills the
    // typed field and receives the listener; castView fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.refresh_icon, "field 'refreshIcon' and method 'onClick'");
    target.refreshIcon = Utils.castView(view, R.id.refresh_icon, "field 'refreshIcon'", ImageView.class);
    refreshIconView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.menuIconOne = Utils.findRequiredViewAsType(source, R.id.menu_icon_one, "field 'menuIconOne'", ImageView.class);
    target.menuIconTwo = Utils.findRequiredViewAsType(source, R.id.menu_icon_two, "field 'menuIconTwo'", ImageView.class);
    target.menuIconThire = Utils.findRequiredViewAsType(source, R.id.menu_icon_thire, "field 'menuIconThire'", ImageView.class);
    target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
    target.lineTwo = Utils.findRequiredView(source, R.id.line_two, "field 'lineTwo'");
    // The back button fills no field and is bound only for its click. It shares the activity's
    // onClick with the refresh icon, so onClick must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CollectDetailActivity target = this.target;
    // Reading target into a local first lets the field clearing below use it after this.target has
    // been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.cityLayout = null;
    target.scrollView = null;
    target.cityOne = null;
    target.cityTwo = null;
    target.cityThire = null;
    target.refreshIcon = null;
    target.menuIconOne = null;
    target.menuIconTwo = null;
    target.menuIconThire = null;
    target.lineOne = null;
    target.lineTwo = null;

    // Listeners are removed because the anonymous listeners hold the activity, and the views would
    // otherwise keep referencing it.
    refreshIconView.setOnClickListener(null);
    refreshIconView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
