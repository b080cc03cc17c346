/*
 * Finds JieqiActivity's root layout and title bar by id and stores them in its two annotated
 * fields, failing at once if either is missing. unbind nulls both fields and throws on a second
 * call.
 */
package com.u.weather;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JieqiActivity_ViewBinding implements Unbinder {
  public JieqiActivity target;

  public JieqiActivity_ViewBinding(JieqiActivity target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    JieqiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
  }
}
