/*
 * Shows the weather alerts of one city on a swipe-back screen. onCreate reads the "cityid" extra
 * and loads that city's WeatherResponse through WeatherRepository. If the city has alerts, it
 * themes the header and fills the RecyclerView with a WarningAdapter over the alert list; if not,
 * it shows a toast and closes. Every exit goes through the overridden finish, so the same exit
 * animation plays for the back arrow, the back key and the self-close.
 */
package com.u.weather;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.weather.swipebacklayout.activity.SwipeBackActivity;

import app.util.ThemeResources;
import app.util.StatusBarUtil;

import app.weather.ui.WarningAdapter;

import app.data.WeatherResponse;
import app.data.WeatherRepository;

import app.dialog2.EventLogger;

public class AlertActivity extends SwipeBackActivity {

    @BindView(R.id.layout)
    public RelativeLayout layout;

    public ThemeResources theme;

    @BindView(R.id.titleLayout)
    public RelativeLayout titleLayout;//顶部布局

    @BindView(R.id.titleLine)
    public FrameLayout titleLine;

    @BindView(R.id.title)
    public TextView title;//标题

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.back)
    public ImageView back;



    public WarningAdapter adapter;


    /**
     * Ends the page-tracking span that onResume opens under the same page name, so each visible
     * period is logged as one start/end pair.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventLogger.onPageEnd(AlertActivity.this, "预警");
    }

    @Override
    public void onResume() {
        super.onResume();
        EventLogger.onPageStart(AlertActivity.this, "预警");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, 0);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in the content view; binding first would fail to find them.
        setContentView(R.layout.activity_alert);
        ButterKnife.bind(this);


        String cityid = getIntent().getStringExtra("cityid");
        //天气对象
        WeatherResponse weather = WeatherRepository.getWeatherById(this ,cityid);
        // A null response, a null alert list and an empty alert list all take the else branch,
        // where theme and adapter stay null.
        if (weather != null && weather.getAlert() != null && weather.getAlert().size() != 0) {

            theme = new ThemeResources(this);
            layout.setBackgroundColor(theme.getErrorColor(this));
            titleLayout.setBackground(theme.getOverlayDrawable(this));
            title.setText(weather.getCityName());

            // The divider under the title is shown only in theme mode 0 and is removed from the
            // layout in any other mode.
            if (theme.getThemeMode(this) == 0){
                titleLine.setVisibility(View.VISIBLE);
            } else {
                titleLine.setVisibility(View.GONE);
            }

            //recyclerView
            adapter = new WarningAdapter(this,weather.getAlert());
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            //点击
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            Toast.makeText(this, "暂无预警信息", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is handled here by finishing, so super.onKeyDown is not reached for it and
        // the exit goes through the overridden finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_none, R.anim.push_down_out_layer1);
    }
}
