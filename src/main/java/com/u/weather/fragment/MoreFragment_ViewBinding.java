/*
 * Binds MoreFragment's five annotated view fields: the constructor looks up each view by id in the
 * given root, checks its type and stores it in the fragment, and unbind clears them again.
 */
package com.u.weather.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.u.weather.R;

public class MoreFragment_ViewBinding implements Unbinder {
  public MoreFragment target;

  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.layout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'layout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.listRecycler = Utils.findRequiredViewAsType(source, R.id.listRecycler, "field 'listRecycler'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreFragment target = this.target;
    // A second unbind call throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.mRecyclerView = null;
    target.listRecycler = null;
    target.titleText = null;
  }
}
