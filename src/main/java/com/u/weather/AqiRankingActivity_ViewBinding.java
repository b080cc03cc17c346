/*
 * Binds AqiRankingActivity's layout and topLayout by id and nulls them on unbind. The constructor
 * must run before unbind, and a second unbind throws because target is already null.
 */
package com.u.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AqiRankingActivity_ViewBinding implements Unbinder {
    public AqiRankingActivity target;

    public AqiRankingActivity_ViewBinding(AqiRankingActivity target, View source) {
        this.target = target;

        // The rest of that screen's views are found with findViewById, so only these two fields go
        // through this binding.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AqiRankingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.topLayout = null;
    }
}
