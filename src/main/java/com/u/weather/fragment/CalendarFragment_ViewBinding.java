/*
 * Wires a CalendarFragment to its inflated layout. The constructor looks up each required view
 * under source by id, checks it against the declared type and stores it in the fragment's field.
 * It then attaches a debounced click listener to seven views, and each of those listeners forwards
 * to target.onClick. unbind() undoes this in one pass: it clears target first, so a second call
 * throws, then nulls every view field the constructor set and removes the seven listeners. The
 * constructor needs the layout already inflated, and unbind may run only once per binding.
 */
package com.u.weather.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.support.v4.widget.NestedScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.u.weather.R;

/**
 * Binds the annotated views of CalendarFragment and routes the clicks of its cards to
 * target.onClick.
 */
public class CalendarFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which marks this binding as cleared.
   */
  public CalendarFragment target;

  /** The views that got a click listener, so unbind() can remove it. */
  public View[] clickViews = new View[7];

  /**
   * source is the root of the fragment's inflated layout; each findRequired lookup throws when its
   * id is missing under source or the view found has another type, so the layout must contain
   * every id used here.
   */
  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception message when this lookup fails.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.yearMonthText = Utils.findRequiredViewAsType(source, R.id.id_text_year_month, "field 'yearMonthText'", TextView.class);
    target.lunarText = Utils.findRequiredViewAsType(source, R.id.lunar_text, "field 'lunarText'", TextView.class);
    target.weekText = Utils.findRequiredViewAsType(source, R.id.week_text, "field 'weekText'", TextView.class);
    target.backToday = Utils.findRequiredViewAsType(source, R.id.backToday, "field 'backToday'", TextView.class);
    target.weatherLayout = Utils.findRequiredViewAsType(source, R.id.weather_layout, "field 'weatherLayout'", RelativeLayout.class);
    target.weatherIcon = Utils.findRequiredViewAsType(source, R.id.weather_icon, "field 'weatherIcon'", ImageView.class);
    target.weatherCircle = Utils.findRequiredViewAsType(source, R.id.weather_circle, "field 'weatherCircle'", TextView.class);
    target.conditionText = Utils.findRequiredViewAsType(source, R.id.condition_text, "field 'conditionText'", TextView.class);
    target.tempText = Utils.findRequiredViewAsType(source, R.id.temp_text, "field 'tempText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.qualityText = Utils.findRequiredViewAsType(source, R.id.quality_text, "field 'qualityText'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", FrameLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", FrameLayout.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", FrameLayout.class);
    target.weatherItemLayout = Utils.findRequiredViewAsType(source, R.id.weather_item_layout, "field 'weatherItemLayout'", RelativeLayout.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.yiText = Utils.findRequiredViewAsType(source, R.id.yi_text, "field 'yiText'", TextView.class);
    target.jiText = Utils.findRequiredViewAsType(source, R.id.ji_text, "field 'jiText'", TextView.class);
    target.jieriText = Utils.findRequiredViewAsType(source, R.id.jieri_text, "field 'jieriText'", TextView.class);
    target.huangliCircle = Utils.findRequiredViewAsType(source, R.id.huangli_circle, "field 'huangliCircle'", TextView.class);
    target.huangliItemLayout = Utils.findRequiredViewAsType(source, R.id.huangli_item_layout, "field 'huangliItemLayout'", RelativeLayout.class);
    target.jieqiText = Utils.findRequiredViewAsType(source, R.id.jieqi_text, "field 'jieqiText'", TextView.class);
    target.jieqiDateText = Utils.findRequiredViewAsType(source, R.id.jieqi_date_text, "field 'jieqiDateText'", TextView.class);
    target.jieqiDayText = Utils.findRequiredViewAsType(source, R.id.jieqi_day_text, "field 'jieqiDayText'", TextView.class);
    target.jieqiCircle = Utils.findRequiredViewAsType(source, R.id.jieqi_circle, "field 'jieqiCircle'", TextView.class);
    target.jieqiText1 = Utils.findRequiredViewAsType(source, R.id.jieqi_text1, "field 'jieqiText1'", TextView.class);
    target.jieqiDate1 = Utils.findRequiredViewAsType(source, R.id.jieqi_date1, "field 'jieqiDate1'", TextView.class);
    target.jieqiDayText1 = Utils.findRequiredViewAsType(source, R.id.jieqi_day_text1, "field 'jieqiDayText1'", TextView.class);
    target.jieqiText2 = Utils.findRequiredViewAsType(source, R.id.jieqi_text2, "field 'jieqiText2'", TextView.class);
    target.jieqiDate2 = Utils.findRequiredViewAsType(source, R.id.jieqi_date2, "field 'jieqiDate2'", TextView.class);
    target.jieqiDayText2 = Utils.findRequiredViewAsType(source, R.id.jieqi_day_text2, "field 'jieqiDayText2'", TextView.class);
    target.jieqiItemLayout = Utils.findRequiredViewAsType(source, R.id.jieqi_item_layout, "field 'jieqiItemLayout'", LinearLayout.class);
    target.allText = Utils.findRequiredViewAsType(source, R.id.all_text, "field 'allText'", TextView.class);
    target.imgHoroscope = Utils.findRequiredViewAsType(source, R.id.img_horoscope, "field 'imgHoroscope'", ImageView.class);
    target.horoscopeChoose = Utils.findRequiredViewAsType(source, R.id.horoscope_choose, "field 'horoscopeChoose'", TextView.class);
    target.luckNumText = Utils.findRequiredViewAsType(source, R.id.luckNum_text, "field 'luckNumText'", TextView.class);
    target.luckColorText = Utils.findRequiredViewAsType(source, R.id.luckColor_text, "field 'luckColorText'", TextView.class);
    target.pairingText = Utils.findRequiredViewAsType(source, R.id.pairing_text, "field 'pairingText'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.horoscopeLayout = Utils.findRequiredViewAsType(source, R.id.horoscope_layout, "field 'horoscopeLayout'", RelativeLayout.class);
    target.xzItemLayout = Utils.findRequiredViewAsType(source, R.id.xz_item_layout, "field 'xzItemLayout'", RelativeLayout.class);
    // The seven ids fill the seven slots of clickViews in order, so an id added here needs a
    // larger array or the loop throws ArrayIndexOutOfBoundsException; the holiday_layout ids have
    // no field of their own and are looked up only to take clicks.
    int[] ids = {R.id.huangli_item_layout, R.id.holiday_layout, R.id.holiday_layout1, R.id.holiday_layout2, R.id.weather_layout, R.id.horoscope_layout, R.id.xz_item_layout};
    for (int i = 0; i < ids.length; i++) {
      // "method 'onClick'" names the click handler in the exception message if this view is
      // missing.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // The debouncing listener ignores a click that comes while an earlier one is still being
      // handled, so a quick double tap on a card leads to a single onClick call.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // Uses the captured constructor parameter rather than the field; unbind removes this
          // listener, so it is not reached after the binding is cleared.
          target.onClick(clicked);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Kept in a local so the field can be cleared before the views are released.
    CalendarFragment target = this.target;
    // A repeated unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from holding on to the views of a layout that has
    // been torn down.
    target.nestedScrollView = null;
    target.layout = null;
    target.titleLayout = null;
    target.yearMonthText = null;
    target.lunarText = null;
    target.weekText = null;
    target.backToday = null;
    target.weatherLayout = null;
    target.weatherIcon = null;
    target.weatherCircle = null;
    target.conditionText = null;
    target.tempText = null;
    target.addressText = null;
    target.qualityText = null;
    target.line = null;
    target.line1 = null;
    target.line2 = null;
    target.weatherItemLayout = null;
    target.dateText = null;
    target.yiText = null;
    target.jiText = null;
    target.jieriText = null;
    target.huangliCircle = null;
    target.huangliItemLayout = null;
    target.jieqiText = null;
    target.jieqiDateText = null;
    target.jieqiDayText = null;
    target.jieqiCircle = null;
    target.jieqiText1 = null;
    target.jieqiDate1 = null;
    target.jieqiDayText1 = null;
    target.jieqiText2 = null;
    target.jieqiDate2 = null;
    target.jieqiDayText2 = null;
    target.jieqiItemLayout = null;
    target.allText = null;
    target.imgHoroscope = null;
    target.horoscopeChoose = null;
    target.luckNumText = null;
    target.luckColorText = null;
    target.pairingText = null;
    target.tvDate = null;
    target.horoscopeLayout = null;
    target.xzItemLayout = null;
    // The constructor fills all seven slots before it returns, so no entry here is null.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
  }
}
