/*
 * Runs the app's main screen: it applies stored font and theme settings, decides whether to start
 * location, builds four tab fragments and switches between them, and registers a receiver for the
 * app's own weather, theme and calendar broadcasts. Results from other screens, location events
 * and the delayed rating prompt are all turned into Message objects and handled on one
 * MessageHandler, which updates the weather fragment and the stored city lists. The order in
 * onCreate matters: settings before inflation, the fragment manager before initFragments, and
 * fragments and tab views filled before the first selectTab call. onDestroy undoes the receiver,
 * the location run and any queued handler messages.
 */
package com.u.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.agconnect.remoteconfig.ConfigValues;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.u.weather.calendar.huangli.HuangLiDetail;
import com.u.weather.citypicker.WeatherAddCity;
import com.u.weather.fragment.CustomMonthFragment;
import com.u.weather.fragment.MoreFragment;
import com.u.weather.keepappalive.service.DaemonService;
import com.u.weather.video.player.lib.manager.VideoPlayerManager;
import com.u.weather.video.player.lib.manager.VideoWindowManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.settings.WeatherPrefs;

import app.util.AppIntegrityChecker;
import app.util.DateUtils;
import app.util.NetworkUtil;
import app.util.ScreenScaleUtils;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;

import app.dialog.CommentDialog;
import app.dialog.HomeFragment;

import app.data.CityDataLoader;
import app.data.CityTask;
import app.data.LocationManager2;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

import app.weather.notify.WeatherNotifier;

import app.dialog2.EventLogger;

import task.LogCleaner;
import task.ThemeUpdater;

import service.ServiceHelper;
import service.ServiceStarter;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements HomeFragment.ColorListener {

    @BindView(R.id.tab_layout)
    public LinearLayout tabLayout;                      //底部tab布局
    @BindView(R.id.mainlayout)
    public RelativeLayout mainlayout;                      //主布局

    public WeatherPrefs settings;                           //配置
    public ThemeResources themeHelper;                              //主题样式
    /**
     * Shared day-level format used both to store and to parse the install date and the last
     * rating-prompt date, so both values are compared as whole days.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Created with the activity, registered near the end of onCreate and unregistered in
     * onDestroy.
     */
    public ActionReceiver actionReceiver = new ActionReceiver();
    /**
     * Set only when the launch intent carries a non-empty "city" extra; it stops onCreate from
     * starting a location run.
     */
    public boolean hasCityExtra = false;              //外部Activity传递过来的城市

    /**
     * Set from the "location_fail" extra; besides suppressing location, it makes onCreate post
     * message 14, which opens the add-city screen.
     */
    public boolean locationFailed = false;              //定位失败
    public LocationManager2 locationManager;                        //定位

    public HomeFragment weatherFragment;                //天气fragment
    public CustomMonthFragment monthFragment;            //日历fragment
    public HuangLiDetail huangLiFragment;                //黄历fragment
    public MoreFragment moreFragment;                    //更多fragment
    /**
     * Reset to 0 by every touch and every tab switch, so only two back presses with nothing in
     * between will close the screen.
     */
    public int backPressCount = 0;                 //退出的点击次数
    public CommentDialog commentDialog;                  //评论框

    @BindView(R.id.tabline)
    public FrameLayout tabLine;
    public FragmentManager fragmentManager;                         //Fragment管理器
    public FrameLayout fragmentContainer;                           //Fragment容器
    /**
     * Only overwritten when the intent carries "from_widget_in"; an intent without that extra
     * leaves the previous value in place.
     */
    public boolean fromWidget = false;                          //从widget跳转进来的activity
    /**
     * When true, a single back press finishes the activity without the two-press confirmation.
     */
    public boolean beTriggered = false;             //被唤起主页面
    public ServiceHelper serviceHelper;

    /**
     * 收藏用户输入的城市
     */
    public final void collectCity(final String cityName){
        // An empty name starts no task and sends no broadcast.
        if(StringUtils.isEmpty(cityName)){
            return;
        }
        final List<String> cityItems = new ArrayList<>();
        cityItems.add(cityName);
        // The failure callback does nothing, so a failed collect leaves no trace here.
        CityTask wm = new CityTask(MainActivity.this, new CityTask.CollectCallback() {
            @Override
            public void onFailed() {

            }
            @Override
            public void onComplete(Boolean isFirst, WeatherResponse latLngCity) {
                // The update broadcast goes out only when the task reports isFirst; the value
                // passed in travels under the "addCollectCityId" extra.
                if(isFirst){
                    Intent intent = new Intent("com.u.weather.action.collect.weather.update");
                    intent.putExtra("addCollectCityId",cityName);
                    sendBroadcast(intent);
                }
            }
        });
        // The task is given a one-element list holding just this city.
        wm.execute(cityItems);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clearing the counter on any touch means tapping the screen between two back presses
        // cancels the pending exit.
        backPressCount = 0;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化Fragment
     */
    public final void initFragments(){
        // Covers all four slots; each slot either adopts a fragment the manager restored under its
        // tag or gets a fresh instance.
        for (int i = 0; i < fragments.length; i++) {
            String fragmentTag = fragmentTag(i);
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            // Reusing the restored instance keeps a second copy from being added to the container
            // after the activity is recreated; the typed field for that tab is pointed at it too.
            if (fragment != null) {
                fragments[i] = fragment;
                if(fragment != null){
                    if(fragment instanceof HomeFragment){
                        weatherFragment = (HomeFragment)fragment;
                    } else if(fragment instanceof CustomMonthFragment){
                        monthFragment = (CustomMonthFragment)fragment;
                    } else if(fragment instanceof HuangLiDetail){
                        huangLiFragment = (HuangLiDetail)fragment;
                    } else if(fragment instanceof MoreFragment){
                        moreFragment = (MoreFragment)fragment;
                    }
                }
            } else {
                // Slot numbers fix the tab order: 0 weather, 1 calendar, 2 almanac, 3 more,
                // matching the tabViews indices set in onCreate.
                switch (i) {
                    case 0 :
                        weatherFragment = new HomeFragment(this);
                        fragments[0] = weatherFragment;
                        break;
                    case 1 :
                        monthFragment= new CustomMonthFragment();
                        fragments[1] = monthFragment;
                        break;
                    case 2 :
                        huangLiFragment = new HuangLiDetail();
                        fragments[2] = huangLiFragment;
                        break;
                    case 3 :
                        moreFragment= new MoreFragment();
                        fragments[3] = moreFragment;
                        break;
                }
            }
        }
    }

    /**
     * For index 2 this gives "android:switcher:2"; selectTab adds fragments under the same tag,
     * which is how initFragments finds them again after recreation.
     */
    public String fragmentTag(long appIndex) {
        return "android:switcher:" + appIndex;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fragment's request (HomeFragment's "+" asks for 3) comes back with the fragment's
        // index in the upper bits: super hands it to the fragment, the low bits are handled here.
        super.onActivityResult(requestCode, resultCode, data);
        requestCode &= 0xffff;
        // Code 3 is the request message 14 uses to open the add-city screen, so a city picked
        // after a failed location also lands here.
        if(requestCode == 1 || requestCode == 3) {
            // 添加城市页面返回
            if (resultCode == 2) {
                String city = data.getStringExtra("city");
                String cityId = data.getStringExtra("cityid");
                boolean isLocation = data.getBooleanExtra("isLocation", false);
                boolean isAddCollectCity = data.getBooleanExtra("isAddCollectCity", false);
                String addCollectCityId = data.getStringExtra("addCollectCityId");
                String replaceCityId = data.getStringExtra("replaceCityId");
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("cityId", cityId);
                bundle.putString("city", city);
                bundle.putBoolean("isLocation", isLocation);
                bundle.putBoolean("isAddCollectCity", isAddCollectCity);
                bundle.putString("addCollectCityId", addCollectCityId);
                bundle.putString("replaceCityId", replaceCityId);
                message.setData(bundle);
                message.what = 15;
                handler.sendMessage(message);
            }
        }else if(requestCode == 5){
            if (resultCode == RESULT_OK){
                int pos = data.getIntExtra("position", 0);
                if(weatherFragment != null){
                    weatherFragment.selectCity(pos);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets first claim on the back key; when it reports the press as handled
        // here, the default back behaviour runs.
        if(VideoPlayerManager.getInstance().isBackPressed()) {
            super.onBackPressed();
            return;
        }

        if (beTriggered) {
            finish();
            return;
        }
        // First press only shows the hint toast; a second press, with no touch or tab switch in
        // between, exits.
        if (backPressCount == 0) {
            backPressCount++;
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else if (backPressCount == 1) {
            backPressCount = 0;
            // Before finishing, the current weather page is refreshed, the speaking flag is
            // cleared and the theme updater is released.
            if (weatherFragment != null) {
                weatherFragment.refreshCurrentPage();
            }
            if (settings != null)
                settings.setIsSpeaking(false);
            ThemeUpdater.release(this);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 创建
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this, 0);
        settings = new WeatherPrefs(this);
        // Stored value 1 gives scale 1.1, 2 gives 1.2 and anything else resets to 1.0; this
        // happens before the layout is inflated.
        if(settings.getFontSizeBig() == 1){
            ScreenScaleUtils.setFontScale(getResources(), 1.1f);
        }else if(settings.getFontSizeBig() == 2){
            ScreenScaleUtils.setFontScale(getResources(), 1.2f);
        }else{
            ScreenScaleUtils.setFontScale(getResources(), 1.0f);
        }
        setContentView(R.layout.activity_main);
        // Binding has to follow setContentView so the @BindView fields resolve; the next lines
        // already use mainlayout and tabLayout.
        ButterKnife.bind(this);
        themeHelper = new ThemeResources(this);
        //系统默认主题
        if (settings.getSysTheme()) {
            // Masking uiMode with UI_MODE_NIGHT_YES (value 32) yields 32 only when the system is
            // in night mode, which selects theme 1; any other result selects theme 0.
            int type = App.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES;
            if (type != 32) {
                settings.setThemeType(0);
            } else {
                settings.setThemeType(1);
            }
        }
        mainlayout.setBackgroundColor(themeHelper.getBackgroundColor(this));
        tabLayout.setBackground(themeHelper.getToggleDrawable(this));
        String installTime = settings.getInstallTime();
        // An empty install time marks the first launch: today is recorded and the city database
        // check, the theme event and the rating prompt are all skipped this time.
        if (StringUtils.isEmpty(installTime)) {
            settings.setInstallTime(dateFormat.format(new Date()));
        } else {
            CityDataLoader.ensureCityDatabase(this);
            if (themeHelper.getThemeMode(MainActivity.this) == 0) {
                EventLogger.onEvent(this, "使用白色主题", "使用白色主题");
            } else {
                EventLogger.onEvent(this, "使用黑色主题", "使用黑色主题");
            }
            try {
                Date installDate = dateFormat.parse(installTime);
                int days = DateUtils.daysBetween(installDate, new Date());
                // The prompt window is days 3 to 7 after install: installed on the 1st and opened
                // on the 5th gives days = 4, which qualifies, while the 2nd (1 day) or the 9th (8
                // days) do not.
                if (settings.getShowComment() && days > 2 && days <= 7) {
                    String commentTime = settings.getShowCommentTime();
                    if (StringUtils.isEmpty(commentTime)) {
                        settings.setShowCommentTime(dateFormat.format(new Date()));
                        // Message 16 builds and shows the rating dialog after 4000 ms; recording
                        // today first is what limits the prompt to one per day.
                        handler.sendEmptyMessageDelayed(16, 4000);
                    } else {
                        // A stored prompt date only triggers a new prompt when daysBetween reports
                        // a nonzero gap to today.
                        if (DateUtils.daysBetween(dateFormat.parse(commentTime),
                                new Date()) != 0) {
                            settings.setShowCommentTime(dateFormat.format(new Date()));
                            handler.sendEmptyMessageDelayed(16, 4000);
                        }
                    }
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        int version = settings.getCurrentVersion();
        int currentVersion = StatusBarUtil.getVersionCode(this);
        // Stores the running version code whenever it differs from the saved one.
        if (version != currentVersion) {
            settings.setCurrentVersion(currentVersion);
        }
        locationFailed = false;
        hasCityExtra = false;
        if(getIntent().hasExtra("beTriggered")){
            beTriggered = getIntent().getBooleanExtra("beTriggered",false);
        }
        // A non-empty city extra wins over "location_fail"; only without a city does a failed
        // location lead to the add-city screen.
        if (getIntent().hasExtra("city") && !StringUtils.isEmpty(getIntent().getStringExtra("city"))) {
            hasCityExtra = true;
        } else if (getIntent().hasExtra("location_fail") && getIntent().getBooleanExtra("location_fail", false)) {
            hasCityExtra = false;
            locationFailed = true;
            Message message = Message.obtain();
            message.what = 14;
            handler.sendMessage(message);
        }
        if (getIntent() != null && getIntent().hasExtra("from_widget_in")) {
            fromWidget = getIntent().getBooleanExtra("from_widget_in", false);
        }
        // From a widget, location restarts only when weather for the intent's "cityid" is stored
        // and marked loaded.
        if (fromWidget) {
            WeatherResponse response = WeatherRepository.getWeatherById(this, getIntent().getStringExtra("cityid"));
            if (response != null && response.getLoaded()) {
                locationManager = new LocationManager2(this, handler);
                locationManager.startLocation(this);
            }
        } else {
            //启动的定位
            if (!hasCityExtra && !locationFailed) {
                locationManager = new LocationManager2(this, handler);
                locationManager.startLocation(this);
            }
        }
        // The fragment manager must be set before initFragments, which looks up restored fragments
        // through it.
        fragmentManager  = getSupportFragmentManager();
        fragmentContainer = findViewById(R.id.fragment_container);
        //初始化fragment
        initFragments();
        tabViews[0] = findViewById(R.id.tab_weather);
        tabViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        tabViews[1] = findViewById(R.id.tab_calendar);
        tabViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.onEvent(MainActivity.this,"tab点击日历","tab点击日历");
                selectTab(1);
            }
        });
        tabViews[2] = findViewById(R.id.tab_huangli);
        tabViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.onEvent(MainActivity.this,"tab点击黄历","tab点击黄历");
                selectTab(2);
            }
        });
        tabViews[3] = findViewById(R.id.tab_more);
        tabViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.onEvent(MainActivity.this,"tab点击更多","tab点击更多");
                selectTab(3);
            }
        });
        // currentTab starts at 0, so the first launch opens on the weather tab.
        selectTab(currentTab);
        //接收广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.u.weather.action.delete.sequence");
        filter.addAction("com.u.weather.action.location.success");
        filter.addAction("com.u.weather.action.weather.update");
        filter.addAction("com.u.weather.action.all.weather.update");
        filter.addAction("com.u.weather.scrolled.alpha");
        filter.addAction("com.u.weather.has.danmu");
        filter.addAction("com.u.weather.get.share.img");
        filter.addAction("com.u.weather.voice.broadcast.completion");
        filter.addAction("com.u.weather.voice.start");
        filter.addAction("com.u.weather.voice.stop");
        filter.addAction("com.u.weather.show.weather.notify");
        filter.addAction("com.u.weather.action.weather.refresh");
        filter.addAction("com.u.weather.weather.update");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.u.weather.action.collect.weather.update");
        filter.addAction("com.u.weather.action.update.theme");
        filter.addAction("com.u.weather.action.open.huangli");
        filter.addAction("com.u.weather.action.font.size.update");
        filter.addAction("com.u.weather.action.select.xinzuo.update");
        filter.addAction("com.u.weather.action.future_open");
        filter.addAction("com.u.weather.action.change.list.trend");
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // deliver these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
        NetworkUtil.init(this);
        ServiceStarter.start(this);
        //android7.0及以上
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            serviceHelper = ServiceHelper.getInstance(this);
            if(serviceHelper!=null){
                serviceHelper.start();
            }
        }
        //启动服务
        startDaemonService();

        // Analytics is initialised with a channel name read from the manifest meta-data, then set
        // to collect pages automatically.
        UMConfigure.init(this,"YOUR_UMENG_APPKEY",StatusBarUtil.getMetaData(MainActivity.this,"BaiduMobAd_CHANNEL"),UMConfigure.DEVICE_TYPE_PHONE,"");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        //收集oaid
        new Thread() {
            @Override
            public void run() {
                // The identifier SDK is initialised on a worker thread; its listener stores the
                // OAID only when a supplier is given and the id is non-empty, and any exception is
                // printed and ignored.
                try {
                    MdidSdkHelper.InitSdk(App.getAppContext(), true,
                            new IIdentifierListener() {
                                @Override
                                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                                    if (_supplier != null&&!StringUtils.isEmpty(_supplier.getOAID())) {
                                        EventLogger.setOaid(MainActivity.this,_supplier.getOAID());
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        WeatherRepository.syncCollectedCities(this, false, null);
        VideoPlayerManager.getInstance().setVideoDisplayType(3);
        //统计用户所选择的功能
        if (!settings.getShow24HourItem()) {
            EventLogger.onEvent(this,"没有24小时","没有24小时");
        }
        if (!settings.getShow15DayItem()) {
            EventLogger.onEvent(this,"没有15天","没有15天");
        }
        if (!settings.getShowMonthViewItem()) {
            EventLogger.onEvent(this,"没有月视图","没有月视图");
        }
        if (!settings.getShowCollectItem()) {
            EventLogger.onEvent(this,"没有关注城市","没有关注城市");
        }
        if (!settings.getShowLiveItem()) {
            EventLogger.onEvent(this,"没有生活指数","没有生活指数");
        }
        if (!settings.getShowVoideItem()) {
            EventLogger.onEvent(this,"没有视频播报","没有视频播报");
        }
        // One font event per launch follows the same 1 / 2 / other split as the font scale chosen
        // at the top of onCreate.
        if (settings.getFontSizeBig() == 1) {
            EventLogger.onEvent(this,"使用大字体","使用大字体");
        }else if(settings.getFontSizeBig() == 2){
            EventLogger.onEvent(this,"使用中字体","使用中字体");
        }else{
            EventLogger.onEvent(this,"使用正常字体","使用正常字体");
        }
        AppIntegrityChecker.checkDebuggable(this);
        //初始化华为后台配置
        final AGConnectConfig config = AGConnectConfig.getInstance();
        //清空配置
        config.clearAll();
        // Cached remote values are cleared before fetching; on success the values are applied and
        // then parsed into the settings.
        config.fetch().addOnSuccessListener(new OnSuccessListener<ConfigValues>() {
            @Override
            public void onSuccess(ConfigValues configValues) {
                config.apply(configValues);
                // Two JSON payloads are read, "weatherC" and "weatherVoideUrl", each in its own
                // try block, so a malformed one does not stop the other.
                if (configValues != null){
                    //天气的配置数据
                    if (configValues.containKey("weatherC")){
                        try {
                            JSONObject rootObject = new JSONObject(configValues.getValueAsString("weatherC"));
                            // Each string is stored only when the key exists and the value is
                            // non-empty, so an empty remote value leaves the saved setting
                            // unchanged.
                            if (rootObject.has("weatherKey") && !StringUtils.isEmpty(rootObject.optString("weatherKey"))){
                                settings.setWeatherK(rootObject.optString("weatherKey"));
                            }
                            if (rootObject.has("weather_k_version") && !StringUtils.isEmpty(rootObject.optString("weather_k_version"))){
                                settings.setWeatherKVersion(rootObject.optString("weather_k_version"));
                            }
                            // getBoolean throws JSONException when the value is not a boolean; the
                            // catch logs it, and the strings stored just before it stay stored.
                            if(rootObject.has("showCWeather")){
                                settings.setShowCWeather(rootObject.getBoolean("showCWeather"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //视频播报参数
                    if (configValues.containKey("weatherVoideUrl")){
                        try {
                            JSONObject rootObject = new JSONObject(configValues.getValueAsString("weatherVoideUrl"));
                            if (rootObject.has("voideUrl") && !StringUtils.isEmpty(rootObject.optString("voideUrl"))){
                                settings.setWeatherVoideUrl(rootObject.optString("voideUrl"));
                            }
                            if (rootObject.has("voideUrlSuffix") && !StringUtils.isEmpty(rootObject.optString("voideUrlSuffix"))){
                                settings.setWeatherVoideUrlSuffix(rootObject.optString("voideUrlSuffix"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // A failed fetch is ignored, so the settings keep whatever values they held before.
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            // The receiver registered in onCreate is removed here so it no longer calls into this
            // destroyed activity.
            unregisterReceiver(actionReceiver);
        }
        if (locationManager != null) {
            locationManager.stopLocation();
        }
        if (handler != null) {
            // Clearing the queue drops a pending message 16, so the rating dialog is not built
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        LogCleaner.clear();
        // An open rating dialog is dismissed before the video managers are torn down.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        VideoPlayerManager.getInstance().onDestroy();
        VideoWindowManager.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent calls below and later read the new
        // extras.
        setIntent(intent);
        if (getIntent() != null && getIntent().hasExtra("from_widget_in")) {
            fromWidget = getIntent().getBooleanExtra("from_widget_in", false);
        }
        // The weather fragment sees the new intent before location is restarted.
        if (weatherFragment != null) {
            weatherFragment.onNewIntent(this,intent);
        }
        // Unlike onCreate, the non-widget branch here always starts a new location run, whatever
        // city extras the intent carries.
        if (fromWidget) {
            WeatherResponse response = WeatherRepository.getWeatherById(this, getIntent().getStringExtra("cityid"));
            if (response != null && response.getLoaded()) {
                locationManager = new LocationManager2(this, handler);
                locationManager.startLocation(this);
            }
        } else {
            //启动的定位
            locationManager = new LocationManager2(this, handler);
            locationManager.startLocation(this);
        }
    }

    /**
     * Field initialisers run before onCreate, so the handler already exists when onCreate posts to
     * it or passes it to LocationManager2.
     */
    public MessageHandler handler = new MessageHandler(this);

    @Override
    public void onPause() {
        super.onPause();
        // Every call made here has a matching call in onResume, so page and event timings start
        // and stop around each visible period.
        VideoPlayerManager.getInstance().onPause();
        EventLogger.onPause(this);
        EventLogger.onPageEnd(MainActivity.this,"主页面");
        EventLogger.onEventEnd(MainActivity.this,"天气主页面","天气主页面");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventLogger.onResume(MainActivity.this);
        EventLogger.onEventStart(MainActivity.this,"天气主页面","天气主页面");
        EventLogger.onPageStart(MainActivity.this, "主页面");
        MobclickAgent.onResume(this);
        // The weather fragment's date display is refreshed each time the screen comes back.
        if (weatherFragment != null) {
            weatherFragment.updateDate();
        }
        VideoPlayerManager.getInstance().onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dispatches on message.what: 11 shows a city, 3 and 1 handle location results, 14 opens the
     * add-city screen, 15 saves a picked city and 16 shows the rating dialog.
     */
    public class MessageHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public MessageHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after the referenced activity has been collected are dropped.
            if (activityRef.get() == null) {
                //弱引用 referent已经被回收
                return;
            }
            // Code 11 redisplays the given city id on the weather pages.
            if (message.what == 11) {
                //更新天气
                String cityId = message.getData().getString("cityid");
                boolean isLocation = message.getData().getBoolean("isLocation");
                if(weatherFragment!=null){
                    weatherFragment.showCity(MainActivity.this,cityId, isLocation, false);
                }
            }else if (message.what == 3) {
                //定位获取的cityid
                String cityId = message.getData().getString("cityid");
                // Code 3 carries a located city id and moves the weather pages to it.
                if(weatherFragment!=null){
                    weatherFragment.locateCurrent(activityRef.get(), cityId);
                }
            }else if (message.what == 1) {
                //定位城市成功
                String city = message.getData().getString("city");
                // Code 1 reports a located city; it is stored as the location city with loaded set
                // to true and the current time as its timestamp.
                String cityId = message.getData().getString("cityid");
                String oldCity = message.getData().getString("oldCity");
                boolean isLocation = message.getData().getBoolean("isLocation", false);
                boolean hasLocation = message.getData().getBoolean("hasLocation", false);
                WeatherResponse cityItem  = new WeatherResponse();
                cityItem.setCityName(city);
                cityItem.setCityId(cityId);
                cityItem.setCurrentDateTime(System.currentTimeMillis());
                cityItem.setLoaded(true);
                WeatherRepository.saveLocationCity(activityRef.get(), cityItem);
                // With hasLocation the pages move to the located city; otherwise it is added as a
                // new location page.
                if(hasLocation){
                    if(weatherFragment!=null){
                        weatherFragment.locateCurrent(activityRef.get(), cityId);
                    }
                }else{
                    if(weatherFragment!=null){
                        weatherFragment.addCity(MainActivity.this, cityItem, true);
                    }
                }
            }else if (message.what == 14) {
                // Code 14 opens the add-city screen with request 3, whose result returns through
                // onActivityResult as message 15.
                Intent intent = new Intent(activityRef.get(), WeatherAddCity.class);
                startActivityForResult(intent, 3);
            }else if(message.what == 15){
                String city = message.getData().getString("city");
                // Code 15 unpacks the Bundle built in onActivityResult; the city id key here is
                // "cityId", the key used when that Bundle is filled.
                String cityId = message.getData().getString("cityId");
                boolean isLocation = message.getData().getBoolean("isLocation",false);
                boolean isAddCollectCity = message.getData().getBoolean("isAddCollectCity", false);
                String addCollectCityId = message.getData().getString("addCollectCityId");
                String replaceCityId = message.getData().getString("replaceCityId");
                WeatherResponse cityItem = new WeatherResponse();
                cityItem.setCityName(city);
                cityItem.setCityId(cityId);
                cityItem.setCurrentDateTime(System.currentTimeMillis());
                // Loaded mirrors isLocation, so only a located city is saved as already loaded.
                cityItem.setLoaded(isLocation);
                // A normal pick is saved as the location city or as a local city and added to the
                // weather pages.
                if(!isAddCollectCity) {
                    if(isLocation){
                        WeatherRepository.saveLocationCity(MainActivity.this, cityItem);
                    }else{
                        WeatherRepository.saveLocalCity(MainActivity.this, cityItem);
                    }
                    if(weatherFragment!=null){
                        weatherFragment.addCity(MainActivity.this, cityItem, isLocation);
                    }else{
                        // Without a weather fragment, a new one is built around the chosen city
                        // and kept in weatherFragment.
                        weatherFragment = new HomeFragment(cityItem,MainActivity.this);
                    }
                }else{
                    // A collect pick replaces the city with id replaceCityId, saves the new one
                    // and starts collectCity with the new id.
                    WeatherRepository.removeCity(MainActivity.this, replaceCityId);
                    WeatherRepository.saveCity(MainActivity.this, cityItem);
                    collectCity(cityId);
                }
            }else if(message.what == 16) {
                // Code 16 builds the rating dialog; any exception while building or showing it is
                // printed and the event below is still logged.
                try {
                    commentDialog = new CommentDialog(activityRef.get(), R.style.myDialogTheme,
                            new CommentDialog.CommentDialogListener() {
                                @Override
                                public void onCancel() {
                                    EventLogger.onEvent((Context) activityRef.get(),"取消评论","取消评论");
                                    // Cancel only dismisses, so the prompt can appear again on a
                                    // later day inside the day 3 to 7 window.
                                    commentDialog.dismiss();
                                }

                                @Override
                                public void onConfirm() {
                                    commentDialog.dismiss();
                                    // Confirm clears the show-comment setting, which turns off the
                                    // check in onCreate for good, then opens the app market.
                                    settings.setShowComment(false);
                                    EventLogger.onEvent((Context) activityRef.get(),"点击去评论","点击去评论");
                                    StatusBarUtil.openMarket(MainActivity.this);
                                }
                            });
                    // Touches outside the dialog do not close it, so it ends only through one of
                    // its two buttons.
                    commentDialog.setCanceledOnTouchOutside(false);
                    commentDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventLogger.onEvent((Context) activityRef.get(),"出现好评弹框","出现好评弹框");
            }
        }
    }

    /**
     * Handles the actions registered in onCreate, forwarding each to the fragment that owns the
     * affected view, with null or isAdded checks before each call.
     */
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.u.weather.action.delete.sequence": {
                    String cityId = "";
                    if(intent.hasExtra("cityid")){
                        cityId = intent.getStringExtra("cityid");
                    }
                    //城市删除天气
                    if(intent.hasExtra("delete") && intent.getBooleanExtra("delete", false)){
                        int pos = intent.getIntExtra("pos", 0);
                        if(weatherFragment!=null){
                            weatherFragment.removeCity(MainActivity.this,cityId, pos);
                        }
                    }else{
                        WeatherNotifier.show(context);
                        boolean isLocation = false;
                        if(intent.hasExtra("isLocation")){
                            isLocation = intent.getBooleanExtra("isLocation", true);
                        }
                        if(weatherFragment!=null){
                            weatherFragment.showCity(MainActivity.this, cityId, isLocation, false);
                        }
                    }
                    break;
                }
                case "com.u.weather.action.weather.update": {
                    // The notification weather is refreshed first, then the page for the city id,
                    // which defaults to an empty string when the extra is missing.
                    WeatherNotifier.show(context);
                    String cityItemId = "";
                    if(intent.hasExtra("cityid")){
                        cityItemId = intent.getStringExtra("cityid");
                    }
                    boolean isLocation = false;
                    if(intent.hasExtra("isLocation")){
                        isLocation = intent.getBooleanExtra("isLocation", true);
                    }
                    if(weatherFragment!=null){
                        weatherFragment.showCity(MainActivity.this, cityItemId, isLocation, false);
                    }
                    // The calendar only redraws its weather for location-city updates, and only
                    // when that fragment is attached.
                    if(isLocation){
                        if(monthFragment!=null && monthFragment.isAdded()){
                            monthFragment.updateWeather(MainActivity.this);
                        }
                    }
                    break;
                }
                case "com.u.weather.show.weather.notify":
                    //显示通知栏天气
                    WeatherNotifier.show(MainActivity.this);
                    break;
                case "com.u.weather.action.weather.refresh":
                    if (weatherFragment != null) {
                        weatherFragment.refreshCityManager(MainActivity.this);
                    }
                    break;
                case "com.u.weather.action.collect.weather.update": {
                    // The id is read, but only the weather fragment's resumed-page callback uses
                    // this broadcast.
                    String cityItemId2 = intent.getStringExtra("cityId");
                    if(weatherFragment!=null){
                        weatherFragment.notifyPagesResumed(MainActivity.this);
                    }
                    break;
                }
                case "com.u.weather.action.update.theme":
                    //更新主题
                    if (tabLayout != null && themeHelper != null) {
                        tabLayout.setBackground(themeHelper.getToggleDrawable(MainActivity.this));
                        mainlayout.setBackgroundColor(themeHelper.getBackgroundColor(MainActivity.this));
                    }
                    if(weatherFragment!=null){
                        weatherFragment.reloadCityManager(MainActivity.this);
                        weatherFragment.updateTheme(MainActivity.this);
                    }
                    if(monthFragment!=null && monthFragment.isAdded()){
                        monthFragment.updateTheme(MainActivity.this);
                    }
                    if(huangLiFragment!=null && huangLiFragment.isAdded()){
                        huangLiFragment.refreshTheme();
                    }
                    if(moreFragment!=null && moreFragment.isAdded()){
                        moreFragment.updateUITheme(true);
                    }
                    break;
                case "com.u.weather.action.open.huangli":
                    // The almanac tab is selected first; selectTab runs its transaction at once,
                    // so the fragment is shown before its date is set and redrawn.
                    selectTab(2);
                    if (huangLiFragment != null) {
                        // The "date" extra is in epoch milliseconds and defaults to the current
                        // time.
                        huangLiFragment.date.setTimeInMillis(intent.getLongExtra("date", System.currentTimeMillis()));
                        huangLiFragment.showDay();
                    }
                    break;
                case "com.u.weather.action.select.xinzuo.update":
                    if(monthFragment!=null && monthFragment.isAdded()) {
                        monthFragment.updateSelectedXZ();
                    }
                    break;
                case "com.u.weather.action.future_open":
                    //天气详情打开了
                    if(weatherFragment!=null){
                        weatherFragment.refreshCurrentFragment(MainActivity.this);
                    }
                    break;
                case "com.u.weather.action.change.list.trend":
                    if(weatherFragment!=null){
                        weatherFragment.notifyPagesPaused(MainActivity.this);
                    }
                    break;
                // These actions, and any action without a case, are accepted and ignored.
                case "com.u.weather.action.font.size.update":
                case "com.u.weather.voice.start":
                case "com.u.weather.voice.broadcast.completion":
                case "com.u.weather.voice.stop":
                default:
                    break;
            }
        }
    }

    /**
     * 当前的tab
     */
    public int  currentTab = 0;
    /**
     * 所有的fragments
     */
    public Fragment[] fragments = new Fragment[4];

    /**
     * Only lives inside selectTab: created on entry if null and reset to null after the commit.
     */
    public FragmentTransaction transaction = null;

    /**
     * 所有的tabviews
     */
    public View[] tabViews = new View[4];

    /**
     * 切换底部tab
     */
    public final void selectTab(int index) {
        backPressCount = 0;
        // Every tab view is deselected before the chosen one is marked, so exactly one tab shows
        // as selected.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(false);
        }
        tabViews[index].setSelected(true);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The tab being left gets onPause called on it directly if it is resumed.
        if(fragments[currentTab].isResumed()){
            fragments[currentTab].onPause();
        }
        String fragmentTag =fragmentTag(index);
        Fragment restore = fragmentManager.findFragmentByTag(fragmentTag);
        // A fragment already held under this tag gets onResume; otherwise the slot's fragment is
        // added under the tag, unless it is already added.
        if (restore != null) {
            restore.onResume();
        } else {
            Fragment fragment = fragments[index];
            if (!fragment.isAdded()) {
                transaction.add(fragmentContainer.getId(), fragment,fragmentTag(index));
            }
        }
        // All four fragments are hidden and then the chosen one shown, so only one tab's content
        // is visible after the commit.
        for (int i = 0; i < fragments.length; i++){
            transaction.hide(fragments[i]);
        }
        transaction.show(fragments[index]);
        // The commit is allowed after state has been saved, and pending transactions run at once
        // so the chosen fragment is attached and visible when this method returns.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        transaction = null;
        // currentTab is updated last, so the next call pauses the fragment shown now.
        currentTab = index;
    }

    /**
     * The colour callback from HomeFragment is accepted and ignored.
     */
    @Override
    public void onColorChanged(int color) {
    }

    /**
     * 服务保活
     */
    public final void startDaemonService() {
        Intent daemonIntent = new Intent(this, DaemonService.class);
        // On Android 8.0 and later a background start must go through startForegroundService;
        // older versions use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(daemonIntent);
        } else startService(daemonIntent);
    }
}
