/*
 * Shows five horoscope fortune pages in a ViewPager under a strip of tappable titles, and reloads
 * the pages when an update broadcast arrives. onCreate binds the views first, then initFragments
 * builds the pages and the adapter, calls setupMagicIndicator to attach the title strip to the
 * pager, and registers the update receiver; applyThemeColors runs last. The fragments list is
 * shared: initFragments fills it and XinzuoUpdateReceiver walks it to call loadData. The receiver
 * is registered in initFragments and unregistered in onDestroy.
 */
package com.u.weather.lifeServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.u.weather.R;
import com.u.weather.view.magicindicator.MagicIndicator;

import app.util.ThemeResources;
import app.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import com.u.weather.view.magicindicator.navigator.TabNavigator;

import com.u.weather.view.magicindicator.pager.PagerIndicator;
import com.u.weather.view.magicindicator.pager.PagerTitleView;
import com.u.weather.view.magicindicator.pager.TabNavigatorAdapter;

import com.u.weather.view.magicindicator.indicators.LineTabIndicator;
import com.u.weather.view.magicindicator.titles.CustomPagerTitleView;
import app.util.DisplayUtil;
import com.u.weather.view.magicindicator.helper.IndicatorHelper;
import app.weather.ui.FragmentListPagerAdapter;

public class HoroscopeFortuneActivity extends FragmentActivity {


    @BindView(R.id.layout)
    public LinearLayout layout;
    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.horoscopeViewpager)
    public ViewPager horoscopeViewpager;

    /**
     * Title per page, read by position in getCount and getTitleView; its order must match the
     * order in which initFragments adds the fragments, so index 2 labels weekFragment.
     */
    public String[] dayTitles = new String[]{"今天", "明天", "本周", "本月", "今年"};
    /**
     * Typed list kept so the receiver can call loadData; the adapter gets its own ArrayList copy,
     * so adding to this list later would not add pages.
     */
    public List<HoroscoFortuneFragment> fragments;
    /**
     * Created with the activity so the same instance is passed to registerReceiver in
     * initFragments and to unregisterReceiver in onDestroy.
     */
    public XinzuoUpdateReceiver updateReceiver=new XinzuoUpdateReceiver();
    public FragmentListPagerAdapter pagerAdapter;
    public ThemeResources themeHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarStyle(this,0);
        setContentView(R.layout.activity_horoscope_fortune);
        // Must run before initFragments and applyThemeColors, which use the bound pager, strip and
        // layouts.
        ButterKnife.bind(this);
        // Needed by applyThemeColors and by the title listeners, which ask it for the selected
        // title color.
        themeHelper = new ThemeResources(this);
        initFragments();
        applyThemeColors();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }


    /**
     * Any call to finish, including the back icon and back key, plays the left-in, right-out slide
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    public final void setupMagicIndicator() {
        TabNavigator commonNavigator = new TabNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setRightPadding(10);
        commonNavigator.setLeftPadding(10);
        commonNavigator.setAdapter(new TabNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title array gives zero titles instead of a NullPointerException.
                return dayTitles == null ? 0 : dayTitles.length;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LineTabIndicator indicator = new LineTabIndicator(context);
                indicator.setMode(2);
                // Sizes are given in dp and converted to pixels for this device: a 2dp high, 30dp
                // wide line with 2dp rounded corners.
                indicator.setLineHeight(DisplayUtil.dpToPx(context, 2.0));
                indicator.setLineWidth(DisplayUtil.dpToPx(context, 30.0));
                indicator.setRoundRadius(DisplayUtil.dpToPx(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getResources().getColor(R.color.white));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(final Context context, final int position) {
                // Each title inflates its own layout and keeps a reference to its TextView, so the
                // listeners below recolor only this title.
                CustomPagerTitleView titleView = new CustomPagerTitleView(HoroscopeFortuneActivity.this);
                titleView.setContentView(R.layout.simple_pager_title_layout);
                final TextView titleText = (TextView) titleView.findViewById(R.id.title);
                titleText.setText(dayTitles[position]);
                titleView.setOnPagerTitleChangeListener(new CustomPagerTitleView.OnTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // A selected title takes the theme's subtitle color and a deselected one
                        // goes back to white; onEnter and onLeave are empty, so the color changes
                        // only on select and deselect, not while swiping.
                        titleText.setTextColor(themeHelper.getSubtitleColor(HoroscopeFortuneActivity.this));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }




                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(context.getResources().getColor(R.color.white));

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }


                });

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false jumps to the tapped page without the scroll animation.
                        horoscopeViewpager.setCurrentItem(position, false);
                    }
                });

                return titleView;
            }


        });

        magicIndicator.setNavigator(commonNavigator);
        IndicatorHelper.bind(magicIndicator, horoscopeViewpager);
    }


    /**
     * Builds one fragment per title, each given a type string from resources, in the same order as
     * dayTitles.
     */
    public final void initFragments() {
        fragments = new ArrayList<HoroscoFortuneFragment>();
        HoroscoFortuneFragment todayFragment = new HoroscoFortuneFragment();
        todayFragment.setType(getString(R.string.jinrirp));
        fragments.add(todayFragment);

        HoroscoFortuneFragment tomorrowFragment = new HoroscoFortuneFragment();
        tomorrowFragment.setType(getString(R.string.mingrirp));
        fragments.add(tomorrowFragment);

        HoroscoFortuneFragment weekFragment = new HoroscoFortuneFragment();
        weekFragment.setType(getString(R.string.zhouxingzuo));
        fragments.add(weekFragment);

        HoroscoFortuneFragment monthFragment = new HoroscoFortuneFragment();
        monthFragment.setType(getString(R.string.yuexingzuo));
        fragments.add(monthFragment);

        HoroscoFortuneFragment yearFragment = new HoroscoFortuneFragment();
        yearFragment.setType(getString(R.string.nianxingzuo));
        fragments.add(yearFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(fragments));

        // With five pages and a limit of five, every page is kept alive once created, so the
        // receiver can refresh all of them and not only the visible page's neighbours.
        horoscopeViewpager.setOffscreenPageLimit(5);
        // The adapter is set before setupMagicIndicator binds the strip to this pager.
        horoscopeViewpager.setAdapter(pagerAdapter);
        setupMagicIndicator();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.u.weather.action.xinzuo.update");
        // Registered here, after the fragments list exists, so onReceive never sees a null list.
        this.registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Backgrounds all come from themeHelper and are set after the pages and strip are built.
     */
    public final void applyThemeColors() {
        layout.setBackgroundColor(themeHelper.getErrorColor(this));
        titleLayout.setBackground(themeHelper.getOverlayDrawable(this));
        magicIndicator.setBackground(themeHelper.getSwitchDrawable(this));
        horoscopeViewpager.setBackground(themeHelper.getSwitchDrawable(this));
    }

    @OnClick(R.id.icon_back)
    public void onViewClicked() {
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    // 星座数据更新后，刷新所有已添加的页面
    public class XinzuoUpdateReceiver extends BroadcastReceiver {

        /**
         * On the update action, reloads each fragment that is attached to the activity; detached
         * or null entries are skipped, and other actions are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.u.weather.action.xinzuo.update":
                    for (int i = 0; i < fragments.size(); i++) {
                        HoroscoFortuneFragment fragment = fragments.get(i);
                        if (fragment != null && fragment.isAdded()) {
                            fragment.loadData();
                        }

                    }

                    break;
            }
        }

    }
}
