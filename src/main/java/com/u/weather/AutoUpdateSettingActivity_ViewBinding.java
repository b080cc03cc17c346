/*
 * Connects AutoUpdateSettingActivity to its layout: the constructor finds each required view in
 * source by id, casts it and stores it in the matching field of the target. Four clickable views
 * are also kept in the view2131296735-style fields and given debouncing listeners that forward
 * taps to target.onClick. unbind reverses this by nulling the target's fields and detaching those
 * listeners, and it can succeed only once.
 */
package com.u.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AutoUpdateSettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    public AutoUpdateSettingActivity target;

    /**
     * References to the clickable views, held only so unbind can remove their listeners.
     */
    public View view2131296735;
    public View view2131296344;
    public View view2131296343;
    public View view2131296340;

    /**
     * Any id missing from source makes the findRequired lookups throw, so the layout must contain
     * every bound view.
     */
    public AutoUpdateSettingActivity_ViewBinding(final AutoUpdateSettingActivity target, View source) {
        this.target = target;

        View view;
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view2131296735 = view;
        // DebouncingOnClickListener suppresses rapid repeat taps; each listener passes the clicked
        // view on so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
        target.autoUpdateTimeText = Utils.findRequiredViewAsType(source, R.id.auto_update_time_text, "field 'autoUpdateTimeText'", TextView.class);
        target.widgetAutoLocText = Utils.findRequiredViewAsType(source, R.id.widget_auto_loc_text, "field 'widgetAutoLocText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.auto_update_switch, "field 'autoUpdateSwitch' and method 'onClick'");
        target.autoUpdateSwitch = Utils.castView(view, R.id.auto_update_switch, "field 'autoUpdateSwitch'", ImageView.class);
        view2131296344 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.auto_update_layout, "field 'autoUpdateLayout' and method 'onClick'");
        target.autoUpdateLayout = Utils.castView(view, R.id.auto_update_layout, "field 'autoUpdateLayout'", RelativeLayout.class);
        view2131296343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.autoUpdateTip = Utils.findRequiredViewAsType(source, R.id.auto_update_tip, "field 'autoUpdateTip'", TextView.class);
        target.autoUpdateText = Utils.findRequiredViewAsType(source, R.id.auto_update_text, "field 'autoUpdateText'", TextView.class);
        target.updateJiangeText = Utils.findRequiredViewAsType(source, R.id.update_jiange_layout, "field 'updateJiangeText'", TextView.class);
        // This row has no field on the target, only the click handler, so it is looked up without
        // a cast.
        view = Utils.findRequiredView(source, R.id.widget_auto_loc_layout, "method 'onClick'");
        view2131296340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A second call throws IllegalStateException, since target is nulled on the first call.
     */
    @Override
    public void unbind() {
        AutoUpdateSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.titleLayout = null;
        target.imgBack = null;
        target.titleText = null;
        target.settingLayout = null;
        target.autoUpdateTimeText = null;
        target.widgetAutoLocText = null;
        target.autoUpdateSwitch = null;
        target.line = null;
        target.autoUpdateLayout = null;
        target.autoUpdateTip = null;
        target.autoUpdateText = null;
        target.updateJiangeText = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // activity through their callbacks.
        view2131296735.setOnClickListener(null);
        view2131296735 = null;
        view2131296344.setOnClickListener(null);
        view2131296344 = null;
        view2131296343.setOnClickListener(null);
        view2131296343 = null;
        view2131296340.setOnClickListener(null);
        view2131296340 = null;
    }
}
