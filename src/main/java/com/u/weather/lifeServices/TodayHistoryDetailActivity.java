/*
 * Shows one event received as a Serializable extra. ButterKnife fills the view fields after
 * setContentView, and the loading indicator is hidden at once. The title shows the description.
 * The body formats the event's title, the number of years since its year and the description into
 * one string resource. The back control just finishes.
 */
package com.u.weather.lifeServices;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.u.weather.R;
import com.u.weather.view.LoadingView;

import app.ui.model.HistoryEvent;

import java.util.Calendar;

/**
 * One "today in history" event (extra "event"): what happened, its date and how long ago.
 */
public class TodayHistoryDetailActivity extends Activity {
    @BindView(R.id.layout)
    public RelativeLayout layout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.title_text)
    public TextView titleText;
    @BindView(R.id.des_text)
    public TextView desText;
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.des_layout)
    public LinearLayout desLayout;
    @BindView(R.id.loading)
    public LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_history_detail);
        // Has to follow setContentView, because bind looks the annotated ids up in the content
        // view.
        ButterKnife.bind(this);
        // Null when the screen is started without the extra, and then the first call on event
        // throws.
        HistoryEvent event = (HistoryEvent) getIntent().getSerializableExtra("event");
        // Once hidden, LoadingView stops rescheduling its own redraws, so its spin loop ends here.
        loadingView.setVisibility(View.GONE);
        titleText.setText(event.getDescription());
        // Whole years between the current year and the event's year; month and day need no check,
        // because the list only holds events on today's date.
        int yearsAgo = Calendar.getInstance().get(Calendar.YEAR) - event.getYear();
        desText.setText(getString(R.string.today_history_detail, event.getTitle(), yearsAgo, event.getDescription()));
    }

    @OnClick(R.id.activity_goback)
    public void onClick(View view) {
        finish();
    }
}
