/*
 * Lets the user pick a city to add and returns that choice to the caller. initData loads every
 * city from CityRepository and puts two header entries in front: a located-city placeholder and a
 * hot-city header. initViews shows that list in a RecyclerView with section headers and a side
 * index bar, and typing in the search box filters it. Tapping a city, or a successful location
 * lookup reported through the handler, goes to setResultAndFinish. That method checks the city
 * limit and duplicates, then returns the city with result code 2 plus the collect and replace
 * extras read from the launching intent.
 */
package com.u.weather.citypicker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ui.CancelListener;
import ui.CityActionListener;
import ui.CityAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.weather.R;
import com.u.weather.citypicker.view.SideIndexBar;

import app.city.HotCity;
import app.city.LocatedCity;
import app.data.CityDataLoader;
import app.data.City;
import app.data.LocationLocator;
import app.data.WeatherRepository;
import app.dialog2.EventLogger;
import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;
import app.util.NetworkUtil;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;

import app.ui.decoration.DividerDecoration;
import app.ui.decoration.SectionHeaderDecoration;

import screen.NavigationBarUtils;

import java.util.ArrayList;
import java.util.List;

import database.CityRepository;

/**
 * 添加城市
 */

public class WeatherAddCity extends AppCompatActivity implements TextWatcher,
        View.OnClickListener, SideIndexBar.SideIndexListener, CityActionListener {

    /**
     * ButterKnife fills these four fields during ButterKnife.bind in onCreate, so they are null
     * before that call.
     */
    @BindView(2131296287)
    public LinearLayout addCityLayout;
    @BindView(2131297363)
    public RelativeLayout titleLayout;
    @BindView(2131296818)
    public FrameLayout line;
    @BindView(2131296480)
    public TextView noResultText;

    public RecyclerView recyclerView;
    public CityAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView overlayText, cancelButton, closeButton;
    public ImageView clearButton;
    public View emptyView;
    public EditText searchEdit;
    /**
     * The full list shown whenever the search box is empty; after initData its first two entries
     * are the located-city placeholder and the hot-city header.
     */
    public List<City> totalList = new ArrayList<>();// 城市
    public List<HotCity> hotCityList = new ArrayList<>();// 热门城市
    /**
     * Stays null until initData creates a placeholder for it.
     */
    public LocatedCity locatedCity;// 定位城市

    /**
     * initData sets this to 123 or 132, and initViews overrides it with 2 when a saved city name
     * exists; the adapter shows the location row only for 2.
     */
    public int locationState;// 定位城市状态
    public LocationLocator locator;

    /** 城市数据查询 */
    public CityRepository cityRepository;

    /** 筛选后的城市列表 */
    public List<City> items = new ArrayList<>();

    public WeatherPrefs settings;
    public ThemeResources themeManager;

    public CancelListener cancelListener;

    /** 是否添加收藏城市 */
    public boolean collectMode = false;
    /**
     * Stays "" when the intent lacks the extra, and is passed back unchanged in the result, as is
     * replaceCityId.
     */
    public String addCollectCityId = "";
    public String replaceCityId = "";

    //Handler消息处理：更新定位
    public Handler handler = new Handler() {
        // This handler is given to LocationLocator, so location results arrive here on the main
        // thread.
        @Override
        public void handleMessage(Message msg) {
            // what 1 shows the success toast and returns the city saved in LocationPrefs, 2 runs
            // the GPS check, and 3 shows the already-added toast; other values are ignored.
            switch (msg.what) {
                case 1:
                    Toast.makeText(WeatherAddCity.this, getString(R.string.add_city_location_success), Toast.LENGTH_LONG).show();
                    LocationPrefs settings = new LocationPrefs(WeatherAddCity.this);
                    String cityCn = settings.getCityCn();
                    String cityId = settings.getCityId();
                    // An empty id means no city was saved, so the page stays open.
                    if(!StringUtils.isEmpty(cityId)) {
                        // Passing true makes setResultAndFinish skip the city-limit check but not
                        // the duplicate check.
                        setResultAndFinish(cityCn, cityId, true);
                        EventLogger.logEvent(WeatherAddCity.this, "WeatherAddCity", "热门城市定位：" + cityCn, 1);
                    }
                    break;
                case 2:
                    checkGpsEnabled();
                    break;
                case 3:
                    Toast.makeText(WeatherAddCity.this, getString(R.string.add_city_exist), Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        StatusBarUtil.setStatusBarColor(this, 0);
        setContentView(R.layout.mc_activity_foreign_city);
        // The bind has to follow setContentView so that the bound views already exist.
        ButterKnife.bind(this);

        // Each extra is read only when present, so otherwise the field defaults (false, "", "")
        // are kept.
        if (getIntent().hasExtra("collect")) {
            collectMode = getIntent().getBooleanExtra("collect", false);
        }
        if (getIntent().hasExtra("addCollectCityId")) {
            addCollectCityId = getIntent().getStringExtra("addCollectCityId");
        }
        if (getIntent().hasExtra("replaceCityId")) {
            replaceCityId = getIntent().getStringExtra("replaceCityId");
        }

        themeManager = new ThemeResources(this);
        addCityLayout.setBackgroundColor(themeManager.getBackgroundColor(this));
        titleLayout.setBackground(themeManager.getOverlayDrawable(this));

        settings = new WeatherPrefs(this);
        // Only theme type 0 shows the divider line.
        if (settings.getThemeType() != 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        themeManager = new ThemeResources(this);
        // initData must run first, because initViews hands totalList and hotCityList to the
        // adapter and the header decoration.
        initData();
        initViews();

        // 仅首次进入时执行
        if (settings.getShowPermissionDialog()) {
            // The flag is cleared before the request, so the dialog appears only once, even if the
            // user denies it.
            settings.setShowPermissionDialog(false);
            // Below API 23 there is no request here, so nothing locates automatically on first
            // launch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Answered in onRequestPermissionsResult (123), which then locates.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarUtil.setStatusBarLightMode(WeatherAddCity.this);
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.mc_slide_stay, R.anim.mc_slide_down_out);
    }

    /**
     * Only shows a toast saying whether the GPS provider is enabled; it does not start locating.
     */
    public final void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "请打开GPS定位", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(WeatherAddCity.this, getString(R.string.add_city_location), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化数据, 定位城市 热门城市
     */
    public final void initData() {
        // The city database has to exist before CityRepository queries it below.
        CityDataLoader.ensureCityDatabase(this);
        // The list starts empty, so the first call fills it; a later call keeps entries that are
        // already there.
        if (hotCityList == null || hotCityList.isEmpty()) {
            hotCityList = new ArrayList<>();
            hotCityList.add(new HotCity("2", "北京", "北京", "101010100"));
            hotCityList.add(new HotCity("39", "上海", "上海", "101020100"));
            hotCityList.add(new HotCity("886", "广州", "广东", "101280101"));
            hotCityList.add(new HotCity("892", "深圳", "广东", "101280601"));
            hotCityList.add(new HotCity("24", "天津", "天津", "101030100"));
            hotCityList.add(new HotCity("1185", "杭州", "浙江", "101210101"));
            hotCityList.add(new HotCity("1045", "南京", "江苏", "101190101"));
            hotCityList.add(new HotCity("2635", "成都", "四川", "101270101"));
            hotCityList.add(new HotCity("537", "武汉", "湖北", "101200101"));
        }

        // The state becomes 123 when no located city exists yet and 132 otherwise; initViews may
        // replace either value.
        if (locatedCity == null) {
            locatedCity = new LocatedCity("", getString(R.string.app_locate_city), "未知", "0");
            locationState = 123;
        } else {
            locationState = 132;
        }

        cityRepository = new CityRepository();
        totalList = cityRepository.getAllCities(this);
        if (totalList == null) {
            totalList = new ArrayList<>();
        }
        // Inserting at 0 and 1 puts the two header entries ahead of the repository cities. For
        // example, 300 cities become 302 entries, with the first database city at index 2.
        totalList.add(0, locatedCity);
        totalList.add(1, new HotCity("", "热门城市", "未知", "0"));

        // items points to the same list object as totalList, and stays so until a search assigns a
        // new list.
        items = totalList;
    }

    /**
     * 初始化视图控件
     */
    public final void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.listview_all_city);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The index 0 matters: afterTextChanged fetches getItemDecorationAt(0) and casts it to
        // SectionHeaderDecoration.
        recyclerView.addItemDecoration(new SectionHeaderDecoration(this, totalList), 0);
        recyclerView.addItemDecoration(new DividerDecoration(this),1);

        LocationPrefs cityName= new LocationPrefs(this);
        String name=cityName.getCityCn();
        // A non-empty city name saved by an earlier location forces state 2, whatever initData
        // chose.
        if(!StringUtils.isEmpty(name)){
            locationState = 2;
        }

        adapter = new CityAdapter(this, totalList, hotCityList, locationState);
        // The location row is visible only in state 2.
        if (locationState != 2) {
            adapter.setLocationVisible(false);
        } else {
            adapter.setLocationVisible(true);
        }
        adapter.setActionListener(this);
        adapter.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The index bar is refreshed only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.updateIndexBar();
                }
            }
        });

        emptyView = findViewById(R.id.empty_view);
        emptyView.setBackgroundColor(themeManager.getFooterColor(this));
        noResultText.setTextColor(themeManager.getSubtitleColor(this));

        overlayText = (TextView) findViewById(R.id.fast_scroller_bubble);
        sideIndexBar = (SideIndexBar) findViewById(R.id.fast_scroller);
        sideIndexBar.setNavigationBarHeight(NavigationBarUtils.getNavigationBarHeight(this));
        sideIndexBar.setOverlayView(overlayText);
        sideIndexBar.setListener(this);
        sideIndexBar.setBackgroundColor(themeManager.getSeparatorColor(this));

        searchEdit = (EditText) findViewById(R.id.edittext_search_city);
        searchEdit.setBackground(themeManager.getSelectorDrawable(this));
        searchEdit.setTextColor(themeManager.getWarningColor(this));
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returns true only for an Enter key event, which consumes it; IME actions that arrive
            // with a null event return false and get default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter键盘动作判断
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        // Cancelling the search brings back the full list.
        cancelListener = new CancelListener() {
            @Override
            public void onCancel() {
                // Setting empty text fires afterTextChanged, which restores totalList.
                searchEdit.setText("");
            }
        };
        cancelButton = (TextView) findViewById(R.id.button_cancel_search);
        clearButton = (ImageView) findViewById(R.id.button_clear_search_city);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        closeButton = (TextView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public SideIndexBar sideIndexBar;

    /**
     * 查询
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String keyword = editable.toString();
        // An empty keyword hands totalList back to both the header decoration and the adapter, so
        // the header entries return.
        if (TextUtils.isEmpty(keyword)) {
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            items = totalList;

            RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(0);
            SectionHeaderDecoration decoration = (SectionHeaderDecoration) itemDecoration;
            decoration.setItems(items);
            adapter.updateItems(items);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            // The repository query result replaces items; totalList itself is not changed.
            items = cityRepository.searchCities(this, keyword);

            RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(0);
            SectionHeaderDecoration decoration = (SectionHeaderDecoration) itemDecoration;
            decoration.setItems(items);
            // With no match, the decoration still gets the empty result, but the adapter keeps its
            // previous items while the empty view is shown over them.
            if (items == null || items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                adapter.updateItems(items);
            }
        }
        // Jumps to the top so the new list starts at its first row.
        recyclerView.scrollToPosition(0);
    }

    /**
     * 点击取消或清除按钮
     */
    @Override
    public void onClick(View view) {
        // Both buttons end by clearing the search text: cancel through cancelListener, clear
        // directly.
        switch (view.getId()) {
            case R.id.button_cancel_search:
                if (this.cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.button_clear_search_city:
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 点击城市列表选择城市
     */
    @Override
    public void onCityClick(int pos, City city) {
        // Passing false means a picked city is subject to the city-limit check.
        setResultAndFinish(city.getCityName(), city.getCityId(), false);
    }

    /**
     * 定位当前城市
     */
    @Override
    public void onLocateClick() {
        // The network is checked before the permission; each failure shows a toast and returns
        // without locating.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(WeatherAddCity.this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(WeatherAddCity.this, "请检查定位权限是否打开", Toast.LENGTH_LONG).show();
            return;
        }
        // One locator is created on first use and reused by later taps and by the permission
        // callback.
        if (locator == null) {
            locator = new LocationLocator(this, handler);
        }
        locator.locate(this);
    }

    /** 索引条被点击
     *
     * @param s 字母
     * @param position 位置
     */
    @Override
    public void onLetterSelected(String s, int position) {
        adapter.scrollToLetter(s);
    }

    // 权限回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 123 matches the request made in onCreate; the current permission state is checked
            // instead of grantResults.
            case 123:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    if (locator == null) {
                        locator = new LocationLocator(this, handler);
                    }
                    locator.locate(this);
                }
                break;
        }
    }

    /**
     * 设置返回结果添加收藏城市，并退出此页面
     *
     * @param cityName
     * @param cityId
     */
    public final void setResultAndFinish(String cityName, String cityId, Boolean isLocation) {

        // The checks run in order: the limit (skipped for a located city), then duplicates, then
        // the result. A located city that already has weather stored still gets the already-added
        // toast.
        if (!isLocation && WeatherRepository.isCityLimitReached(this)) {
            Toast.makeText(WeatherAddCity.this, R.string.add_collect_city_max, Toast.LENGTH_SHORT).show();
            return;
        }

        if (WeatherRepository.hasWeather(this, cityId)) {
            Toast.makeText(WeatherAddCity.this, getString(R.string.add_city_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // The province is always returned empty.
        intent.putExtra("province", "");
        intent.putExtra("city", cityName);
        intent.putExtra("cityid", cityId);
        intent.putExtra("isLocation", isLocation);
        intent.putExtra("isAddCollectCity", collectMode);
        intent.putExtra("addCollectCityId", addCollectCityId);
        intent.putExtra("replaceCityId", replaceCityId);
        // The caller receives result code 2, and finish plays the slide-down exit animation.
        setResult(2, intent);
        finish();
    }
}
