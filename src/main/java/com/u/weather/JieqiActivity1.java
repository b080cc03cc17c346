/*
 * Shows the solar terms in a three-column grid with a spacing decoration and opens
 * JieqiDetailActivity for the term that is tapped. onCreate binds views, creates ThemeResources,
 * then calls setupRecyclerView, which needs prefs, themes the layout and attaches an adapter over
 * solarTerms. initData runs last, fills that list and notifies the adapter. A tap becomes a
 * SolarTermItem holding the term's name and date, passed to the detail screen as a Serializable
 * extra.
 */
package com.u.weather;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.SolarTermList;
import app.util.StatusBarUtil;
import app.util.ThemeResources;

import app.dialog.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.weather.ui.CalendarDateAdapter;

import app.data.CalendarDay;
import app.data.TimeUtils;

import app.calendar.model.SolarTermItem;

public class JieqiActivity1 extends AppCompatActivity implements CalendarDateAdapter.OnDateClickListener {

  @BindView(R.id.layout)
  public RelativeLayout layout;
  @BindView(R.id.title_layout)
  public RelativeLayout titleLayout;
  @BindView(R.id.recyclerview)
  public RecyclerView recyclerView;

  public CalendarDateAdapter adapter;
  public ThemeResources prefs;

  /**
   * The same instance the adapter holds; initData refills it in place.
   */
  public List<CalendarDay> solarTerms = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setColor(this, 0);
    setContentView(2131427476);
    ButterKnife.bind(this);
    // Created after bind but before setupRecyclerView, which reads it straight away.
    prefs = new ThemeResources(this);

    setupRecyclerView();
    initData();
  }

  public final void setupRecyclerView() {
    layout.setBackgroundColor(prefs.getErrorColor(this));
    titleLayout.setBackground(prefs.getOverlayDrawable(this));
    adapter = new CalendarDateAdapter(this, solarTerms);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setAdapter(adapter);
    adapter.setListener(this);

    SpaceItemDecoration spaceItemDecoration =
        new SpaceItemDecoration(1, Color.parseColor("#eef1f4"));
    recyclerView.addItemDecoration(spaceItemDecoration);
    adapter.setListener(new CalendarDateAdapter.OnDateClickListener() {
      @Override
      public void onItemClick(String name, Calendar calendar) {
        // The item gets the tapped term's name and the calendar's Date, then travels under the key
        // "solarTermItem".
        SolarTermItem solarTermItem = new SolarTermItem();
        solarTermItem.setName(name);
        solarTermItem.setDate(calendar.getTime());
        Intent intent = new Intent(JieqiActivity1.this, JieqiDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("solarTermItem", solarTermItem);
        intent.putExtras(bundle);
        startActivity(intent);
        // Called after startActivity so the open animations apply to this transition.
        overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
      }
    });
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(com.u.weather.R.anim.slide_enter, com.u.weather.R.anim.slide_exit);
  }

  public final void initData() {
    // Clear then addAll keeps one copy of each term. notifyDataSetChanged is needed because the
    // adapter was attached while the list was still empty.
    solarTerms.clear();
    solarTerms.addAll(SolarTermList.buildSolarTerms(this, Calendar
        .getInstance()));
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(String name, Calendar calendar) {
    // Calendar.MONTH is zero-based, hence the + 1: a March date gives 2 from the calendar and 3
    // before padding.
    String date = TimeUtils.padZero(calendar.get(Calendar.MONTH) + 1)
        + "月" + TimeUtils.padZero(calendar.get(Calendar.DAY_OF_MONTH)) + "日";
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  /**
   * JieqiActivity1_ViewBinding attaches the listener that forwards back_button clicks here.
   */
  @OnClick({R.id.back_button})
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.back_button) {
      //关闭
      finish();
    }
  }
}
