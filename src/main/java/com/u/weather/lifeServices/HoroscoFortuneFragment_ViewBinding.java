/*
 * Connects five fields of HoroscoFortuneFragment to views in a given root by id, where each lookup
 * must find a view of the expected type, and sets them back to null on unbind.
 */
package com.u.weather.lifeServices;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.u.weather.R;
import com.u.weather.view.LoadingView;

public class HoroscoFortuneFragment_ViewBinding implements Unbinder {
    public HoroscoFortuneFragment target;

    public HoroscoFortuneFragment_ViewBinding(HoroscoFortuneFragment target, View source) {
        this.target = target;

        target.horoscopeLayout = Utils.findRequiredViewAsType(source, R.id.horoscope_layout, "field 'horoscopeLayout'", RelativeLayout.class);
        target.imgHoroscope = Utils.findRequiredViewAsType(source, R.id.img_horoscope, "field 'imgHoroscope'", ImageView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.horoscopeChoose = Utils.findRequiredViewAsType(source, R.id.horoscope_choose, "field 'horoscopeChoose'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        HoroscoFortuneFragment target = this.target;
        // A second unbind throws because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.horoscopeLayout = null;
        target.imgHoroscope = null;
        target.tvDate = null;
        target.horoscopeChoose = null;
        target.loadingView = null;

    }
}
