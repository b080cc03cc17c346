/*
 * Shows a list of AQI rankings passed in through the "aqiRankings" intent extra, with cards for
 * the first and last entries above it. onCreate reads the theme, binds the two annotated views,
 * casts the extra to a list and calls initViews. initViews builds the cards, the RecyclerView with
 * a ForecastListAdapter over that list, and the click handlers. The sort toggle flips the
 * ascending flag, sorts the list in place by rank and calls notifyDataSetChanged on the adapter.
 */
package com.u.weather;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ThemeResources;
import app.util.WeatherUtils;
import app.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.weather.ui.ForecastListAdapter;

import app.data.AqiRanking;

public class AqiRankingActivity extends Activity {

    @BindView(R.id.layout)
    public RelativeLayout layout;

    @BindView(R.id.topLayout)
    public FrameLayout topLayout;

    public ThemeResources theme;

    public ForecastListAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public RelativeLayout topCard;
    public RelativeLayout bottomCard;

    public TextView topAqi;
    public TextView topCity;
    public TextView topTime;

    public TextView bottomAqi;
    public TextView bottomCity;
    public TextView bottomTime;


    public ImageView backToTop;


    /**
     * Replaced in onCreate by the intent list, which is null when the extra is missing; initViews
     * and sortList both check for null.
     */
    public List<AqiRanking> rankings = new ArrayList<>();


    //排序模式
    public int sortMode = 1;

    //排序顺序
    public boolean ascending = true;//正序，倒序

    /**
     * True when the theme mode is 0. It selects the drawable header background instead of a solid
     * dark color.
     */
    public boolean lightTheme = true; //是否是主题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        theme = new ThemeResources(this);
        lightTheme = theme.getThemeMode(this) == 0;

        StatusBarUtil.setStatusBarColor(this, 0);
        setContentView(R.layout.activity_rankings);
        // ButterKnife.bind fills only layout and topLayout; every other view on this screen is
        // found with findViewById in initViews.
        ButterKnife.bind(this);


        //取得参数
        rankings = (List<AqiRanking>) getIntent().getSerializableExtra("aqiRankings");

        initViews();

        onRankingsLoaded(rankings);
    }


    public final void onRankingsLoaded(List<AqiRanking> rankings) {
    }


    public final void initViews() {
        layout.setBackgroundColor(theme.getErrorColor(this));

        if (lightTheme) {
            topLayout.setBackground(getResources().getDrawable(R.drawable.rectangle));
        } else {
            topLayout.setBackgroundColor(getResources().getColor(R.color.color_3a3a3a));
        }


        topCard = (RelativeLayout) findViewById(R.id.topCard);
        bottomCard = (RelativeLayout) findViewById(R.id.bottomCard);

        topAqi = (TextView) findViewById(R.id.topAqi);
        topCity = (TextView) findViewById(R.id.topCity);
        topTime = (TextView) findViewById(R.id.topTime);

        bottomAqi = (TextView) findViewById(R.id.bottomAqi);
        bottomCity = (TextView) findViewById(R.id.bottomCity);
        bottomTime = (TextView) findViewById(R.id.bottomTime);


        // Both cards are filled only for a non-null, non-empty list. With one entry, first and
        // last are the same ranking, so both cards show it. Each card's background comes from
        // WeatherUtils.getAqiBackgroundId for its own AQI value.
        if (rankings != null && rankings.size() > 0) {
            AqiRanking first = rankings.get(0);
            AqiRanking last = rankings.get(rankings.size() - 1);

            // The top card puts "AQI " before the value and the bottom card puts " AQI" after it,
            // so an AQI of 85 reads "AQI 85" above and "85 AQI" below.
            topAqi.setText("AQI " + first.aqi);
            topCity.setText(first.name);
            topTime.setText(first.time);

            topCard.setBackgroundResource(WeatherUtils.getAqiBackgroundId(first.aqi));

            bottomAqi.setText(last.aqi + " AQI");
            bottomCity.setText(last.name);
            bottomTime.setText(last.time);

            bottomCard.setBackgroundResource(WeatherUtils.getAqiBackgroundId(last.aqi));
        }


        //recyclerView
        adapter = new ForecastListAdapter(this, rankings, sortMode);
        layoutManager = new LinearLayoutManager(this);
        backToTop = (ImageView) findViewById(R.id.backToTop);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundResource(theme.getDividerResId(this));

        //监听RecyclerView滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        //回到顶部
        backToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button and jumps straight to the first row with zero offset, without
                // smooth scrolling.
                backToTop.setVisibility(View.GONE);
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });

        //点击
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //正序，倒序
        toggleIcon = (ImageView) findViewById(R.id.ascending);
        if (ascending) {
            toggleIcon.setBackgroundResource(R.drawable.ic_icon_down);
        } else {
            toggleIcon.setBackgroundResource(R.drawable.ic_icon_up);
        }

        //正序，倒序
        RelativeLayout toggleLayout = (RelativeLayout) findViewById(R.id.toggleLayout);
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before sorting, so the first tap sorts descending from the
                // default ascending state. The list then jumps back to its top so the new first
                // row is in view.
                ascending = !ascending;
                sortRankings(ascending);
                if (ascending) {
                    toggleIcon.setBackgroundResource(R.drawable.ic_icon_down);
                } else {
                    toggleIcon.setBackgroundResource(R.drawable.ic_icon_up);
                }

                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    public ImageView toggleIcon;


    //执行排序
    public final void sortRankings(boolean ascending) {
        // Sorts by rank, not AQI, because byAqi is passed as false here; notifyDataSetChanged then
        // redraws every row.
        sortList(rankings, false, ascending);
        adapter.notifyDataSetChanged();
    }

    public final void sortList(List<AqiRanking> list, final boolean byAqi, final boolean ascending) {
        // A null list or a single entry returns at once; an empty list goes on to
        // Collections.sort, which leaves it unchanged.
        if (list == null || list.size() == 1) {
            return;
        }
        Collections.sort(list, new Comparator<AqiRanking>() {
            @Override
            public int compare(AqiRanking a1, AqiRanking a2) {
                // Only the sign of the difference is used, mapped to -1, 0 or 1. A pair compares
                // equal when either entry is null or when both values match, and since
                // Collections.sort is stable, such pairs keep their received order.
                long diff;
                if (a1 != null && a2 != null) {
                    // By AQI the order always rises, whatever ascending says; for example, AQI 120
                    // and 45 put 45 first.
                    if (byAqi) {
                        // 按照aqi排序
                        diff = a1.aqi - a2.aqi;
                        if (diff > 0) {
                            return 1;
                        } else if (diff < 0) {
                            return -1;
                        }
                    } else {
                        // 按照排名排序
                        diff = a1.rank - a2.rank;
                        // Ranks 1 and 2 give 1, 2 when ascending and 2, 1 when descending.
                        if (ascending) {
                            // 排名升序
                            if (diff > 0) {
                                return 1;
                            } else if (diff < 0) {
                                return -1;
                            }
                        } else {
                            // 排名降序
                            if (diff > 0) {
                                return -1;
                            } else if (diff < 0) {
                                return 1;
                            }
                        }
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes here and returns without calling super, so the exit uses the
        // overridden finish and its animation.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_none, R.anim.push_down_out_layer1);
    }

}
