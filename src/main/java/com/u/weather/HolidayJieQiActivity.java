/*
 * Shows two tabs, "公众节日" and "法定节日", each backed by a fragment in a ViewPager, with a
 * MagicIndicator tab strip above it. onCreate creates ThemeResources first because initViews uses
 * it to theme the title bar and root layout. initData then fills titles and fragments, sets the
 * pager adapter and calls initIndicator, which wires the tab strip to the pager. The navigator
 * adapter reads titles on demand, so the list must be filled before the indicator asks for tab
 * views. Closing through finish plays the slide animations.
 */
package com.u.weather;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u.weather.R;

import com.u.weather.fragment.HolidayFragment;
import com.u.weather.fragment.PublicHolidayFragment;
import com.u.weather.view.magicindicator.MagicIndicator;

import app.util.StatusBarUtil;
import app.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

import app.weather.ui.FragmentListPagerAdapter;

import app.util.DisplayUtil;

import com.u.weather.view.magicindicator.navigator.TabNavigator;

import com.u.weather.view.magicindicator.pager.PagerIndicator;
import com.u.weather.view.magicindicator.pager.TabNavigatorAdapter;
import com.u.weather.view.magicindicator.pager.PagerTitleView;

import com.u.weather.view.magicindicator.indicators.LineTabIndicator;

import com.u.weather.view.magicindicator.titles.CustomPagerTitleView;

import com.u.weather.view.magicindicator.helper.IndicatorHelper;

public class HolidayJieQiActivity extends AppCompatActivity {

  public LinearLayout rootLayout;
  /**
   * Raw list of tab labels; entries are read with toString, and its size sets the tab count.
   */
  public List titles = new ArrayList();
  public ViewPager viewPager;
  public List<Fragment> fragments;
  public MagicIndicator magicIndicator;
  /**
   * Page shown after setup; nothing in this class changes it from 0, so the first tab opens.
   */
  public int currentPage = 0;
  public ThemeResources prefs;

  public final void initIndicator() {
    TabNavigator commonNavigator = new TabNavigator(this);
    commonNavigator.setAdjustMode(true);
    commonNavigator.setSkimOver(true);
    commonNavigator.setRightPadding(10);
    commonNavigator.setLeftPadding(10);

    commonNavigator.setAdapter(new TabNavigatorAdapter() {
      @Override
      public int getCount() {
        // A null titles list gives zero tabs instead of a crash.
        return titles == null ? 0 : titles.size();
      }

      @Override
      public PagerIndicator getIndicator(Context context) {
        LineTabIndicator linePagerIndicator = new LineTabIndicator(context);
        linePagerIndicator.setMode(2);
        // Sizes are converted from dp, so the 2 dp tall, 30 dp wide line with 2 dp corners keeps
        // the same physical size at any screen density.
        linePagerIndicator.setLineHeight(DisplayUtil.dipToPx(context, 2.0));
        linePagerIndicator.setLineWidth(DisplayUtil.dipToPx(context, 30.0));
        linePagerIndicator.setRoundRadius(DisplayUtil.dipToPx(context, 2.0));
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        linePagerIndicator.setColors(ContextCompat.getColor(context, 2131034357));
        return linePagerIndicator;
      }

      @Override
      public PagerTitleView getTitleView(Context context, final int index) {
        // Each call builds a fresh title view whose TextView is captured by the callbacks below,
        // so selection changes recolor only that tab's label.
        CustomPagerTitleView simplePagerTitleView = new CustomPagerTitleView(HolidayJieQiActivity.this);
        simplePagerTitleView.setContentView(2131427475);
        final TextView titleText;
        titleText = (TextView) simplePagerTitleView.findViewById(R.id.title);

        titleText.setText(titles.get(index).toString());
        simplePagerTitleView.setOnPagerTitleChangeListener(new CustomPagerTitleView.OnTitleChangeListener() {
          @Override
          public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
          }

          @Override
          public void onSelected(int index, int totalCount) {
            // A selected label takes the same color the indicator line uses; onDeselected switches
            // it to a second color.
            titleText.setTextColor(getResources().getColor(2131034357));
          }

          @Override
          public void onDeselected(int index, int totalCount) {
            titleText.setTextColor(getResources().getColor(2131034262));
          }

          @Override
          public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
          }
        });
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The tab index equals the pager position because titles and fragments share order;
            // false switches pages without the scroll animation.
            viewPager.setCurrentItem(index, false);
          }
        });
        return simplePagerTitleView;
      }
    });

    magicIndicator.setNavigator(commonNavigator);
    // Called after setNavigator, so the indicator already has its tabs when it is tied to the
    // pager.
    IndicatorHelper.bind(magicIndicator, viewPager);
  }

  @Override
  public void finish() {
    super.finish();
    // Runs after super.finish so the slide animations replace the default closing transition.
    overridePendingTransition(com.u.weather.R.anim.slide_enter, com.u.weather.R.anim.slide_exit);
  }

  public final void initViews() {
    rootLayout = (LinearLayout) findViewById(2131296807);
    viewPager = (ViewPager) findViewById(2131297527);
    magicIndicator = (MagicIndicator) findViewById(2131296906);

    ImageView backButton = (ImageView) findViewById(2131296348);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    RelativeLayout titleLayout = (RelativeLayout) findViewById(2131297363);
    // prefs must already exist here, which is why onCreate creates it before calling initViews.
    titleLayout.setBackground(prefs.getOverlayDrawable(this));
    rootLayout.setBackgroundColor(prefs.getErrorColor(this));

  }

  public final void initData() {
    // Clearing first keeps the list at two entries if initData runs again.
    titles.clear();
    titles.add("公众节日");
    titles.add("法定节日");
    fragments = new ArrayList<>();
    fragments.add(new PublicHolidayFragment());
    fragments.add(new HolidayFragment());
    // Fragment order matches titles order, so tab i shows fragment i.
    viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));

    // The indicator is built only after titles are filled and the pager has its adapter.
    initIndicator();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    prefs = new ThemeResources(this);
    StatusBarUtil.setColor(this, getResources().getColor(2131034351));
    setContentView(2131427402);
    initViews();
    initData();
    // Must follow initData, because the pager has no adapter before that.
    viewPager.setCurrentItem(currentPage);
  }
}
