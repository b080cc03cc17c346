/*
 * Shows air quality for one city: a dial and background colour scaled to the AQI, six pollutant
 * readings, an advice line, daily and hourly forecast lists, and a national ranking fetched over
 * the network. newInstance stores the city id and AQI as arguments. onCreateView inflates and
 * binds the view once, and initUI styles it by theme. onActivityCreated then reads the arguments,
 * finds the city and its cached weather, and calls initData, which relies on the views created by
 * initUI. The ranking callback fills the shared aqiRankings list and the rank field, and both are
 * handed to the ranking screen when the rank row is tapped.
 */
package com.u.weather.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.weather.AqiRankingActivity;
import com.u.weather.R;
import com.u.weather.circleprogress.DialProgress;
import com.u.weather.view.AQIndexView;
import com.u.weather.view.SinWaveView;

import app.util.ThemeResources;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.DateUtils;
import app.util.WeatherUtils;

import app.dialog.BaseFragment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.weather.ui.DailyAdapter;
import app.weather.ui.HourlyAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AqiItem;
import app.data.AqiRanking;
import app.data.AqiRankingTask;
import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.WeatherResponse;
import app.data.TimeUtils;
import app.data.WeatherRepository;
import app.data.City;

import database.CityRepository;

public class WeatherAqiFragment extends BaseFragment {

    public View view;
    public RelativeLayout aqiLayout;
    public AQIndexView mAQIndexView;
    public DialProgress mDialProgress;
    public TextView pushTime, tip, aqiTotal, aqiScale, aqiRank;
    public RelativeLayout aqiRankLayout;
    public RecyclerView dayRecyclerView, hourlyRecyclerView;
    public SinWaveView sinWaveView;
    @BindView(R.id.wuranwu)
    public TextView wuranwu;

    @BindView(R.id.unit_text)
    public TextView unitText;

    @BindView(R.id.aqi_top_layout)
    public RelativeLayout aqiTopLayout;
    @BindView(R.id.info_layout)
    public RelativeLayout infoLayout;

    @BindView(R.id.aqi_hour_text)
    public TextView aqiHourText;
    @BindView(R.id.aqi_future_text)
    public TextView aqiFutureText;
    @BindView(R.id.aiq_hourly_layout)
    public RelativeLayout aiqHourlyLayout;
    @BindView(R.id.aqi_future_layout)
    public RelativeLayout aqiFutureLayout;

    @BindView(R.id.aqi_item_layout)
    public ScrollView aqiItemLayout;

    public DailyAdapter aqiItemAdapter;
    public HourlyAdapter hourlyAqiItemAdapter;

    public WeatherResponse weatherSet;
    public String cityId = "";
    public City searchCity;
    /**
     * -1 means no value was supplied; getPollution returns an empty string for it.
     */
    public int aqi = -1;
    public String cityCode = "";
    /**
     * Stays -1 until a ranking response has been parsed and the city's position found.
     */
    public int rank = -1;
    /**
     * Cleared and refilled by each successful ranking response, then sent to the ranking screen as
     * a Serializable extra, which works because it is an ArrayList.
     */
    public List<AqiRanking> aqiRankings = new ArrayList<>();
    public List<AqiItem> aqiItems = new ArrayList<>();
    public List<DailyForecast> wfcs = new ArrayList<>();
    public List<WeatherResponse.HourlyForecast> hourlies = new ArrayList<>();
    /**
     * Set in initUI from theme mode 0; initData tints the wave and top layout only when this is
     * true.
     */
    public boolean isWhiteTheme = true;

    public ThemeResources themeUtils;

    /**
     * Values go through the argument Bundle rather than fields, so the framework keeps them when
     * it recreates the fragment.
     */
    public static WeatherAqiFragment newInstance(String cityId, int aqi) {
        WeatherAqiFragment fragment = new WeatherAqiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cityId", cityId);
        bundle.putInt("aqi", aqi);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the defaults stay: an empty cityId, which makes the next check return
        // early.
        if (getArguments() != null) {
            cityId = getArguments().getString("cityId");
            aqi = getArguments().getInt("aqi");
        }

        // With no city id there is no lookup and no initData, so the view keeps only the styling
        // from initUI.
        if (StringUtils.isEmpty(cityId)) {
            return;
        }

        CityRepository repository = new CityRepository();
        List<City> cities = repository.findByCityId(getContext(), cityId);
        // The first match is used. When nothing matches, cityCode stays empty, and that later
        // stops the ranking request.
        if (cities != null && cities.size() > 0) {
            searchCity = cities.get(0);
            if (searchCity != null) {
                cityCode = searchCity.getCode();
            }
        }

        // The weather comes from local storage. When none is stored, initData is skipped and no
        // values are shown.
        weatherSet = WeatherRepository.getWeatherById(getContext(), cityId);
        if (weatherSet != null) {
            initData(weatherSet);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_weather_aqi, container, false);
            // Must run before initUI, which reads the @BindView fields such as infoLayout and
            // wuranwu.
            ButterKnife.bind(this, view);

            themeUtils = new ThemeResources(getContext());
            initUI();


        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initUI() {
        isWhiteTheme = themeUtils.getThemeMode(getContext()) == 0;
        aqiLayout = view.findViewById(R.id.aqi_top_layout);
        sinWaveView = view.findViewById(R.id.sin_ave_view);


        mAQIndexView = view.findViewById(R.id.aq_index_view);
        mDialProgress = view.findViewById(R.id.dial_progress);

        pushTime = view.findViewById(R.id.push_time);
        tip = view.findViewById(R.id.tip);
        aqiRankLayout = view.findViewById(R.id.aqi_rank_layout);
        // Hidden until a ranking response yields a rank; the success callback makes it visible.
        aqiRankLayout.setVisibility(View.GONE);
        aqiRank = view.findViewById(R.id.aqiRank);
        aqiTotal = view.findViewById(R.id.aqiTotal);
        aqiScale = view.findViewById(R.id.aqiScale);

        aqiRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AqiRankingActivity.class);
                intent.putExtra("rank", rank);
                intent.putExtra("aqiRankings", (Serializable) aqiRankings);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.card_hold, R.anim.card_down);
            }
        });

        aqiTotal.setTextColor(themeUtils.getWarningColor(getContext()));
        aqiScale.setTextColor(themeUtils.getSubtitleColor(getContext()));
        aqiRank.setTextColor(themeUtils.getSubtitleColor(getContext()));
        pushTime.setTextColor(themeUtils.getTitleColor(getContext()));

        // Both adapters start on empty lists; initData later hands them the forecast and hourly
        // data.
        aqiItemAdapter = new DailyAdapter(getContext(), wfcs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dayRecyclerView = view.findViewById(R.id.recycler_view);
        dayRecyclerView.setHasFixedSize(true);
        dayRecyclerView.setLayoutManager(layoutManager);
        dayRecyclerView.setAdapter(aqiItemAdapter);

        hourlyAqiItemAdapter = new HourlyAdapter(getContext(), hourlies);
        hourlyRecyclerView = view.findViewById(R.id.hourly_recycler_view);
        hourlyRecyclerView.setHasFixedSize(true);
        hourlyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        hourlyRecyclerView.setAdapter(hourlyAqiItemAdapter);

        int mode = themeUtils.getThemeMode(getContext());
        // Only theme mode 1 insets the info panel, by 8dp on each side, converted to pixels by
        // dp2px.
        if (mode == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
            params.leftMargin = StatusBarUtil.dp2px(getContext(), 8.0);
            params.rightMargin = StatusBarUtil.dp2px(getContext(), 8.0);
            infoLayout.setLayoutParams(params);
        }

        infoLayout.setBackgroundResource(themeUtils.getIconResIdAlt(getContext()));
        aqiItemLayout.setBackgroundColor(themeUtils.getErrorColor(getContext()));

        wuranwu.setTextColor(themeUtils.getSubtitleColor(getContext()));
        unitText.setTextColor(themeUtils.getSubtitleColor(getContext()));
        aqiHourText.setTextColor(themeUtils.getSubtitleColor(getContext()));
        aqiFutureText.setTextColor(themeUtils.getSubtitleColor(getContext()));
        // The white theme shows the wave and a fixed top background. Other themes hide the wave
        // and make the top transparent, matching the colour step in initData that also runs only
        // for the white theme.
        if (isWhiteTheme) {
            sinWaveView.setVisibility(View.VISIBLE);
            aqiTopLayout.setBackgroundColor(getContext().getResources().getColor(R.color.home_aqi_layout_bg_color));
        } else {
            aqiTopLayout.setBackgroundColor(Color.TRANSPARENT);
            sinWaveView.setVisibility(View.GONE);
        }
        aqiFutureLayout.setBackgroundResource(themeUtils.getIconResId(getContext()));
        aiqHourlyLayout.setBackgroundResource(themeUtils.getIconResId(getContext()));
    }

    private void initData(WeatherResponse weather) {
        // Capping keeps the dial and colour inside the scale; for example, 620 becomes 500 before
        // the bands below are applied.
        if (aqi > 500) {
            aqi = 500;
        }

        // The dial maximum grows with the band: 150 is drawn against 300, 250 against 600, and 400
        // against 1200. An unset value of -1 falls in the first band.
        if (aqi <= 200) {
            mDialProgress.setMaxValue(300f);
        } else if (200 < aqi && aqi <= 300) {
            mDialProgress.setMaxValue(600f);
        } else if (aqi > 300) {
            mDialProgress.setMaxValue(1200f);
        }

        mDialProgress.setValue(aqi);
        if (isWhiteTheme) {
            sinWaveView.setColor(WeatherUtils.getSeverityColorId(aqi));
            aqiLayout.setBackgroundColor(getContext().getResources().getColor(WeatherUtils.getSeverityColorId(aqi)));
        }

        // Reached only from onActivityCreated with a non-null response; the adapter calls at the
        // end of this method read weather without a check.
        if (weather != null) {
            CurrentWeather weatherNow = weather.getCurrentConditions();

            int pm25 = 0;
            // Each pollutant string has its unit removed, is parsed as a float and rounded:
            // "35.6μg/m³" becomes 36. A string without the unit leaves 0, and a non-numeric
            // remainder throws NumberFormatException.
            if (!StringUtils.isEmpty(weatherNow.getPm25()) && weatherNow.getPm25().contains("μg/m³")) {
                String s = weatherNow.getPm25().replaceAll("μg/m³", "");
                pm25 = (int) Math.round(Float.valueOf(s));
            }

            int pm10 = 0;
            if (!StringUtils.isEmpty(weatherNow.getPm10()) && weatherNow.getPm10().contains("μg/m³")) {
                String s = weatherNow.getPm10().replaceAll("μg/m³", "");
                pm10 = (int) Math.round(Float.valueOf(s));
            }

            int so2 = 0;
            if (!StringUtils.isEmpty(weatherNow.getSo2()) && weatherNow.getSo2().contains("μg/m³")) {
                String s = weatherNow.getSo2().replaceAll("μg/m³", "");
                so2 = (int) Math.round(Float.valueOf(s));
            }

            int no2 = 0;
            if (!StringUtils.isEmpty(weatherNow.getNo2()) && weatherNow.getNo2().contains("μg/m³")) {
                String s = weatherNow.getNo2().replaceAll("μg/m³", "");
                no2 = (int) Math.round(Float.valueOf(s));
            }

            int co = 0;
            // CO uses mg/m³ rather than μg/m³, so "0.7mg/m³" rounds to 1.
            if (!StringUtils.isEmpty(weatherNow.getCo()) && weatherNow.getCo().contains("mg/m³")
                    && weatherNow.getCo().contains("mg/m³")) {
                String s = weatherNow.getCo().replaceAll("mg/m³", "");
                co = (int) Math.round(Float.valueOf(s));
            }

            int o3 = 0;
            if (!StringUtils.isEmpty(weatherNow.getO3()) && weatherNow.getO3().contains("μg/m³")) {
                String s = weatherNow.getO3().replaceAll("μg/m³", "");
                o3 = (int) Math.round(Float.valueOf(s));
            }

            // getUpdateTime holds epoch seconds and must parse as a long, or NumberFormatException is
            // thrown.
            String time = TimeUtils.formatDate(Long.valueOf(weatherNow.getUpdateTime()) * 1000L, "HH:mm");
            pushTime.setText("更新于 " + time);
            // The advice text is chosen from the aqi field, capped above, not from the pollutant
            // readings.
            tip.setText(getPollution());
            tip.setTextColor(themeUtils.getTitleColor(getContext()));

            // The arguments are positional, so this order must match the parameter order of
            // setAqiValues.
            mAQIndexView.setAqiValues(o3, so2, pm10, pm25, co, no2);
            mAQIndexView.startAnimation();
        }

        // A ranking is requested only for a city found with a code, and only while online;
        // otherwise the rank row stays hidden.
        if (!StringUtils.isEmpty(cityCode) && (searchCity != null)) {
            if (!StatusBarUtil.isOffline(getContext())) {
                new AqiRankingTask(getContext(), new AqiRankingTask.HttpCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty response leaves the previous list untouched. Any other response
                        // clears the list before it is parsed again.
                        if (!StringUtils.isEmpty(result)) {
                            aqiRankings.clear();

                            try {
                                JSONObject resultObj = new JSONObject(result);
                                String rankings = resultObj.optString("rankings");

                                // A missing rankings key gives an empty string, which makes this
                                // constructor throw the JSONException caught below.
                                JSONArray rankingsObj = new JSONArray(rankings);
                                if (rankingsObj.length() > 0) {
                                    boolean isContains = false;
                                    for (int i = 0; i < rankingsObj.length(); i++) {
                                        JSONObject rankingItem = rankingsObj.getJSONObject(i);

                                        // This local shadows the aqi field, which is why the field
                                        // is reached through WeatherAqiFragment.this.
                                        AqiRanking aqi = new AqiRanking();
                                        aqi.province = rankingItem.optString("prov");
                                        aqi.name = rankingItem.optString("name");
                                        aqi.aqi = rankingItem.optInt("aqi");
                                        aqi.code = rankingItem.optString("code");
                                        // The current city uses the locally known value
                                        if (aqi.code.equals(cityCode)) {
                                            isContains = true;
                                            aqi.aqi = WeatherAqiFragment.this.aqi;
                                        }

                                        aqiRankings.add(aqi);
                                    }

                                    // Add the current city when the ranking does not list it
                                    if (!isContains) {
                                        AqiRanking aqi = new AqiRanking();
                                        String province = searchCity.getProvince();
                                        if (province.equals("新疆维吾尔自治区")) {
                                            province = "新疆";
                                        } else {
                                            if (province.contains("省")) {
                                                province = province.replace("省", "");
                                            }
                                        }
                                        aqi.province = province;
                                        String cityName = searchCity.getName();
                                        // A Beijing district name loses its 北京市 prefix. A name
                                        // with half-width or full-width brackets keeps only the
                                        // text inside them, so "A(B)" gives "B".
                                        if ((cityName.contains("北京市")) && cityName.contains("区")) {
                                            cityName = cityName.replace("北京市", "");
                                            aqi.name = cityName;
                                        } else if (cityName.contains("(") && cityName.contains(")")) {
                                            cityName = StringUtils.substringBetween(cityName, "(", ")");
                                            aqi.name = cityName;
                                        } else if (cityName.contains("（") && cityName.contains("）")) {
                                            cityName = StringUtils.substringBetween(cityName, "（", "）");
                                            aqi.name = cityName;
                                        } else {
                                            aqi.name = cityName;
                                        }
                                        aqi.aqi = WeatherAqiFragment.this.aqi;
                                        aqi.code = cityCode;

                                        aqiRankings.add(aqi);
                                    }

                                    // Sorted by ascending AQI, so the cleanest city ranks 1 and
                                    // the city appended above ranks after any cities it ties with.
                                    setRanksOrder(aqiRankings);

                                    // Ranks are 1-based positions after sorting. If the city code
                                    // appears more than once, the last match sets rank.
                                    int i = 0;
                                    for (AqiRanking ranks : aqiRankings) {
                                        i++;
                                        ranks.rank = i;
                                        if (ranks.code.equals(cityCode)) {
                                            rank = i;
                                        }
                                    }

                                    int size = aqiRankings.size();
                                    if (size != 0) {
                                        aqiRank.setText("全国空气质量排名");
                                        aqiTotal.setText("" + rank);
                                        aqiScale.setText(" / " + size);
                                        aqiRankLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                // On a parse error the list may be half-filled, but the rank row
                                // keeps its earlier visibility and text.
                                e.printStackTrace();
                            }
                        }
                    }
                }, false).execute("http://tqapi.mobile.360.cn/airranking", "");
            }
        }


        // Both adapters receive the full forecast lists from the response, replacing the empty
        // lists from initUI.
        aqiItemAdapter.setDays(weather.getForecastConditions());
        hourlyAqiItemAdapter.setItems(weather.getHourly());
    }

    /**
     * Null or single-element lists are left unchanged. Collections.sort is stable, so entries with
     * equal AQI keep their response order.
     */
    private void setRanksOrder(List<AqiRanking> list) {
        if (list == null || list.size() == 1)
            return;

        Collections.sort(list, new Comparator<AqiRanking>() {
            @Override
            public int compare(AqiRanking lhs, AqiRanking rhs) {
                // A null entry compares equal to anything, so it stays roughly where the response
                // put it.
                if (lhs == null || rhs == null) {
                    return 0;
                }

                long c = lhs.aqi - rhs.aqi;

                if (c > 0) {
                    return 1;
                } else if (c < 0) {
                    return -1;
                }

                return 0;
            }
        });
    }

    /**
     * Builds each BigDecimal from the double's decimal string form and truncates the quotient
     * toward zero to scale digits. div(10, 3, 2) gives 3.33, and div(-10, 3, 2) gives -3.33. A
     * negative scale only logs a trace and the division still runs with it; a zero divisor throws
     * ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            try {
                throw new IllegalAccessException("精确度不能小于0");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * Rebuilds aqiItems from the daily forecasts, each with a colour from its AQI and a label from
     * its day offset; Integer.valueOf throws when a forecast AQI is not numeric.
     */
    private void getAqiDayData() {
        aqiItems.clear();
        int max = 0, min = 0;
        List<DailyForecast> days = weatherSet.getForecastConditions();
        for (int i = 0; i < days.size(); i++) {
            DailyForecast weatherNow = days.get(i);
            if (weatherNow != null) {
                AqiItem item = new AqiItem();
                item.value = Integer.valueOf(weatherNow.getAqi());

                String time = weatherNow.getDate();
                int result = 0;
                // Dates are split on "-" as year, month and day; the month is made 0-based for
                // Calendar. An unparsable date leaves result at 0, so the item is kept but gets no
                // label.
                if (!StringUtils.isEmpty(time) && time.contains("-")) {
                    String[] datas = time.split("-");
                    if (datas.length > 2) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, Integer.parseInt(datas[0]));
                        calendar.set(Calendar.MONTH, Integer.parseInt(datas[1]) - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datas[2]));

                        // The offset is today minus the forecast day: 0 is today, 1 is yesterday,
                        // and -1 is tomorrow. Any other offset shows the month and day parts
                        // joined by a slash.
                        result = DateUtils.daysBetween(calendar, Calendar.getInstance());

                        if (result == 0) {
                            item.label = "今天";
                        } else if (result == 1) {
                            item.label = "昨天";
                        } else if (result == -1) {
                            item.label = "明天";
                        } else {
                            item.label = datas[1] + "/" + datas[2];
                        }
                    }
                }

                item.color = WeatherUtils.getSeverityColorId(item.value);

                // Yesterday's entry is left out
                if (result != 1) {
                    aqiItems.add(item);
                }

                // The first entry seeds both max and min. Yesterday's value is still counted here
                // even though it is not added to the list.
                if (i == 0) {
                    max = item.value;
                    min = max;
                } else {
                    if (item.value > max) {
                        max = item.value;
                    } else if (item.value < min) {
                        min = item.value;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds aqiItems from the hourly forecasts; an hour that is not numeric throws
     * NumberFormatException.
     */
    private void getAqiHourData() {
        aqiItems.clear();
        int max = 0, min = 0;
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<WeatherResponse.HourlyForecast> hours = weatherSet.getHourly();
        for (int i = 0; i < hours.size(); i++) {
            WeatherResponse.HourlyForecast weatherNow = hours.get(i);
            if (weatherNow != null) {
                AqiItem item = new AqiItem();

                int h = Integer.valueOf(weatherNow.getHour());
                // The entry for the current clock hour shows the fragment's own AQI and the 现在
                // label. At 14:00, hour "14" gets that label and hour "15" shows "15:00" with its
                // forecast value.
                if (h == hour) {
                    item.value = aqi;
                    item.label = "现在";
                    item.color = WeatherUtils.getSeverityColorId(item.value);

                    aqiItems.add(item);
                } else {
                    item.value = Integer.valueOf(weatherNow.getAqi());
                    item.label = weatherNow.getHour() + ":00";
                    item.color = WeatherUtils.getSeverityColorId(item.value);

                    aqiItems.add(item);
                }

                if (i == 0) {
                    max = item.value;
                    min = max;
                } else {
                    if (item.value > max) {
                        max = item.value;
                    } else if (item.value < min) {
                        min = item.value;
                    }
                }
            }
        }
    }

    /**
     * Chooses the advice by AQI band: up to 50, 100, 150, 200, 300, then above 300. For example,
     * 120 falls in the third band, and -1 yields an empty string.
     */
    private String getPollution() {
        String pollution = "";
        if (aqi != -1) {
            if (aqi <= 50) {
                pollution = "空气很好，可以外出活动，呼吸新鲜空气。";
            } else if (50 < aqi && aqi <= 100) {
                pollution = "可以正常在户外活动，易敏感人群应减少外出。";
            } else if (100 < aqi && aqi <= 150) {
                pollution = "敏感人群症状易加剧，应避免高强度户外锻炼，外出时做好防护措施。";
            } else if (150 < aqi && aqi <= 200) {
                pollution = "应减少户外活动，外出时佩戴口罩，敏感人群应尽量避免外出。";
            } else if (200 < aqi && aqi <= 300) {
                pollution = "应减少户外活动，外出时佩戴口罩，敏感人群应留在室内。";
            } else if (300 < aqi) {
                pollution = "应避免外出，敏感人群应留在室内，关好门窗。";
            } else {
                pollution = "应避免外出，敏感人群应留在室内，关好门窗。";
            }
        }
        return pollution;
    }
}
