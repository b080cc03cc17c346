/*
 * Shows the per-day forecast from a WeatherResponse passed in the Intent under "weatherSet", with
 * one ViewPager page per day and a tab strip of day titles above it. onCreate applies theme
 * colors, binds views, and reads the response and a target time. initView then sets up the title
 * bar and calendar button, and initData builds the day labels, the fragments and the indicator.
 * Each forecast with a parsable date becomes a DayLabel that remembers which forecast it came
 * from, so pages stay aligned with forecasts when some are skipped. The page whose date matches
 * the target time becomes the starting page.
 */
package com.u.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.weather.fragment.WeatherDetailFragment;
import com.u.weather.view.magicindicator.MagicIndicator;
import com.u.weather.view.magicindicator.helper.IndicatorHelper;
import com.u.weather.view.magicindicator.indicators.LineTabIndicator;
import com.u.weather.view.magicindicator.navigator.TabNavigator;
import com.u.weather.view.magicindicator.pager.PagerIndicator;
import com.u.weather.view.magicindicator.pager.PagerTitleView;
import com.u.weather.view.magicindicator.pager.TabNavigatorAdapter;
import com.u.weather.view.magicindicator.titles.CustomPagerTitleView;

import app.data.DailyForecast;
import app.data.DayLabel;
import app.data.TimeUtils;
import app.data.WeatherResponse;
import app.util.DateUtils;
import app.util.DisplayTextHelper;
import app.util.DisplayUtil;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.weather.ui.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherDetailActivity extends AppCompatActivity {

    @BindView(R.id.rl_layout)
    public RelativeLayout layout;
    @BindView(R.id.rl_title_layout)
    public RelativeLayout titleLayout;
    /**
     * Opens CalendarWeatherActivity with the same response.
     */
    public TextView calendarButton;
    public WeatherResponse weatherInfo;
    /**
     * Day labels in page order. The tab adapter reads them, so initIndicator runs only after
     * initData fills this list.
     */
    public List<DayLabel> dayList;
    public List<Fragment> fragments;
    public ViewPager viewPager;
    public MagicIndicator indicator;
    /**
     * The day to select first, built in onCreate from time.
     */
    public Calendar calendar;
    /**
     * Replaced in onCreate by the Intent's "time" extra, or by the current time when that extra is
     * absent.
     */
    public long time = 1;
    /**
     * Starting page index; it stays 1 when no forecast date matches calendar.
     */
    public int currentPosition = 1;

    public ThemeResources themeHelper;
    public boolean lightTheme = true;

    /**
     * Called from initData after the ViewPager has its adapter. The navigator asks its adapter for
     * the tab count, one line indicator and one title view per position, and IndicatorHelper.bind
     * then ties the strip to the pager.
     */
    public final void initIndicator() {

        final TabNavigator commonNavigator = new TabNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSkimOver(true);
        commonNavigator.setRightPadding(10);
        commonNavigator.setLeftPadding(10);
        commonNavigator.setAdapter(new TabNavigatorAdapter() {

            @Override
            public int getCount() {
                // Null-safe, so a count can be requested before dayList exists.
                return dayList == null ? 0 : dayList.size();
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LineTabIndicator indicator = new LineTabIndicator(context);
                indicator.setMode(2);
                // Sizes are given in dip and converted to pixels for the screen density.
                indicator.setLineHeight(DisplayUtil.dipToPx(context, 2.0));
                indicator.setLineWidth(DisplayUtil.dipToPx(context, 25.0));
                indicator.setRoundRadius(DisplayUtil.dipToPx(context, 2.0));
                indicator.setYOffset(35.0f);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(context, R.color.ss_status_blue));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int position) {
                final CustomPagerTitleView clipPagerTitleView = new CustomPagerTitleView(WeatherDetailActivity.this);
                clipPagerTitleView.setContentView(R.layout.item_detail_forecast);
                final TextView titleText = (TextView) clipPagerTitleView.findViewById(R.id.tv_item_title);
                final TextView subtitleText = (TextView) clipPagerTitleView.findViewById(R.id.tv_subtitle);
                // The bounds check guards positions beyond dayList; such tabs keep the layout's
                // default text.
                if (dayList.size() > position && dayList.get(position) != null) {
                    titleText.setText(dayList.get(position).getTitle());
                    subtitleText.setText(dayList.get(position).getSubtitle());
                }
                clipPagerTitleView.setOnPagerTitleChangeListener(new CustomPagerTitleView.OnTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {

                        // Unselected tabs use half-transparent white text; the selected tab uses
                        // opaque white.
                        titleText.setTextColor(Color.parseColor("#80ffffff"));
                        subtitleText.setTextColor(Color.parseColor("#80ffffff"));
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {

                        titleText.setTextColor(Color.parseColor("#ffffff"));
                        subtitleText.setTextColor(Color.parseColor("#ffffff"));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing false jumps straight to the page without the scroll animation.
                        viewPager.setCurrentItem(position, false);
                    }
                });
                return clipPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);

        // Runs last, after the navigator is set on the indicator and the pager has its adapter.
        IndicatorHelper.bind(indicator, viewPager);

    }

    /**
     * Returns early when there is no response. Each date that splits on "-" into parts [Y, M, D]
     * gets the label date "M/D" and a Calendar for that day. The day difference from now picks the
     * today, tomorrow or yesterday string, or otherwise the localized weekday name.
     */
    public final void initData() {

        if (weatherInfo == null) {
            return;
        }

        dayList = new ArrayList<DayLabel>();
        // Runs parallel to dayList: entry k is the position in forecasts of page k. If forecast 0
        // has no usable date, page 0 holds forecast 1.
        List<Integer> forecastIndexes = new ArrayList<Integer>();
        List<DailyForecast> forecasts = weatherInfo.getForecastConditions();
        if (forecasts != null && forecasts.size() > 0) {
            int size = forecasts.size();
            for (int i = 0; i  < size; i ++) {

                DailyForecast forecast = forecasts.get(i);
                String date = forecast.getDate();
                // Forecasts with an empty date, a date without "-", or a date with fewer than
                // three "-" parts are skipped and add no entry to dayList.
                if (!StringUtils.isEmpty(date) && date.contains("-")) {
                    DayLabel day = new DayLabel();
                    String[] temp = date.split("-");
                    if (temp.length < 3) {
                        continue;
                    }


                    if (temp.length > 2) {
                        day.setDate(temp[1] + "/" + temp[2]);
                    }
                    Calendar time = Calendar.getInstance();
                    // Integer.parseInt throws on non-numeric parts, and Calendar.MONTH is
                    // zero-based, hence the minus one.
                    time.set(Calendar.YEAR, Integer.parseInt(temp[0]));
                    time.set(Calendar.MONTH, Integer.parseInt(temp[1]) - 1);
                    time.set(Calendar.DATE, Integer.parseInt(temp[2]));


                    // Only year, month and day were set, so time keeps the current time of day.
                    int value = DateUtils.daysBetween(Calendar.getInstance(), time);

                    String week = "";


                    if (value == 0) {
                        week = getResources().getString(R.string.today);
                    } else if (value == 1) {
                        week = getResources().getString(R.string.tomorrow);
                    } else if (value == -1) {
                        week = getResources().getString(R.string.yesterday);
                    } else {
                        week = TimeUtils.getLocalizedText(this, time.get(Calendar.DAY_OF_WEEK));
                    }

                    // When several dates match, the last one wins. The stored value is an index
                    // into dayList.
                    if (DateUtils.daysBetween(time, calendar) == 0) {
                        // Read before the add below, so it equals the index this label receives.
                        currentPosition = dayList.size();
                    }

                    day.setWeekday(week);

                    dayList.add(day);
                    forecastIndexes.add(i);
                }
            }
        }

        fragments = new ArrayList<Fragment>();
        int length = dayList.size();
        for (int i = 0; i  < length; i ++) {

            // One fragment per dayList entry. Each gets the whole response and its forecast index.
            fragments.add(WeatherDetailFragment.newInstance(weatherInfo, forecastIndexes.get(i)));
        }

        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));

        initIndicator();

        int size = fragments.size();
        // A matched index is always below the size; the default 1 needs at least two pages, or the
        // pager stays on page 0.
        if (size > currentPosition) {
            viewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * Needs weatherInfo, the bound layouts and indicator, all of which onCreate sets before
     * calling it.
     */
    public final void initView() {


        layout.setBackgroundColor(themeHelper.getErrorColor(this));
        // In the light theme the title bar and tab strip are orange to match the status bar; in
        // the dark theme they are transparent.
        if (lightTheme) {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.md_orange_500));
            indicator.setBackgroundColor(getResources().getColor(R.color.md_orange_500));
        } else {
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            indicator.setBackgroundColor(Color.TRANSPARENT);
        }


        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherDetailActivity.this.finish();
            }
        });

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        if (weatherInfo.getLoaded()) {
            titleText.setText(DisplayTextHelper.pickDisplayText(this));
        } else {
            titleText.setText(weatherInfo.getCityName());
        }

        calendarButton = (TextView) findViewById(R.id.tv_calendar);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeatherDetailActivity.this, CalendarWeatherActivity.class);
                Bundle extras = new Bundle();
                // Passed under the same "weatherSet" key that this activity reads in onCreate.
                extras.putSerializable("weatherSet", weatherInfo);
                intent.putExtras(extras);
                WeatherDetailActivity.this.startActivity(intent);
                // Applied right after startActivity so the entrance animation replaces the
                // default.
                WeatherDetailActivity.this.overridePendingTransition(R.anim.activity_in_anim,R.anim.activity_in_alpha);
            }
        });


    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_out_anim,R.anim.activity_out_alpha);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        themeHelper = new ThemeResources(this);
        lightTheme = themeHelper.getThemeMode(this) == 0;

        // Set before the layout and the null check, so it applies even when the activity closes
        // immediately.
        if (lightTheme) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.md_orange_500));
        } else {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.bg_black));
        }

        setContentView(R.layout.activity_detail_weather);
        // Fills layout and titleLayout; the other views are looked up with findViewById.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        weatherInfo = (WeatherResponse) extras.getSerializable("weatherSet");
        time = extras.getLong("time", Calendar.getInstance().getTimeInMillis());

        // Prepared before initData, which compares each forecast date against it.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        // Without a response nothing can be shown, so the screen closes before any view setup.
        if (weatherInfo == null) {
            finish();
            return;
        }

        viewPager = (ViewPager) findViewById(R.id.fragmentlist);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        initView();
        initData();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes directly and returns false without super, so the default back handling
            // is skipped.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return false;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
