/*
 * Shows the daily forecasts of up to three stored cities, one fixed row per city. initData loads
 * the stored map into cities, and each row initializer fills its row from index 0, 1 or 2, or
 * hides the row when there is no city for it. Tapping a city name or menu icon opens a dialog to
 * replace or delete that city. Delete removes the city and broadcasts the update action. Replace
 * opens the city picker for a result, and onActivityResult swaps the stored city and starts a
 * fetch through saveCity. A receiver registered in onCreate re-runs initData on that action, so
 * deletions and successful fetches both redraw the rows.
 */
package com.u.weather;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.u.weather.citypicker.WeatherAddCity;

import app.dialog.ThemedDialog;

import app.util.NetworkUtil;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.weather.ui.ForecastAdapter;

import app.data.CityTask;
import app.data.DailyForecast;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

public class CollectDetailActivity extends AppCompatActivity {

    @BindView(R.id.city_one)
    public TextView cityOne;

    @BindView(R.id.city_two)
    public TextView cityTwo;

    @BindView(R.id.city_thire)
    public TextView cityThire;

    @BindView(R.id.refresh_icon)
    public ImageView refreshIcon;

    @BindView(R.id.cityLayout)
    public LinearLayout cityLayout;

    @BindView(R.id.layout)
    public RelativeLayout layout;

    @BindView(R.id.line_one)
    public View lineOne;

    @BindView(R.id.line_two)
    public View lineTwo;

    @BindView(R.id.menu_icon_one)
    public ImageView menuIconOne;

    @BindView(R.id.menu_icon_two)
    public ImageView menuIconTwo;

    @BindView(R.id.menu_icon_thire)
    public ImageView menuIconThire;

    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;

    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    /**
     * Assigned by the row initializers with findViewById rather than by binding.
     */
    public RecyclerView recyclerOne;
    public RecyclerView recyclerTwo;
    public RecyclerView recyclerThree;

    /**
     * Overwritten by each row initializer, so after initData it holds only the third row's
     * manager.
     */
    public LinearLayoutManager layoutManager;

    public ThemeResources theme;

    /**
     * Built from the repository map's values, so which city lands in which row follows that map's
     * iteration order.
     */
    public List<WeatherResponse> cities;

    /**
     * Created with the activity, registered at the end of onCreate and unregistered in onDestroy.
     */
    public UpdateReceiver receiver = new UpdateReceiver();

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.finish_top2bottom_in,  R.anim.finish_top2bottom_out);
    }

    /**
     * context is cast to Activity to start the picker, so callers must pass an Activity; every
     * call here passes this activity. Request code 1 is the one onActivityResult checks.
     */
    public final void showActionDialog(final Context context, final String cityId) {
        final ThemedDialog dialog = new ThemedDialog(this, R.style.Theme_AppCompat_Light_Dialog);
        View layout = LayoutInflater.from(CollectDetailActivity.this).inflate(R.layout.collect_edit_dialog, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        TextView replace = layout.findViewById(R.id.replace);
        TextView delete = layout.findViewById(R.id.delete);

        replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                // The same id goes into both extras, marking the city as the one to replace.
                Intent intent = new Intent(context, WeatherAddCity.class);
                intent.putExtra("collect", true);
                intent.putExtra("addCollectCityId", cityId);
                intent.putExtra("replaceCityId", cityId);
                ((Activity) context).startActivityForResult(intent, 1);
                ((Activity) context).overridePendingTransition(R.anim.start_bottom2top_in, R.anim.start_bottom2top_out);

            }
        });
        // Removes the city from storage, then broadcasts; this activity's own receiver catches the
        // broadcast and rebuilds the rows.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherRepository.removeCity(context, cityId);

                dialog.cancel();
                Intent intent = new Intent("com.u.weather.action.collect.weather.update");
                sendBroadcast(intent);
            }
        });

        dialog.show();
    }

    /**
     * A null or empty map yields an empty list, never null.
     */
    public final List<WeatherResponse> loadCities() {
        List<WeatherResponse> cities = new ArrayList<>();
        Map<String, WeatherResponse> citiesTmp = WeatherRepository.loadWeatherMap(this);
        if (citiesTmp != null && citiesTmp.size() > 0) {
            cities.addAll(new ArrayList<>(citiesTmp.values()));
        }
        return cities;
    }

    public final void initData() {
        cities = loadCities();
        initFirstRow();
        initSecondRow();
        initThirdRow();
    }

    /**
     * Vertical scrolling is turned off so the list does not scroll inside the outer ScrollView;
     * all forecasts are laid out in full. The row is shown only when there is at least one city.
     */
    public final void initFirstRow() {
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerOne = (RecyclerView) this.findViewById(R.id.recycler_one);
        recyclerOne.setLayoutManager(layoutManager);
        recyclerOne.setHasFixedSize(true);

        if (cities != null && cities.size() > 0) {
            final WeatherResponse city = cities.get(0);
            // Forecasts are passed to the adapter as returned, so a city that has never loaded may
            // bring no forecast data.
            ArrayList<DailyForecast> forecasts = city.getForecastConditions();

            cityOne.setText(city.getCityName());

            ForecastAdapter adapter = new ForecastAdapter(this, forecasts);
            recyclerOne.setAdapter(adapter);

            lineOne.setVisibility(View.VISIBLE);

            menuIconOne.setVisibility(View.VISIBLE);
            menuIconOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionDialog(CollectDetailActivity.this, city.getCityId());
                }
            });

            cityOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionDialog(CollectDetailActivity.this, city.getCityId());
                }
            });

        } else {
            cityOne.setText("");
            lineOne.setVisibility(View.GONE);
            recyclerOne.setVisibility(View.GONE);
            menuIconOne.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the first row, but needs at least two cities and uses index 1.
     */
    public final void initSecondRow() {
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTwo = (RecyclerView) this.findViewById(R.id.recycler_two);
        recyclerTwo.setLayoutManager(layoutManager);
        recyclerTwo.setHasFixedSize(true);

        if (cities != null && cities.size() > 1) {
            final WeatherResponse city = cities.get(1);
            ArrayList<DailyForecast> forecasts = city.getForecastConditions();
            cityTwo.setText(city.getCityName());


            ForecastAdapter adapter = new ForecastAdapter(this, forecasts);
            recyclerTwo.setAdapter(adapter);

            lineTwo.setVisibility(View.VISIBLE);

            menuIconTwo.setVisibility(View.VISIBLE);
            menuIconTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionDialog(CollectDetailActivity.this, city.getCityId());
                }
            });

            cityTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionDialog(CollectDetailActivity.this, city.getCityId());
                }
            });
        } else {
            cityTwo.setText("");
            lineTwo.setVisibility(View.GONE);
            recyclerTwo.setVisibility(View.GONE);
            menuIconTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Needs at least three cities and uses index 2; this row has no divider line to show or hide.
     */
    public final void initThirdRow() {
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerThree = (RecyclerView) this.findViewById(R.id.recycler_three);
        recyclerThree.setLayoutManager(layoutManager);
        recyclerThree.setHasFixedSize(true);

        if (cities != null && cities.size() > 2) {
            final WeatherResponse city = cities.get(2);
            ArrayList<DailyForecast> forecasts = city.getForecastConditions();
            cityThire.setText(city.getCityName());

            ForecastAdapter adapter = new ForecastAdapter(this, forecasts);
            recyclerThree.setAdapter(adapter);

            cityThire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionDialog(CollectDetailActivity.this, city.getCityId());
                }
            });

            menuIconThire.setVisibility(View.VISIBLE);
            menuIconThire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionDialog(CollectDetailActivity.this, city.getCityId());
                }
            });

        } else {
            cityThire.setText("");
            recyclerThree.setVisibility(View.GONE);
            menuIconThire.setVisibility(View.GONE);
        }
    }

    /**
     * The network check comes before the spin animation, so with no network only a toast appears.
     * Otherwise the icon spins until the sync callback clears it.
     */
    @OnClick({R.id.back, R.id.refresh_icon})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.refresh_icon:
                if (!NetworkUtil.isNetworkAvailable(CollectDetailActivity.this)) {
                    Toast.makeText(CollectDetailActivity.this, getString(R.string.no_network), Toast.LENGTH_LONG).show();
                    return;
                }

                Animation ainm = AnimationUtils.loadAnimation(CollectDetailActivity.this, R.anim.refresh_icon);
                LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
                ainm.setInterpolator(interpolator);
                refreshIcon.startAnimation(ainm);

                // Each callback shows its toast and stops the spin; the rows themselves are
                // redrawn only if an update broadcast follows.
                WeatherRepository.syncCollectedCities(CollectDetailActivity.this, true, new RefreshCallback() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(CollectDetailActivity.this, "数据更新成功", Toast.LENGTH_LONG).show();
                        refreshIcon.clearAnimation();
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(CollectDetailActivity.this, "数据更新失败", Toast.LENGTH_LONG).show();
                        refreshIcon.clearAnimation();
                    }
                });

                break;
        }
    }

    /**
     * initData runs right after binding, before the theme colors are applied, and the receiver is
     * registered last, so no update broadcast is handled before the views exist.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        StatusBarUtil.setStatusBarColor(this, 0);
        setContentView(R.layout.activity_collect_detail);
        ButterKnife.bind(this);

        initData();

        theme = new ThemeResources(this);
        layout.setBackgroundColor(theme.getErrorColor(this));
        titleLayout.setBackground(theme.getOverlayDrawable(this));

        cityLayout.setBackground(theme.getOverlayDrawable(this));
        scrollView.setBackgroundResource(theme.getDividerResId(this));

        lineOne.setBackgroundColor(theme.getTintColor(this));
        lineTwo.setBackgroundColor(theme.getTintColor(this));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.u.weather.action.collect.weather.update");
        this.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Callback for syncing stored cities; the refresh button implements it inline.
     */
    public interface RefreshCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * An empty id returns without work. CityTask fetches the single id, and only success
     * broadcasts the update action with the added id, which makes the receiver re-run initData.
     * Failure is ignored.
     */
    public final void saveCity(final String cityId) {
        if (StringUtils.isEmpty(cityId)) {
            return;
        }

        List<String> cids = new ArrayList<>();
        cids.add(cityId);

        CityTask task = new CityTask(this, new CityTask.CollectCallback() {
            @Override
            public void onResult(Boolean success, WeatherResponse weatherResponse) {
                if (success) {
                    Intent intent = new Intent("com.u.weather.action.collect.weather.update");
                    intent.putExtra("addCollectCityId", cityId);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure() {
            }
        });
        task.execute(cids);
    }

    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the collect update action triggers a rebuild; other actions fall through the
            // switch.
            String action = intent.getAction();

            switch (action) {
                case "com.u.weather.action.collect.weather.update":
                    initData();
                    break;

            }

        }
    }

    /**
     * Only request 1 with result code 2 is handled, and the extras are read only then. The new
     * city is stored as a placeholder stamped with the current time and not loaded. The replaced
     * id is removed before the new city is saved. saveCity then fetches the new city, and the rows
     * refresh when that fetch succeeds and broadcasts.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        if (i == 1 && i1 == 2) {
            String cityName = intent.getStringExtra("city");
            String cityId = intent.getStringExtra("cityid");
            String replaceCityId = intent.getStringExtra("replaceCityId");

            WeatherResponse city = new WeatherResponse();
            city.setCityName(cityName);
            city.setCityId(cityId);
            long current = System.currentTimeMillis();
            city.setCurrentDateTime(current);
            city.setLoaded(false);

            WeatherRepository.removeCity(this, replaceCityId);
            WeatherRepository.saveCity(this, city);
            saveCity(cityId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
