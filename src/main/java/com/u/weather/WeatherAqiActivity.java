/*
 * Shows the air-quality detail screen for one city. onCreate reads the city id and AQI value from
 * the launching Intent, picks status bar and title colors from the theme mode and the AQI, and
 * loads the city's WeatherResponse from WeatherRepository. If the id is empty or no stored weather
 * exists, the screen closes; otherwise initView fills the title bar and initData puts one
 * WeatherAqiFragment into the ViewPager. The back button, the back key and the early exits all
 * call the overridden finish, which applies the exit animation.
 */
package com.u.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u.weather.fragment.WeatherAqiFragment;
import com.u.weather.view.magicindicator.MagicIndicator;

import app.data.DayLabel;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.util.DisplayTextHelper;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;
import app.weather.ui.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeatherAqiActivity extends AppCompatActivity {

    public RelativeLayout layout;
    public WeatherResponse weatherInfo;
    public List<DayLabel> cityList;
    public List<Fragment> fragments;
    public ViewPager viewPager;
    public MagicIndicator indicator;
    public String cityId;
    public int currentPosition = 1;
    public int aqi = 0;

    public ThemeResources themeHelper;
    /**
     * True when ThemeResources reports theme mode 0. It chooses between AQI-based colors and the
     * black background.
     */
    public boolean lightTheme = true;

    /**
     * Must run after onCreate loads weatherInfo, because the title reads it. In the light theme
     * the title bar takes the color resource that WeatherUtils picks for aqi, matching the status
     * bar.
     */
    public final void initView () {

        layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        if (lightTheme) {
            layout.setBackgroundColor(getResources().getColor(WeatherUtils.getSeverityColorId(aqi)));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.bg_black));
        }

        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherAqiActivity.this.finish();
            }
        });

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        // A loaded response takes its title from DisplayTextHelper; otherwise the stored city name
        // is shown.
        if (weatherInfo.getLoaded()) {
            titleText.setText(DisplayTextHelper.pickDisplayText(this));
        } else {
            titleText.setText(weatherInfo.getCityName());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that these exit animations replace the default transition.
        overridePendingTransition(R.anim.activity_out_anim,R.anim.activity_out_alpha);
    }

    /**
     * Wraps the AQI in one DayLabel as text, then parses it back for the fragment: aqi 57 becomes
     * "57" and then 57 again.
     */
    public final void initData () {

        cityList = new ArrayList<DayLabel>();
        fragments = new ArrayList<Fragment>();
        DayLabel info = new DayLabel();
        info.setCode(String.valueOf(aqi));
        cityList.add(info);

        int length = cityList.size();
        for (int i = 0; i  < length ; i ++) {
            // Null labels or codes are skipped, so fragments can end up shorter than cityList.
            if (cityList.get(i) == null || cityList.get(i).getCode() == null) continue;
            fragments.add(WeatherAqiFragment.newInstance(cityId, Integer.parseInt(cityList.get(i).getCode())));
        }

        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        int size = fragments.size();
        // With the single fragment built here, size 1 is not greater than currentPosition 1, so
        // the pager stays on page 0.
        if (size > currentPosition) {
            viewPager.setCurrentItem(currentPosition);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, because window features must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        cityId = intent.getStringExtra("cityId");
        // A missing extra gives aqi 0.
        aqi = intent.getIntExtra("aqi",0);
        themeHelper = new ThemeResources(this);
        lightTheme = themeHelper.getThemeMode(this) == 0;
        if (lightTheme) {
            // Set before the layout and before the city checks, so it applies even if the activity
            // finishes right away.
            StatusBarUtil.setStatusBarColor(WeatherAqiActivity.this,
                    getResources().getColor(WeatherUtils.getSeverityColorId(aqi)));

        } else {
            StatusBarUtil.setStatusBarColor(WeatherAqiActivity.this,
                    getResources().getColor(R.color.bg_black));

        }

        setContentView(R.layout.activity_aqi_weather_detail);

        // Both later steps need a city id and its stored weather; without either the screen ends
        // at once.
        if (StringUtils.isEmpty(cityId)) {
            finish();
            return;
        }

        weatherInfo = WeatherRepository.getWeatherById(this, cityId);

        if (weatherInfo == null) {
            finish();
            return;
        }

        // Looked up before initView and initData, because initData sets the adapter on viewPager.
        viewPager = (ViewPager) findViewById(R.id.fragmentlist);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        initView();
        initData();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes directly and returns false without calling super, so the default back
            // handling does not run.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return false;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
