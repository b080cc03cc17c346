/*
 * Shows the weather for one city, passed in by intent extras, as a pull-to-refresh list of
 * sections. onCreate builds a placeholder WeatherResponse from the extras and marks it not loaded.
 * initViews then wires the views, the refresh listener and the adapter, and startRefresh fires the
 * listener, which calls fetchWeather. Its callback replaces city, recolors the title bar and hands
 * the new data to the adapter. loadItems picks which sections appear, from the preference toggles,
 * and orders them by a stored comma-separated list of section types. The collect button stores the
 * city locally and broadcasts an update action.
 */
package com.u.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.u.weather.entities.WeatherRefreshHeader;

import app.settings.WeatherPrefs;

import app.refresh.SimpleRefreshListener;

import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

import app.weather.ui.WeatherListAdapter;
import app.weather.ui.WeatherListAdapter2;

import app.data.WeatherRepository;
import app.data.WeatherResponse;
import data.WeatherTask;

public class CityWeatherDetailActivity extends AppCompatActivity implements WeatherListAdapter2.ItemClickListener {
    /**
     * Message code that handler reacts to; it is static and public, so a change made anywhere
     * affects every instance.
     */
    public static int msgWhat = 1;
    /**
     * Not bound by ButterKnife; initViews assigns it with findViewById, so it is null until
     * initViews has run.
     */
    public TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.cityName)
    public TextView cityName;

    @BindView(R.id.layout)
    public RelativeLayout layout;

    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Set true in onRefresh and false in onFinishRefresh; nothing in this class reads it.
     */
    public boolean refreshing;
    public ThemeResources theme;

    public WeatherListAdapter adapter;

    public WeatherPrefs settings;

    /**
     * Section descriptors shown by the adapter; loadItems refills this same list instance in place
     * instead of replacing it.
     */
    public List<WeatherListManagerActivity.Item> items = new ArrayList<>();

    /**
     * Starts as a placeholder built from intent extras with loaded set to false; fetchWeather
     * replaces it only when the task returns a non-null result.
     */
    public WeatherResponse city;

    public WeatherRefreshHeader refreshHeader;

    /**
     * On a message whose what equals msgWhat, pushes the current city field into the adapter; the
     * bundle's city id does not change which city is shown.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == msgWhat) {
                Bundle data = msg.getData();
                String cityid = data.getString("cityid");
                if (adapter != null) {
                    adapter.setWeatherSet(city);
                }
            }
        }
    };

    /**
     * The exit animation is set right after super.finish so the transition applies to this closing
     * activity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.finish_top2bottom_in,  R.anim.finish_top2bottom_out);

    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Candidates are built first: head (type 0) always, then 24-hour (1), 15-day (2) and live (5)
     * only when their toggles are on. With no stored order, they keep that sequence. Otherwise
     * each non-empty token is parsed and the first candidate of that type is appended. For
     * example, order "2,0,1" with all toggles on gives 15_day, head, 24_hour, and live is dropped
     * because 5 is not listed. A token for a disabled or unknown type adds nothing, a repeated
     * token adds the same item twice, and a non-numeric token makes Integer.valueOf throw.
     */
    public void loadItems() {
        // Clearing first keeps a repeated call from duplicating sections.
        items.clear();

        List<WeatherListManagerActivity.Item> its = new ArrayList<>();


        WeatherListManagerActivity.Item head = new WeatherListManagerActivity.Item();
        head.type = 0;
        head.key = "head";
        its.add(head);

        if (settings.getShow24HourItem()) {
            WeatherListManagerActivity.Item hour = new WeatherListManagerActivity.Item();
            hour.type = 1;
            hour.key = "24_hour";
            its.add(hour);
        }

        if (settings.getShow15DayItem()) {
            WeatherListManagerActivity.Item day = new WeatherListManagerActivity.Item();
            day.type = 2;
            day.key = "15_day";
            its.add(day);
        }

        if (settings.getShowLiveItem()) {
            WeatherListManagerActivity.Item live2 = new WeatherListManagerActivity.Item();
            live2.type = 5;
            live2.key = "live";
            its.add(live2);
        }

        String order = settings.getWeatherListItemOrder();

        if (StringUtils.isEmpty(order)) {
            items.addAll(its);
        } else {
            String[] tmp = order.split(",");
            for (int i = 0; i < tmp.length; i++) {
                if (!StringUtils.isEmpty(tmp[i])) {
                    int o = Integer.valueOf(tmp[i]);
                    for (int j = 0; j < its.size(); j++) {
                        WeatherListManagerActivity.Item item = its.get(j);
                        if (item.type == o) {
                            items.add(item);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The steps run in a set order: layout, then binding, then the placeholder city, then
     * initViews, which reads city and settings. startRefresh comes last because refreshLayout only
     * exists after initViews. Missing extras leave the id and name null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        StatusBarUtil.setStatusBarColor(this, 0);
        setContentView(R.layout.activity_city_weather);
        ButterKnife.bind(this);

        String cityCode = getIntent().getStringExtra("cityId");
        String cityCN = getIntent().getStringExtra("cityCN");

        city = new WeatherResponse();
        city.setCityId(cityCode);
        city.setCityName(cityCN);
        city.setLoaded(false);

        theme = new ThemeResources(this);

        initViews(this);
        refreshLayout.startRefresh();

    }

    /**
     * settings is created here, before loadItems reads it, so loadItems must not be called ahead
     * of this method.
     */
    public final void initViews(final Context context) {
        cityName.setText(city.getCityName());

        titleLayout.setBackgroundColor(theme.getColorOr(this, Color.parseColor("#118bf2")));
        layout.setBackgroundColor(theme.getErrorColor(this));

        refreshHeader = new WeatherRefreshHeader(context);
        settings = new WeatherPrefs(context);

        refreshLayout = (TwinklingRefreshLayout) this.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.setHeaderHeight(64);  // 头部高度
        refreshLayout.setMaxHeadHeight(100);// 头部最大高度
        refreshLayout.setEnableLoadmore(false);// 上拉加载
        // If city is null, refreshing is finished at once so the header does not stay open;
        // otherwise the spinner stops in the fetchWeather callbacks.
        refreshLayout.setOnRefreshListener(new SimpleRefreshListener() {
            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                refreshing = false;
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout view) {
                refreshing = true;
                if (city != null) {
                    // The task receives the application context, but its callback still updates
                    // this activity's views.
                    fetchWeather(App.getAppContext(), city.getCityName(), city.getCityId(), city.getLoaded());
                } else {
                    refreshLayout.finishRefreshing();
                }
            }
        });

        // Asks RecyclerView to lay out 100 extra pixels beyond the viewport, so sections just
        // off-screen are prepared before they scroll in.
        layoutManager = new LinearLayoutManager(context) {
            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                return 100;
            }
        };

        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Spacing is density times 3 for theme type 1 and density times 2 otherwise, truncated to
        // int; at density 2.75 that gives 8 px (8.25) or 5 px (5.5).
        if (settings.getThemeType() == 1) {
            recyclerView.addItemDecoration(new StatusBarUtil.SpaceDecoration((int) (StatusBarUtil.getDensity(context) * 3)));
        } else {
            recyclerView.addItemDecoration(new StatusBarUtil.SpaceDecoration((int) (StatusBarUtil.getDensity(context) * 2)));
        }

        // Runs before the adapter is built so the adapter receives the filled list.
        loadItems();

        adapter = new WeatherListAdapter(this, city, items);
        recyclerView.setAdapter(adapter);

        ImageView back = this.findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 收藏
        ImageView collect = this.findViewById(R.id.collect);
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (city != null) {
                    // An already-stored city only shows a toast. Otherwise the city is saved and
                    // the update action is broadcast so receivers can reload.
                    if (WeatherRepository.hasWeather(CityWeatherDetailActivity.this, city.getCityId())) {
                        Toast.makeText(CityWeatherDetailActivity.this, "您已添加", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(CityWeatherDetailActivity.this, "添加成功，请到天气首界面查看", Toast.LENGTH_LONG).show();
                        WeatherRepository.saveLocalCity(CityWeatherDetailActivity.this, city);
                        Intent intent = new Intent("com.u.weather.action.weather.update");
                        sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /**
     * Called from onDestroy to let the adapter reset its effects before the activity goes away.
     */
    public void refreshAdapter() {
        WeatherListAdapter adapter = this.adapter;

        if (adapter != null) {
            adapter.resetEffects();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending messages so handleMessage cannot run against a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        refreshAdapter();
    }

    /**
     * Every callback path calls finishRefreshing. On success with a null result, the previous city
     * is kept and still used for the title color and the adapter. A false success shows a toast,
     * while onFailure only stops the refresh.
     */
    public final void fetchWeather(final Context context, String name, String cityid, boolean isLoadedCity) {
        WeatherTask task = new WeatherTask(context, new WeatherTask.WeatherCallback() {
            @Override
            public void onResult(Boolean success, WeatherResponse w) {
                refreshLayout.finishRefreshing();

                if (success) {
                    if (w != null) {
                        city = w;
                    }

                    boolean isDayTime = WeatherUtils.isDaytime(city);
                    // The title bar is recolored from the weather type and day or night only when
                    // current conditions and their type are both present.
                    if (city.getCurrentConditions() != null && city.getCurrentConditions().getWeatherType() != null) {
                        int color = WeatherUtils.getWeatherColor(city.getCurrentConditions().getWeatherType(), isDayTime);
                        titleLayout.setBackgroundColor(theme.getColorOr(CityWeatherDetailActivity.this, color));
                    }

                    if (adapter != null) adapter.setWeatherSet(city);
                } else {
                    Toast.makeText(context, context.getString(R.string.weather_failed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure() {
                refreshLayout.finishRefreshing();
            }
        });

        // Arguments are positional and their meaning is defined by WeatherTask: name, an empty
        // string, the id, the loaded flag, and true.
        task.execute(name, "", cityid, isLoadedCity, true);
    }

}
