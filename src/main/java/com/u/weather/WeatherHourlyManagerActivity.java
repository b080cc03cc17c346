/*
 * Lets the user switch each of nine hourly forecast fields on or off. loadItems reads each flag
 * from WeatherPrefs into an Item and puts the result into the shared items list that
 * DisplayItemAdapter displays. The adapter calls back through mAdapterListener, and a refresh
 * request reloads the flags. Views come from ButterKnife binding, so onCreate binds before
 * initViews, and initViews creates the adapter before loadItems uses it. Leaving the activity
 * broadcasts an update action.
 */
package com.u.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.settings.WeatherPrefs;

import app.util.ThemeResources;
import app.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import app.weather.ui.DisplayItemAdapter;

import app.data.CardConfig;

public class WeatherHourlyManagerActivity extends Activity implements CardConfig {
    @BindView(R.id.background)
    public LinearLayout layout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;

    @BindView(R.id.title_text)
    public TextView titleText;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    public WeatherPrefs helper;
    public ThemeResources themeHelper;
    public DisplayItemAdapter adapter;
    /**
     * Shared with the adapter by reference; loadItems refills this same list rather than replacing
     * it, so the adapter sees the new rows.
     */
    public List<Item> items = new ArrayList<>();

    /**
     * item Adapter 回调
     */
    private DisplayItemAdapter.DisplayItemListener mAdapterListener = new DisplayItemAdapter.DisplayItemListener() {
        @Override
        public boolean confirmChange(boolean checked) {
            return false;
        }

        @Override
        public void onRefresh(boolean refresh) {
            if (refresh)
                loadItems();
        }

        @Override
        public void onItemClick(Item item) {

        }
    };

    @OnClick({R.id.back_button})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                this.finish();
                break;
        }
    }

    public final void loadItems() {
        // Items are added in a fixed order, icon first and pm25 last, and that is the order of the
        // rows on screen; key is the string that identifies each row.
        final List<Item> tis = new ArrayList<>();

        Item item = new Item();
        item.key = "icon";
        item.title = "天气图标";
        item.enabled = helper.getHourlyShowIcon();
        tis.add(item);

        item = new Item();
        item.key = "condition";
        item.title = "天气状态";
        item.enabled = helper.getHourlyShowCondition();
        tis.add(item);

        item = new Item();
        item.key = "temp";
        item.title = "天气温度";
        item.enabled = helper.getHourlyShowTemp();
        tis.add(item);

        item = new Item();
        item.key = "temp_view";
        item.title = "温度曲线";
        item.enabled = helper.getHourlyShowTempView();
        tis.add(item);

        item = new Item();
        item.key = "humidity";
        item.title = "湿度";
        item.enabled = helper.getHourlyShowHumidity();
        tis.add(item);

        item = new Item();
        item.key = "wind";
        item.title = "风向风速";
        item.enabled = helper.getHourlyShowWind();
        tis.add(item);

        item = new Item();
        item.key = "aqi";
        item.title = "空气质量";
        item.enabled = helper.getHourlyShowAqi();
        tis.add(item);

        item = new Item();
        item.key = "pressure";
        item.title = "气压";
        item.enabled = helper.getHourlyShowPressure();
        tis.add(item);

        item = new Item();
        item.key = "pm25";
        item.title = "PM2.5";
        item.enabled = helper.getHourlyShowPm25();
        tis.add(item);


        // Building in a temporary list first means items changes in one step, right before
        // notifyDataSetChanged.
        items.clear();
        items.addAll(tis);
        adapter.notifyDataSetChanged();
    }

    public final void initViews() {
        // Colours and drawables come from ThemeResources, which is given this activity as context.
        layout.setBackgroundColor(themeHelper.getErrorColor(this));
        titleLayout.setBackground(themeHelper.getOverlayDrawable(this));
        mRecyclerView.setBackground(themeHelper.getArrowDrawable(this));

        // The third argument is this activity as a CardConfig, whose startDrag does nothing here.
        adapter = new DisplayItemAdapter(this, items, this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setListener(mAdapterListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this, 0);

        helper = new WeatherPrefs(this);
        themeHelper = new ThemeResources(this);
        setContentView(2131427512);

        ButterKnife.bind(this);
        initViews();

        loadItems();
    }

    @Override
    public void finish() {
        super.finish();
        // Sent on every finish, whether from the back key or the back button and whether or not a
        // flag changed.
        sendBroadcast(new Intent("com.u.weather.action.weather.list.update"));
        overridePendingTransition(com.u.weather.R.anim.slide_enter, com.u.weather.R.anim.slide_exit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * One row: key names the setting, title is its label, and enabled is its current value read
     * from WeatherPrefs.
     */
    public static class Item {
        public String key;
        public String title;
        public boolean enabled;
    }
}
