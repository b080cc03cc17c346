/*
 * Shows a manager screen listing sixteen life-index cards in a RecyclerView, each paired with an
 * on/off flag read from WeatherPrefs. onCreate creates the prefs and theme helpers, inflates the
 * layout and binds views, then setupViews builds the adapter over the shared items list, and
 * loadItems fills that list. The order matters: loadItems reads helper and calls
 * adapter.notifyDataSetChanged, so both must exist before it runs. Leaving the screen, by the
 * close button or the back key, goes through finish, which sends a list-update broadcast and plays
 * a fade transition.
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

import app.util.StatusBarUtil;
import app.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

import app.weather.ui.DraggableCardAdapter;

import app.data.CardConfig;

public class WeatherLiveManagerActivity extends Activity implements CardConfig {
    @BindView(R.id.layout)
    public LinearLayout layout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.title_text)
    public TextView titleText;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tip_text)
    public TextView tipText;
    public DraggableCardAdapter adapter;
    /**
     * Backing list for the adapter. It is passed to the adapter in setupViews and later refilled
     * in place by loadItems, never replaced by a new list.
     */
    public List<IndexItem> items = new ArrayList<>();
    public WeatherPrefs helper;
    public ThemeResources theme;

    @OnClick(R.id.close)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Builds the cards in a fixed order, and that order is the display order. Each card takes a
     * key, a display title and its current flag from a separate WeatherPrefs getter. For example,
     * the third card has key "aqi" and takes its flag from getLiveShowAqi. Adding a card means
     * adding a block here with a matching getter.
     */
    public final void loadItems() {
        List<IndexItem> data = new ArrayList<>();

        IndexItem item = new IndexItem();
        item.key = "dress";
        item.title = "穿衣指数";
        item.enabled = helper.getLiveShowDress();
        data.add(item);

        item = new IndexItem();
        item.key = "wind";
        item.title = "风向风速";
        item.enabled = helper.getLiveShowWind();
        data.add(item);

        item = new IndexItem();
        item.key = "aqi";
        item.title = "空气质量";
        item.enabled = helper.getLiveShowAqi();
        data.add(item);

        item = new IndexItem();
        item.key = "humidity";
        item.title = "湿度";
        item.enabled = helper.getLiveShowHumidity();
        data.add(item);

        item = new IndexItem();
        item.key = "sunUp";
        item.title = "日出";
        item.enabled = helper.getLiveShowSunUp();
        data.add(item);

        item = new IndexItem();
        item.key = "sunDown";
        item.title = "日落";
        item.enabled = helper.getLiveShowSunDown();
        data.add(item);

        item = new IndexItem();
        item.key = "limit";
        item.title = "车辆限行";
        item.enabled = helper.getLiveShowLimit();
        data.add(item);

        item = new IndexItem();
        item.key = "ultraviolet";
        item.title = "紫外线";
        item.enabled = helper.getLiveShowUltraviolet();
        data.add(item);

        item = new IndexItem();
        item.key = "coldRisk";
        item.title = "感冒指数";
        item.enabled = helper.getLiveShowColdRisk();
        data.add(item);

        item = new IndexItem();
        item.key = "comfort";
        item.title = "舒适度";
        item.enabled = helper.getLiveShowComfort();
        data.add(item);

        item = new IndexItem();
        item.key = "wash_car";
        item.title = "洗车指数";
        item.enabled = helper.getLiveShowWashCar();
        data.add(item);

        item = new IndexItem();
        item.key = "sport";
        item.title = "运动指数";
        item.enabled = helper.getLiveShowSport();
        data.add(item);

        item = new IndexItem();
        item.key = "traffic";
        item.title = "交通指数";
        item.enabled = helper.getLiveShowTraffic();
        data.add(item);

        item = new IndexItem();
        item.key = "tour";
        item.title = "旅游指数";
        item.enabled = helper.getLiveShowTour();
        data.add(item);

        item = new IndexItem();
        item.key = "air_pollution";
        item.title = "空气污染指数";
        item.enabled = helper.getLiveShowAirPollution();
        data.add(item);

        item = new IndexItem();
        item.key = "makeup";
        item.title = "化妆指数";
        item.enabled = helper.getLiveShowMakeup();
        data.add(item);

        // Clears and refills the same list instance the adapter received, then notifies it. A null
        // adapter here, if setupViews had not run first, would throw.
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public final void setupViews() {
        titleText.setText("生活指数管理");

        layout.setBackgroundColor(theme.getErrorColor(this));
        titleLayout.setBackground(theme.getOverlayDrawable(this));
        mRecyclerView.setBackground(theme.getArrowDrawable(this));
        tipText.setTextColor(theme.getSubtitleColor(this));
        tipText.setVisibility(View.VISIBLE);

        adapter = new DraggableCardAdapter(this, items, this);
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll on
        // its own and cards are laid out within the surrounding view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter.setListener(new DraggableCardAdapter.OnCardActionListener() {
            @Override
            public boolean onEditModeChanged(boolean inEditMode) {
                return false;
            }

            @Override
            public void onCardClicked(IndexItem item) {

            }
        });

    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {

    }

    /**
     * Broadcasts the update action after the screen closes, so any receiver registered for it can
     * reload its index list. The close button and the back key both route here, so both send the
     * broadcast.
     */
    @Override
    public void finish() {
        super.finish();
        sendBroadcast(new Intent("com.u.weather.action.weather.list.update"));
        overridePendingTransition(R.anim.alpha_out_exit, R.anim.alpha_in_enter);
    }

    /**
     * The status bar mode is set before the content view is inflated. ButterKnife.bind must run
     * before setupViews, because setupViews touches the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarMode(this, 0);
        helper = new WeatherPrefs(this);
        theme = new ThemeResources(this);
        setContentView(R.layout.weather_index_manager_activity);
        ButterKnife.bind(this);

        setupViews();
        loadItems();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through finish so that the update broadcast and fade transition
        // also happen on back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One row of the manager. key names the index, title is the text shown, and enabled holds the
     * flag read from WeatherPrefs when the list was loaded.
     */
    public static class IndexItem {
        public String title;
        public String key;
        public boolean enabled;
    }
}
