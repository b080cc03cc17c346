/*
 * Connects each view field of ArticleAdapter.ArticleViewHolder to the matching view in the
 * inflated item layout, and later releases those links. ButterKnife.bind in the holder's
 * constructor creates an instance of this class with the holder and its item view. The constructor
 * looks up fifty ids, checks each view's type and writes it into the holder's public field. The
 * only other operation is unbind, which may run once: it clears the stored target first and then
 * nulls each field the constructor filled, in the same order.
 */
package com.u.weather.custom;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.u.weather.R;

/**
 * ButterKnife finds this class by adding _ViewBinding to the holder's binary class name, which
 * keeps the dollar sign of the nested class. Renaming or moving ArticleViewHolder therefore means
 * renaming this class to match, and the constructor must keep its (target, View) parameter list.
 */
public class ArticleAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind runs; null marks the binding as already released.
     */
    public ArticleAdapter.ArticleViewHolder target;

    /**
     * source is the root view inflated in onCreateDefaultViewHolder, and every id below must exist
     * in that layout. A single missing view aborts the constructor before the later fields are
     * set.
     */
    public ArticleAdapter$ArticleViewHolder_ViewBinding(ArticleAdapter.ArticleViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType searches source's subtree for the id and throws
        // IllegalStateException naming the quoted description when nothing is found. It also casts
        // to the given class, so a view whose layout type differs from the class argument fails
        // here rather than at first use.
        target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
        target.lunarText = Utils.findRequiredViewAsType(source, R.id.lunarText, "field 'lunarText'", TextView.class);
        target.weekText =  Utils.findRequiredViewAsType(source, R.id.weekText, "field 'weekText'", TextView.class);
        target.jieriText = Utils.findRequiredViewAsType(source, R.id.jieriText, "field 'jieriText'", TextView.class);
        target.yiText = Utils.findRequiredViewAsType(source, R.id.yiText, "field 'yiText'", TextView.class);
        target.jiText = Utils.findRequiredViewAsType(source, R.id.jiText, "field 'jiText'", TextView.class);
        target.conditionText = Utils.findRequiredViewAsType(source, R.id.conditionText, "field 'conditionText'", TextView.class);
        target.tempText = Utils.findRequiredViewAsType(source, R.id.tempText, "field 'tempText'", TextView.class);
        target.addressText = Utils.findRequiredViewAsType(source, R.id.addressText, "field 'addressText'", TextView.class);
        target.weatherIcon = Utils.findRequiredViewAsType(source, R.id.weatherIcon, "field 'weatherIcon'", ImageView.class);
        target.qualityText = Utils.findRequiredViewAsType(source, R.id.qualityText, "field 'qualityText'", TextView.class);
        // Container types differ: most item containers are RelativeLayout, but jieqiItemLayout is
        // a LinearLayout. Changing an element type in the layout means changing both the field
        // type and the class argument here.
        target.weatherLayout = Utils.findRequiredViewAsType(source, R.id.weatherLayout, "field 'weatherLayout'", RelativeLayout.class);
        target.weatherCircle =Utils.findRequiredViewAsType(source, R.id.weatherCircle, "field 'weatherCircle'", TextView.class);
        target.huangliCircle = Utils.findRequiredViewAsType(source, R.id.huangliCircle, "field 'huangliCircle'", TextView.class);
        target.jieqiCircle = Utils.findRequiredViewAsType(source, R.id.jieqiCircle, "field 'jieqiCircle'", TextView.class);
        target.jieqiText =  Utils.findRequiredViewAsType(source, R.id.jieqiText, "field 'jieqiText'", TextView.class);
        target.jieqiDateText = Utils.findRequiredViewAsType(source, R.id.jieqiDateText, "field 'jieqiDateText'", TextView.class);
        target.jieqiDayText =  Utils.findRequiredViewAsType(source, R.id.jieqiDayText, "field 'jieqiDayText'", TextView.class);
        target.jieqiText1 = Utils.findRequiredViewAsType(source, R.id.jieqiText1, "field 'jieqiText1'", TextView.class);
        target.jieqiDate1 = Utils.findRequiredViewAsType(source, R.id.jieqiDate1, "field 'jieqiDate1'", TextView.class);
        target.jieqiDayText1 = Utils.findRequiredViewAsType(source, R.id.jieqiDayText1, "field 'jieqiDayText1'", TextView.class);
        target.jieqiText2 = Utils.findRequiredViewAsType(source, R.id.jieqiText2, "field 'jieqiText2'", TextView.class);
        target.jieqiDate2 = Utils.findRequiredViewAsType(source, R.id.jieqiDate2, "field 'jieqiDate2'", TextView.class);
        target.jieqiDayText2 = Utils.findRequiredViewAsType(source, R.id.jieqiDayText2, "field 'jieqiDayText2'", TextView.class);
        target.weatherItemLayout = Utils.findRequiredViewAsType(source, R.id.weatherItemLayout, "field 'weatherItemLayout'", RelativeLayout.class);
        target.huangliItemLayout = Utils.findRequiredViewAsType(source, R.id.huangliItemLayout, "field 'huangliItemLayout'", RelativeLayout.class);
        target.jieqiItemLayout = Utils.findRequiredViewAsType(source, R.id.jieqiItemLayout, "field 'jieqiItemLayout'", LinearLayout.class);
        target.xzItemLayout = Utils.findRequiredViewAsType(source, R.id.xzItemLayout, "field 'xzItemLayout'", RelativeLayout.class);
        target.horoscopeLayout =Utils.findRequiredViewAsType(source, R.id.horoscopeLayout, "field 'horoscopeLayout'", RelativeLayout.class);
        // Resource ids and field names are not always spelled alike: img_horoscope and tv_date
        // feed imgHoroscope and tvDate. The quoted text repeats the field name, which is what
        // error messages report.
        target.imgHoroscope = Utils.findRequiredViewAsType(source, R.id.img_horoscope, "field 'imgHoroscope'", ImageView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.horoscopeChoose =  Utils.findRequiredViewAsType(source, R.id.horoscopeChoose, "field 'horoscopeChoose'", TextView.class);
        target.luckNumText = Utils.findRequiredViewAsType(source, R.id.luckNumText, "field 'luckNumText'", TextView.class);
        target.luckColorText = Utils.findRequiredViewAsType(source, R.id.luckColorText, "field 'luckColorText'", TextView.class);
        target.pairingText =  Utils.findRequiredViewAsType(source, R.id.pairingText, "field 'pairingText'", TextView.class);
        target.allText = Utils.findRequiredViewAsType(source, R.id.allText, "field 'allText'", TextView.class);
        // updateUITheme fills line1 and line2 with the theme's line color. The zodiac dialog's
        // item layout reuses these ids, but each lookup is confined to its own source view.
        target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", FrameLayout.class);
        target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", FrameLayout.class);
        target.tvLuckNumber = Utils.findRequiredViewAsType(source, R.id.tvLuckNumber, "field 'tvLuckNumber'", TextView.class);
        target.tvLuckColor = Utils.findRequiredViewAsType(source, R.id.tvLuckColor, "field 'tvLuckColor'", TextView.class);
        target.tvPairingHoroscope  = Utils.findRequiredViewAsType(source, R.id.tvPairingHoroscope, "field 'tvPairingHoroscope'", TextView.class);
        target.tvTodayInfo = Utils.findRequiredViewAsType(source, R.id.tvTodayInfo, "field 'tvTodayInfo'", TextView.class);
        // The five star images are bound one by one because initXZData repaints each of them
        // separately.
        target.img_all_star1 =Utils.findRequiredViewAsType(source, R.id.img_all_star1, "field 'img_all_star1'", ImageView.class);
        target.img_all_star2 =Utils.findRequiredViewAsType(source, R.id.img_all_star2, "field 'img_all_star2'", ImageView.class);
        target.img_all_star3 =Utils.findRequiredViewAsType(source, R.id.img_all_star3, "field 'img_all_star3'", ImageView.class);
        target.img_all_star4 =Utils.findRequiredViewAsType(source, R.id.img_all_star4, "field 'img_all_star4'", ImageView.class);
        target.img_all_star5 =Utils.findRequiredViewAsType(source, R.id.img_all_star5, "field 'img_all_star5'", ImageView.class);
        // setOnClick gives the three holiday rows click listeners, one for each item slot that
        // getJieqi fills.
        target.itemHolidayLayout = Utils.findRequiredViewAsType(source, R.id.itemHolidayLayout, "field 'itemHolidayLayout'", RelativeLayout.class);
        target.itemHolidayLayout1 = Utils.findRequiredViewAsType(source, R.id.itemHolidayLayout1, "field 'itemHolidayLayout1'", RelativeLayout.class);
        target.itemHolidayLayout2 = Utils.findRequiredViewAsType(source, R.id.itemHolidayLayout2, "field 'itemHolidayLayout2'", RelativeLayout.class);
    }

    /**
     * Releases the holder's view references; a second call is an error rather than a no-op.
     */
    @Override
    public void unbind() {
        ArticleAdapter.ArticleViewHolder target = this.target;
        // A null target means unbind has already run. The check comes before any field is touched,
        // and the target is cleared next so every repeated call fails the same way.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the holder's fields read null, which is why updateUITheme tests
        // some of them before use. Binding again needs a new instance of this class.
        target.dateText = null;
        target.lunarText = null;
        target.weekText =  null;
        target.jieriText = null;
        target.yiText = null;
        target.jiText = null;
        target.conditionText = null;
        target.tempText = null;
        target.addressText = null;
        target.weatherIcon = null;
        target.qualityText = null;
        target.weatherLayout = null;
        target.weatherCircle =null;
        target.huangliCircle = null;
        target.jieqiCircle = null;
        target.jieqiText =null;
        target.jieqiDateText =null;
        target.jieqiDayText =null;
        target.jieqiText1 =null;
        target.jieqiDate1 =null;
        target.jieqiDayText1 =null;
        target.jieqiText2 = null;
        target.jieqiDate2 =null;
        target.jieqiDayText2 = null;
        target.weatherItemLayout = null;
        target.huangliItemLayout = null;
        target.jieqiItemLayout =null;
        target.xzItemLayout = null;
        target.horoscopeLayout =null;
        target.imgHoroscope =null;
        target.tvDate =null;
        target.horoscopeChoose =null;
        target.luckNumText =null;
        target.luckColorText =null;
        target.pairingText =null;
        target.allText =null;
        target.line1 =null;
        target.line2 = null;
        target.tvLuckNumber =null;
        target.tvLuckColor =null;
        target.tvPairingHoroscope = null;
        target.tvTodayInfo =null;
        target.img_all_star1 =null;
        target.img_all_star2 = null;
        target.img_all_star3 =null;
        target.img_all_star4 =null;
        target.img_all_star5 =null;
        target.itemHolidayLayout =null;
        target.itemHolidayLayout1 =null;
        target.itemHolidayLayout2 = null;
    }
}
