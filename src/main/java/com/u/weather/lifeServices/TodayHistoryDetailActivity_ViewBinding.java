/*
 * Binds the views of a TodayHistoryDetailActivity layout into that activity's fields and sends
 * clicks on the back view to its onClick. The constructor looks up each view by id under the given
 * source view, fails if one is missing or has the wrong type, and keeps the back view so unbind
 * can detach its listener. unbind can succeed only once per binding; it clears the target's view
 * fields and the listener so the activity no longer holds the views.
 */
package com.u.weather.lifeServices;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.u.weather.R;
import com.u.weather.view.LoadingView;

public class TodayHistoryDetailActivity_ViewBinding implements Unbinder {
    public TodayHistoryDetailActivity target;

    public View goBackView;

    public TodayHistoryDetailActivity_ViewBinding(final TodayHistoryDetailActivity target, View source) {
        this.target = target;

        View view;
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.desText = Utils.findRequiredViewAsType(source, R.id.des_text, "field 'desText'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.desLayout = Utils.findRequiredViewAsType(source, R.id.des_layout, "field 'desLayout'", LinearLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", LoadingView.class);
        // findRequiredView throws when the id is absent; the method description string is used
        // only in that error message.
        view = Utils.findRequiredView(source, R.id.activity_goback, "method 'onClick'");
        goBackView = view;
        // Butterknife's debouncing listener ignores further clicks until the current one has been
        // handled, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TodayHistoryDetailActivity target = this.target;
        // A second call throws because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.titleLayout = null;
        target.titleText = null;
        target.desText = null;
        target.image = null;
        target.scrollView = null;
        target.desLayout = null;
        target.loadingView = null;

        // The anonymous listener captures target, so leaving it attached would keep the activity
        // reachable from the view after unbinding.
        goBackView.setOnClickListener(null);
        goBackView = null;
    }
}
