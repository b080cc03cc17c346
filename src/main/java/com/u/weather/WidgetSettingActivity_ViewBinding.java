/*
 * Connects WidgetSettingActivity's view fields and its onClick handler to the views of its
 * inflated layout. ButterKnife.bind(activity) finds this class by the activity's class name plus
 * the _ViewBinding suffix and runs the constructor. The constructor looks up each view by id,
 * casts it to the field's type and assigns it. It also gives each of the seven tappable controls a
 * click listener that forwards to the activity's onClick. Those views are kept in fields so that
 * unbind can later detach their listeners and null every activity field it set; unbind may run
 * only once.
 */
package com.u.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WidgetSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; unbind checks for that null to detect a second call.
     */
    public WidgetSettingActivity target;
    /**
     * Views carrying click listeners, kept so that unbind can remove those listeners. The three
     * switches are also stored in activity fields; the other four views are stored only here.
     */
    public View aqiSwitchView;
    public View updateTimeSwitchView;
    public View rainTipSwitchView;
    public View closeView;
    public View confirmView;
    public View selectThemeView;
    public View selectFontView;

    /**
     * Each required lookup throws if the id is missing from source, and the quoted text names the
     * field or method in the error message; a view of the wrong class fails its cast check the
     * same way.
     */
    public WidgetSettingActivity_ViewBinding(final WidgetSettingActivity target, View source) {
        this.target = target;

        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottomLayout'", LinearLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
        target.widgetTheme = Utils.findRequiredViewAsType(source, R.id.widget_theme, "field 'widgetTheme'", TextView.class);
        target.themeText = Utils.findRequiredViewAsType(source, R.id.theme_text, "field 'themeText'", TextView.class);
        target.widgetFont = Utils.findRequiredViewAsType(source, R.id.widget_font, "field 'widgetFont'", TextView.class);
        target.fontText = Utils.findRequiredViewAsType(source, R.id.font_text, "field 'fontText'", TextView.class);

        target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
        target.settingThemeLayout = Utils.findRequiredViewAsType(source, R.id.setting_theme_layout, "field 'settingThemeLayout'", LinearLayout.class);
        target.settingAlphaLayout = Utils.findRequiredViewAsType(source, R.id.setting_alpha_layout, "field 'settingAlphaLayout'", RelativeLayout.class);
        target.widgetBg = Utils.findRequiredViewAsType(source, R.id.widget_bg, "field 'widgetBg'", RelativeLayout.class);
        target.whiteLayout = Utils.findRequiredViewAsType(source, R.id.white_layout, "field 'whiteLayout'", RelativeLayout.class);
        target.blackLayout = Utils.findRequiredViewAsType(source, R.id.black_layout, "field 'blackLayout'", RelativeLayout.class);
        target.tipText = Utils.findRequiredViewAsType(source, R.id.tipText, "field 'tipText'", TextView.class);
        target.toolTitleDes = Utils.findRequiredViewAsType(source, R.id.toolTitleDes, "field 'toolTitleDes'", TextView.class);
        target.widgetSytle = Utils.findRequiredViewAsType(source, R.id.widget_sytle, "field 'widgetSytle'", RelativeLayout.class);

        target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", FrameLayout.class);
        target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", FrameLayout.class);
        target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", FrameLayout.class);
        target.line3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'line3'", FrameLayout.class);

        // A view that is both a field and a click target is found once, then cast for the field,
        // stored for unbind and given the listener.
        View view1 = Utils.findRequiredView(source, R.id.aqi_switch, "field 'aqiSwitch' and method 'onClick'");
        target.aqiSwitch = Utils.castView(view1, R.id.aqi_switch, "field 'aqiSwitch'", ImageView.class);
        aqiSwitchView = view1;
        // DebouncingOnClickListener ignores further clicks on any listener of this kind until a
        // runnable it posts to the main thread has run, so a double tap cannot confirm twice or
        // open two dialogs. doClick passes the tapped view so that onClick can switch on its id.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.updateTime_switch, "field 'updateTimeSwitch' and method 'onClick'");
        target.updateTimeSwitch = Utils.castView(view2, R.id.updateTime_switch, "field 'updateTimeSwitch'", ImageView.class);
        updateTimeSwitchView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View view3 = Utils.findRequiredView(source, R.id.rainTip_switch, "field 'rainTipSwitch' and method 'onClick'");
        target.rainTipSwitch = Utils.castView(view3, R.id.rainTip_switch, "field 'rainTipSwitch'", ImageView.class);
        rainTipSwitchView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // These views are bound as plain fields with no listener, so unbind only has to null them.
        target.aqi_layout = Utils.findRequiredViewAsType(source, R.id.aqi_layout, "field 'aqi_layout'", RelativeLayout.class);
        target.hitLayout = Utils.findRequiredViewAsType(source, R.id.hitLayout, "field 'hitLayout'", TextView.class);
        target.qualityText = Utils.findRequiredViewAsType(source, R.id.qualityText, "field 'qualityText'", TextView.class);
        target.updateTime = Utils.findRequiredViewAsType(source, R.id.updateTime, "field 'updateTime'", TextView.class);

        target.blackHitLayout = Utils.findRequiredViewAsType(source, R.id.blackHitLayout, "field 'blackHitLayout'", TextView.class);
        target.blackQualityText = Utils.findRequiredViewAsType(source, R.id.blackQualityText, "field 'blackQualityText'", TextView.class);
        target.blackUpdateTime = Utils.findRequiredViewAsType(source, R.id.blackUpdateTime, "field 'blackUpdateTime'", TextView.class);
        target.themeColor = Utils.findRequiredViewAsType(source, R.id.theme_color, "field 'themeColor'", TextView.class);

        target.aqiText = Utils.findRequiredViewAsType(source, R.id.aqi_text, "field 'aqiText'", TextView.class);
        target.updateTimeText = Utils.findRequiredViewAsType(source, R.id.updateTime_text, "field 'updateTimeText'", TextView.class);
        target.rainTipText = Utils.findRequiredViewAsType(source, R.id.rainTip_text, "field 'rainTipText'", TextView.class);
        // Close, confirm and the two selectors bind only a click listener; the activity has no
        // field for them, so each view is kept only here for unbind.
        View view4 = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        closeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View view5 = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        confirmView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View view6 = Utils.findRequiredView(source, R.id.select_theme, "method 'onClick'");
        selectThemeView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View view7 = Utils.findRequiredView(source, R.id.select_font, "method 'onClick'");
        selectFontView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * target is cleared first, so a second call hits the null check and throws instead of working
     * on fields that are already gone.
     */
    @Override
    public void unbind() {
        WidgetSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's view fields lets the views be collected while the activity object
        // lives on; any activity code that runs after this finds these fields null.
        target.layout = null;
        target.bottomLayout = null;
        target.titleLayout = null;
        target.progressText = null;
        target.seekBar = null;
        target.widgetTheme = null;
        target.themeText = null;

        target.widgetFont = null;
        target.fontText = null;
        target.toolTitle = null;
        target.settingThemeLayout = null;
        target.settingAlphaLayout = null;
        target.widgetBg = null;
        target.whiteLayout = null;
        target.blackLayout = null;
        target.tipText = null;
        target.toolTitleDes = null;
        target.widgetSytle = null;

        target.line = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;


        target.aqiSwitch = null;
        target.updateTimeSwitch = null;
        target.rainTipSwitch = null;
        target.aqi_layout = null;
        target.hitLayout = null;
        target.qualityText = null;
        target.updateTime = null;

        target.blackHitLayout = null;
        target.blackQualityText = null;
        target.blackUpdateTime = null;
        target.themeColor = null;

        target.aqiText = null;
        target.updateTimeText = null;
        target.rainTipText = null;
        // Each listener holds a reference to target through the anonymous class, so detaching them
        // releases the activity from the views as well.
        this.aqiSwitchView.setOnClickListener(null);
        this.aqiSwitchView = null;
        this.updateTimeSwitchView.setOnClickListener(null);
        this.updateTimeSwitchView = null;
        this.rainTipSwitchView.setOnClickListener(null);
        this.rainTipSwitchView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
        this.selectThemeView.setOnClickListener(null);
        this.selectThemeView = null;
        this.selectFontView.setOnClickListener(null);
        this.selectFontView = null;
    }
}
