/*
 * Shows a location weather screen: a header filled from the first stored weather record, and a
 * flexbox grid of locations for one chosen province and city, where each tile opens a detail
 * screen. onCreate binds the views first. initData then fills the header and the grid, applyTheme
 * colours the views and creates themeHelper, and loadAreaData reads area.json into the two static
 * name lists. The city picker reads those lists and themeHelper, so it depends on all three steps
 * having run. A pick rewrites selectedProvince and selectedCity, refills weatherItems in place and
 * refreshes the adapter.
 */
package com.u.weather;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import data.AreaData;
import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.LocationItem;
import data.Province;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.settings.LocationPrefs;
import app.util.AssetUtils;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.DisplayTextHelper;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import app.weather.ui.LocationListAdapter;

import builder.OptionsPickerBuilder;

import animation.AnimationAdapter;
import animation.FadeInAnimationAdapter;
import animation.SlideInAnimationAdapter;

import listener.OnOptionsSelectListener;

import picker.OptionsPickerView;

import database.CityRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SightActivity extends AppCompatActivity {

    @BindView(R.id.layout)
    public RelativeLayout layout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.location_icon)
    public ImageView locationIcon;
    @BindView(R.id.cur_city)
    public TextView curCity;
    @BindView(R.id.location_weather_layout)
    public RelativeLayout locationWeatherLayout;
    @BindView(R.id.curr_condition)
    public TextView currCondition;
    @BindView(R.id.curr_high_low_temp)
    public TextView currHighLowTemp;
    @BindView(R.id.curr_temp)
    public TextView currTemp;
    @BindView(R.id.city_select_layout)
    public RelativeLayout citySelectLayout;
    @BindView(R.id.city_select)
    public TextView citySelect;
    @BindView(R.id.tip_text)
    public TextView tipText;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.quality_layout)
    public RelativeLayout qualityLayout;
    @BindView(R.id.quality_text)
    public TextView qualityText;
    public ThemeResources themeHelper;
    public LocationListAdapter weatherAdapter;
    /**
     * Default pair, kept until both a cached province and a cached city are found in
     * LocationPrefs, and replaced on every picker selection.
     */
    public String selectedProvince = "北京市";
    public String selectedCity = "北京市";
    public LocationPrefs locationCache;
    public CityRepository weatherService;

    public List<LocationItem> weatherItems = new ArrayList<>();

    /**
     * Shared by every instance of this screen. Index i here matches cityNames.get(i), the city
     * names of that province, and the picker and onOptionsSelect rely on that pairing.
     */
    public static List<String> provinceNames = new ArrayList<>();
    public static ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    public AreaData areaData;

    /**
     * Last picked positions, used to preselect the picker. Both start at 0, so the first open
     * highlights the first entry of each list even when a cached city was loaded by name.
     */
    public int provinceIndex = 0;

    public int cityIndex = 0;

    /**
     * Returns the live static list itself; callers cast its elements to String.
     */
    public static List getProvinces() {
        return provinceNames;
    }

    public static ArrayList getCityNames() {
        return cityNames;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0);
        setContentView(R.layout.activity_sight);
        // 初始化view
        ButterKnife.bind(this);
        // 加载数据
        initData();
        // 主题
        applyTheme();
        // Runs last because the area lists are only needed once the user opens the picker, which
        // also needs the views bound above and themeHelper from applyTheme.
        loadAreaData();
    }

    @Override
    public void finish() {
        super.finish();
        // The back icon and system back both end here, so the scale transition plays on each
        // close.
        overridePendingTransition(R.anim.scale_enter, R.anim.scale_exit);
    }

    /**
     * Loads area.json at most once per instance: the early return skips reading and parsing when
     * areaData is already set, and a null Gson result leaves the static lists as they were.
     */
    public final void loadAreaData() {
        if (areaData != null) {
            return;
        }
        AssetUtils reader = new AssetUtils();
        String json = reader.readAsset(this, "area.json");
        areaData = new Gson().fromJson(json, new TypeToken<AreaData>() {
        }.getType());
        if (areaData != null) parseAreaData(areaData);
    }

    /**
     * Builds two parallel lists: the province names, and at the same index a list of that
     * province's city names. For example, a province with three cities adds one name and a
     * three-element inner list.
     */
    public void parseAreaData(AreaData data) {
        // The lists are static, so a second screen would otherwise list every province twice.
        provinceNames.clear();
        cityNames.clear();
        List<Province> provinces = data.getProvinces();
        for (int i = 0; i < provinces.size(); i++) {
            provinceNames.add(provinces.get(i).getName());
            ArrayList<String> cityNamesItem = new ArrayList<String>();
            List<String> CityNames = new ArrayList<String>();
            for (int j = 0; j < provinces.get(i).getCities().size(); j++) {
                cityNamesItem.add(provinces.get(i).getCities().get(j).getCity());
            }
            cityNames.add(cityNamesItem);
        }
    }

    /**
     * Sets up the grid, fills the header from the first stored weather record, resolves the
     * selected province and city, loads their locations and wires tile clicks.
     */
    public final void initData() {
        locationCache = new LocationPrefs(this);
        weatherAdapter = new LocationListAdapter(this, weatherItems);
        AnimationAdapter animFadeInAdapter = new FadeInAnimationAdapter(weatherAdapter);
        animFadeInAdapter.setDuration(500);
        animFadeInAdapter.setFirstOnly(false);
        animFadeInAdapter.setInterpolator(new DecelerateInterpolator());
        // The slide-in adapter wraps the fade-in adapter, which wraps weatherAdapter. The
        // RecyclerView gets the outermost one, while data changes are still reported on
        // weatherAdapter.
        AnimationAdapter slideIn = new SlideInAnimationAdapter(animFadeInAdapter);
        slideIn.setDuration(200);
        slideIn.setFirstOnly(false);
        slideIn.setInterpolator(new DecelerateInterpolator());
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(slideIn);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the one at position 23 gets a 10 dp bottom gap.
                if (parent.getChildPosition(view) != 23) {
                    outRect.bottom = DensityUtil.dpToPx(SightActivity.this, (float) 10);
                }
            }
        });

        // With no stored record, the header's weather block and icon are hidden and a fixed title
        // is shown instead.
        WeatherResponse weatherBean = WeatherRepository.getFirstWeather(this);
        if(weatherBean != null){
            locationWeatherLayout.setVisibility(View.VISIBLE);
            locationIcon.setVisibility(View.VISIBLE);
            curCity.setText(DisplayTextHelper.pickDisplayText(this));
            CurrentWeather currentWeatherModel = weatherBean.getCurrentConditions();
            //设置气温
            currTemp.setText(currentWeatherModel.getTemperature() + "°");
            //设置天气状况
            currCondition.setText(currentWeatherModel.getCondition());
            currTemp.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mjnumber.otf"));
            //设置空气质量
            if (!StringUtils.isEmpty(currentWeatherModel.getAqi())) {
                // The AQI text is parsed as a whole number, and that same value chooses both the
                // label text and the background badge.
                int aqi = Integer.parseInt(currentWeatherModel.getAqi());
                qualityText.setText(WeatherUtils.getAqiLabel(this, aqi) + " " + aqi);
                qualityText.setBackgroundResource(WeatherUtils.getSeverityIconId(aqi));
            }
            // The high and low range is only set when there are at least two forecast days.
            if (weatherBean.getForecastConditions() != null && weatherBean.getForecastConditions().size() > 1) {
                //设置今天温度范围
                DailyForecast dailyInfo = null;
                List<DailyForecast> forecastList =  weatherBean.getForecastConditions();
                if(forecastList != null){
                    // Walks the forecast looking for today's entry. dailyInfo follows each item,
                    // so without a match it ends on the last day.
                    for (int i = 0; i < forecastList.size(); i++) {
                        DailyForecast item = forecastList.get(i);
                        dailyInfo = item;
                        String date = item.getDate();
                        if(!StringUtils.isEmpty(date) && date.contains("-")){
                            // Dates are split on hyphens as year, month, day. Calendar months
                            // count from 0, so a month field of 3 is set as 2. Only these three
                            // fields are set, and a compareDays result of 0 ends the search.
                            String[] strings = date.split("-");
                            if(strings.length > 2){
                                int year = Integer.parseInt(strings[0]);
                                int month = Integer.parseInt(strings[1]);
                                int day = Integer.parseInt(strings[2]);
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR,year);
                                calendar.set(Calendar.MONTH,month-1);
                                calendar.set(Calendar.DAY_OF_MONTH,day);
                                if(DateUtils.compareDays(calendar,Calendar.getInstance())  == 0){
                                    break;
                                }
                            }
                        }
                    }
                    if(dailyInfo != null){
                        currHighLowTemp.setText(dailyInfo.getHighTemp() + getResources().getString(R.string.temp_symbol) + " ~ " + dailyInfo.getLowTemp() + getResources().getString(R.string.temp_symbol));
                    }
                }
            }
        }else{
            locationWeatherLayout.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
            curCity.setText("景区天气");
        }

        // Cached values win only when both are non-empty; otherwise the defaults stay.
        if (!StringUtils.isEmpty(locationCache.getProvince()) && !StringUtils.isEmpty(locationCache.getCity())) {
            selectedProvince = locationCache.getProvince();
            selectedCity = locationCache.getCity();
        }

        citySelect.setText(selectedProvince + " - " + selectedCity);

        weatherService = new CityRepository();
        // Filled in place rather than replaced, since weatherAdapter was built around this same
        // list object.
        weatherItems.clear();
        weatherItems.addAll(weatherService.getLocations(SightActivity.this, selectedProvince, selectedCity));
        if (weatherItems != null) {
            weatherAdapter.notifyDataSetChanged();
        }

        // A tile tap opens CityWeatherDetailActivity, passing the tile's cityId and cityCN as
        // extras.
        weatherAdapter.setListener(new LocationListAdapter.OnLocationClickListener() {
            @Override
            public void onItemClick(String cityId, String cityCN) {
                Intent intent = new Intent(SightActivity.this, CityWeatherDetailActivity.class);
                intent.putExtra("cityId",cityId);
                intent.putExtra("cityCN",cityCN);
                startActivity(intent);
            }
        });
    }

    /**
     * Creates themeHelper, which showCityPicker also reads, so this must run before the picker can
     * open.
     */
    public final void applyTheme() {
        themeHelper = new ThemeResources(this);
        layout.setBackgroundColor(themeHelper.getErrorColor(this));
        titleLayout.setBackground(themeHelper.getOverlayDrawable(this));
        citySelectLayout.setBackground(themeHelper.getSwitchDrawable(this));
        citySelect.setTextColor(themeHelper.getWarningColor(this));
        tipText.setTextColor(themeHelper.getSubtitleColor(this));
    }

    /**
     * Two-level picker over the static lists. options1 indexes provinceNames, and option2 indexes
     * the inner city list at that same province index.
     */
    public final void showCityPicker() {
        OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                selectedProvince = (String) getProvinces().get(options1);
                selectedCity = (String) ((ArrayList) getCityNames().get(options1)).get(option2);
                // Saved so the next open starts on this choice.
                provinceIndex = options1;
                cityIndex = option2;
                citySelect.setText(selectedProvince + " - " + selectedCity);
                weatherItems.clear();
                weatherItems.addAll(weatherService.getLocations(SightActivity.this, selectedProvince, selectedCity));
                if (weatherItems != null) {
                    weatherAdapter.notifyDataSetChanged();
                }
            }
        });
        pvOptions.setBackgroundColor(themeHelper.getErrorColor(this));
        pvOptions.setTitleBackgroundColor(themeHelper.getBackgroundColor(this));
        pvOptions.setCancelColor(themeHelper.getWarningColor(this));
        pvOptions.setSubmitColor(themeHelper.getWarningColor(this));
        pvOptions.setDividerColor(themeHelper.getCardColor(this));
        pvOptions.setTextColorCenter(themeHelper.getWarningColor(this));
        pvOptions.setTextColorOut(themeHelper.getSubtitleColor(this));
        OptionsPickerView pvOptionsCenter = pvOptions.build();
        // Preselects the last pick; with the initial 0, 0 that is the first province's first city.
        pvOptionsCenter.setSelectOptions(provinceIndex, cityIndex);
        // The null third list leaves the picker with two columns.
        pvOptionsCenter.setPicker(provinceNames, cityNames, null);
        pvOptionsCenter.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shared handler for the back icon and the city bar; any other id does nothing.
     */
    @OnClick({R.id.city_select_layout, R.id.back})
    public void onClik(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.city_select_layout) {
            showCityPicker();
        }
    }

}
