/*
 * Builds the scrollable weather screen from a WeatherResponse and an ordered list of section keys.
 * The RecyclerView asks getItemViewType to map each key to one of four layouts. onCreateViewHolder
 * inflates that layout and tags it with the type, so WeatherViewHolder looks up only that
 * section's views. onBindViewHolder then routes to bindHeadView, bindHourlyView, bindDayView or
 * bindLiveView. The header bind also starts one full-area animation, chosen by showWeatherEffect
 * from the current icon name; the effect views, the hourly and daily chart views and the last
 * selected day live in adapter fields shared by every bind. Taps open detail, air quality or alert
 * screens with a transition, which requires the context to be an Activity.
 */
package app.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u.weather.R;

import com.u.weather.AlertActivity;
import com.u.weather.WeatherAqiActivity;
import com.u.weather.WeatherDetailActivity;
import com.u.weather.WeatherListManagerActivity;
import com.u.weather.star.StarSkyAnimation;
import com.u.weather.view.CircleProgressBar;
import com.u.weather.view.CloudyView;
import com.u.weather.view.LineChartView;
import com.u.weather.view.WeatherDayView;
import com.u.weather.view.WeatherHourlyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.WeatherResponse;
import app.settings.WeatherPrefs;
import app.util.DateUtils;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;
import app.dialog.GridSpaceDecoration;
import app.dialog.RainView;
import app.dialog.SnowView;
import app.dialog.SunView;
import app.dialog.WeatherCardFragment;
import app.dialog2.EventLogger;

/**
 * 天气界面适配器
 */

public class WeatherListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder and the WeatherViewHolder
     * constructor branch on the same four values, so a new section needs a new code handled in all
     * three places.
     */
    private static final int WEATHER_TYPE_HEAD = 0; //顶部
    private static final int WEATHER_TYPE_HOURLY = 1; //24小时
    private static final int WEATHER_TYPE_DAY = 2; //15天
    private static final int WEATHER_TYPE_LIVE = 3; //生活指数

    public final Context context;
    /**
     * Data for every section, replaced through setWeatherSet. Click handlers read this field when
     * they fire rather than at bind time, so a tap after a refresh passes the newer response.
     */
    public WeatherResponse weatherSet;
    /**
     * Read for the theme type. Type 0 selects the gradient header and allows the daytime sun
     * effect; any other value gives a plain header with divider lines.
     */
    public WeatherPrefs settings;
    /**
     * Ordered section keys: entry i is row i of the RecyclerView, and getItemCount returns the
     * list's size.
     */
    public List<WeatherListManagerActivity.Item> items = new ArrayList<>();
    public OnItemClickListener listener;
    /**
     * Recreated on each bind of the daily section, so it always holds the adapter from the most
     * recent bind.
     */
    public DayForecastAdapter dayAdapter;
    /**
     * Set by the daily-row click handler. selectedDay is the last clicked position, starting at 1
     * before any click. reversed is true when the new click is at or after the previous one: going
     * from 1 to 4 gives true, going from 4 to 2 gives false.
     */
    public boolean reversed;
    public int selectedDay = 1;
    /**
     * Created on the first bind of its section and then moved into whichever container is being
     * bound, so every bind of that section shares one chart view; dayView below works the same
     * way.
     */
    public WeatherHourlyView hourlyView = null;
    public WeatherDayView dayView = null;
    /**
     * Header effect views. Rain, sun and snow are created on first use and reused afterwards,
     * while the cloudy view is replaced by a new instance on every show call.
     */
    public RainView m_rainView;
    public SunView m_sunview;
    public SnowView m_snowView;
    public CloudyView m_cloudView;
    /**
     * Replaced on each daily-section bind, together with dayAdapter.
     */
    public LinearLayoutManager dayLayoutManager;
    public ThemeResources themeHelper;

    /**
     * Receives the adapter position of a tapped row; that position comes from the tag written in
     * onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Keeps the given list itself as items rather than a copy, so later changes to that list only
     * appear after a notify call.
     */
    public WeatherListAdapter(Context context, WeatherResponse weather, List<WeatherListManagerActivity.Item> manageList) {
        new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        this.weatherSet = weather;
        this.items = manageList;
        this.context = context;

        // The settings and theme helpers are built here because the bind methods read settings and
        // themeHelper directly, without null checks.
        StatusBarUtil.init(context);
        // 设置管理
        settings = new WeatherPrefs(context);
        themeHelper = new ThemeResources(context);
    }

    /**
     * Stops every effect animation before a new one is chosen; the views stay attached until a
     * container is cleared, which bindHeadView does first. stopCloudyView and stopCloudyOverlay
     * both act on the same m_cloudView.
     */
    public void resetEffects() {
        stopSunView();
        stopCloudyView();
        stopSnowView();
        stopRainView();
        stopStarSky();
        stopCloudyOverlay();
    }

    public final void stopSunView() {
        if (m_sunview != null)
            m_sunview.stopAnimation();
    }

    /**
     * Reuses a single SunView, starts it and makes it the only child of the container. With a null
     * container the animation still starts but is not shown anywhere.
     */
    public final void showSunView(Context context, FrameLayout container) {
        if (m_sunview == null) {
            m_sunview = new SunView(context);
        }
        if (m_sunview != null) {
            m_sunview.startAnimation();
        }
        if (container != null && m_sunview != null) {
            container.removeAllViews();
            container.addView(m_sunview);
        }
    }

    /**
     * Swaps the data and rebinds every row, which restarts the header effect and rebuilds the
     * section adapters.
     */
    public void setWeatherSet(WeatherResponse weather) {
        this.weatherSet = weather;
        notifyDataSetChanged();
    }

    /**
     * Maps the row's key to a layout type. Any unknown key falls back to the header layout, but
     * onBindViewHolder matches no key for it and binds nothing.
     */
    @Override
    public int getItemViewType(int position) {
        WeatherListManagerActivity.Item item = items.get(position);
        if (item.key.equals("head")) {
            return WEATHER_TYPE_HEAD;
        }
        else if (item.key.equals("24_hour")) {
            return WEATHER_TYPE_HOURLY;
        }
        else if (item.key.equals("15_day")) {
            return WEATHER_TYPE_DAY;
        }
        else if (item.key.equals("live")) {
            return WEATHER_TYPE_LIVE;
        }
        else {
            return WEATHER_TYPE_HEAD;
        }
    }

    /**
     * Inflates one of four layouts and stores the type in the view's tag, which the
     * WeatherViewHolder constructor reads to decide which child views to look up. getItemViewType
     * only returns these four codes, so view is assigned in every case reached through the
     * adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type){
        View view = null;
        switch (type) {
            case WEATHER_TYPE_HEAD:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(2131427502, viewGroup, false);
                break;
            case WEATHER_TYPE_HOURLY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(2131427511, viewGroup, false);
                break;
            case WEATHER_TYPE_DAY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(2131427509, viewGroup, false);
                break;
            case WEATHER_TYPE_LIVE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(2131427518, viewGroup, false);
                break;
        }
        if (view != null){
            view.setTag(type);
        }
        return new WeatherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        WeatherViewHolder viewHolder = (WeatherViewHolder) holder;

        // The tag now becomes the position used by the click handler. This overwrite happens after
        // the holder's constructor has already read the type from the same tag, so the order of
        // the two steps matters.
        holder.itemView.setTag(position);

        // Rows stay in the list but are hidden when there are no current conditions; each bind
        // method then returns early, or binds only its background.
        if (weatherSet == null || weatherSet.getCurrentConditions() == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        // Routing uses the key again rather than the view type, so an unknown key produces an
        // unbound header row.
        WeatherListManagerActivity.Item item = items.get(position);
        if (item.key.equals("head")) {
            bindHeadView(viewHolder, position);
        }
        else if (item.key.equals("24_hour")) {
            bindHourlyView(viewHolder);
        }
        else if (item.key.equals("15_day")) {
            bindDayView(viewHolder, position);
        }
        else if (item.key.equals("live")) {
            bindLiveView(viewHolder, position);
        }
    }

    /**
     * Builds the life-index grid for the forecast dated today. Sunrise and sunset are always
     * included, followed by car wash, clothing, UV and cold indices where present, giving two to
     * six cells in a three-column grid. The background is set first; without current conditions
     * the method returns before touching the list, leaving any adapter from an earlier bind.
     */
    public final void bindLiveView(WeatherViewHolder viewHolder, int position) {
        //设置背景
        viewHolder.livePanel.setBackground(themeHelper.getButtonDrawable(context));
        if (weatherSet == null || weatherSet.getCurrentConditions() == null) {
            return;
        }

        ArrayList<CurrentWeather.DetailItem> manageList = new ArrayList<>();
        manageList.clear();

        DailyForecast today = null;
        if (weatherSet != null && weatherSet.getForecastConditions() != null) {
            List<DailyForecast> list = weatherSet.getForecastConditions();
            for (int i = 0; i < list.size(); i++) {
                DailyForecast data = list.get(i);

                // Dates are expected as year, month and day separated by hyphens. Entries that are
                // empty, have no hyphen or split into fewer than three parts are skipped. A
                // non-numeric part makes Integer.parseInt throw NumberFormatException, which is
                // not caught here.
                String datestr = data.getDate();
                if (StringUtils.isEmpty(datestr) || !datestr.contains("-"))
                    continue;

                String[] temp = datestr.split("-");
                if (temp.length > 2) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, Integer.parseInt(temp[0]));
                    // Calendar months start at 0, so a month part of 3 is stored as 2. The hour
                    // and minute keep the current time, since the calendar came from getInstance.
                    calendar.set(Calendar.MONTH, Integer.parseInt(temp[1]) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));

                    // A result of 0 marks today's forecast; the first matching entry wins and ends
                    // the loop. If none matches, manageList stays empty and the grid shows no
                    // cells.
                    int days = DateUtils.daysBetween(Calendar.getInstance(), calendar);
                    if (days == 0) {
                        today = data;
                        break;
                    }
                }
            }
        }

        if (today != null) {

            CurrentWeather.DetailItem item1 = new CurrentWeather.DetailItem();
            // Sunrise and sunset times are formatted by DateUtils.formatTime. Every cell gets an
            // empty description.
            item1.setValue(DateUtils.formatTime(today.getSunrise()));
            item1.setName("日出");
            item1.setDescription("");
            manageList.add(item1);

            CurrentWeather.DetailItem item2 = new CurrentWeather.DetailItem();
            item2.setValue(DateUtils.formatTime(today.getSunset()));
            item2.setName("日落");
            item2.setDescription("");
            manageList.add(item2);

            DailyForecast.CarWashIndex carWashIndex = today.getCarWashIndex();
            if (carWashIndex != null) {
                CurrentWeather.DetailItem item3 = new CurrentWeather.DetailItem();
                item3.setValue(carWashIndex.getLevel());
                item3.setName("洗车指数");
                item3.setDescription("");
                manageList.add(item3);
            }

            DailyForecast.ComfortDetail comfortDetail = today.getComfortDetail();
            if (comfortDetail != null) {
                CurrentWeather.DetailItem item4 = new CurrentWeather.DetailItem();
                item4.setValue(comfortDetail.getLevel());
                item4.setName("穿衣指数");
                item4.setDescription("");
                manageList.add(item4);
            }

            DailyForecast.UvIndex uvIndex = today.getUvIndex();
            if (uvIndex != null) {
                CurrentWeather.DetailItem item5 = new CurrentWeather.DetailItem();
                item5.setValue(uvIndex.getLevel());
                item5.setName("紫外线");
                item5.setDescription("");
                manageList.add(item5);
            }

            DailyForecast.ColdIndex coldIndex = today.getColdIndex();
            if (coldIndex != null) {
                CurrentWeather.DetailItem item6 = new CurrentWeather.DetailItem();
                item6.setValue(coldIndex.getLevel());
                item6.setName("感冒指数");
                item6.setDescription("");
                manageList.add(item6);
            }
        }

        // A fresh IndexListAdapter is built on every bind, so the grid always reflects the list
        // just assembled.
        IndexListAdapter adapter = new IndexListAdapter(context, manageList);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        viewHolder.liveList.setLayoutManager(layoutManager);
        viewHolder.liveList.setHasFixedSize(true);
        viewHolder.liveList.setAdapter(adapter);

        // 网格分隔线
        if (viewHolder.liveList.getItemDecorationCount() == 0) {
            Drawable portraitSpace = context.getResources().getDrawable(2131165871);
            viewHolder.liveList.addItemDecoration(new GridSpaceDecoration(context, portraitSpace));
        }

        adapter.setCallback(new IndexListAdapter.IndexCallback() {

        });
    }

    /**
     * Follows the same reuse pattern as showSunView. The RainView is built once with the arguments
     * 100 and 25, and these are never changed afterwards.
     */
    public final void showRainView(Context context, FrameLayout container) {
        if (m_rainView == null) {
            m_rainView = new RainView(context, 100, 25);
        }
        if (m_rainView != null) {
            m_rainView.startAnimation();
        }
        if (container != null && m_rainView != null) {
            container.removeAllViews();
            container.addView(m_rainView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Unlike sun, rain and snow, a new CloudyView is built on every call whenever context is
     * non-null, using the daytime and beforeTwelve flags. bindHeadView calls resetEffects before
     * this, which stops the previous instance.
     */
    public final void showCloudyView(Context context, boolean daytime, FrameLayout container, boolean beforeTwelve) {
        if (context != null) {
            m_cloudView = new CloudyView(context, daytime, false, beforeTwelve);
        }

        if (m_cloudView != null) {
            m_cloudView.startAnimation();
        }
        if (container != null) {
            container.removeAllViews();
            if (m_cloudView != null) {
                container.addView(m_cloudView);
            }
        }
    }

    public final void stopCloudyView() {
        if (m_cloudView != null) {
            m_cloudView.stopAnimation();
        }
    }

    /**
     * Always builds a new CloudyView with the daytime flag false and the third flag true. It
     * serves the two icon groups that showWeatherEffect routes here.
     */
    public final void showNightCloudy(Context context, FrameLayout container, boolean beforeTwelve) {
        m_cloudView = new CloudyView(context, false, true, beforeTwelve);
        if (m_cloudView != null)
            m_cloudView.startAnimation();
        if (container != null) {
            container.removeAllViews();
            if (m_cloudView != null)
                container.addView(m_cloudView);
        }
    }

    /**
     * Stops the same m_cloudView as stopCloudyView, and resetEffects calls both.
     */
    public final void stopCloudyOverlay() {
        if (m_cloudView != null)
            m_cloudView.stopAnimation();
    }

    /**
     * Holds the child views of one section. Only the group matching the type read from the view
     * tag is looked up, and the fields of the other groups stay null. sectionTitle is shared by
     * the three non-header layouts, each of which finds it under R.id.title.
     */
    public class WeatherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        // 头部
        public FrameLayout effectContainer;
        public FrameLayout headBackground;
        public RelativeLayout titleLayout;
        public TextView alertButton1;
        public TextView alertButton2;
        public TextView alertButton3;
        public TextView temperatureText;
        public TextView subtitleText;
        public TextView detailText;
        public RelativeLayout chartLayout;
        public LineChartView lineChart;
        public TextView summaryText;
        public RelativeLayout liveLayout;
        public CircleProgressBar aqiProgress;
        public FrameLayout lineOne;
        public FrameLayout lineTwo;
        public RelativeLayout yesterdayLayout;
        public RelativeLayout todayLayout;
        public RelativeLayout tomorrowLayout;
        public TextView yesterdayRangeText;
        public TextView yesterdayDescText;
        public TextView tomorrowRangeText;
        public TextView tomorrowDescText;
        public TextView extraText;
        public TextView todayRangeText;
        public TextView todayDescText;
        public TextView todayExtraText;
        public RelativeLayout detailLayout;

        // 24小时
        public TextView sectionTitle;
        public RecyclerView hourlyList;
        public FrameLayout hourlyContainer;
        public LinearLayout hourlyPanel;

        // 15天
        public FrameLayout dayContainer;
        public RecyclerView dayList;
        public LinearLayout dayPanel;

        // 生活指数
        public RecyclerView liveList;
        public LinearLayout livePanel;

        /**
         * The tag must still hold the type written by onCreateViewHolder when this runs; unboxing
         * a null tag to int throws.
         */
        public WeatherViewHolder(View view) {
            super(view);
            int type = (int)view.getTag();

            if (type == WEATHER_TYPE_HEAD) {
                effectContainer = (FrameLayout) view.findViewById(R.id.effectContainer);
                headBackground =  (FrameLayout) view.findViewById(R.id.headBackground);
                titleLayout =  (RelativeLayout) view.findViewById(R.id.titleLayout);
                alertButton1 =  (TextView) view.findViewById(R.id.alertButton1);
                alertButton2 =  (TextView) view.findViewById(R.id.alertButton2);
                alertButton3 =  (TextView) view.findViewById(R.id.alertButton3);
                temperatureText =  (TextView) view.findViewById(R.id.temperatureText);
                subtitleText =  (TextView) view.findViewById(R.id.subtitleText);
                detailText =  (TextView) view.findViewById(R.id.detailText);
                lineOne = (FrameLayout) view.findViewById(R.id.line1);
                lineTwo = (FrameLayout) view.findViewById(R.id.line2);
                yesterdayLayout = (RelativeLayout) view.findViewById(R.id.yesterdayLayout);
                todayLayout = (RelativeLayout) view.findViewById(R.id.todayLayout);
                tomorrowLayout = (RelativeLayout) view.findViewById(R.id.tomorrowLayout);
                yesterdayRangeText = (TextView) view.findViewById(R.id.yesterdayRangeText);
                yesterdayDescText = (TextView) view.findViewById(R.id.yesterdayDescText);
                tomorrowRangeText = (TextView) view.findViewById(R.id.tomorrowRangeText);
                tomorrowDescText = (TextView) view.findViewById(R.id.tomorrowDescText);
                extraText = (TextView) view.findViewById(R.id.extraText);
                todayRangeText = (TextView) view.findViewById(R.id.todayRangeText);
                todayDescText = (TextView) view.findViewById(R.id.todayDescText);
                todayExtraText = (TextView) view.findViewById(R.id.todayExtraText);
                detailLayout = (RelativeLayout) view.findViewById(R.id.detailLayout);
                chartLayout =  (RelativeLayout) view.findViewById(R.id.chartLayout);
                lineChart =  (LineChartView) view.findViewById(R.id.lineChart);
                summaryText =  (TextView) view.findViewById(R.id.summaryText);
                liveLayout =  (RelativeLayout) view.findViewById(R.id.liveLayout);
                aqiProgress =  (CircleProgressBar) view.findViewById(R.id.aqiProgress);
            } else if (type == WEATHER_TYPE_HOURLY) {
                // 24 小时
                sectionTitle = (TextView) view.findViewById(R.id.title);
                hourlyList = (RecyclerView) view.findViewById(R.id.list);
                hourlyContainer = (FrameLayout) view.findViewById(R.id.hourlyContainer);
                hourlyPanel = (LinearLayout) view.findViewById(R.id.hourlyPanel);
            } else if (type == WEATHER_TYPE_DAY) {
                sectionTitle = (TextView) view.findViewById(R.id.title);
                dayContainer = (FrameLayout) view.findViewById(R.id.dayContainer);
                dayList = (RecyclerView) view.findViewById(R.id.list);
                dayPanel = (LinearLayout) view.findViewById(R.id.dayPanel);
            } else if (type == WEATHER_TYPE_LIVE) {
                // 生活指数
                sectionTitle = (TextView) view.findViewById(R.id.title);
                liveList = (RecyclerView) view.findViewById(R.id.list);
                livePanel = (LinearLayout) view.findViewById(R.id.livePanel);
            }

            // The whole row is the click target. Child views that bindHeadView gives their own
            // listeners receive taps inside their own bounds instead.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * Reports the position written to the tag in onBindViewHolder; with no listener set, the
         * tap is ignored.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick((int)v.getTag());
            }
        }

        /**
         * Returning false leaves long presses unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

    /**
     * Fills the header with its background, the animated effect, the precipitation chart, the
     * summary, air quality, the current temperature and details, the yesterday, today and tomorrow
     * rows, and up to three alert buttons. It returns before changing anything when the response
     * or its current conditions are missing.
     */
    public final void bindHeadView(final WeatherViewHolder viewHolder, int i) {
        if (weatherSet == null)
            return;

        final CurrentWeather currentData = weatherSet.getCurrentConditions();
        if (currentData == null)
            return;

        viewHolder.liveLayout.setBackground(themeHelper.getButtonDrawable(context));

        // Emptying the effect container first means showWeatherEffect adds the only child. For
        // icons with no effect, the area stays empty.
        viewHolder.effectContainer.removeAllViews();

        boolean daytime = WeatherUtils.isDaytime(weatherSet);

        // Any non-zero theme clears the header background and shows the two divider lines. Theme 0
        // hides the lines and paints a gradient instead.
        if (settings.getThemeType() != 0) {
            viewHolder.headBackground.setBackground(null);
            viewHolder.lineOne.setVisibility(View.VISIBLE);
            viewHolder.lineTwo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineOne.setVisibility(View.GONE);
            viewHolder.lineTwo.setVisibility(View.GONE);
            // 渐变颜色背景
            int colors[] = WeatherUtils.getGradientColors(currentData.getIconName(), daytime);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            gradientDrawable.setColors(colors);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            viewHolder.headBackground.setBackground(gradientDrawable);
        }

        // 天气动画效果
        resetEffects();
        showWeatherEffect(this.context, daytime, viewHolder);

        // 默认填充120个空数据点
        List<LineChartView.DataPoint> items = new ArrayList<LineChartView.DataPoint>();
        int size = 120;
        for (int j = 0; j < size; j++) {
            LineChartView.DataPoint item = new LineChartView.DataPoint(1489507200L, 0);
            items.add(item);
        }

        CurrentWeather.HourlyData weatherHourly = currentData.getHourlyData();
        boolean shouldShow = false;
        if (weatherHourly != null) {
            List<CurrentWeather.HourlyPoint> list = weatherHourly.getPoints();
            // Real data replaces the filler points: at most 120 of them, where x is the index and
            // y is the value times 100 truncated to an int, so 0.357 becomes 35. The chart section
            // is shown only if some point is above 0, so an all-zero or empty list hides it.
            size = list.size();
            if (size > 120) {
                size = 120;
            }
            items.clear();
            for (int j = 0; j < size; j++) {
                int value = (int)(list.get(j).value * 100.0);
                LineChartView.DataPoint item = new LineChartView.DataPoint(j, value);
                items.add(item);

                if (!shouldShow && value > 0)
                    shouldShow = true;
            }
        }

        if (shouldShow) {
            viewHolder.chartLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chartLayout.setVisibility(View.GONE);
        }

        viewHolder.lineChart.setItems(items);
        viewHolder.lineChart.animateChart(viewHolder.lineChart, 2000L);

        String summary = currentData.getSummary();
        // A summary containing the checked word is replaced by a fixed message saying radar data
        // is being collected.
        if (!StringUtils.isEmpty(summary)
                && summary.contains("彩云")) {
            viewHolder.summaryText.setText("雷达数据收集中......");
        } else {
            viewHolder.summaryText.setText(summary);
        }
        // The color is reset to the theme color on each bind. It switches to the rain and snow
        // color resource used throughout this adapter only when the summary mentions minutes or
        // seconds together with rain or snow.
        viewHolder.summaryText.setTextColor(themeHelper.getTextColor(context));
        if (!StringUtils.isEmpty(summary)
                && (summary.contains("分钟") || summary.contains("秒"))
                && (summary.contains("雪") || summary.contains("雨"))) {
            viewHolder.summaryText.setTextColor(context.getResources().getColor(2131034201));
        }

        // 空气质量
        final int aqi = Integer.valueOf(currentData.getAqi());

        viewHolder.aqiProgress.setProgress(context, aqi);
        viewHolder.aqiProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.onEvent(context, "进空气质量", "进空气质量");
                Intent intent = new Intent(context, WeatherAqiActivity.class);
                intent.putExtra("cityId", weatherSet.getCityId());
                intent.putExtra("aqi", aqi);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
            }
        });

        // 当前温度
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/mjnumber.otf");
        viewHolder.temperatureText.setTypeface(typeFace);
        viewHolder.temperatureText.setText(currentData.getTemperature());

        // 详细信息
        viewHolder.detailText.setText(currentData.getWindDirection() + currentData.getWindPower()
                + context.getResources().getString(2131558566)
                + "  /  湿度" + currentData.getHumidity() + "%"
                + "  /  能见度" + currentData.getVisibility() + "km");
        viewHolder.detailText.setTextColor(themeHelper.getDetailTextColor(context));

        // The current temperature string is kept here so it can raise today's maximum further
        // down.
        String realTemper = currentData.getTemperature();
        // Each calendar starts at now and is moved to the matching forecast date if one exists.
        // The click handlers read these calendars later, so a day with no forecast opens the
        // detail screen at the current time.
        Calendar calendarYesterday = Calendar.getInstance();
        Calendar calendarToday = Calendar.getInstance();
        Calendar calendarTomorrow = Calendar.getInstance();

        List<DailyForecast> list = weatherSet.getForecastConditions();
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                DailyForecast data = list.get(j);
                if (data != null) {
                    String datestr = data.getDate();

                    if (StringUtils.isEmpty(datestr) || !datestr.contains("-"))
                        continue;

                    String[] temp = datestr.split("-");
                    if (temp.length > 2) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, Integer.parseInt(temp[0]));
                        calendar.set(Calendar.MONTH, Integer.parseInt(temp[1]) - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));

                        // The day difference from now selects the row: -1 is yesterday, 0 is today
                        // and 1 is tomorrow, and other dates are ignored. If two entries share a
                        // date, the later one overwrites the row.
                        int days = DateUtils.daysBetween(Calendar.getInstance(), calendar);
                        if (days == -1) {

                            calendarYesterday.setTimeInMillis(calendar.getTimeInMillis());

                            // Day and night weather are joined with 转 when they differ, so 晴 and
                            // 多云 give 晴转多云; identical values appear once.
                            String rain1 = data.getDayWeather();
                            String rain2 = data.getNightWeather();
                            String updateToString = "";
                            if (!rain1.equals(rain2)) {
                                updateToString = "转" + rain2;
                            }
                            rain1 = rain1 + updateToString;
                            viewHolder.yesterdayDescText.setText("昨天 • " +rain1);

                            // The range reads minimum, unit string, " ~ ", maximum, unit string,
                            // where the unit comes from a string resource.
                            viewHolder.yesterdayRangeText.setText(data.getMinTemp() + context.getResources().getString(2131558655)
                                    + " ~ " + data.getMaxTemp() + context.getResources().getString(2131558655));
                            viewHolder.yesterdayRangeText.setTextColor(themeHelper.getRangeTextColor(context));
                            viewHolder.yesterdayDescText.setTextColor(themeHelper.getTextColor(context));
                        } else if (days == 0) {
                            // 今天
                            calendarToday.setTimeInMillis(calendar.getTimeInMillis());

                            // Today's range is stored in the fields maxTemp and minTemp. If the
                            // current temperature is higher than the forecast maximum it becomes
                            // the maximum, so a current 31 with a maximum of 29 shows 31 as the
                            // top. Both values go through Integer.parseInt, which throws on
                            // non-numeric text.
                            maxTemp = data.getMaxTemp();
                            minTemp = data.getMinTemp();

                            if (!StringUtils.isEmpty(realTemper) && !StringUtils.isEmpty(maxTemp)) {
                                int realTemperInt = Integer.parseInt(realTemper);
                                int maxTempInt = Integer.parseInt(maxTemp);
                                if (realTemperInt > maxTempInt) {
                                    maxTemp = realTemper;
                                }
                            }

                            String rain1 = data.getDayWeather();
                            String rain2 = data.getNightWeather();
                            String updateToString = "";
                            if (!rain1.equals(rain2)) {
                                updateToString = "转" + rain2;
                            }
                            rain1 = rain1 + updateToString;
                            // Rain or snow in the combined text switches to the rain and snow
                            // color. Otherwise the theme color is set again, because a reused view
                            // may still carry the previous color.
                            if (rain1.contains("雨") || rain1.contains("雪")) {
                                viewHolder.todayDescText.setTextColor(context.getResources().getColor(2131034201));
                            } else {
                                viewHolder.todayDescText.setTextColor(themeHelper.getTextColor(context));
                            }

                            viewHolder.todayDescText.setText("今天 • " +rain1);
                            viewHolder.todayRangeText.setText(minTemp + context.getResources().getString(2131558655)
                                    + " ~ " + maxTemp + context.getResources().getString(2131558655));
                            viewHolder.todayRangeText.setTextColor(themeHelper.getRangeTextColor(context));
                        } else if (days == 1) {

                            calendarTomorrow.setTimeInMillis(calendar.getTimeInMillis());

                            String rain1 = data.getDayWeather();
                            String rain2 = data.getNightWeather();
                            String updateToString = "";
                            if (!rain1.equals(rain2)) {
                                updateToString = "转" + rain2;
                            }
                            rain1 = rain1 + updateToString;
                            if (rain1.contains("雨") || rain1.contains("雪")) {
                                viewHolder.tomorrowDescText.setTextColor(context.getResources().getColor(2131034201));
                            } else {
                                viewHolder.tomorrowDescText.setTextColor(themeHelper.getTextColor(context));
                            }
                            viewHolder.tomorrowDescText.setText("明天 • " + rain1);
                            viewHolder.tomorrowRangeText.setText(data.getMinTemp() + context.getResources().getString(2131558655)
                                    + " ~ " + data.getMaxTemp() + context.getResources().getString(2131558655));
                            viewHolder.tomorrowRangeText.setTextColor(themeHelper.getRangeTextColor(context));
                        }
                    }
                }
            }
        }

        // 昨天，今天，明天点击事件
        viewHolder.yesterdayLayout.setBackground(themeHelper.getButtonDrawable(context));
        // Each day row opens WeatherDetailActivity with the whole response serialized and that
        // day's calendar time in milliseconds, read when the tap happens.
        viewHolder.yesterdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(context, "昨天天气详情", "昨天天气详情");
                Intent intent = new Intent(context, WeatherDetailActivity.class);
                Bundle bund = new Bundle();
                bund.putSerializable("weatherSet", weatherSet);
                bund.putLong("time", calendarYesterday.getTimeInMillis());
                intent.putExtras(bund);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
            }
        });
        viewHolder.todayLayout.setBackground(themeHelper.getButtonDrawable(context));
        viewHolder.todayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(context, "今天天气详情", "今天天气详情");
                Intent intent = new Intent(context, WeatherDetailActivity.class);
                Bundle bund = new Bundle();
                bund.putSerializable("weatherSet", weatherSet);
                bund.putLong("time", calendarToday.getTimeInMillis());
                intent.putExtras(bund);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
            }
        });
        viewHolder.tomorrowLayout.setBackground(themeHelper.getButtonDrawable(context));
        viewHolder.tomorrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(context, "明天天气详情", "明天天气详情");
                Intent intent = new Intent(context, WeatherDetailActivity.class);
                Bundle bund = new Bundle();
                bund.putSerializable("weatherSet", weatherSet);
                bund.putLong("time", calendarTomorrow.getTimeInMillis());
                intent.putExtras(bund);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
            }
        });

        // The description is followed by " • " and the tip content when a non-empty tip exists;
        // otherwise the description appears alone.
        String diffText = currentData.getDescription();
        if (currentData != null) {
            if (currentData.getTip() != null && !StringUtils.isEmpty(currentData.getTip().getContent())) {
                String text1 = diffText;
                diffText = text1 + " • " + currentData.getTip().getContent();
            }
        }

        viewHolder.subtitleText.setText(diffText);

        // The first three alerts, in list order, each get a button labeled with the alert type
        // plus 预警 and a background chosen from the alert level; further alerts get no button.
        // Every button calls startAlertActivity with the same current data, so all of them open
        // the same screen. Unused buttons and a null alert list hide the buttons explicitly,
        // because the row is reused.
        if (weatherSet != null && weatherSet.getAlert() != null) {
            if (weatherSet.getAlert().size() > 0) {
                viewHolder.alertButton1.setVisibility(View.VISIBLE);
                WeatherResponse.WeatherAlert alert = weatherSet.getAlert().get(0);
                viewHolder.alertButton1.setText(alert.getType() + "预警");
                viewHolder.alertButton1.setBackgroundResource(WeatherUtils.getAlertBackground(alert.getLevel()));
                viewHolder.alertButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAlertActivity(currentData);
                    }
                });
            } else {
                viewHolder.alertButton1.setVisibility(View.GONE);
            }

            if (weatherSet.getAlert().size() > 1) {
                viewHolder.alertButton2.setVisibility(View.VISIBLE);
                WeatherResponse.WeatherAlert alert = weatherSet.getAlert().get(1);
                viewHolder.alertButton2.setText(alert.getType() + "预警");
                viewHolder.alertButton2.setBackgroundResource(WeatherUtils.getAlertBackground(alert.getLevel()));
                viewHolder.alertButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAlertActivity(currentData);
                    }
                });
            } else {
                viewHolder.alertButton2.setVisibility(View.GONE);
            }

            if (weatherSet.getAlert().size() > 2) {
                viewHolder.alertButton3.setVisibility(View.VISIBLE);
                WeatherResponse.WeatherAlert alert = weatherSet.getAlert().get(2);
                viewHolder.alertButton3.setText(alert.getType() + "预警");
                viewHolder.alertButton3.setBackgroundResource(WeatherUtils.getAlertBackground(alert.getLevel()));
                viewHolder.alertButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAlertActivity(currentData);
                    }
                });
            } else {
                viewHolder.alertButton3.setVisibility(View.GONE);
            }
        } else {
            viewHolder.alertButton1.setVisibility(View.GONE);
            viewHolder.alertButton2.setVisibility(View.GONE);
            viewHolder.alertButton3.setVisibility(View.GONE);
        }
    }

    /**
     * Feeds the response to the shared hourlyView and moves it into this row's container. Then it
     * sets the section title from the first hourly forecast's summary and installs a new
     * horizontal ForecastAdapter3.
     */
    public final void bindHourlyView(WeatherViewHolder viewHolder) {
        if (weatherSet == null)
            return;

        // 24小时
        if (hourlyView == null) {
            hourlyView = new WeatherHourlyView(context);
        }

        hourlyView.setShowData(weatherSet);
        viewHolder.hourlyContainer.removeAllViews();
        viewHolder.hourlyContainer.addView(hourlyView);

        // 设置背景
        viewHolder.hourlyPanel.setBackground(themeHelper.getButtonDrawable(context));
        // The theme color is set first and only overridden for summaries that mention rain or
        // snow.
        viewHolder.sectionTitle.setTextColor(themeHelper.getTextColor(context));

        // The title is hidden when there is no hourly list, the list is empty, or the first entry
        // has no summary.
        if (weatherSet != null && weatherSet.getHourly() != null && weatherSet.getHourly().size() > 0) {
            WeatherResponse.HourlyForecast hourlyForecast = weatherSet.getHourly().get(0);

            if (hourlyForecast != null && !StringUtils.isEmpty(hourlyForecast.getSummary())) {
                String summary = hourlyForecast.getSummary();
                if (!StringUtils.isEmpty(summary)
                        && (summary.contains("雪") || summary.contains("雨"))) {
                    viewHolder.sectionTitle.setTextColor(context.getResources().getColor(2131034201));
                }
                viewHolder.sectionTitle.setText(hourlyForecast.getSummary());
                viewHolder.sectionTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sectionTitle.setVisibility(View.GONE);
            }

        } else {
            viewHolder.sectionTitle.setVisibility(View.GONE);
        }

        ForecastAdapter3 adapter = new ForecastAdapter3(context, weatherSet);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.hourlyList.setLayoutManager(layoutManager);
        viewHolder.hourlyList.setHasFixedSize(true);
        viewHolder.hourlyList.setAdapter(adapter);
    }

    /**
     * Builds the daily section: the shared dayView chart, a title counting days per kind of
     * weather, and a horizontal list whose taps open the detail screen for that day. The panel
     * background is set before the null check, so the panel is themed even without data.
     */
    public final void bindDayView(WeatherViewHolder viewHolder, int i) {
        // 设置背景
        viewHolder.dayPanel.setBackground(themeHelper.getButtonDrawable(context));

        if (weatherSet == null)
            return;

        // 15天天气预报
        if (dayView == null) {
            dayView = new WeatherDayView(context);
        }

        dayView.setShowData(weatherSet);
        viewHolder.dayContainer.removeAllViews();
        viewHolder.dayContainer.addView(dayView);

        List<DailyForecast> dailyForecastBeans = weatherSet.getForecastConditions();
        if (dailyForecastBeans != null && dailyForecastBeans.size() > 0) {

            // LinkedHashMap keeps the kinds in the order they first appear, so the title lists
            // them in forecast order.
            Map<String, Integer> weatherTypes = new LinkedHashMap<>();
            for (int j = 0; j < dailyForecastBeans.size(); j++) {
                DailyForecast forecast = dailyForecastBeans.get(j);
                // A day counts as 雨天 if either half mentions rain and as 雪天 if either half
                // mentions snow. Snow is checked second, so a day with both counts as snow. Other
                // days are keyed by their day weather text alone.
                String rain1 = forecast.getDayWeather();
                String rain2 = forecast.getNightWeather();
                if (rain1.contains("雨") || rain2.contains("雨")) {
                    rain1 = "雨天";
                }

                if (rain1.contains("雪") || rain2.contains("雪")) {
                    rain1 = "雪天";
                }

                if (!weatherTypes.containsKey(rain1)) {
                    weatherTypes.put(rain1, 1);
                } else {
                    int count = weatherTypes.get(rain1);
                    weatherTypes.put(rain1, count + 1);
                }
            }

            // 统计各类天气的天数，雨天和雪天高亮
            String title = "两周内共有";
            Set<String> type = weatherTypes.keySet();
            int index = 0;
            int size = weatherTypes.size();
            int startRainIndex = -1;
            int endRainIndex = 0;
            int startSnowIndex = -1;
            int endSnowIndex = 0;
            for (String s : type) {
                index++;
                int value = weatherTypes.get(s);
                if (s.equals("晴") || s.equals("阴")) {
                    s = s + "天";
                }

                // Offsets are taken around the count, 天 and the label, before the comma is added,
                // so the highlight never covers the separator. A start offset stays -1 while that
                // kind is absent, which skips its span.
                if (s.equals("雨天")) {
                    startRainIndex = title.length();
                }
                if (s.equals("雪天")) {
                    startSnowIndex = title.length();
                }

                title += value + "天" + s;
                if (s.equals("雨天")) {
                    endRainIndex = title.length();
                }
                if (s.equals("雪天")) {
                    endSnowIndex = title.length();
                }
                if (index != size) {
                    title += "，";
                }
            }

            // Rain and snow spans use the same text appearance style resource. With no forecast
            // list, the title keeps whatever text the reused view already had.
            SpannableString spannableString = new SpannableString(title);
            if (startRainIndex != -1)
                spannableString.setSpan((new TextAppearanceSpan(context, 2131624307)),
                        startRainIndex, endRainIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (startSnowIndex != -1)
                spannableString.setSpan((new TextAppearanceSpan(context, 2131624307)),
                        startSnowIndex, endSnowIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.sectionTitle.setText(spannableString, TextView.BufferType.SPANNABLE);
        }

        viewHolder.sectionTitle.setTextColor(themeHelper.getTextColor(context));

        // 15天天气
        dayLayoutManager = new LinearLayoutManager(context);
        dayLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.dayList.setLayoutManager(dayLayoutManager);
        viewHolder.dayList.setHasFixedSize(true);
        dayAdapter = new DayForecastAdapter(context, weatherSet, 3, 37);
        viewHolder.dayList.setAdapter(dayAdapter);
        dayAdapter.setListener(new DayForecastAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EventLogger.onEvent(context, "15天详情", "15天详情");

                // The order matters here: reversed compares against the previous selectedDay
                // before that field is overwritten.
                reversed = selectedDay <= position;
                selectedDay = position;

                Calendar calendar = Calendar.getInstance();
                // The clicked position indexes the forecast list directly. The calendar stays at
                // now when the date is missing or has fewer than three parts, and a non-numeric
                // part makes parseInt throw.
                DailyForecast forecast = dailyForecastBeans.get(selectedDay);
                if (forecast != null) {
                    String strDate = forecast.getDate();
                    if (!StringUtils.isEmpty(strDate) && strDate.contains("-")) {
                        String[] temp = strDate.split("-");
                        if (temp.length > 2) {
                            calendar.set(Calendar.YEAR, Integer.parseInt(temp[0]));
                            calendar.set(Calendar.MONTH, Integer.parseInt(temp[1]) - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));
                        }
                    }
                }

                Intent intent = new Intent(context, WeatherDetailActivity.class);
                Bundle bund = new Bundle();
                bund.putSerializable("weatherSet", weatherSet);
                bund.putLong("time", calendar.getTimeInMillis());
                intent.putExtras(bund);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
            }
        });
    }

    /**
     * Sends the city ID under the key cityid, unlike cityId for the air quality screen, along with
     * the current icon name. The cast for the transition requires the adapter's context to be an
     * Activity.
     */
    public final void startAlertActivity(CurrentWeather currentData) {
        EventLogger.onEvent(context, "点击天气预警", "点击天气预警");
        Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra("cityid", weatherSet.getCityId());
        intent.putExtra("icon_name", currentData.getIconName());
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
    }

    public final void stopRainView() {
        if (m_rainView != null) {
            m_rainView.stopAnimation();
        }
    }

    /**
     * Chooses one effect from the current icon name by checking the groups in a fixed order, so
     * the first matching group wins. beforeTwelve is true only for theme type 0 or when settings
     * is null. It is passed to the cloudy views and gates the sun, so under other themes a clear
     * day shows no effect, while a clear night always shows the star sky. The C group and
     * unmatched icons add nothing.
     */
    public final void showWeatherEffect(Context context, boolean daytime, WeatherViewHolder viewHolder) {
        boolean beforeTwelve = true;
        if (settings != null) {
            if (settings.getThemeType() != 0) {
                beforeTwelve = false;
            } else {
                beforeTwelve = true;
            }
        }

        // Without current conditions, every effect is stopped and nothing is added.
        if (weatherSet == null || weatherSet.getCurrentConditions() == null) {
            resetEffects();
            return;
        }

        String icon_name = "," + weatherSet.getCurrentConditions().getIconName() + ",";
        if (WeatherCardFragment.GROUP_V_IDS.contains(icon_name)
                || WeatherCardFragment.GROUP_A_IDS.contains(icon_name)) {
            showCloudyView(context, daytime, viewHolder.effectContainer, beforeTwelve);
        } else if (WeatherCardFragment.GROUP_X_IDS.contains(icon_name)) {
            showSnowView(context, viewHolder.effectContainer);
        } else if (WeatherCardFragment.GROUP_Y_IDS.contains(icon_name)
                || WeatherCardFragment.GROUP_E_IDS.contains(icon_name)) {
            showRainView(context, viewHolder.effectContainer);
        } else if (WeatherCardFragment.GROUP_U_IDS.contains(icon_name)) {
            if (!daytime)
                showStarSky(context, viewHolder.effectContainer);
            else {
                if (beforeTwelve)
                    showSunView(context, viewHolder.effectContainer);
            }
        } else if (WeatherCardFragment.GROUP_B_IDS.contains(icon_name)) {
            showSnowView(context, viewHolder.effectContainer);
        } else if (WeatherCardFragment.GROUP_W_IDS.contains(icon_name)) {
            showNightCloudy(context, viewHolder.effectContainer, beforeTwelve);
        } else if (WeatherCardFragment.GROUP_Z_IDS.contains(icon_name)) {
            showNightCloudy(context, viewHolder.effectContainer, beforeTwelve);
        } else if (WeatherCardFragment.GROUP_C_IDS.contains(icon_name)) {
            // 无动画
        }
    }

    public final void stopSnowView() {
        if (m_snowView != null)
            m_snowView.stopAnimation();
    }

    /**
     * Follows the same reuse pattern as showSunView; the X and B icon groups share this single
     * SnowView.
     */
    public final void showSnowView(Context context, FrameLayout container) {
        if (m_snowView == null) {
            m_snowView = new SnowView(context);
        }
        if (m_snowView != null) {
            m_snowView.startAnimation();
        }
        if (container != null && m_snowView != null) {
            container.removeAllViews();
            container.addView(m_snowView);
        }
    }

    /**
     * Replaced on every showStarSky call, so stopStarSky only reaches the latest instance.
     */
    public StarSkyAnimation starSkyView;

    /**
     * Builds a new star field each time, configures it through createDrawer and makes it the only
     * child of the container.
     */
    public final void showStarSky(Context context, FrameLayout container) {
        starSkyView = new StarSkyAnimation(context);
        starSkyView.createDrawer(12, Color.WHITE, true);
        if (container != null) {
            container.removeAllViews();
            if (starSkyView != null)
                container.addView(starSkyView);
        }
    }

    public final void stopStarSky() {
        if (starSkyView != null)
            starSkyView.stopAnimation();
    }

    /**
     * Today's forecast range from the last header bind, with the maximum raised to the current
     * temperature when that is higher. Both start empty and keep their old values when no forecast
     * is dated today.
     */
    public String maxTemp = "";
    public String minTemp = "";
}
