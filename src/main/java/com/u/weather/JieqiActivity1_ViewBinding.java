/*
 * Fills JieqiActivity1's layout, title bar and RecyclerView fields from the source view and
 * forwards back-button clicks to its onClick. It keeps the button so unbind can remove that
 * listener. unbind clears the fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.u.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JieqiActivity1_ViewBinding implements Unbinder {
  public JieqiActivity1 target;

  /**
   * Held only for unbind, which detaches its listener and drops the reference.
   */
  public View backButtonView;

  public JieqiActivity1_ViewBinding(final JieqiActivity1 target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // The back button fills no field, but the lookup still fails if R.id.back_button is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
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
    JieqiActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.recyclerView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
