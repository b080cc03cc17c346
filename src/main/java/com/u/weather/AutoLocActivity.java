/*
 * Screen for the widget's automatic location, showing an on/off switch and an update interval that
 * are both kept in AutoUpdateConfig. onCreate initializes AutoUpdateConfig first; the confirm
 * button, the interval row and the switch are then set up, and the row and switch read their
 * starting values from it. Tapping the row opens a list picker, whose choice is written back in
 * milliseconds under "widget_auto_loc_rate". Toggling the switch schedules or cancels the
 * WeatherAlarms alarm and stores the new state; both confirm and back return RESULT_OK.
 */
package com.u.weather;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import storage.AutoUpdateConfig;

import app.util.StatusBarUtil;

import app.dialog.ThemedDialog;

import app.weather.ui.TitleListAdapter;

import app.data.TimeUtils;

import app.dialog2.EventLogger;

import app.weather.notify.WeatherAlarms;

public class AutoLocActivity extends AppCompatActivity implements View.OnClickListener {


    public TextView rateText;

    public ImageView switchIcon;

    /**
     * Mirrors the stored "widget_auto_loc" value, which defaults to true, once initAutoLocSwitch
     * has run.
     */
    public boolean enabled = true;

    /**
     * The stored rate in whole seconds, as set by initRateRow for the hours-and-minutes text.
     */
    public int displayRate = 0;

    public String [] rateLabels = {"10分钟", "30分钟", "1小时", "2小时", "4小时", "6小时", "不更新"};

    public int selectedRate = 0; // in ms

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#50000000"));
        setContentView(R.layout.activity_auto_location);
        // Must run before initRateRow and initAutoLocSwitch, which read stored values through it.
        AutoUpdateConfig.init(this);
        initConfirmButton();
        initRateRow();
        initAutoLocSwitch();
    }

    public final void showRatePicker(final Context context){
        final ThemedDialog rateDialog = new ThemedDialog(context, R.style.Theme_Base_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.single_item_list, null);
        rateDialog.setContentView(contentView);
        rateDialog.setCanceledOnTouchOutside(true);

        TitleListAdapter adapter = new TitleListAdapter(context, rateLabels);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TitleListAdapter.OnTitleClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions 0 to 5 map to 10 min, 30 min, 1 h, 2 h, 4 h and 6 h; for example,
                // position 3 gives 1000·60·60·2 = 7,200,000. Position 6 (the last label) and any
                // other position store 0.
                if (position == 0){
                    selectedRate = 1000 * 60 * 10;
                }else if (position == 1){
                    selectedRate = 1000 * 60 * 30;
                }else if (position == 2){
                    selectedRate = 1000 * 60 * 60;
                }else if (position == 3){
                    selectedRate = 1000 * 60 * 60 * 2;
                }else if (position == 4){
                    selectedRate = 1000 * 60 * 60 * 4;
                }else if (position == 5){
                    selectedRate = 1000 * 60 * 60 * 6;
                }else {
                    selectedRate = 0;
                }

                // The label lookups are guarded by the array length, so an out-of-range position
                // still stores 0 but is neither logged nor shown.
                if (position < rateLabels.length){
                    EventLogger.logEvent(context, "自动更新" + rateLabels[position],"自动更新" + rateLabels[position]);
                }

                AutoUpdateConfig.putInt("widget_auto_loc_rate", selectedRate);
                if (rateText != null && position < rateLabels.length) {
                    rateText.setText(rateLabels[position]);
                }
                // The dialog closes only after the value has been stored and the row text updated;
                // tapping outside closes it without changing anything.
                rateDialog.dismiss();
            }
        });
        rateDialog.show();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        this.finish();
        super.onBackPressed();
    }

    public final void initConfirmButton() {
        TextView okBtn = (TextView) findViewById(R.id.btn_yes);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                AutoLocActivity.this.finish();
            }
        });
    }

    public final void initRateRow() {
        RelativeLayout rateRow = (RelativeLayout) findViewById(R.id.loc_rate_layout);
        rateText = (TextView) findViewById(R.id.loc_rate);
        rateRow.setOnClickListener(this);
        // stored rate is in ms; shown as hh:mm
        displayRate = AutoUpdateConfig.getInt("widget_auto_loc_rate", 10 * 60 * 1000) / 1000;
        // With the 10-minute default, 600000 ms becomes 600 s, giving 600 / 3600 = 0 hours and 600
        // % 3600 / 60 = 10 minutes. After a pick, the row shows the chosen label instead.
        rateText.setText(TimeUtils.padZero(displayRate / 3600) + ":" + TimeUtils.padZero(displayRate % 3600 / 60));
    }

    public final void initAutoLocSwitch() {
        switchIcon = (ImageView) findViewById(R.id.auto_loc_switch);
        enabled = AutoUpdateConfig.getBoolean("widget_auto_loc", true);
        if (enabled) {
            switchIcon.setBackgroundResource(R.drawable.ic_switch_on);
        } else {
            switchIcon.setBackgroundResource(R.drawable.ic_switch_off);
        }
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enabled = !enabled;
                // Turning off greys the rate text and cancels the alarm; turning on restores the
                // text color and schedules the alarm again. The new state is persisted only after
                // the alarm call.
                if (!enabled) {
                    rateText.setTextColor(Color.parseColor("#80888e92"));
                    switchIcon.setBackgroundResource(R.drawable.ic_switch_off);
                    EventLogger.logEvent(App.getAppContext(), "插件自动定位-关","插件自动定位-关");
                    WeatherAlarms.cancelAlarm(AutoLocActivity.this);
                } else {
                    rateText.setTextColor(Color.parseColor("#888e92"));
                    switchIcon.setBackgroundResource(R.drawable.ic_switch_on);
                    EventLogger.logEvent(App.getAppContext(), "插件自动定位-开","插件自动定位-开");
                    WeatherAlarms.scheduleAlarm(AutoLocActivity.this);
                }

                AutoUpdateConfig.putBoolean("widget_auto_loc", enabled);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the rate row registers this activity as its click listener, so any other id does
        // nothing.
        if (v.getId() == R.id.loc_rate_layout) {
            showRatePicker(this);
        }
    }
}
