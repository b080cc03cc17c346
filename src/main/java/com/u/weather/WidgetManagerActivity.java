/*
 * Lists six home-screen widget types in a two-column grid and, on API 26 and above, asks the
 * launcher to pin the widget provider matching the tapped item. initData fills the shared widgets
 * list, which stays empty below API 26, and setupViews builds the adapter over it. A tapped
 * position maps to a provider class by index. Each pin request carries a broadcast PendingIntent
 * with the action "action.create.appwidget". The receiver registered in onCreate turns that
 * broadcast into a success toast and is unregistered in onDestroy.
 */
package com.u.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.u.weather.widget.CalendarWidget4x3;
import com.u.weather.widget.WeatherClockHourWidget4x2;
import com.u.weather.widget.WeatherClockWidget2x2;
import com.u.weather.widget.WeatherClockWidget4x1;
import com.u.weather.widget.WeatherClockWidget4x2;
import com.u.weather.widget.WeatherWidget4x1;

import app.util.ThemeResources;
import app.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import app.weather.ui.IconTextAdapter;

import app.data.CityEntry;

public class WidgetManagerActivity extends AppCompatActivity {

    @BindView(R.id.layout)
    public RelativeLayout layout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    public ThemeResources theme;
    public IconTextAdapter adapter;
    /**
     * Grid data, reusing CityEntry: name is the label and count holds a drawable resource id.
     * Index order must match the position branches in onItemClick.
     */
    public List<CityEntry> widgets = new ArrayList<>();

    /**
     * The same instance is registered in onCreate and unregistered in onDestroy. Unregistering
     * needs that exact object.
     */
    public WidgetAddReceiver addReceiver = new WidgetAddReceiver();
    /**
     * Set only on API 23 and above, and used only behind the API 26 check in the click handler, so
     * it is never dereferenced while null.
     */
    public AppWidgetManager appWidgetManager;
    public ComponentName pinComponent;
    public final void setupViews() {
        layout.setBackgroundColor(theme.getErrorColor(this));
        titleLayout.setBackground(theme.getOverlayDrawable(this));

        adapter = new IconTextAdapter(this, widgets);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new IconTextAdapter.IconTextClickListener() {
            @Override
            public void onItemClick(int position) {
                // isRequestPinAppWidgetSupported and requestPinAppWidget exist only from API 26
                // on. Below that the list is empty anyway, so no item can be tapped.
                if (Build.VERSION.SDK_INT >= 26) {
                    // If the launcher does not support pinning, a tap does nothing and gives no
                    // feedback.
                    if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                        // Positions follow initData's order. For example, position 0, labelled
                        // "实时天气闹钟4x1", pins WeatherClockWidget4x1, and position 5 pins
                        // CalendarWidget4x3. Any other position is ignored.
                        if (position == 0) {
                            pinComponent = new ComponentName(WidgetManagerActivity.this, WeatherClockWidget4x1.class);
                            Intent pinnedShortcutCallbackIntent = new Intent();
                            pinnedShortcutCallbackIntent.setAction("action.create.appwidget");
                            // Every branch builds the PendingIntent with request code 0 and the
                            // same action, so FLAG_UPDATE_CURRENT reuses one PendingIntent. The
                            // system sends it after the widget is pinned, and it reaches the
                            // receiver registered at runtime in onCreate.
                            PendingIntent successCallback = PendingIntent.getBroadcast(WidgetManagerActivity.this, 0,
                                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            appWidgetManager.requestPinAppWidget(pinComponent, null, successCallback);
                        } else if (position == 1) {
                            pinComponent = new ComponentName(WidgetManagerActivity.this, WeatherClockWidget4x2.class);
                            Intent pinnedShortcutCallbackIntent = new Intent();
                            pinnedShortcutCallbackIntent.setAction("action.create.appwidget");
                            PendingIntent successCallback = PendingIntent.getBroadcast(WidgetManagerActivity.this, 0,
                                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            appWidgetManager.requestPinAppWidget(pinComponent, null, successCallback);
                        } else if (position == 2) {
                            pinComponent = new ComponentName(WidgetManagerActivity.this, WeatherWidget4x1.class);
                            Intent pinnedShortcutCallbackIntent = new Intent();
                            pinnedShortcutCallbackIntent.setAction("action.create.appwidget");
                            PendingIntent successCallback = PendingIntent.getBroadcast(WidgetManagerActivity.this, 0,
                                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            appWidgetManager.requestPinAppWidget(pinComponent, null, successCallback);
                        } else if (position == 3) {
                            pinComponent = new ComponentName(WidgetManagerActivity.this, WeatherClockHourWidget4x2.class);
                            Intent pinnedShortcutCallbackIntent = new Intent();
                            pinnedShortcutCallbackIntent.setAction("action.create.appwidget");
                            PendingIntent successCallback = PendingIntent.getBroadcast(WidgetManagerActivity.this, 0,
                                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            appWidgetManager.requestPinAppWidget(pinComponent, null, successCallback);
                        } else if (position == 4) {
                            pinComponent = new ComponentName(WidgetManagerActivity.this, WeatherClockWidget2x2.class);
                            Intent pinnedShortcutCallbackIntent = new Intent();
                            pinnedShortcutCallbackIntent.setAction("action.create.appwidget");
                            PendingIntent successCallback = PendingIntent.getBroadcast(WidgetManagerActivity.this, 0,
                                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            appWidgetManager.requestPinAppWidget(pinComponent, null, successCallback);
                        } else if (position == 5) {
                            pinComponent = new ComponentName(WidgetManagerActivity.this, CalendarWidget4x3.class);
                            Intent pinnedShortcutCallbackIntent = new Intent();
                            pinnedShortcutCallbackIntent.setAction("action.create.appwidget");
                            PendingIntent successCallback = PendingIntent.getBroadcast(WidgetManagerActivity.this, 0,
                                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            appWidgetManager.requestPinAppWidget(pinComponent, null, successCallback);
                        }
                    }
                }

            }
        });

    }
    /**
     * Inner receiver, so it can use the activity as the Toast context. It reacts only to the
     * pin-success action.
     */
    public class WidgetAddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action.create.appwidget":
                    Toast.makeText(WidgetManagerActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_out_exit, R.anim.alpha_in_enter);
    }

    /**
     * Clears the list first, so a repeat call does not duplicate entries. It returns with no
     * entries below API 26, where pinning cannot be requested. Each entry's count is the drawable
     * shown for that widget.
     */
    public final void initData() {
        widgets.clear();
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        CityEntry entry;

        entry = new CityEntry();
        entry.name = "实时天气闹钟4x1";
        entry.count = R.drawable.bg_banner_1;
        widgets.add(entry);

        entry = new CityEntry();
        entry.name = "实时未来天气4x2";
        entry.count = R.drawable.icon_widget_clock_hour_4x2;
        widgets.add(entry);

        entry = new CityEntry();
        entry.name = "实时天气4x1";
        entry.count = R.drawable.icon_widget_4x1;
        widgets.add(entry);

        entry = new CityEntry();
        entry.name = "实时小时天气4x2";
        entry.count = R.drawable.icon_widget_hour_4x2;
        widgets.add(entry);

        entry = new CityEntry();
        entry.name = "实时天气2x2";
        entry.count = R.drawable.icon_widget_4x2;
        widgets.add(entry);

        entry = new CityEntry();
        entry.name = "日历4x3";
        entry.count = R.drawable.icon_widget_calendar_4x3;
        widgets.add(entry);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * close_btn leaves with the fade transition from finish. setting opens WidgetSettingActivity
     * with a push-up transition and keeps this screen on the stack.
     */
    @OnClick({R.id.close_btn, R.id.setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.setting:
                startActivity(new Intent(this, WidgetSettingActivity.class));
                overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                break;
        }
    }
    /**
     * Views are bound before setupViews uses them, and initData runs before setupViews so the
     * adapter is created over a filled list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, 0);
        setContentView(R.layout.widget_manager_activity);
        ButterKnife.bind(this);

        theme = new ThemeResources(this);
        // getSystemService(Class) is API 23 and above, hence the guard.
        if (Build.VERSION.SDK_INT >= 23) {
            appWidgetManager = getSystemService(AppWidgetManager.class);
        }
        initData();
        setupViews();

        // Listens for the action that the pin requests' PendingIntents broadcast on success.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.create.appwidget");
        registerReceiver(addReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(addReceiver);
    }
}
