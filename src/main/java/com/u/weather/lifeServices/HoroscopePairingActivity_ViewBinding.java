/*
 * Binds HoroscopePairingActivity's nine view fields by id from the source view and routes taps on
 * the back icon and the query button to onViewClicked(View). unbind clears the fields and both
 * listeners, and may run only once.
 */
package com.u.weather.lifeServices;

import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.u.weather.R;

/**
 * Class  : HoroscopePairingActivity_ViewBinding
 * 星座配对,butterknife自动生成代码
 */
public class HoroscopePairingActivity_ViewBinding implements Unbinder {


    /**
     * Set to null by the first unbind, which lets a second call be detected.
     */
    public HoroscopePairingActivity target;

    /**
     * Both clickable views are kept so unbind can remove the listeners set on them.
     */
    public View backButton;
    public View queryButton;

    public HoroscopePairingActivity_ViewBinding(final HoroscopePairingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup finds the view by id and casts it to the given type; the quoted name
        // identifies the field in the error raised if the view is missing.
        target.maleChoose = Utils.findRequiredViewAsType(source, R.id.male_choose, "field 'maleChoose'", Spinner.class);
        target.femaleChoose = Utils.findRequiredViewAsType(source, R.id.female_choose, "field 'femaleChoose'", Spinner.class);
        target.tvPairingQuery = Utils.findRequiredViewAsType(source, R.id.tv_pairing_query, "field 'tvPairingQuery'", TextView.class);
        target.tvPairingIndex = Utils.findRequiredViewAsType(source, R.id.tv_pairing_index, "field 'tvPairingIndex'", TextView.class);
        target.tvPairingWeight = Utils.findRequiredViewAsType(source, R.id.tv_pairing_weight, "field 'tvPairingWeight'", TextView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.tvLoveSuggest = Utils.findRequiredViewAsType(source, R.id.tv_love_suggest, "field 'tvLoveSuggest'", TextView.class);
        target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        // Both buttons use the same handler and pass the tapped view, so the switch on its id in
        // onViewClicked picks the action.
        view = Utils.findRequiredView(source, R.id.icon_back, "method 'onViewClicked'");
        backButton = view;
        // The debouncing listener filters rapid repeated taps, so a double tap on the query button
        // does not start two queries at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_chaxun, "method 'onViewClicked'");
        queryButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        HoroscopePairingActivity target = this.target;
        // A second unbind throws, because target was cleared to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulling the fields lets the activity drop its references to the views after unbinding.
        target.maleChoose = null;
        target.femaleChoose = null;
        target.tvPairingQuery = null;
        target.tvPairingIndex = null;
        target.tvPairingWeight = null;
        target.tvResult = null;
        target.tvLoveSuggest = null;
        target.tvNotes = null;
        target.scrollView = null;

        // Removing both listeners drops the views' references to the target activity.
        backButton.setOnClickListener(null);
        backButton = null;
        queryButton.setOnClickListener(null);
        queryButton = null;
    }
}
