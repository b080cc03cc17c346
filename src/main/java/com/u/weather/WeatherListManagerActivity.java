/*
 * Manages the cards of the weather list: which cards are shown, their saved order and reordering
 * by drag. loadItems builds six Items, each with a numeric type, and arranges them by the
 * comma-separated type list stored in WeatherPrefs. CityListAdapter shows them, and an
 * ItemTouchHelper attached in initViews moves rows when the adapter calls startDrag. The order
 * button toggles order mode, and leaving that mode asks the adapter to save the order. Three
 * further buttons open WeatherHourlyManagerActivity, WeatherDayManagerActivity and
 * WeatherLiveManagerActivity.
 */
package com.u.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.settings.WeatherPrefs;

import app.util.ThemeResources;
import app.util.StatusBarUtil;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.data.ItemDragCallback;
import app.data.CardConfig;

import app.weather.ui.CityListAdapter;

public class WeatherListManagerActivity extends Activity implements CardConfig {

    @BindView(R.id.background)
    public LinearLayout layout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;

    @BindView(R.id.order_text)
    public TextView orderText;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.hourly_day_manger)
    public LinearLayout hourlyDayManger;

    @BindView(R.id.houly_manager_text)
    public TextView houlyManagerText;
    @BindView(R.id.day_manager_text)
    public TextView dayManagerText;
    @BindView(R.id.live_manager_text)
    public TextView liveManagerText;

    @BindView(R.id.line)
    public FrameLayout line;
    @BindView(R.id.line1)
    public FrameLayout line1;

    public WeatherPrefs helper;
    public ThemeResources themeHelper;

    public CityListAdapter adapter;
    public List<Item> items = new ArrayList<>();
    /**
     * Created in initViews; startDrag relies on it, so no drag can start before then.
     */
    public ItemTouchHelper touchHelper;

    /**
     * editMode records whether the last drag changed the order; orderMode follows the order button
     * and starts false.
     */
    public boolean editMode, orderMode = false;

    @OnClick({R.id.back_button, R.id.order_text, 2131296689, 2131296524, 2131296843})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                this.finish();
                break;

            case R.id.order_text:
                // The button flips between two states. Entering order mode labels it "保存" and lets
                // the adapter edit. Leaving labels it "排序" and calls saveOrder, so the order is
                // only stored on the second press.
                orderMode = !orderMode;
                adapter.setEditMode(orderMode);
                if (orderMode) {
                    orderText.setText("保存");
                } else {
                    orderText.setText("排序");
                    adapter.saveOrder();
                }
                break;

            // These three literal ids are the ones the binding class wires as the hourly, day and
            // live manager views; each case opens its manager with the open animation.
            case 2131296689:
                startActivity(new Intent(WeatherListManagerActivity.this, WeatherHourlyManagerActivity.class));
                overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
                break;
            case 2131296524:
                startActivity(new Intent(WeatherListManagerActivity.this, WeatherDayManagerActivity.class));
                overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
                break;
            case 2131296843:
                startActivity(new Intent(WeatherListManagerActivity.this, WeatherLiveManagerActivity.class));
                overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
                break;
        }
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter through CardConfig to hand a row to the ItemTouchHelper.
        touchHelper.startDrag(viewHolder);
    }

    public final void loadItems() {
        // Cleared up front, so each call rebuilds the list from the current prefs.
        items.clear();
        final List<Item> tis = new ArrayList<>();

        Item item = new Item();
        // type is the number written in the saved order; key and title describe the card, and
        // enabled is its visibility flag.
        item.type = 1;
        item.key = "24_hour";
        item.title = "未来24小时";
        item.enabled = helper.getShow24HourItem();
        tis.add(item);

        item = new Item();
        item.type = 2;
        item.key = "15_day";
        item.title = "未来15天";
        item.enabled = helper.getShow15DayItem();
        tis.add(item);

        item = new Item();
        item.type = 3;
        item.key = "month_view";
        item.title = "温度趋势";
        item.enabled = helper.getShowMonthViewItem();
        tis.add(item);

        item = new Item();
        item.type = 4;
        item.key = "collect";
        item.title = "关注城市";
        item.enabled = helper.getShowCollectItem();
        tis.add(item);

        item = new Item();
        item.type = 5;
        item.key = "live";
        item.title = "生活指数";
        item.enabled = helper.getShowLiveItem();
        tis.add(item);

        item = new Item();
        item.type = 6;
        item.key = "voide";
        item.title = "天气视频播报";
        item.enabled = helper.getShowVoideItem();
        tis.add(item);

        // The saved order is a comma-separated list of item types
        final String itoms = helper.getWeatherListItemOrder();
        // With no saved order, the cards keep their build order, types 1 to 6.
        if (StringUtils.isEmpty(itoms)) {
            items.addAll(tis);
        } else {
            // Each entry picks the card with that type, so "3,1" yields month_view then 24_hour
            // and leaves out the other four cards. Empty entries, as in "1,,2", are skipped, and
            // an unknown type adds nothing. A repeated type adds the same card twice, and a
            // non-numeric entry makes Integer.valueOf throw NumberFormatException.
            final String[] to = itoms.split(",");

            for (int i = 0; i < to.length; i++) {
                if (!StringUtils.isEmpty(to[i])) {
                    int type = Integer.valueOf(to[i]);
                    for (int j = 0; j < tis.size(); j++) {
                        if (tis.get(j).type == type) {
                            items.add(tis.get(j));
                            break;
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void initViews() {
        layout.setBackgroundColor(themeHelper.getErrorColor(this));
        titleLayout.setBackground(themeHelper.getOverlayDrawable(this));
        mRecyclerView.setBackground(themeHelper.getArrowDrawable(this));
        hourlyDayManger.setBackground(themeHelper.getArrowDrawable(this));

        houlyManagerText.setTextColor(themeHelper.getWarningColor(this));
        dayManagerText.setTextColor(themeHelper.getWarningColor(this));
        liveManagerText.setTextColor(themeHelper.getWarningColor(this));

        line.setBackgroundColor(themeHelper.getCardColor(this));
        line1.setBackgroundColor(themeHelper.getCardColor(this));

        adapter = new CityListAdapter(this, items, this);

        // The layout manager reports that it cannot scroll vertically, so the RecyclerView never
        // scrolls its rows itself.
        final LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);

        // ItemDragCallback acts on the adapter, and the touch helper attached to mRecyclerView
        // performs the moves it allows.
        final ItemDragCallback callback = new ItemDragCallback(adapter, false);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);

        adapter.setListener(new CityListAdapter.CityActionListener() {
            @Override
            public boolean onDragCompleted(boolean hasChanged) {
                // onDragCompleted only stores hasChanged in editMode and returns false; city
                // clicks do nothing.
                editMode = hasChanged;
                return false;
            }

            @Override
            public void onCityClicked(Item change) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this, 0);

        helper = new WeatherPrefs(this);
        themeHelper = new ThemeResources(this);
        setContentView(2131427516);

        // Binding must come before initViews, which uses the bound views, and initViews before
        // loadItems, which needs the adapter.
        ButterKnife.bind(this);
        initViews();

        loadItems();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.u.weather.R.anim.slide_enter, com.u.weather.R.anim.slide_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public static class Item {
        public int type;
        public String key;
        public String title;
        public boolean enabled;
    }
}
