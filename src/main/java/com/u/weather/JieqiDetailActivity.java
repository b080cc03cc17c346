/*
 * Shows the detail page for one solar term. The static start() turns a CalendarDay into a
 * serializable SolarTermItem extra and opens the page with a shared-element transition on the
 * tapped view. onCreate binds the views with ButterKnife, reads the optional isEnterList flag and
 * creates themeHelper, then calls initView. initView themes the page, fills the title, date and
 * icon, starts the enter animation after layout, and fills four text sections from
 * SolarTermDetails. initView reads both the bound fields and themeHelper, so those must be set
 * before it runs.
 */
package com.u.weather;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.weather.view.RoundRecImageView;

import app.util.ThemeResources;
import app.util.SolarTermList;
import app.util.SolarTermDetails;
import app.util.StatusBarUtil;

import java.text.SimpleDateFormat;

import app.data.CalendarDay;
import app.data.SolarTermDetail;

import app.calendar.model.SolarTermItem;

/**
 * 节气详情页
 */

public class JieqiDetailActivity extends AppCompatActivity {

    @BindView(R.id.layout)
    public RelativeLayout layout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.title_text)
    public TextView titleText;
    @BindView(R.id.content_layout)
    public LinearLayout linear;
    @BindView(R.id.interpretation)
    public TextView interpretation;
    @BindView(R.id.interpretation_text)
    public TextView interpretationText;
    @BindView(R.id.peculiarity)
    public TextView peculiarity;
    @BindView(R.id.peculiarity_text)
    public TextView peculiarityText;
    @BindView(R.id.farming)
    public TextView farming;
    @BindView(R.id.farming_text)
    public TextView farmingText;
    @BindView(R.id.culture)
    public TextView culture;
    @BindView(R.id.culture_text)
    public TextView cultureText;

    /**
     * Read from the "solarTermItem" extra in initView; it stays null when that extra is absent.
     */
    public SolarTermItem solarTermItem;
    /**
     * These three views are looked up by hand in initView; contentLayout and the bound field
     * linear both resolve the content_layout id.
     */
    public RoundRecImageView iconImage;
    public TextView dateText;
    public LinearLayout contentLayout;
    /**
     * Formats the term's date as year, month and day joined by dots, with month and day
     * zero-padded to two digits.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    public ThemeResources themeHelper;
    /**
     * Taken from the "isEnterList" extra in onCreate; when true, pressing back also opens
     * JieqiActivity1.
     */
    public boolean isEnterList = false;

    /**
     * The passed view becomes the shared element named "card". Only the name and the date's
     * getTime() value are copied into the item the page reads.
     */
    public static void start(AppCompatActivity activity, View view, CalendarDay solarTermItem) {
        Intent intent = new Intent(activity, JieqiDetailActivity.class);
        Bundle bundle = new Bundle();
        // The screen reads a SolarTermItem, so the list cell is handed on as one.
        SolarTermItem item = new SolarTermItem();
        item.setName(solarTermItem.getName());
        item.setDate(solarTermItem.getDate().getTime());
        bundle.putSerializable("solarTermItem", item);
        intent.putExtras(bundle);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, view, "card").toBundle());
        activity.overridePendingTransition(R.anim.skin_dialog_enter, R.anim.skin_dialog_quit);
    }

    /**
     * Relies on contentLayout, which initView assigns, so it is only run from the Runnable posted
     * in initView.
     */
    public void playEnterAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.jieqi_anim);
        contentLayout.startAnimation(anim);
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the undo animations to reverse the ones that start() applies on entry.
        overridePendingTransition(R.anim.skin_dialog_enter_undo, R.anim.skin_dialog_quit_undo);
    }

    public void initView() {
        // Background, title bar and content background all come from the current theme, so
        // themeHelper must already exist here.
        layout.setBackgroundColor(themeHelper.getErrorColor(this));
        titleLayout.setBackground(themeHelper.getOverlayDrawable(this));
        linear.setBackground(getResources().getDrawable(themeHelper.getIconResId(this)));
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iconImage = findViewById(R.id.image);
        dateText = findViewById(R.id.date_text);
        contentLayout = findViewById(R.id.content_layout);
        Bundle bundle = getIntent().getExtras();
        solarTermItem = (SolarTermItem) bundle.getSerializable("solarTermItem");
        // With no item, the date, icon and title keep whatever the layout defines.
        if (solarTermItem != null) {
            dateText.setText(dateFormat.format(solarTermItem.getDate()));
            iconImage.setImageResource(SolarTermList.resolveIconId(solarTermItem.getName()));
            titleText.setText(solarTermItem.getName());
        }
        // Posting defers the animation until contentLayout has been attached and laid out, so it
        // runs on a visible view.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                playEnterAnimation();
            }
        });

        // The four section texts come from a lookup keyed by the item read above.
        SolarTermDetail detail = SolarTermDetails.getDetail(solarTermItem);
        interpretationText.setText(detail.interpretation);
        peculiarityText.setText(detail.peculiarity);
        farmingText.setText(detail.farming);
        cultureText.setText(detail.culture);
        // Section headings use the theme's warning color and the section bodies use its subtitle
        // color.
        interpretation.setTextColor(themeHelper.getWarningColor(this));
        peculiarity.setTextColor(themeHelper.getWarningColor(this));
        farming.setTextColor(themeHelper.getWarningColor(this));
        culture.setTextColor(themeHelper.getWarningColor(this));
        interpretationText.setTextColor(themeHelper.getSubtitleColor(this));
        peculiarityText.setTextColor(themeHelper.getSubtitleColor(this));
        farmingText.setTextColor(themeHelper.getSubtitleColor(this));
        cultureText.setTextColor(themeHelper.getSubtitleColor(this));
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. Only when the page was opened with isEnterList
        // does it then open the list screen, using the same entry animations.
        super.onBackPressed();
        if (isEnterList) {
            Intent intent = new Intent(this, JieqiActivity1.class);
            startActivity(intent);
            overridePendingTransition(R.anim.skin_dialog_enter, R.anim.skin_dialog_quit);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, 0);
        setContentView(R.layout.activity_jqdetail);
        // The binding must follow setContentView because it finds views in the inflated layout,
        // and initView below uses those bound fields.
        ButterKnife.bind(this);
        if (getIntent().hasExtra("isEnterList")) {
            isEnterList = getIntent().getBooleanExtra("isEnterList", false);
        }
        themeHelper = new ThemeResources(this);
        initView();
    }
}
