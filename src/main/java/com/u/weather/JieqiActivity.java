/*
 * Lists the year's solar terms in a vertical RecyclerView whose rows overlap, with rows animated
 * by wrapping adapters. onCreate reads the theme mode once into isLightTheme, which chooses both
 * the status-bar color and the title-bar background. It then binds views with ButterKnife, fills
 * solarTerms and builds the list. The adapter is created over the same solarTerms instance without
 * a later notify, so initData must run before initView for the terms to appear.
 */
package com.u.weather;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.weather.view.PullSeparateRecyclerView;

import animation.AnimationAdapter;
import animation.FadeInAnimationAdapter;
import animation.ScaleAnimationAdapter;

import app.util.DensityUtil;
import app.util.SolarTermList;
import app.util.StatusBarUtil;
import app.util.ThemeResources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.weather.ui.JieqiAdapter;

import app.data.CalendarDay;

public class JieqiActivity extends AppCompatActivity {

  @BindView(R.id.layout)
  public RelativeLayout layout;
  @BindView(R.id.title_layout)
  public RelativeLayout titleLayout;

  public JieqiAdapter adapter;
  public PullSeparateRecyclerView recyclerView;
  public ThemeResources prefs;
  public Context context;
  /**
   * True when the theme mode is 0; set in onCreate before any view is built.
   */
  public boolean isLightTheme = true;


  /**
   * Handed to JieqiAdapter as this same instance, so the adapter sees whatever this list holds.
   */
  public List<CalendarDay> solarTerms = new ArrayList<>();

  public final void initData() {
    // Clear before addAll so a repeated call replaces the terms instead of appending duplicates.
    solarTerms.clear();
    solarTerms.addAll(SolarTermList.buildSolarTerms(this, Calendar
        .getInstance()));
  }

  public void initView() {
    layout.setBackgroundColor(prefs.getErrorColor(this));
    if (isLightTheme) {
      titleLayout.setBackgroundColor(getResources().getColor(2131034264));
    } else {
      // A color of 0 is fully transparent, so in the dark theme the title bar shows whatever lies
      // behind it.
      titleLayout.setBackgroundColor(0);
    }
    ImageView backButton = (ImageView) findViewById(2131296348);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    adapter = new JieqiAdapter(this, solarTerms);
    // Two wrappers stack around the adapter: the fade wrapper runs for 500 ms and the scale
    // wrapper around it runs for 200 ms, both with setFirstOnly(false) and a decelerating
    // interpolator.
    AnimationAdapter alphaInAnimationAdapter = new FadeInAnimationAdapter(adapter);
    alphaInAnimationAdapter.setDuration(500);
    alphaInAnimationAdapter.setFirstOnly(false);
    alphaInAnimationAdapter.setInterpolator(new DecelerateInterpolator());

    AnimationAdapter scaleInAnimationAdapter = new ScaleAnimationAdapter(alphaInAnimationAdapter);
    scaleInAnimationAdapter.setDuration(200);
    scaleInAnimationAdapter.setFirstOnly(false);
    scaleInAnimationAdapter.setInterpolator(new DecelerateInterpolator());

    recyclerView = (PullSeparateRecyclerView) findViewById(2131297067);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setHasFixedSize(true);
    // The RecyclerView talks only to the outer scale wrapper; the fade wrapper and JieqiAdapter
    // are reached through it.
    recyclerView.setAdapter(scaleInAnimationAdapter);

    // Items overlap by pulling every row but the last one up
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each row except the one at position 23 gets a bottom offset of minus 150 dp, so the next
        // row starts 150 dp higher; at a density of 3 that is -450 px.
        if (parent.getChildPosition(view) != 23) {
          // Reads the context field, which onCreate sets before initView runs.
          outRect.bottom = -DensityUtil.dp2px(context, 150.0F);
        }
      }
    });
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    prefs = new ThemeResources(this);
    // Theme mode 0 selects the light-theme colors for the status bar and title bar.
    isLightTheme = prefs.getThemeMode(this) == 0;
    if (isLightTheme) {
      StatusBarUtil.setColor(this, Color.parseColor("#3EA9EC"));
    } else {
      StatusBarUtil.setColor(this, getResources().getColor(2131034187));
    }

    // Set before initView, because the item decoration reads context whenever rows are laid out.
    context = this;
    setContentView(2131427414);
    ButterKnife.bind(this);
    initData();
    //初始化视图
    initView();
  }
}
