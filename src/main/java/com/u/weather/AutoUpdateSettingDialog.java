/*
 * List screen that offers eight refresh intervals and returns the user's choice to its caller.
 * onCreate fills a RecyclerView with timeOptions and registers this activity as the click
 * listener. onItemClick converts the position to milliseconds, logs it, saves it in WeatherPrefs,
 * and finishes with RESULT_OK and the chosen label in the autoTime extra.
 */
package com.u.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.settings.WeatherPrefs;

import app.weather.ui.TitleListAdapter;

import app.dialog2.EventLogger;

/**
 * 自动更新设置页面
 */

public class AutoUpdateSettingDialog extends AppCompatActivity implements TitleListAdapter.OnTitleClickListener {


    public String[] timeOptions;
    public RecyclerView recyclerView;
    public TitleListAdapter adapter;
    public int autoUpdateInterval = 0;

    /**
     * The options are set here so they exist before onCreate builds the adapter from them; this
     * list differs from the activity's own timeOptions.
     */
    public AutoUpdateSettingDialog() {
        super();
        timeOptions = new String[]{"半小时", "1小时", "2小时", "4小时", "6小时", "8小时", "10小时", "不更新"};
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        adapter = new TitleListAdapter(this, timeOptions);
        recyclerView = (RecyclerView) findViewById(R.id.rv_title_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }


    /**
     * Positions map to hours × 3600000, e.g. position 6 gives 10 × 3600000 = 36000000; the last
     * entry, 不更新, saves 0.
     */
    @Override
    public void onItemClick(int position) {
        if (position == 0) {// 半小时
            autoUpdateInterval = 1800000;
        } else if (position == 1) {// 1小时
            autoUpdateInterval = 3600000;
        } else if (position == 2) {// 2小时
            autoUpdateInterval = 7200000;
        } else if (position == 3) {// 4小时
            autoUpdateInterval = 14400000;
        } else if (position == 4) {// 6小时
            autoUpdateInterval = 21600000;
        } else if (position == 5) {// 8小时
            autoUpdateInterval = 28800000;
        } else if (position == 6) {// 10小时
            autoUpdateInterval = 36000000;
        } else {// 不更新
            autoUpdateInterval = 0;
        }

        EventLogger.logEvent(this, "自动更新"+timeOptions[position], "自动更新"+timeOptions[position]);
        new WeatherPrefs(this).setAutoUpdateTime(autoUpdateInterval);
        Intent intent = new Intent();
        intent.putExtra("autoTime", timeOptions[position]);

        setResult(RESULT_OK, intent);
        finish();
    }
}
