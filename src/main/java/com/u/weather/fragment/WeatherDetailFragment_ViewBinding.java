/*
 * Binds WeatherDetailFragment's @BindView fields to views of its inflated detail layout and clears
 * them on unbind. The fragment calls ButterKnife.bind(this, view) in onCreateView right after
 * inflating, so these fields are set before initUI styles them. Views without @BindView, such as
 * icon, temp, condition and the almanac texts, are not set here; initUI finds them with
 * findViewById. The fragment is held in target until unbind, which ties one bind to one release.
 */
package com.u.weather.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.u.weather.R;
import com.u.weather.view.SinWaveView;

public class WeatherDetailFragment_ViewBinding implements Unbinder {
  public WeatherDetailFragment target;

  /**
   * The lookups can run in any order. Each one throws, naming the field, if its id is missing from
   * source or the view has another class, so for example a limit_layout that is not a
   * RelativeLayout stops binding here.
   */
  public WeatherDetailFragment_ViewBinding(WeatherDetailFragment target, View source) {
    this.target = target;

    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.currInfoLayout = Utils.findRequiredViewAsType(source, R.id.curr_info_layout, "field 'currInfoLayout'", RelativeLayout.class);
    // The literal ids used for livingIndex, sinWaveView and foreWindP must stay equal to the
    // values in the fragment's @BindView annotations.
    target.livingIndex = Utils.findRequiredViewAsType(source, 2131296538, "field 'livingIndex'", LinearLayout.class);
    target.sinWaveView = Utils.findRequiredViewAsType(source, 2131297535, "field 'sinWaveView'", SinWaveView.class);
    target.sunrise = Utils.findRequiredViewAsType(source, R.id.sunrise, "field 'sunrise'", TextView.class);
    target.sunriseText = Utils.findRequiredViewAsType(source, R.id.sunrise_text, "field 'sunriseText'", TextView.class);
    target.windp = Utils.findRequiredViewAsType(source, R.id.windp, "field 'windp'", TextView.class);
    target.foreWindP = Utils.findRequiredViewAsType(source, 2131297604, "field 'foreWindP'", TextView.class);
    target.pm25 = Utils.findRequiredViewAsType(source, R.id.pm2_5, "field 'pm25'", TextView.class);
    target.pm25Text = Utils.findRequiredViewAsType(source, R.id.pm2_5_text, "field 'pm25Text'", TextView.class);
    target.ultraviolet = Utils.findRequiredViewAsType(source, R.id.ultraviolet, "field 'ultraviolet'", TextView.class);
    target.ultravioletText = Utils.findRequiredViewAsType(source, R.id.ultraviolet_text, "field 'ultravioletText'", TextView.class);
    target.comfort = Utils.findRequiredViewAsType(source, R.id.comfort, "field 'comfort'", TextView.class);
    target.comfortText = Utils.findRequiredViewAsType(source, R.id.comfort_text, "field 'comfortText'", TextView.class);
    target.ganmao = Utils.findRequiredViewAsType(source, R.id.ganmao, "field 'ganmao'", TextView.class);
    target.ganmaoText = Utils.findRequiredViewAsType(source, R.id.ganmao_text, "field 'ganmaoText'", TextView.class);
    target.liveTopLayout = Utils.findRequiredViewAsType(source, R.id.live_topLayout, "field 'liveTopLayout'", FrameLayout.class);
    target.limitLayout = Utils.findRequiredViewAsType(source, R.id.limit_layout, "field 'limitLayout'", RelativeLayout.class);
    target.limitText = Utils.findRequiredViewAsType(source, R.id.limit_text, "field 'limitText'", TextView.class);
    target.limit1Text = Utils.findRequiredViewAsType(source, R.id.limit1_text, "field 'limit1Text'", TextView.class);
    target.limit2Text = Utils.findRequiredViewAsType(source, R.id.limit2_text, "field 'limit2Text'", TextView.class);
    target.limitMid = Utils.findRequiredViewAsType(source, R.id.limit_mid, "field 'limitMid'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherDetailFragment target = this.target;
    // target is read and cleared first, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the two lists must change together when
    // a binding is added or removed.
    target.scrollview = null;
    target.currInfoLayout = null;
    target.livingIndex = null;
    target.sinWaveView = null;
    target.sunrise = null;
    target.sunriseText = null;
    target.windp = null;
    target.foreWindP = null;
    target.pm25 = null;
    target.pm25Text = null;
    target.ultraviolet = null;
    target.ultravioletText = null;
    target.comfort = null;
    target.comfortText = null;
    target.ganmao = null;
    target.ganmaoText = null;
    target.liveTopLayout = null;
    target.limitLayout = null;
    target.limitText = null;
    target.limit1Text = null;
    target.limit2Text = null;
    target.limitMid = null;
  }
}
