/*
 * Lets the user choose which rows the daily forecast shows and whether it is shown as a chart or a
 * list. onCreate loads WeatherPrefs and ThemeResources and binds views with ButterKnife. initView
 * then creates the WeatherItemAdapter over the shared items list, and buildChartItems or
 * buildSummaryItems refills that list according to the saved show-list preference. The two mode
 * buttons in OnClick save the choice, rebuild the rows and broadcast the change, and finish
 * broadcasts a list update when the screen closes. initView must run before either build method,
 * because both call adapter.notifyDataSetChanged.
 */
package com.u.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog.GridSpaceDecoration;
import app.data.CardConfig;
import app.settings.WeatherPrefs;
import app.util.StatusBarUtil;
import app.util.ThemeResources;
import app.weather.ui.WeatherItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * CardConfig is implemented only through startDrag, which does nothing here.
 */
public class WeatherDayManagerActivity extends Activity implements CardConfig {

    @BindView(R.id.settingStyleLayout)
    public RelativeLayout settingStyleLayout;
    @BindView(R.id.futureTitleText)
    public TextView futureTitleText;
    @BindView(R.id.rl_layout)
    public LinearLayout layout;
    @BindView(R.id.rl_title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.tv_manager_title)
    public TextView titleText;

    public WeatherPrefs settings;
    public ThemeResources themeHelper;
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.switchImg)
    public ImageView switchImg;
    @BindView(R.id.trendSetting)
    public TextView trendSetting;
    @BindView(R.id.listSetting)
    public TextView listSetting;

    public WeatherItemAdapter adapter;
    /**
     * This is the one list instance given to the adapter; the build methods clear and refill it
     * rather than assigning a new list.
     */
    public List<DayItem> items = new ArrayList<>();
    /**
     * True means list mode is selected; it mirrors the show-list flag in WeatherPrefs.
     */
    public boolean trendMode = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this,0);

        settings = new WeatherPrefs(this);
        themeHelper = new ThemeResources(this);

        setContentView(R.layout.activity_day_manager);
        // Needs setContentView first so the views exist; it fills every @BindView field through
        // WeatherDayManagerActivity_ViewBinding.
        ButterKnife.bind(this);

        initView();

        // A saved true shows the seven list rows; false shows the eight chart rows.
        if (settings.getDayShowList()) {
            buildSummaryItems();
        } else {
            buildChartItems();
        }

    }

    /**
     * One handler serves three views. Each mode button sets trendMode, restyles both buttons so
     * the chosen one gets the selected background and white text, saves trendMode as the show-list
     * preference, rebuilds the rows and broadcasts the change action.
     */
    @OnClick({R.id.img_back, R.id.trendSetting, R.id.listSetting})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.trendSetting:
                // Trend selects chart mode: false is saved as the show-list flag and the chart
                // rows are built.
                trendMode = false;
                if (trendMode) {
                    trendSetting.setBackground(null);
                    listSetting.setBackgroundResource(R.drawable.day_forecast_bg_selected);
                    trendSetting.setTextColor(themeHelper.getSubtitleColor(this));
                    listSetting.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    trendSetting.setBackgroundResource(R.drawable.day_forecast_bg_selected);
                    listSetting.setBackground(null);
                    trendSetting.setTextColor(Color.parseColor("#ffffff"));
                    listSetting.setTextColor(themeHelper.getSubtitleColor(this));
                }

                settings.setDayShowList(trendMode);
                buildChartItems();
                // Sent after setDayShowList, so the saved mode already holds the new value when
                // the action goes out.
                sendBroadcast(new Intent("com.u.weather.action.change.list.trend"));
                break;
            case R.id.listSetting:
                // List selects list mode: true is saved and the summary rows are built.
                trendMode = true;
                if (trendMode) {
                    trendSetting.setBackground(null);
                    listSetting.setBackgroundResource(R.drawable.day_forecast_bg_selected);
                    trendSetting.setTextColor(themeHelper.getSubtitleColor(this));
                    listSetting.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    trendSetting.setBackgroundResource(R.drawable.day_forecast_bg_selected);
                    listSetting.setBackground(null);
                    trendSetting.setTextColor(Color.parseColor("#ffffff"));
                    listSetting.setTextColor(themeHelper.getSubtitleColor(this));
                }

                settings.setDayShowList(trendMode);
                buildSummaryItems();
                sendBroadcast(new Intent("com.u.weather.action.change.list.trend"));
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Builds the chart rows in a fixed order: icon, condition, temp_line, temp_view, wind, pm25,
     * visibility, aqi. Each key names an option, and checked is read from the matching
     * WeatherPrefs getter, so the switches show the saved state every time the rows are rebuilt.
     */
    public final void buildChartItems() {
        List<DayItem> chartItems = new ArrayList<>();
        DayItem icon = new DayItem();
        icon.key = "icon";
        icon.title = "天气图标";
        icon.checked = settings.getDayShowIcon();
        chartItems.add(icon);

        DayItem condition = new DayItem();
        condition.key = "condition";
        condition.title = "天气状态";
        condition.checked = settings.getDayShowCondition();
        chartItems.add(condition);

        DayItem tempLineItem = new DayItem();
        tempLineItem.key = "temp_line";
        tempLineItem.title = "温度柱状图";
        tempLineItem.checked = settings.getDayShowTempLineView();
        chartItems.add(tempLineItem);

        DayItem tempItem = new DayItem();
        tempItem.key = "temp_view";
        tempItem.title = "温度折线图";
        tempItem.checked = settings.getDayShowTempView();
        chartItems.add(tempItem);

        DayItem windItem = new DayItem();
        windItem.key = "wind";
        windItem.title = "风向风速";
        windItem.checked = settings.getDayShowWind();
        chartItems.add(windItem);

        DayItem pm25 = new DayItem();
        pm25.key = "pm25";
        pm25.title = "PM2.5";
        pm25.checked = settings.getDayShowPm25();
        chartItems.add(pm25);

        DayItem visibility = new DayItem();
        visibility.key = "visibility";
        visibility.title = "能见度";
        visibility.checked = settings.getDayShowVisibility();
        chartItems.add(visibility);

        DayItem aqi = new DayItem();
        aqi.key = "aqi";
        aqi.title = "空气质量";
        aqi.checked = settings.getDayShowAqi();
        chartItems.add(aqi);

        // Refilled in place because the adapter was constructed with this list;
        // notifyDataSetChanged then redraws every row.
        items.clear();
        items.addAll(chartItems);

        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the list rows: icon, condition, temp, pm25, visibility, wind, aqi. It has one temp
     * row where the chart mode has two temperature rows, and it places wind after visibility.
     */
    public final void buildSummaryItems() {
        List<DayItem> summaryItems = new ArrayList<>();
        DayItem condition = new DayItem();
        condition.key = "icon";
        condition.title = "天气图标";
        condition.checked = settings.getDayShowIcon();
        summaryItems.add(condition);

        DayItem icon = new DayItem();
        icon.key = "condition";
        icon.title = "天气状态";
        icon.checked = settings.getDayShowCondition();
        summaryItems.add(icon);

        DayItem temp = new DayItem();
        temp.key = "temp";
        temp.title = "温度";
        temp.checked = settings.getDayShowTemp();
        summaryItems.add(temp);

        DayItem pm25 = new DayItem();
        pm25.key = "pm25";
        pm25.title = "PM2.5";
        pm25.checked = settings.getDayShowPm25();
        summaryItems.add(pm25);

        DayItem visibility = new DayItem();
        visibility.key = "visibility";
        visibility.title = "能见度";
        visibility.checked = settings.getDayShowVisibility();
        summaryItems.add(visibility);

        DayItem wind = new DayItem();
        wind.key = "wind";
        wind.title = "风向风速";
        wind.checked = settings.getDayShowWind();
        summaryItems.add(wind);

        DayItem aqi = new DayItem();
        aqi.key = "aqi";
        aqi.title = "空气质量";
        aqi.checked = settings.getDayShowAqi();
        summaryItems.add(aqi);

        items.clear();
        items.addAll(summaryItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the chart rows whichever mode is currently shown; the adapter listener calls it.
     */
    public static void refreshList(WeatherDayManagerActivity view) {
        view.buildChartItems();
    }

    /**
     * Called from onCreate after ButterKnife.bind, so every bound view is set here. It applies
     * colors and backgrounds from ThemeResources, creates and attaches the adapter, and styles the
     * two mode buttons from the saved preference.
     */
    public final void initView() {


        titleText.setText("15天预报管理");
        layout.setBackgroundColor(themeHelper.getErrorColor(this));
        titleLayout.setBackground(themeHelper.getOverlayDrawable(this));
        mRecyclerView.setBackground(themeHelper.getArrowDrawable(this));
        settingStyleLayout.setBackground(themeHelper.getArrowDrawable(this));
        futureTitleText.setTextColor(themeHelper.getWarningColor(this));

        // The activity is passed twice: once as the Context and once as the CardConfig.
        adapter = new WeatherItemAdapter(this, items, this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The white divider is the default; theme mode 1 switches to the black one.
        Drawable drawable = getResources().getDrawable(R.drawable.divider_white_17dp);
        if (themeHelper.getThemeMode(this) == 1) {
            drawable = getResources().getDrawable(R.drawable.divider_black_17dp);
        }

        mRecyclerView.addItemDecoration(new GridSpaceDecoration(this, drawable));

        adapter.setListener(new WeatherItemAdapter.WeatherItemListener() {

            @Override
            public boolean onEditToggle(boolean editable) {
                return false;
            }

            @Override
            public void onItemSelected(DayItem chat) {
            }

            @Override
            public void onChartChanged(boolean adequate) {
                // Only a true flag from the adapter triggers a rebuild.
                if (adequate) {
                    refreshList(WeatherDayManagerActivity.this);
                }
            }


        });

        // Styling the buttons from the same preference that onCreate uses keeps the highlighted
        // button matched to the rows shown.
        trendMode = settings.getDayShowList();
        if (trendMode) {
            trendSetting.setBackground(null);
            listSetting.setBackgroundResource(R.drawable.day_forecast_bg_selected);
            trendSetting.setTextColor(themeHelper.getSubtitleColor(this));
            listSetting.setTextColor(Color.parseColor("#ffffff"));
        } else {
            trendSetting.setBackgroundResource(R.drawable.day_forecast_bg_selected);
            listSetting.setBackground(null);
            trendSetting.setTextColor(Color.parseColor("#ffffff"));
            listSetting.setTextColor(themeHelper.getSubtitleColor(this));
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Sent whenever the screen closes through finish, including by the back key and the back
        // button.
        sendBroadcast(new Intent("com.u.weather.action.weather.list.update"));
        overridePendingTransition(R.anim.activity_out_anim,R.anim.activity_out_alpha);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes directly and returns false without super, so the default handling is
        // skipped while finish still sends its broadcast.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return false;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * One option row: key names the option, title is the displayed label, and checked is the saved
     * on/off state when the row was built.
     */
    public static class DayItem {

        public String key;
        public boolean checked;
        public String title;
    }
}
