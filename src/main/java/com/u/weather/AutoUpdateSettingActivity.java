/*
 * Settings screen for automatic weather refresh: it reads the saved switch and interval from
 * WeatherPrefs, paints them with theme colours, and lets the user change them. Taps arrive through
 * onClick; the interval row opens AutoUpdateSettingDialog for a result, and onActivityResult then
 * updates the label and reschedules the update alarm through UpdateAlarmScheduler. The row bound
 * to widget_auto_loc_layout opens an in-place list dialog whose choice is written to
 * AutoUpdateConfig, and the switch flips the saved flag and reschedules. Intervals are held in
 * milliseconds, and settings and theme must exist before initData or any click handler runs, which
 * onCreate ensures.
 */
package com.u.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.settings.WeatherPrefs;

import storage.AutoUpdateConfig;

import app.util.ThemeResources;
import app.util.StatusBarUtil;

import app.dialog.ThemedDialog;

import app.weather.ui.TitleListAdapter;

import app.data.UpdateAlarmScheduler;

import app.dialog2.EventLogger;

/**
 * 自动更新设置页面
 */

public class AutoUpdateSettingActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.auto_update_switch)
    public ImageView autoUpdateSwitch;

    @BindView(R.id.auto_update_tip)
    public TextView autoUpdateTip;

    @BindView(R.id.auto_update_time_text)
    public TextView autoUpdateTimeText;

    @BindView(R.id.auto_update_layout)
    public RelativeLayout autoUpdateLayout;

    @BindView(R.id.auto_update_text)
    public TextView autoUpdateText;
    @BindView(R.id.update_jiange_layout)
    public TextView updateJiangeText;

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.title_text)
    public TextView titleText;
    @BindView(R.id.layout)
    public RelativeLayout layout;
    @BindView(R.id.setting_layout)
    public LinearLayout settingLayout;

    @BindView(R.id.line)
    public FrameLayout line;
    @BindView(R.id.titleLayout)
    public RelativeLayout titleLayout;


    @BindView(R.id.widget_auto_loc_text)
    public TextView widgetAutoLocText;


    /**
     * Created in onCreate after binding and read by initData, updateSwitchState, updateTimeText
     * and the switch click, so it is null until onCreate has run.
     */
    public WeatherPrefs settings;
    /**
     * Supplies the colours and drawables that initData applies; also created in onCreate.
     */
    public ThemeResources theme;

    /**
     * 自动更新开关
     */
    public boolean autoUpdateEnabled = true;
    /**
     * 自动更新时间间隔，单位 秒数
     */
    public int intervalSeconds = 0;
    /**
     * 自动更新时间可选项
     */
    public  String[] timeOptions = {"半小时", "1小时", "2小时" , "3小时", "4小时", "5小时", "6小时"};
    /**
     * Interval picked in showAutoUpdateDialog, in milliseconds; a position outside the seven
     * options leaves the previous value here, so that value (initially 0) is what gets saved.
     */
    public int autoUpdateInterval = 0;

    /**
     * Labels shown by showWidgetLocDialog; the tapped position picks both the label and the
     * millisecond rate below.
     */
    public  String[] widgetLocRateOptions = {"10分钟", "30分钟", "1小时" , "2小时", "4小时", "6小时"};
    /**
     * Rate in milliseconds as last chosen in showWidgetLocDialog, set to 0 for any position past
     * the six labels.
     */
    public int widgetAutoLocRate = 0;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default one; the back
        // arrow and onBackPressed both close through this method.
        overridePendingTransition(R.anim.exit, R.anim.exit2);

    }

    /**
     * Refreshes the switch icon and interval label from saved settings, then applies theme
     * colours; it needs settings, theme and all bound views to be set already.
     */
    public final void initData() {
        settings.getThemeType();
        updateSwitchState();
        updateTimeText();
        // 主题颜色适配
        titleLayout.setBackground(theme.getOverlayDrawable(this));
        layout.setBackgroundColor(theme.getErrorColor(this));
        settingLayout.setBackground(theme.getArrowDrawable(this));
        line.setBackgroundColor(theme.getCardColor(this));

        autoUpdateText.setTextColor(theme.getWarningColor(this));
        updateJiangeText.setTextColor(theme.getWarningColor(this));
        autoUpdateTimeText.setTextColor(theme.getSubtitleColor(this));
        autoUpdateTip.setTextColor(theme.getSubtitleColor(this));

    }

    /**
     * Builds a themed dialog holding a RecyclerView of widgetLocRateOptions; a tap turns the
     * position into milliseconds, logs it, stores it under widget_auto_loc_rate, shows the label
     * and dismisses the dialog.
     */
    public final void showWidgetLocDialog(final Context mContext) {
        final ThemedDialog dialog = new ThemedDialog(mContext, R.style.update_log_dialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        TitleListAdapter adapter = new TitleListAdapter(mContext, widgetLocRateOptions);
        RecyclerView rvTitleList = (RecyclerView) contentView.findViewById(R.id.rv_title_list);
        rvTitleList.setHasFixedSize(true);
        rvTitleList.setLayoutManager(new LinearLayoutManager(this));
        rvTitleList.setAdapter(adapter);
        adapter.setOnItemClickListener(new TitleListAdapter.OnTitleClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each value is minutes × 60000, e.g. position 1 is 30 × 60 × 1000 = 1800000.
                if (position == 0) {// 10分钟
                    widgetAutoLocRate = 600000;
                } else if (position == 1) {// 30分钟
                    widgetAutoLocRate = 1800000;
                } else if (position == 2) {// 1小时
                    widgetAutoLocRate = 3600000;
                } else if (position == 3) {// 2小时
                    widgetAutoLocRate = 7200000;
                } else if (position == 4) {// 4小时
                    widgetAutoLocRate = 14400000;
                } else if (position == 5) {// 6小时
                    widgetAutoLocRate = 21600000;
                } else {
                    widgetAutoLocRate = 0;
                }
                // The bounds check keeps the log call and the label update from reading past the
                // array, while the rate is still saved, as 0 in that case.
                if (position < widgetLocRateOptions.length) {
                    EventLogger.logEvent(mContext, "自动更新" + widgetLocRateOptions[position], "自动更新" + widgetLocRateOptions[position]);
                }
                AutoUpdateConfig.putInt("widget_auto_loc_rate", widgetAutoLocRate);
                if (widgetAutoLocText != null && position < widgetLocRateOptions.length) {
                    widgetAutoLocText.setText(widgetLocRateOptions[position]);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * 点击 自动更新时间 时 显示对话框
     * @param mContext
     */
    public final void showAutoUpdateDialog(final Context mContext) {
        final ThemedDialog dialog = new ThemedDialog(mContext, R.style.update_log_dialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        TitleListAdapter adapter = new TitleListAdapter(mContext, timeOptions);
        RecyclerView rvTitleList = (RecyclerView) contentView.findViewById(R.id.rv_title_list);
        rvTitleList.setHasFixedSize(true);
        rvTitleList.setLayoutManager(new LinearLayoutManager(this));
        rvTitleList.setAdapter(adapter);
        adapter.setOnItemClickListener(new TitleListAdapter.OnTitleClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {// 半小时
                    autoUpdateInterval = 1800000;
                } else if (position == 1) {// 1小时
                    autoUpdateInterval = 3600000;
                } else if (position == 2) {// 2小时
                    autoUpdateInterval = 7200000;
                } else if (position == 3) {// 3小时
                    autoUpdateInterval = 10800000;
                } else if (position == 4) {// 4小时
                    autoUpdateInterval = 14400000;
                } else if (position == 5) {// 5小时
                    autoUpdateInterval = 18000000;
                } else if (position == 6) {// 6小时
                    autoUpdateInterval = 21600000;
                }
                if (position < timeOptions.length) {
                    EventLogger.logEvent(mContext, "自动更新" + timeOptions[position], "自动更新" + timeOptions[position]);
                }
                new WeatherPrefs(mContext).setAutoUpdateTime(autoUpdateInterval);
                if (autoUpdateTimeText != null && position < timeOptions.length) {
                    autoUpdateTimeText.setText(timeOptions[position]);
                }
                // The current time is written as the last update time first, so it is already
                // saved when scheduleUpdateAlarm runs.
                UpdateAlarmScheduler.saveLastUpdateTime(mContext, System.currentTimeMillis());
                UpdateAlarmScheduler.scheduleUpdateAlarm(mContext);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Reloads the flag from settings instead of trusting the field, so the icon matches what was
     * saved; the switch click calls it after persisting the toggled value.
     */
    public final void updateSwitchState() {
        autoUpdateEnabled = settings.getAutoUpdateSwitch();
        if (autoUpdateEnabled) {
            autoUpdateSwitch.setBackgroundResource(R.drawable.switch_on);
        } else {
            autoUpdateSwitch.setBackgroundResource(R.drawable.switch_off);
        }
    }

    public final void updateTimeText() {
        // The stored value is milliseconds; e.g. 7200000 / 1000 = 7200 s, 7200 / 3600 = 2, shown
        // as 2小时.
        intervalSeconds = settings.getAutoUpdateTime()/ 1000;
        int hour = intervalSeconds / 3600;
        int minute = intervalSeconds % 3600 / 60;
        if (intervalSeconds == 0) {
            autoUpdateTimeText.setText("不更新");
        } else {
            // Any non-zero interval under one hour, such as 1800000 ms (1800 s, hour 0), is shown
            // as 半小时.
            if (hour == 0) {
                autoUpdateTimeText.setText("半小时");
            } else {
                autoUpdateTimeText.setText(hour + "小时");
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in onClick; the dialog activity
        // has already saved the interval, so only the label and alarm are updated here. A dialog
        // closed without a choice does not return RESULT_OK and changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String autoTime = data.getStringExtra("autoTime");
            autoUpdateTimeText.setText(autoTime);
            UpdateAlarmScheduler.saveLastUpdateTime(this, System.currentTimeMillis());
            UpdateAlarmScheduler.scheduleUpdateAlarm(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The view binding attaches listeners for these four ids and forwards each tap here.
     */
    @OnClick({R.id.img_back, R.id.auto_update_layout, R.id.widget_auto_loc_layout, R.id.auto_update_switch})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.auto_update_layout:
                startActivityForResult(new Intent(this, AutoUpdateSettingDialog.class), 1);
                break;
            case R.id.widget_auto_loc_layout:
                showWidgetLocDialog(AutoUpdateSettingActivity.this);
                break;
            case R.id.auto_update_switch:
                // The toggled flag is persisted before the alarm is rescheduled, then
                // updateSwitchState re-reads it to redraw the icon.
                autoUpdateEnabled = !autoUpdateEnabled;
                settings.setAutoUpdateSwitch(autoUpdateEnabled);
                UpdateAlarmScheduler.scheduleUpdateAlarm(this);
                updateSwitchState();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarColor(AutoUpdateSettingActivity.this, 0x00000000);
        // The content must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_auto_update_setting);
        ButterKnife.bind(this);
        settings = new WeatherPrefs(this);
        theme = new ThemeResources(this);

        // Runs last because it needs the bound views and the settings and theme objects created
        // above.
        initData();
    }
}
