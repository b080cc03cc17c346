/*
 * Settings screen that shows and edits the weather auto-update interval, the widget auto-location
 * interval, the weather notification toggle and the light or dark theme. onCreate binds views
 * through ButterKnife, builds the preference helpers and initialises AutoUpdateConfig before
 * initData loads the stored values into the labels, the switch and the theme colours. Clicks
 * arrive at onClick, which opens a list dialog, a separate activity for the update interval, or
 * the theme picker. Each choice is written back to storage and shown in the views, and the
 * notification toggle and theme changes are also broadcast. initData relies on settings, notifier
 * and themeColors, so it must not run before onCreate has created them.
 */
package com.u.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.settings.NotifyPrefs;
import app.settings.WeatherPrefs;

import storage.AutoUpdateConfig;

import app.util.ThemeResources;
import app.util.StatusBarUtil;

import app.dialog.ThemedDialog;

import app.data.UpdateAlarmScheduler;

import app.weather.ui.TitleListAdapter;

import app.dialog2.EventLogger;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.layout_setting)
    public RelativeLayout layout;
    @BindView(R.id.title)
    public RelativeLayout titleLayout;
    @BindView(R.id.iv_back)
    public TextView back;
    @BindView(R.id.tv_title)
    public TextView titleText;
    @BindView(R.id.setting_layout)
    public LinearLayout settingLayout;
    @BindView(R.id.tv_auto_update_time)
    public TextView autoUpdateText;
    @BindView(R.id.tv_auto_location_time)
    public TextView widgetAutoLocText;
    @BindView(R.id.iv_show_weather)
    public ImageView switchWeather;
    @BindView(R.id.tv_theme_name)
    public TextView themeName;

    /**
     * Copy of the stored notification flag: refreshWeatherSwitch loads it, and the iv_show_weather
     * click flips it before writing it back.
     */
    public boolean showWeather = true;
    /**
     * Stored update interval in seconds, set by refreshAutoUpdateText.
     */
    public int autoUpdateInterval = 0;
    public WeatherPrefs settings;
    public boolean lightTheme = true;
    public NotifyPrefs notifier;
    public ThemeResources themeColors;

    /**
     * Labels for showAutoUpdateDialog; entry i must match the interval its click handler picks for
     * pos == i, and the last entry means updates are off.
     */
    public String [] autoUpdateLabels = new String[]{"半小时", "1小时", "2小时",
            "4小时", "6小时", "8小时", "10小时", "不更新"};
    /**
     * Milliseconds chosen in the update dialog; 0 turns automatic updates off.
     */
    public int autoUpdateMillis = 0;

    /**
     * Labels for showWidgetAutoLocDialog, kept index for index with the intervals in its click
     * handler; the last entry means off.
     */
    public String[] widgetAutoLocLabels = new String[]{"10分钟", "30分钟", "1小时", "2小时",
             "4小时", "6小时", "不更新"};
    /**
     * Milliseconds chosen in the widget dialog and stored under widget_auto_loc_rate; 0 means off.
     */
    public int widgetAutoLocMillis = 0;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the screen leaves with the zoom-out and fade animations;
        // onBackPressed also ends up here.
        overridePendingTransition(R.anim.zoom_out, R.anim.fade_out);
    }

    /**
     * Fills the switch and both interval labels from storage, then colours the back button,
     * backgrounds, title bar and status bar; a theme type of 0 counts as light and any other value
     * as dark.
     */
    public final void initData(){
        lightTheme = settings.getThemeType() == 0;
        refreshWeatherSwitch();
        refreshAutoUpdateText();
        refreshWidgetAutoLocText();
        if (lightTheme) {
            back.setBackgroundResource(R.drawable.button_selector_button_back_grey);
        } else {
            back.setBackgroundResource(R.drawable.button_selector_button_back_white);
        }
        // The three ThemeResources colours are used for the page background, the title text and
        // the settings panel, in that order.
        layout.setBackgroundColor(themeColors.getErrorColor(this));
        titleText.setTextColor(themeColors.getWarningColor(this));
        settingLayout.setBackgroundColor(themeColors.getFooterColor(this));
        if (!lightTheme) {
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.bg_highlight));
        } else {
            titleLayout.setBackgroundColor(Color.WHITE);
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.statecolor));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because window features
        // cannot be changed once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Semi-transparent status bar until initData replaces it with the theme colour.
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#50000000"));
        setContentView(R.layout.activity_setting);
        // Binding fills every @BindView field and routes the listed clicks to onClick; initData
        // below needs these views to be non-null.
        ButterKnife.bind(this);
        settings = new WeatherPrefs(this);
        notifier = new NotifyPrefs(this);
        themeColors = new ThemeResources(this);
        // AutoUpdateConfig has to be initialised before refreshWidgetAutoLocText reads
        // widget_auto_loc_rate through it.
        AutoUpdateConfig.init(getApplication());
        initData();
    }

    /**
     * The stored value is in milliseconds, and integer division to seconds and then hours picks
     * the label: 7200000 ms gives 7200 s and hour 2, shown as "2小时", while 5400000 ms truncates to
     * hour 1. Any nonzero value under an hour shows the half-hour label, and 0 shows the off
     * label.
     */
    public final void refreshAutoUpdateText(){
        int interval = settings.getAutoUpdateTime()/1000;
        autoUpdateInterval = interval;
        int hour = interval/3600;
        int minute = (interval%3600)/60;
        if (interval == 0){
            autoUpdateText.setText("不更新");
        } else {
            if (hour == 0){
                autoUpdateText.setText("半小时");
            } else {
                autoUpdateText.setText(hour + "小时");
            }
        }
    }

    /**
     * Works like refreshAutoUpdateText, but below an hour it shows minutes: 600000 ms gives 600 s,
     * hour 0, minute 10, shown as "10分钟". When nothing is stored, the default of 3600000 ms shows
     * "1小时".
     */
    public final void refreshWidgetAutoLocText() {
        int interval = AutoUpdateConfig.getInt("widget_auto_loc_rate"
                , 3600000) / 1000;
        int hour = interval/3600;
        int minute = (interval%3600)/60;
        if (interval == 0){
            widgetAutoLocText.setText("不更新");
        } else {
            if (hour == 0){
                widgetAutoLocText.setText(minute + "分钟");
            } else {
                widgetAutoLocText.setText(hour + "小时");
            }
        }
    }

    /**
     * Loads the notification flag into showWeather and picks the matching switch drawable; after
     * that, onClick keeps the field and the drawable in step.
     */
    public final void refreshWeatherSwitch(){
        showWeather = notifier.isNotifyWeather();
        if (showWeather){
            switchWeather.setBackgroundResource(R.drawable.iphone_style_checkbox_on);
        } else {
            switchWeather.setBackgroundResource(R.drawable.iphone_style_checkbox_off);
        }
    }

    /**
     * Shows the update-interval list in a dialog that closes on an outside touch. Choosing an
     * entry stores the interval, updates the label and reschedules the update alarm, with the
     * last-update time reset to now.
     */
    public final void showAutoUpdateDialog(final Context context){
        final ThemedDialog dialog = new ThemedDialog(context, R.style.transdialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_list, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        final TitleListAdapter adapter = new TitleListAdapter(context, autoUpdateLabels);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TitleListAdapter.OnTitleClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Interval in milliseconds for the chosen entry; the last entry turns updating off
                if (pos == 0){
                    autoUpdateMillis = 30 * 60 * 1000;
                } else if (pos == 1){
                    autoUpdateMillis = 60 * 60 * 1000;
                } else if (pos == 2){
                    autoUpdateMillis = 2 * 60 * 60 * 1000;
                } else if (pos == 3){
                    autoUpdateMillis = 4 * 60 * 60 * 1000;
                } else if (pos == 4){
                    autoUpdateMillis = 6 * 60 * 60 * 1000;
                } else if (pos == 5){
                    autoUpdateMillis = 8 * 60 * 60 * 1000;
                } else if (pos == 6){
                    autoUpdateMillis = 10 * 60 * 60 * 1000;
                } else {
                    autoUpdateMillis = 0;
                }
                // A position past the label list still stores 0, but it skips both the logging and
                // the label change.
                if(pos < autoUpdateLabels.length){
                    EventLogger.onEvent(context, "自动更新" + autoUpdateLabels[pos]
                            , "自动更新" + autoUpdateLabels[pos]);
                }
                new WeatherPrefs(context).setAutoUpdateTime(autoUpdateMillis);
                if(autoUpdateText != null && pos < autoUpdateLabels.length){
                    autoUpdateText.setText(autoUpdateLabels[pos]);
                }
                // Resets the stored last-update time to now, then reschedules the alarm with the
                // new setting.
                UpdateAlarmScheduler.saveLastUpdateTime(context, System.currentTimeMillis());
                UpdateAlarmScheduler.scheduleUpdateAlarm(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Widget auto-location version of showAutoUpdateDialog. The choice goes to AutoUpdateConfig
     * under widget_auto_loc_rate, the key refreshWidgetAutoLocText reads, and no alarm is
     * rescheduled here.
     */
    public final void showWidgetAutoLocDialog(final Context context) {
        final ThemedDialog dialog = new ThemedDialog(context, R.style.transdialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_list, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        final TitleListAdapter adapter = new TitleListAdapter(context, widgetAutoLocLabels);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TitleListAdapter.OnTitleClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Interval in milliseconds for the chosen entry; the last entry turns updating off
                if (pos == 0){
                    widgetAutoLocMillis = 10 * 60 * 1000;
                } else if (pos == 1){
                    widgetAutoLocMillis = 30 * 60 * 1000;
                } else if (pos == 2){
                    widgetAutoLocMillis = 60 * 60 * 1000;
                } else if (pos == 3){
                    widgetAutoLocMillis = 2 * 60 * 60 * 1000;
                } else if (pos == 4){
                    widgetAutoLocMillis = 4 * 60 * 60 * 1000;
                } else if (pos == 5){
                    widgetAutoLocMillis = 6 * 60 * 60 * 1000;
                } else {
                    widgetAutoLocMillis = 0;
                }
                if(pos < widgetAutoLocLabels.length){
                    EventLogger.onEvent(context, "自动更新" + widgetAutoLocLabels[pos]
                            , "自动更新" + widgetAutoLocLabels[pos]);
                }
                AutoUpdateConfig.putInt("widget_auto_loc_rate", widgetAutoLocMillis);
                if (widgetAutoLocText != null && pos < widgetAutoLocLabels.length) {
                    widgetAutoLocText.setText(widgetAutoLocLabels[pos]);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one onClick uses to start AutoUpdateSettingDialog. The returned
        // autoTime string is shown as it is, and the update alarm is rescheduled from now.
        if (requestCode == 1 && resultCode == RESULT_OK){
            String updateTime = data.getStringExtra("autoTime");
            autoUpdateText.setText(updateTime);
            UpdateAlarmScheduler.saveLastUpdateTime(this, System.currentTimeMillis());
            UpdateAlarmScheduler.scheduleUpdateAlarm(this);
        }
    }
    /**
     * Reapplies all theme-dependent colours after the stored theme type changes; initData reads
     * the same value again.
     */
    public final void reloadThemeState() {
        lightTheme = settings.getThemeType() == 0;
        initData();
    }

    @OnClick({R.id.iv_back, R.id.auto_update, R.id.auto_location,
            R.id.update_location, R.id.iv_show_weather, R.id.theme})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.auto_update:
                // The interval is chosen in a separate activity, and its result comes back through
                // onActivityResult with request code 1.
                startActivityForResult(new Intent(this, AutoUpdateSettingDialog.class), 1);
                break;
            case R.id.auto_location:
                showWidgetAutoLocDialog(this);
                break;
            case R.id.update_location:
                break;
            case R.id.iv_show_weather:
                // The flag is flipped, saved to both NotifyPrefs and AutoUpdateConfig, shown in
                // the switch drawable, logged, and broadcast with the new value in isShow.
                showWeather = !showWeather;
                notifier.setNotifyWeather(showWeather);
                AutoUpdateConfig.putBoolean("weather_notify_show",
                        showWeather);
                if (!showWeather){
                    switchWeather.setBackgroundResource(R.drawable.iphone_style_checkbox_off);
                    EventLogger.onEvent(this, "显示天气-关"
                            , "显示天气-关");
                } else {
                    switchWeather.setBackgroundResource(R.drawable.iphone_style_checkbox_on);
                    EventLogger.onEvent(this, "显示天气-开"
                            , "显示天气-开");
                }
                Intent intent = new Intent("com.u.weather.show.weather.notify");
                intent.putExtra("isShow", showWeather);
                sendBroadcast(intent);
                break;
            case R.id.theme:
                // Theme picker: each choice sets the label, stores 1 for dark or 0 for light,
                // recolours this screen through reloadThemeState and broadcasts the theme-update
                // action.
                final ThemedDialog dialog = new ThemedDialog(this, R.style.transdialog);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view1 = inflater.inflate(R.layout.dialog_setting_theme, null);
                final TextView dark = (TextView) view1.findViewById(R.id.tv_dark);
                final TextView light = (TextView) view1.findViewById(R.id.tv_light);
                dark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        themeName.setText("黑色主题");
                        lightTheme = false;
                        dialog.dismiss();
                        // The type must be stored before reloadThemeState runs, because initData
                        // reads it back from settings.
                        settings.setThemeType(1);
                        reloadThemeState();
                        sendBroadcast(new Intent("com.u.weather.action.update.theme"));
                    }
                });
                light.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        themeName.setText("白色主题");
                        lightTheme = true;
                        settings.setThemeType(0);
                        dialog.dismiss();
                        reloadThemeState();
                        sendBroadcast(new Intent("com.u.weather.action.update.theme"));
                    }
                });
                dialog.setContentView(view1);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls the overridden finish, which plays the exit animation.
        finish();
    }
}
