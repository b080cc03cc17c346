/*
 * Binds HoroscopeFortuneActivity's four view fields by id from the source view and routes taps on
 * the back icon to onViewClicked. unbind clears those fields and the listener, and may run only
 * once.
 */
package com.u.weather.lifeServices;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.u.weather.R;
import com.u.weather.view.magicindicator.MagicIndicator;

/**
 * Class  : HoroscopeFortuneActivity_ViewBinding
 * 星座运势
 * , butterknife自动生成代码
 */
public class HoroscopeFortuneActivity_ViewBinding implements Unbinder {



    public HoroscopeFortuneActivity target;
    /**
     * Kept so unbind can remove the click listener it set.
     */
    public View backButton;

    public HoroscopeFortuneActivity_ViewBinding(final HoroscopeFortuneActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup finds the view by id and casts it to the given type; the quoted name
        // identifies the field in the error raised if the view is missing.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.horoscopeViewpager = Utils.findRequiredViewAsType(source, R.id.horoscopeViewpager, "field 'horoscopeViewpager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.icon_back, "method 'onViewClicked'");
        backButton = view;
        // The debouncing listener filters rapid repeated taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HoroscopeFortuneActivity target = this.target;
        // A second unbind throws, because target was cleared to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.layout = null;
        target.titleLayout = null;
        target.magicIndicator = null;
        target.horoscopeViewpager = null;

        // Removing the listener drops the view's reference to the target activity.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
