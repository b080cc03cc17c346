/*
 * Connects AlertActivity's annotated view fields to the views of its inflated layout and clears
 * them again. The constructor looks up each field by id in the source view. unbind detaches the
 * target and then nulls the same six fields, so each step is meant to run once, in that order.
 */
package com.u.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlertActivity_ViewBinding implements Unbinder {
    public AlertActivity target;

    public AlertActivity_ViewBinding(AlertActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted field name is used in that error message.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.titleLine = Utils.findRequiredViewAsType(source, R.id.titleLine, "field 'titleLine'", FrameLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    }

    @Override
    public void unbind() {
        AlertActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.titleLayout = null;
        target.titleLine = null;
        target.title = null;
        target.mRecyclerView = null;
        target.back = null;
    }
}
