/*
 * Binds a LocationSettingActivity to its views. The constructor looks up each required view under
 * the source view and stores it in the matching activity field, then gives five clickable views a
 * debounced listener that forwards to the activity's onClick. unbind reverses this by nulling
 * every field and removing those listeners. It can run only once per binding, and it relies on the
 * clickViews array that the constructor fills.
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

public class LocationSettingActivity_ViewBinding implements Unbinder {
  public LocationSettingActivity target;

  public View[] clickViews;

  public LocationSettingActivity_ViewBinding(final LocationSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another class; the
    // quoted description names the field in that failure message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack' and method 'onClick'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.citySelect = Utils.findRequiredViewAsType(source, R.id.city_select, "field 'citySelect'", ImageView.class);
    target.cityText = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'cityText'", TextView.class);
    target.districtSelect = Utils.findRequiredViewAsType(source, R.id.district_select, "field 'districtSelect'", ImageView.class);
    target.districtText = Utils.findRequiredViewAsType(source, R.id.district_text, "field 'districtText'", TextView.class);
    target.aoiSelect = Utils.findRequiredViewAsType(source, R.id.aoi_select, "field 'aoiSelect'", ImageView.class);
    target.aoiText = Utils.findRequiredViewAsType(source, R.id.aoi_text, "field 'aoiText'", TextView.class);
    target.streetSelect = Utils.findRequiredViewAsType(source, R.id.street_select, "field 'streetSelect'", ImageView.class);
    target.streetText = Utils.findRequiredViewAsType(source, R.id.street_text, "field 'streetText'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", FrameLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", FrameLayout.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", FrameLayout.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);

    // Each of these views routes its click to onClick, debounced so quick repeated taps count once.
    int[] ids = {R.id.img_back, R.id.city_layout, R.id.district_layout, R.id.aoi_layout, R.id.street_layout};
    // The array is kept so that unbind can detach exactly the listeners set here; it is sized from
    // ids, so the two stay in step if ids changes.
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // The parameter target is final so this anonymous listener can capture it; the clicked view
      // is passed on, so one onClick serves all five ids.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // The field is read into a local and cleared before the views are nulled, so a second unbind
    // finds null and throws instead of clearing twice.
    LocationSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.imgBack = null;
    target.titleText = null;
    target.itemLayout = null;
    target.citySelect = null;
    target.cityText = null;
    target.districtSelect = null;
    target.districtText = null;
    target.aoiSelect = null;
    target.aoiText = null;
    target.streetSelect = null;
    target.streetText = null;
    target.line = null;
    target.line1 = null;
    target.line2 = null;
    target.tipText = null;

    // Removing the listeners drops the references their anonymous classes hold to the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
