/*
 * Binds ZodiacPairingActivity's five view fields and wires two clickable views to its
 * onViewClicked. The constructor looks up each view by id under source, fails on a missing or
 * wrongly typed view, and keeps both click views so unbind can detach their listeners. unbind
 * works once per binding: it clears target first, so a second call throws IllegalStateException.
 */
package com.u.weather.lifeServices;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.u.weather.R;

public class ZodiacPairingActivity_ViewBinding implements Unbinder {
    public ZodiacPairingActivity target;

    public View backView;
    public View queryView;

    public ZodiacPairingActivity_ViewBinding(final ZodiacPairingActivity target, View source) {
        this.target = target;

        View view;
        target.tvPairingQuery = Utils.findRequiredViewAsType(source, R.id.tv_pairing_query, "field 'tvPairingQuery'", TextView.class);
        target.tvPairingResult = Utils.findRequiredViewAsType(source, R.id.tv_pairing_result, "field 'tvPairingResult'", TextView.class);
        target.maleChoose = Utils.findRequiredViewAsType(source, R.id.male_chooose, "field 'maleChoose'", Spinner.class);
        target.femaleChoose = Utils.findRequiredViewAsType(source, R.id.famale_choose, "field 'femaleChoose'", Spinner.class);
        target.linearData = Utils.findRequiredViewAsType(source, R.id.linear_data, "field 'linearData'", LinearLayout.class);
        // This literal id must match the one in the activity's @OnClick and switch, or the click
        // reaches onViewClicked but matches no case.
        view = Utils.findRequiredView(source, 2131296735, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both views share one handler, and the activity tells them apart by getId.
        view = Utils.findRequiredView(source, R.id.query, "method 'onViewClicked'");
        queryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ZodiacPairingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPairingQuery = null;
        target.tvPairingResult = null;
        target.maleChoose = null;
        target.femaleChoose = null;
        target.linearData = null;

        // Both listeners capture the activity, so detaching them drops that reference from the
        // views.
        backView.setOnClickListener(null);
        backView = null;
        queryView.setOnClickListener(null);
        queryView = null;
    }
}
