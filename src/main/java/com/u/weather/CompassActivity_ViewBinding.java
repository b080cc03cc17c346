/*
 * Looks up four views of a CompassActivity layout by id and stores them in the activity's fields,
 * failing at once if any is missing or has the wrong type. unbind nulls those fields and may be
 * called only once; a second call throws IllegalStateException. No click listeners are attached,
 * so nothing else needs releasing.
 */
package com.u.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompassActivity_ViewBinding implements Unbinder {
  public CompassActivity target;

  public CompassActivity_ViewBinding(CompassActivity target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.longitudeLine = Utils.findRequiredViewAsType(source, R.id.longitude_line, "field 'longitudeLine'", FrameLayout.class);
    target.altitudeLine = Utils.findRequiredViewAsType(source, R.id.altitude_line, "field 'altitudeLine'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CompassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.longitudeLine = null;
    target.altitudeLine = null;
  }
}
