/*
 * Connects JieqiDetailActivity's @BindView fields to views found by id under a source view.
 * unbind() nulls them again. ButterKnife.bind builds this class, and each instance can be unbound
 * only once.
 */
package com.u.weather;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JieqiDetailActivity_ViewBinding implements Unbinder {
  public JieqiDetailActivity target;

  /**
   * Each lookup requires the view to exist and have the given type; otherwise it fails, and the
   * quoted field name appears in the error.
   */
  public JieqiDetailActivity_ViewBinding(JieqiDetailActivity target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // The field linear is bound to content_layout, the same view that initView also stores in
    // contentLayout.
    target.linear = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'linear'", LinearLayout.class);
    target.interpretation = Utils.findRequiredViewAsType(source, R.id.interpretation, "field 'interpretation'", TextView.class);
    target.interpretationText = Utils.findRequiredViewAsType(source, R.id.interpretation_text, "field 'interpretationText'", TextView.class);
    target.peculiarity = Utils.findRequiredViewAsType(source, R.id.peculiarity, "field 'peculiarity'", TextView.class);
    target.peculiarityText = Utils.findRequiredViewAsType(source, R.id.peculiarity_text, "field 'peculiarityText'", TextView.class);
    target.farming = Utils.findRequiredViewAsType(source, R.id.farming, "field 'farming'", TextView.class);
    target.farmingText = Utils.findRequiredViewAsType(source, R.id.farming_text, "field 'farmingText'", TextView.class);
    target.culture = Utils.findRequiredViewAsType(source, R.id.culture, "field 'culture'", TextView.class);
    target.cultureText = Utils.findRequiredViewAsType(source, R.id.culture_text, "field 'cultureText'", TextView.class);
  }

  @Override
  public void unbind() {
    JieqiDetailActivity target = this.target;
    // A second unbind call throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated call is caught by the check above.
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.titleText = null;
    target.linear = null;
    target.interpretation = null;
    target.interpretationText = null;
    target.peculiarity = null;
    target.peculiarityText = null;
    target.farming = null;
    target.farmingText = null;
    target.culture = null;
    target.cultureText = null;
  }
}
