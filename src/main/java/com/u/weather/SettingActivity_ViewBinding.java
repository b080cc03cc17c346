/*
 * Connects SettingActivity to its layout. The constructor looks up each required view by id and
 * assigns it to the activity's field. For the six clickable ids it also attaches a debouncing
 * listener that forwards to SettingActivity.onClick. Each clickable view is kept in a field here
 * so unbind can detach its listener. unbind then sets every activity view field and this binding's
 * target to null, and a second call throws IllegalStateException.
 */
package com.u.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields get filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    public SettingActivity target;

    public View backView;

    public View switchWeatherView;

    public View autoUpdateView;

    public View autoLocationView;

    public View updateLocationView;

    public View themeView;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click source, so the view is found once
        // and then cast, with the id kept in the error description.
        View view;
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'layout'", RelativeLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.iv_back, "field 'back'", TextView.class);
        backView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that come too soon after the
        // previous one, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
        target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
        target.autoUpdateText = Utils.findRequiredViewAsType(source, R.id.tv_auto_update_time, "field 'autoUpdateText'", TextView.class);
        target.widgetAutoLocText = Utils
                .findRequiredViewAsType(source, R.id.tv_auto_location_time, "field 'widgetAutoLocText'"
                        , TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_show_weather, "field 'switchWeather' and method 'onClick'");
        target.switchWeather = Utils.castView(view, R.id.iv_show_weather, "field 'switchWeather'", ImageView.class);
        switchWeatherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.themeName = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'themeName'", TextView.class);
        // auto_update is only a click source, so it gets a listener but no activity field.
        autoUpdateView = Utils.findRequiredView(source, R.id.auto_update, "method 'onClick'");
        autoUpdateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        autoLocationView = Utils.findRequiredView(source, R.id.auto_location, "method 'onClick'");
        autoLocationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        updateLocationView = Utils.findRequiredView(source, R.id.update_location, "method 'onClick'");
        updateLocationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        themeView = Utils.findRequiredView(source, R.id.theme, "method 'onClick'");
        themeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Bindings are cleared only once, and a null target marks that they already were.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layout = null;
        target.titleLayout = null;
        target.back = null;
        target.titleText = null;
        target.settingLayout = null;
        target.autoUpdateText = null;
        target.widgetAutoLocText = null;
        target.switchWeather = null;
        target.themeName = null;

        // Each listener is removed before its view reference is dropped, so the views stop holding
        // the listeners that point at target.
        backView.setOnClickListener(null);
        backView = null;
        switchWeatherView.setOnClickListener(null);
        switchWeatherView = null;
        autoUpdateView.setOnClickListener(null);
        autoUpdateView = null;
        autoLocationView.setOnClickListener(null);
        autoLocationView = null;
        updateLocationView.setOnClickListener(null);
        updateLocationView = null;
        themeView.setOnClickListener(null);
        themeView = null;

        this.target = null;
    }
}
