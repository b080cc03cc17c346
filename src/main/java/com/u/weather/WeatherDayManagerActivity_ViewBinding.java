/*
 * Connects WeatherDayManagerActivity's views and click handling for ButterKnife. The constructor
 * finds each view by id under source and assigns it to the activity's public field. Clicks on
 * trendSetting, listSetting and img_back are routed to the activity's OnClick. unbind reverses
 * this by clearing the fields and removing the three listeners; settings, themeHelper and adapter
 * are left to the activity itself.
 */
package com.u.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherDayManagerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  public WeatherDayManagerActivity target;

  /**
   * These three views are kept only so unbind can detach their listeners.
   */
  public View trendSettingView;
  public View listSettingView;
  public View backView;

  public WeatherDayManagerActivity_ViewBinding(WeatherDayManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // the layout or has another view type.
    target.layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'layout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_manager_title, "field 'titleText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.settingStyleLayout = Utils.findRequiredViewAsType(source, R.id.settingStyleLayout, "field 'settingStyleLayout'", RelativeLayout.class);
    target.futureTitleText = Utils.findRequiredViewAsType(source, R.id.futureTitleText, "field 'futureTitleText'", TextView.class);
    target.switchImg = Utils.findRequiredViewAsType(source, R.id.switchImg, "field 'switchImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.trendSetting, "field 'trendSetting' and method 'OnClick'");
    target.trendSetting = Utils.castView(view, R.id.trendSetting, "field 'trendSetting'", TextView.class);
    trendSettingView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listSetting, "field 'listSetting' and method 'OnClick'");
    target.listSetting = Utils.castView(view, R.id.listSetting, "field 'listSetting'", TextView.class);
    listSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // img_back is needed only for its click, so no field receives it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherDayManagerActivity target = this.target;
    // A second call throws rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.titleText = null;
    target.mRecyclerView = null;
    target.settingStyleLayout = null;
    target.futureTitleText = null;
    target.switchImg = null;
    target.trendSetting = null;
    target.listSetting = null;

    trendSettingView.setOnClickListener(null);
    trendSettingView = null;
    listSettingView.setOnClickListener(null);
    listSettingView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
