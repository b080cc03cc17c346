/*
 * Shows one forecast day: the condition icon and text, the temperature range, a wind, air-quality
 * and visibility line, the living indices, a car-restriction badge and the Chinese almanac for
 * that date. newInstance stores the WeatherResponse and a day index in the arguments. onCreateView
 * inflates and caches the layout, binds views and applies theme colours in initUI.
 * onActivityCreated then reads the arguments, picks the forecast at pos and fills the views,
 * directly and through initData and initHuangliView. The wind field is built up across these
 * steps: onActivityCreated sets direction and power, and initData appends air quality and
 * visibility before showing it.
 */
package com.u.weather.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.weather.R;
import com.u.weather.view.SinWaveView;

import app.util.AnalyticsLogger;
import app.util.DateUtils;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import app.dialog.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.DailyForecast;
import app.data.DayLabel;
import app.data.LunarCalendar;
import app.data.WeatherCodes;
import app.data.WeatherResponse;

import app.calendar.CalendarInfo;
import app.calendar.HuangliInfo;

import huangli.HuangliProvider;

/**
 * 天气界面的详情页面
 */
public class WeatherDetailFragment extends BaseFragment {

    /**
     * 天气的图标
     */
    public ImageView icon;

    /**
     * 天气的描述
     */
    public TextView condition;
    /**
     * 天气描述的字符串
     */
    public String conditionStr;

    public TextView foreWind;

    /**
     * 风向和风力
     */
    public TextView foreWindText;

    /**
     * 风向和风力的字符串
     */
    public String wind;

    /**
     * Read from the arguments in onActivityCreated; if it is still null there, no view is filled.
     */
    public WeatherResponse weatherSet;
    /**
     * 天气的温度
     */
    public TextView temp;

    /**
     * 天气的详情的布局
     */
    @BindView(R.id.curr_info_layout)
    public RelativeLayout currInfoLayout;

    /**
     * 日日历信息的布局
     */
    public RelativeLayout huangliLayout;

    /**
     * 农历日期
     */
    public TextView lunarText;

    /**
     * 农历的年月日
     */
    public TextView weekText;

    /**
     * 今天的节日
     */
    public TextView jieriText;

    /**
     * 宜做的事情
     */
    public TextView yiText;

    /**
     * 不宜做的事情
     */
    public TextView jiText;

    /**
     * Shown only in the white theme; initUI hides it otherwise.
     */
    @BindView(2131297535)
    public SinWaveView sinWaveView;

    /**
     * 信息布局
     */
    @BindView(2131296538)
    public LinearLayout livingIndex;

    /**
     * 日出时间
     */
    @BindView(R.id.sunrise)
    public TextView sunrise;

    /**
     * 日出时间的值
     */
    @BindView(R.id.sunrise_text)
    public TextView sunriseText;

    /**
     * 风速
     */
    @BindView(R.id.windp)
    public TextView windp;

    /**
     * 风速值
     */
    @BindView(2131297604)
    public TextView foreWindP;

    /**
     * PM2.5
     */
    @BindView(R.id.pm2_5)
    public TextView pm25;

    /**
     * PM2.5值
     */
    @BindView(R.id.pm2_5_text)
    public TextView pm25Text;

    /**
     * 紫外线
     */
    @BindView(R.id.ultraviolet)
    public TextView ultraviolet;

    /**
     * 紫外线值
     */
    @BindView(R.id.ultraviolet_text)
    public TextView ultravioletText;

    /**
     * 舒适度
     */
    @BindView(R.id.comfort)
    public TextView comfort;

    /**
     * 舒适度值
     */
    @BindView(R.id.comfort_text)
    public TextView comfortText;

    /**
     * 感冒
     */
    @BindView(R.id.ganmao)
    public TextView ganmao;

    /**
     * Cold-index value, or "- -" when the forecast has none.
     */
    @BindView(R.id.ganmao_text)
    public TextView ganmaoText;

    /**
     * 天气滚动布局
     */
    @BindView(R.id.scrollview)
    public ScrollView scrollview;

    /**
     * Visible only in the white theme; initUI hides it otherwise.
     */
    @BindView(R.id.live_topLayout)
    public FrameLayout liveTopLayout;

    /**
     * 当前日期是否是今天
     */
    public boolean isToday = false;

    /**
     * Root view cached across onCreateView calls, so inflation, binding and initUI run once and
     * later calls return the same view.
     */
    public View view;

    /**
     * Created with the first inflation; initUI takes the theme mode, colours and drawables from
     * it.
     */
    public ThemeResources themeUtils;
    /**
     * 当前的天气类型
     */
    public int weatherIcon;
    /**
     * 判断当前的主题是否是白色的主题
     */
    public boolean isWhiteTheme = true;

    /**
     * 限行日期的格式
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Creates a fragment for the day at index pos of weatherSet's forecast list, storing both
     * values under the keys that onActivityCreated reads back.
     */
    public static WeatherDetailFragment newInstance(WeatherResponse weatherSet, int pos) {
        WeatherDetailFragment fragment = new WeatherDetailFragment();
        Bundle bundle = new Bundle();
        //传递数据
        bundle.putSerializable("weatherSet", weatherSet);
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Index into getForecastConditions(). When no arguments exist it keeps its default of 0, and
     * an index at or past the list size leaves the day unfilled.
     */
    public int pos;

    /**
     * Runs after onCreateView, so the bound and looked-up views used below already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            weatherSet = (WeatherResponse) getArguments().getSerializable("weatherSet");
            pos = getArguments().getInt("pos");
        }

        // Without a response the method stops, and views keep their inflated content.
        if (weatherSet == null)
            return;

        // The size check keeps pos in range; a missing or empty list, or a null entry, skips all
        // filling.
        if (weatherSet.getForecastConditions() != null && weatherSet.getForecastConditions().size() > pos) {
            DailyForecast forecast = weatherSet.getForecastConditions().get(pos);
            if (forecast != null) {
                // Holds isDaytime's answer for the forecast's sunrise and sunset; only the today
                // branch uses it to choose between day and night values.
                Boolean hidePartOfView = AnalyticsLogger.isDaytime(forecast.getSunrise(), forecast.getSunset());

                //默认为白天的天气
                weatherIcon = Integer.valueOf(forecast.getDayIcon());
                // Day values are the default and remain when the date string is empty or has fewer
                // than three parts, because the date block below is then skipped.
                conditionStr = forecast.getDayCondition();
                wind = forecast.getDayWindDirection() + forecast.getDayWindPower();

                String dateStr = forecast.getDate();
                // A yyyy-MM-dd string splits into year, month and day. Only a date with all three
                // parts gets today detection, the restriction badge and the almanac.
                if (!StringUtils.isEmpty(dateStr) && dateStr.split("-").length > 2) {
                    DayLabel dayLabel = new DayLabel();
                    String[] dateAry = dateStr.split("-");

                    if (dateAry.length > 2) {
                        dayLabel.setDate(dateAry[1] + "/" + dateAry[2]);
                    }
                    // The Calendar starts from now and only year, month and day are replaced, so
                    // the time of day stays current. MONTH is zero-based, hence the minus one, so
                    // "05" becomes 4.
                    Calendar date = Calendar.getInstance();
                    date.set(Calendar.YEAR, Integer.parseInt(dateAry[0]));
                    date.set(Calendar.MONTH, Integer.parseInt(dateAry[1]) - 1);
                    date.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateAry[2]));

                    String day = forecast.getDayCondition();
                    String night = forecast.getNightCondition();

                    //判断是否是今天
                    if (DateUtils.compareDay(date, Calendar.getInstance()) == 0) {

                        isToday = true;

                        // At night, today shows the night icon, condition and wind. In daytime it
                        // shows the day icon and wind with the combined condition.
                        if (!hidePartOfView) {
                            weatherIcon = Integer.valueOf(forecast.getNightIcon());
                            conditionStr = night;
                            wind = forecast.getNightWindDirection() + forecast.getNightWindPower();
                        } else {
                            weatherIcon = Integer.valueOf(forecast.getDayIcon());
                            wind = forecast.getDayWindDirection() + forecast.getDayWindPower();
                            // Different day and night texts are joined with 转, so 晴 and 多云 give
                            // 晴转多云; identical texts appear once.
                            if (!day.equals(night)) {
                                conditionStr = day + "转" + night;
                            } else {
                                conditionStr = day;
                            }
                        }
                    } else {
                        isToday = false;

                        wind = forecast.getDayWindDirection() + forecast.getDayWindPower();
                        weatherIcon = Integer.valueOf(forecast.getDayIcon());
                        if (!day.equals(night)) {
                            conditionStr = day + "转" + night;
                        } else {
                            conditionStr = day;
                        }
                    }

                    //汽车限行
                    ArrayList<WeatherResponse.LimitInfo> limitList = weatherSet.getLimit();
                    String limitCode;
                    // Looks for the first restriction entry whose date equals this day. A match
                    // shows the badge and ends the loop, while each non-matching or invalid entry
                    // hides it, so the badge ends visible only when some entry matched.
                    if (limitList != null && limitList.size() > 0) {
                        for (int i = 0; i < limitList.size(); i++) {
                            if (limitList.get(i) != null && !StringUtils.isEmpty(limitList.get(i).getDate())) {
                                Date limitDate = null;
                                try {
                                    // An unparsable date is logged and leaves limitDate null, so
                                    // that entry counts as non-matching.
                                    limitDate = sdf.parse(limitList.get(i).getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (limitDate != null && DateUtils.compareDate(date.getTime(), limitDate) == 0) {
                                    limitCode = limitList.get(i).getPrompt();

                                    // Known codes are replaced by localized strings. Any other
                                    // prompt of two or more characters becomes its first two
                                    // characters around "|", so "38" becomes "3|8", and a
                                    // one-character prompt is shown unchanged. An empty prompt
                                    // still shows the layout but leaves the badge texts as they
                                    // were.
                                    if (!StringUtils.isEmpty(limitCode)) {
                                        if (limitCode.equals("W")) {
                                            limitCode = getContext().getResources().getString(R.string.limit_w);
                                        } else if (limitCode.equals("H")) {
                                            limitCode = getContext().getResources().getString(R.string.limit_w);
                                        } else if (limitCode.equals("F")) {
                                            limitCode = getContext().getResources().getString(R.string.limit_w);
                                        } else if (limitCode.equals("S")) {
                                            limitCode = getContext().getResources().getString(R.string.limit_s);
                                        } else if (limitCode.equals("D")) {
                                            limitCode = getContext().getResources().getString(R.string.limit_d);
                                        } else if (limitCode.equals("U")) {
                                            limitCode = getContext().getResources().getString(R.string.limit_w);
                                        } else if (limitCode.equals("DT")) {
                                            limitCode = getContext().getResources().getString(R.string.limit_dt);
                                        } else if (limitCode.equals("DTA")) {
                                            limitCode = getContext().getResources().getString(R.string.limit_dta);
                                        } else if (limitCode.length() > 1) {
                                            limitCode = limitCode.charAt(0) + "|" + limitCode.charAt(1);
                                        }


                                        // With "|", the characters at index 0 and 2 fill the two
                                        // badges and the middle view is shown. Otherwise the whole
                                        // text goes into the first badge and the second badge and
                                        // middle view are removed from layout.
                                        if (limitCode.contains("|")) {
                                            limit1Text.setText(limitCode.charAt(0) + "");
                                            limit2Text.setText(limitCode.charAt(2) + "");
                                            limit2Text.setVisibility(View.VISIBLE);
                                            limitMid.setVisibility(View.VISIBLE);
                                        } else {
                                            limit1Text.setText(limitCode);
                                            limit2Text.setVisibility(View.GONE);
                                            limitMid.setVisibility(View.GONE);
                                        }
                                    }
                                    limitLayout.setVisibility(View.VISIBLE);
                                    break;
                                } else {
                                    limitLayout.setVisibility(View.GONE);
                                }
                            } else {
                                limitLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        limitLayout.setVisibility(View.GONE);
                    }

                    //显示节日
                    initHuangliView(getContext(), date);

                }

                // These run for any non-null forecast, even when the date block was skipped. The
                // temperature reads low, then high, so 18 and 26 give "18° ~ 26°".
                icon.setBackgroundResource(WeatherCodes.getIconResId(weatherIcon));
                condition.setText(conditionStr);
                temp.setText(forecast.getLowTemp() + "° ~ " + forecast.getHighTemp() + "°");
                // Must come after wind is chosen above, because initData appends to it and then
                // displays it.
                initData(forecast);
            }
        }
    }

    /**
     * 初始化生活指数的信息
     *
     * @param forecast 天气信息
     */
    private void initData(DailyForecast forecast) {
        // A null forecast leaves every index view unchanged.
        if (forecast == null)
            return;

        // 空气质量指数
        int api;
        // With no AQI string, 1000 is passed to getAqiLabel; a non-numeric string makes parseInt
        // throw.
        if (!StringUtils.isEmpty(forecast.getAqi())) {
            api = Integer.parseInt(forecast.getAqi());
        } else {
            api = 1000;
        }
        foreWindP.setText(forecast.getWindSpeed() + "m/s");

        // Extends the wind text from onActivityCreated: "东北风3级" becomes "东北风3级 / 空气质量" followed by
        // the AQI label, and a visibility of 10 adds " / 能见度10km".
        wind = wind + " / 空气质量" + WeatherUtils.getAqiLabel(getContext(), api);

        //能见度
        if (!StringUtils.isEmpty(forecast.getVisibility())) {
            wind = wind + " / " + "能见度" + forecast.getVisibility() + "km";
        }
        foreWindText.setText(wind);//天气的风向和风力

        //日出时间，日落时间
        String sunSetTime = forecast.getSunrise();
        // sunSetTime holds the sunrise and sunDownTime holds the sunset. Both pass through
        // DateUtils.formatTime and are shown as sunrise / sunset.
        String sunDownTime = forecast.getSunset();
        sunDownTime = DateUtils.formatTime(sunDownTime);
        sunSetTime = DateUtils.formatTime(sunSetTime);
        sunriseText.setText(sunSetTime + " / " + sunDownTime);

        // pm2.5空气质量
        if (StringUtils.isEmpty(forecast.getPm25())) {
            // Each index row falls back to "- -" when its value is missing, so none of the four
            // rows keeps the layout's initial text.
            pm25Text.setText("- -");
        } else {
            pm25Text.setText(forecast.getPm25());
        }

        //紫外线
        if (forecast.getUvIndex() != null && !StringUtils.isEmpty(forecast.getUvIndex().getValue())) {
            ultravioletText.setText(forecast.getUvIndex().getValue());
        } else {
            ultravioletText.setText("- -");
        }

        //舒适指数
        if (forecast.getComfortIndex() != null && !StringUtils.isEmpty(forecast.getComfortIndex().getValue())) {
            comfortText.setText(forecast.getComfortIndex().getValue());
        } else {
            comfortText.setText("- -");
        }

        //感冒提醒
        if (forecast.getColdIndex() != null && !StringUtils.isEmpty(forecast.getColdIndex().getValue())) {
            ganmaoText.setText(forecast.getColdIndex().getValue());
        } else {
            ganmaoText.setText("- -");
        }
    }

    /**
     * 显示黄历（阳历和阴历）
     *
     * @param context  上下文对象
     * @param calendar 日期
     */
    private void initHuangliView(Context context, Calendar calendar) {
        //获取黄历的信息
        String jsonStr = new HuangliProvider().getHuangli(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()), context);

        //处理显示黄历的数据，格式为“宜|忌”
        HuangliInfo huangliInfo = new HuangliInfo();
        // Both texts start as 暂无 and are replaced only by non-empty parts, so a missing or partial
        // provider result still shows text.
        huangliInfo.setYi("暂无");
        huangliInfo.setJi("暂无");
        if (!StringUtils.isEmpty(jsonStr)) {
            // The escaped pattern splits on a literal "|": "A|B" gives yi A and ji B, and any
            // further parts are ignored.
            String[] str = jsonStr.split("\\|");
            if (str != null) {
                if (str.length > 0 && !StringUtils.isEmpty(str[0]))
                    huangliInfo.setYi(str[0]);
                if (str.length > 1 && !StringUtils.isEmpty(str[1]))
                    huangliInfo.setJi(str[1]);
            }
        }

        int year = calendar.get(Calendar.YEAR);
        // 记得加上1，因为Java月份从0~11
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The CalendarInfo instance supplies month and day ganzhi, while the year ganzhi and
        // zodiac animal come from its static methods.
        CalendarInfo info = new CalendarInfo(getContext());

        // 获取农历年份
        String week = CalendarInfo.getYearGanZhi(year, month, day);
        // 获取农历月份
        String monthLuar = info.getMonthGanZhi(year, month, day) + getActivity().getResources().getString(R.string.yue);
        // 获取农历天数
        String dayLuar = info.getDayGanZhi(year, month, day) + getActivity().getResources().getString(R.string.ri);
        // 获取生肖
        String animal = CalendarInfo.getAnimal(year, month, day);

        // Shows the year ganzhi with the animal in brackets, then the month and day ganzhi with
        // the suffix strings R.string.yue and R.string.ri.
        weekText.setText(week + "(" + animal + ")" + "年 " + monthLuar + " " + dayLuar);

        //农历日期
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        // The lunar date comes from LunarCalendar for the same calendar and is passed through
        // huangliInfo to lunarText.
        huangliInfo.setLunar(lunarCalendar.getLunarDate());

        lunarText.setText(huangliInfo.getLunar());
        yiText.setText(huangliInfo.getYi());
        jiText.setText(huangliInfo.getJi());
        // The festival row is shown only when huangliInfo carries a festival; otherwise it is
        // removed from layout.
        if (!StringUtils.isEmpty(huangliInfo.getFestival())) {
            jieriText.setText(huangliInfo.getFestival());
            jieriText.setVisibility(View.VISIBLE);
        } else {
            jieriText.setVisibility(View.GONE);
        }

        huangliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root may still be attached to the container of an earlier view, and adding a
        // view that already has a parent throws, so it is detached first.
        if (view != null) {
            //缓存的view需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // attachToRoot is false because the fragment container adds the returned view itself.
            view = inflater.inflate(R.layout.fragment_detail, container, false);
            // Binding must happen before initUI, which uses the @BindView fields.
            ButterKnife.bind(this, view);
            themeUtils = new ThemeResources(getContext());
            initUI();
        }
        return view;
    }

    private void initUI() {
        isWhiteTheme = themeUtils.getThemeMode(getContext()) == 0;

        icon = view.findViewById(R.id.icon);
        temp = view.findViewById(R.id.temp);
        condition = view.findViewById(R.id.condition);
        foreWindText = view.findViewById(2131297600);
        huangliLayout = view.findViewById(R.id.huangli_layout);
        lunarText = view.findViewById(R.id.lunar_text);
        weekText = view.findViewById(R.id.week_text);
        jieriText = view.findViewById(R.id.jieri_text);
        yiText = view.findViewById(R.id.yi_text);
        jiText = view.findViewById(R.id.ji_text);


        // The white theme gets a white info background with the wave and top layout visible.
        // Otherwise the background is transparent, both are hidden and the living-index panel is
        // inset 8dp on each side.
        if (isWhiteTheme) {
            currInfoLayout.setBackgroundColor(getResources().getColor(R.color.textwhite));

            sinWaveView.setVisibility(View.VISIBLE);

            livingIndex.setBackgroundResource(2131166152);
            liveTopLayout.setVisibility(View.VISIBLE);
        } else {
            currInfoLayout.setBackgroundColor(0x0);

            sinWaveView.setVisibility(View.GONE);
            livingIndex.setBackgroundResource(2131166147);
            liveTopLayout.setVisibility(View.GONE);
            // The cast requires livingIndex's parent to be a RelativeLayout; other layout params
            // would throw ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) livingIndex.getLayoutParams();
            layoutParams.leftMargin = StatusBarUtil.dip2px(getContext(), 8.0);
            layoutParams.rightMargin = StatusBarUtil.dip2px(getContext(), 8.0);
            livingIndex.setLayoutParams(layoutParams);
        }

        scrollview.setBackgroundColor(themeUtils.getErrorColor(getContext()));

        // Across the index, almanac and restriction rows, labels take the subtitle colour and
        // values take the warning colour.
        sunrise.setTextColor(themeUtils.getSubtitleColor(getContext()));
        sunriseText.setTextColor(themeUtils.getWarningColor(getContext()));
        windp.setTextColor(themeUtils.getSubtitleColor(getContext()));
        foreWindP.setTextColor(themeUtils.getWarningColor(getContext()));
        pm25.setTextColor(themeUtils.getSubtitleColor(getContext()));
        pm25Text.setTextColor(themeUtils.getWarningColor(getContext()));
        ultraviolet.setTextColor(themeUtils.getSubtitleColor(getContext()));
        ultravioletText.setTextColor(themeUtils.getWarningColor(getContext()));
        ganmao.setTextColor(themeUtils.getSubtitleColor(getContext()));
        ganmaoText.setTextColor(themeUtils.getWarningColor(getContext()));
        comfort.setTextColor(themeUtils.getSubtitleColor(getContext()));
        comfortText.setTextColor(themeUtils.getWarningColor(getContext()));

        lunarText.setTextColor(themeUtils.getWarningColor(getContext()));
        weekText.setTextColor(themeUtils.getSubtitleColor(getContext()));
        yiText.setTextColor(themeUtils.getSubtitleColor(getContext()));
        jiText.setTextColor(themeUtils.getSubtitleColor(getContext()));

        limitText.setTextColor(themeUtils.getWarningColor(getContext()));
        limitMid.setTextColor(themeUtils.getSubtitleColor(getContext()));

        limit1Text.setBackground(themeUtils.getProgressDrawable(getContext()));
        limit2Text.setBackground(themeUtils.getProgressDrawable(getContext()));

        // The almanac and restriction panels share the theme's background resource.
        huangliLayout.setBackgroundResource(themeUtils.getIconResId(getContext()));

        limitLayout.setBackgroundResource(themeUtils.getIconResId(getContext()));
    }


    /**
     * 汽车限行的布局
     */
    @BindView(R.id.limit_layout)
    public RelativeLayout limitLayout;

    /**
     * 汽车限行文字
     */
    @BindView(R.id.limit_text)
    public TextView limitText;

    /**
     * 限行尾数1
     */
    @BindView(R.id.limit1_text)
    public TextView limit1Text;

    /**
     * 限行尾数2
     */
    @BindView(R.id.limit2_text)
    public TextView limit2Text;

    /**
     * 汽车限行中间文字
     */
    @BindView(R.id.limit_mid)
    public TextView limitMid;


}
