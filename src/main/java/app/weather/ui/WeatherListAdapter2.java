/*
 * Feeds a RecyclerView of weather cards, one per entry in items, whose key picks both the layout
 * and the bind routine: a header with current conditions, an hourly card, a 15-day card, a month
 * summary, followed cities, life indexes and a daily video forecast. onCreateViewHolder tags each
 * inflated view with its type so WeatherViewHolder looks up only that card's widgets, and
 * onBindViewHolder then retags it with the position for click callbacks. Every bind reads the
 * shared weatherSet and WeatherPrefs, and the header bind swaps one animated effect into the
 * header container. The video card checks a dated URL and, through the main-thread handler, binds
 * that day's video or the previous day's.
 */
package app.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.Gson;
import com.u.weather.AlertActivity;
import com.u.weather.CalendarWeatherActivity;
import com.u.weather.CollectDetailActivity;
import com.u.weather.R;
import com.u.weather.WeatherAqiActivity;
import com.u.weather.WeatherDetailActivity;
import com.u.weather.WeatherListManagerActivity.Item;
import com.u.weather.citypicker.WeatherAddCity;
import com.u.weather.star.StarSkyAnimation;
import com.u.weather.video.player.lib.controller.DefaultCoverController;
import com.u.weather.video.player.lib.view.VideoPlayerTrackView;
import com.u.weather.view.CircleProgressBar;
import com.u.weather.view.CloudyView;
import com.u.weather.view.LineChartView;
import com.u.weather.view.WeatherDayView;
import com.u.weather.view.WeatherHourlyView;

import app.data.CurrentWeather;
import app.data.CurrentWeather.DetailItem;
import app.data.DailyForecast;
import app.data.DailyForecast.CarWashIndex;
import app.data.DailyForecast.ColdIndex;
import app.data.DailyForecast.ComfortDetail;
import app.data.DailyForecast.UvIndex;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.data.WeatherResponse.HourlyForecast;
import app.data.WeatherResponse.LimitInfo;
import app.data.WeatherResponse.WeatherAlert;
import app.dialog.ChartDataHelper;
import app.dialog.GridSpaceDecoration;
import app.dialog.RainView;
import app.dialog.SnowView;
import app.dialog.SunView;
import app.dialog.WeatherCardFragment;
import app.dialog2.EventLogger;
import app.settings.WeatherPrefs;
import app.util.DateUtils;
import app.util.NetworkUtil;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The Context is cast to Activity wherever a screen is opened, a transition is set or a frame is
 * loaded, so the adapter must be built with an Activity; any other Context throws
 * ClassCastException on those paths. Most state lives in public fields shared between bind calls
 * and the click listeners they install.
 */
public class WeatherListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The city's full forecast, read by every bind and passed whole as a Serializable extra to the
     * detail screens. It is replaced through setWeatherSet, and the binds check it for null before
     * reading it.
     */
    public WeatherResponse weatherSet;
    public final Context context;
    public CloudyView cloudyView; // 多云的动画
    /**
     * Holds a SunView; showRainAnimation creates it once and reuses it on later binds, in the same
     * way fogView (a SnowView) and snowView (a RainView) are reused by their own show methods.
     */
    public SunView rainView;
    public SnowView fogView;
    public RainView snowView;
    /**
     * Replaced with a new WeatherHourlyView each time the hourly card is bound, so the field only
     * refers to the latest one.
     */
    public WeatherHourlyView hourlyView = null;
    /**
     * Replaced with a new WeatherDayView on each 15-day bind in strip mode when either chart
     * preference is on; otherwise it keeps the last one built.
     */
    public WeatherDayView dayView = null;
    /**
     * Frame animation taken from the voice button's background after the animated drawable is set;
     * kept on the adapter so the next tap can stop it, even if the header was rebound in between.
     */
    public AnimationDrawable voiceAnimation; // 语音播报的动画
    public ThemeResources themeHelper;
    // 是否有关注城市
    public boolean hasCollectCities = false;
    /**
     * Last tapped 15-day position, starting at 1; each tap compares against it to set expanded
     * before overwriting it.
     */
    public int selectedIndex = 1;
    /**
     * True when the latest 15-day tap was at or after the previously selected position: with
     * selectedIndex 1, a tap on 3 gives true, and a later tap on 2 gives false.
     */
    public boolean expanded;
    public LinearLayoutManager layoutManager;
    /**
     * Receives the tapped card's position from WeatherViewHolder.onClick; the voice button also
     * checks it and does nothing but log while it is null.
     */
    public ItemClickListener listener;
    public WeatherListAdapter3 weekAdapter;
    /**
     * Whether the vertical 15-day list shows all days. It lives on the adapter rather than the
     * holder, so it survives rebinding and is pushed into each new WeatherListAdapter3.
     */
    public boolean expandedFlag = false;
    public WeatherPrefs settings;
    public StarSkyAnimation starSkyView; // 星空的动画
    public DayForecastAdapter dayAdapter;
    // 日期的文本格式
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public List<Item> items = new ArrayList<>();
    /**
     * Set by bindHeadView for today: lowTemp takes the forecast high, raised to the current
     * temperature when that is higher, and highTemp takes the forecast low; the today range prints
     * highTemp first.
     */
    public String lowTemp = "";
    public String highTemp = "";
    /**
     * Built as the preference prefix, the yyyyMMdd date and the preference suffix; rebuilt for
     * each attempt and read when the player is bound.
     */
    public String videoUrl = "";
    /**
     * Date of the video being tried: reset to now in bindVideoHeader and moved back one day when
     * the handler gets message 2; bindVideoView prints it in the title.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * The items list is stored by reference, so the caller's later changes to it show at the next
     * notify. StatusBarUtil is initialised here, before bindVideoView asks it for the screen
     * width.
     */
    public WeatherListAdapter2(Context context, WeatherResponse weatherSet, List<Item> items) {
        this.context = context;
        this.weatherSet = weatherSet;
        this.items = items;
        StatusBarUtil.init(context);
        settings = new WeatherPrefs(context);
        themeHelper = new ThemeResources(context);
    }

    /**
     * 打开预警的详情
     *
     * @param current 当前的情况
     */
    public final void openAlertActivity(CurrentWeather current) {
        EventLogger.onEvent(context, "点击天气预警", "点击天气预警");
        Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra("cityid", weatherSet.getCityId());
        intent.putExtra("icon_name", current.getIcon());
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Starts the video card: stores the holder for the handler, resets calendar to today, builds
     * today's URL and hands it with the handler to NetworkUtil.checkUrl. Nothing is bound here;
     * bindVideoView runs when the handler receives message 1 or 2.
     */
    public final void bindVideoHeader(final WeatherViewHolder holder) {
        // 视频预报的头部设置
        currentHolder = holder;
        Calendar minutTime = Calendar.getInstance();
        minutTime.set(Calendar.HOUR_OF_DAY, 19);
        minutTime.set(Calendar.MINUTE, 40);
        minutTime.set(Calendar.SECOND, 0);
        minutTime.set(Calendar.MILLISECOND, 0);
        // Reset on each bind so a one-day fallback from an earlier check does not carry over into
        // this one.
        calendar = Calendar.getInstance();
        videoUrl = settings.getWeatherVoideUrl() + dateFormat.format(calendar.getTime()) + settings.getWeatherVoideUrlSuffix();
        NetworkUtil.checkUrl(videoUrl, handler);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The calendar argument is the adapter field passed by the handler; its date goes into the
     * title and is the same date that was put into videoUrl.
     */
    public final void bindVideoView(final WeatherViewHolder holder, final Calendar calendar) {
        holder.videoLayout.setBackground(themeHelper.getButtonDrawable(context));
        holder.videoTitle.setText("《天气预报》" + dateFormat.format(calendar.getTime()));
        holder.videoTitle.setTextColor(themeHelper.getWarningColor(context));
        holder.videoSubtitle.setTextColor(themeHelper.getSubtitleColor(context));
        int screenWidth = StatusBarUtil.getScreenWidth(context);
        // Gives a 16:9 box. Multiplying before dividing keeps integer precision, e.g. a width of
        // 1080 gives 9720 / 16 = 607, because the remainder is dropped.
        int videoHeight = 9 * screenWidth / 16;
        holder.videoPlayer.getLayoutParams().height = videoHeight;
        {
            // 设置视频的属性
            DefaultCoverController controller = new DefaultCoverController(context);
            holder.videoPlayer.setVideoCoverController(controller, false);
            holder.videoPlayer.setGlobaEnable(true);
            holder.videoPlayer.setDataSource(videoUrl, "", "");
            holder.videoPlayer.setPlayerWorking(true);
            // The cover frame is loaded only while the Activity is alive, since Glide.with on a
            // destroyed Activity throws IllegalArgumentException. The cast needs the cover
            // controller to be a DefaultCoverController to reach mVideoCover.
            if (holder.videoPlayer.getCoverController() != null && !isActivityInvalid((Activity) context)) {
                // Glide's frameOf takes microseconds, so 100 * 90 * 1000 = 9,000,000 asks for the
                // frame closest to the 9-second mark of the video at videoUrl.
                loadVideoFrame(context, videoUrl, ((DefaultCoverController) holder.videoPlayer.getCoverController()).mVideoCover,
                        100L * 90 * 1000);
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every card, which also rebuilds the header effect and reruns
     * the video check.
     */
    public void setWeatherSet(WeatherResponse weatherSet) {
        this.weatherSet = weatherSet;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        //获取与该位置关联的View的类型。
        if (item.key.equals("head")) {
            return 0;
        } else if (item.key.equals("24_hour")) {
            return 1;
        } else if (item.key.equals("15_day")) {
            return 2;
        } else if (item.key.equals("month_view")) {
            return 3;
        } else if (item.key.equals("collect")) {
            return 4;
        } else if (item.key.equals("live")) {
            return 5;
        } else if (item.key.equals("voide")) {
            return 6;
        }
        return 6;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final WeatherViewHolder viewHolder = (WeatherViewHolder) holder;
        // The tag written in onCreateViewHolder was the view type; once the holder exists it is
        // overwritten with the position, which WeatherViewHolder.onClick reads.
        holder.itemView.setTag(position);
        // Every card, not only the header, is hidden while there are no current conditions.
        if (weatherSet != null && weatherSet.getCurrentConditions() != null)
            holder.itemView.setVisibility(View.VISIBLE);
        else holder.itemView.setVisibility(View.GONE);
        // Dispatches on the same keys as getItemViewType; a key with no branch here is typed 6
        // there, so it gets a video card that is never bound.
        final Item item = items.get(position);
        if (item.key.equals("head")) {
            bindHeadView(viewHolder, position);
        } else if (item.key.equals("24_hour")) {
            bind24HourView(viewHolder);
        } else if (item.key.equals("15_day")) {
            bind15DayView(viewHolder);
        } else if (item.key.equals("month_view")) {
            bindMonthView(viewHolder);
        } else if (item.key.equals("collect")) {
            bindCollectView(viewHolder);
        } else if (item.key.equals("live")) {
            bindLiveView(viewHolder, position);
        } else if (item.key.equals("voide")) {
            bindVideoHeader(viewHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = null;
        switch (viewType) {
            case 0:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_head, parent, false);
                break;
            case 1:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_24_hour, parent, false);
                break;
            case 2:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_h_15_day, parent, false);
                break;
            case 3:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_month_view, parent, false);
                break;
            case 4:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_collect_city, parent, false);
                break;
            case 5:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_live, parent, false);
                break;
            case 6:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false);
                break;
        }
        if (layout != null) {
            layout.setTag(viewType);
        }
        WeatherViewHolder vh = new WeatherViewHolder(layout);
        return vh;
    }

    /**
     * Chooses one header effect from the current icon code; the first matching group wins, so a
     * code listed in several groups gets the earliest branch's effect. Light means theme type 0 or
     * no settings. Without current conditions it only stops the effects.
     */
    public final void updateWeatherEffect(Context context, boolean isDay, final WeatherViewHolder holder) {
        boolean isLight = true; // 是否是亮色；
        if (settings != null && settings.getThemeType() != 0) {
            isLight = false;
        }
        if (weatherSet == null || weatherSet.getCurrentConditions() == null) {
            stopAllEffects();
            return;
        }
        // The code is wrapped in commas before each group lookup so it is compared together with
        // its delimiters; in a comma-separated list, ",1," cannot match inside ",11,".
        String weatherId = "," + weatherSet.getCurrentConditions().getIcon() + ",";
        //动画效果位置：若不是白天就判断为夜晚，要呈现星空效果；
        if (WeatherCardFragment.GROUP_V_IDS.contains(weatherId) ||
                WeatherCardFragment.GROUP_A_IDS.contains(weatherId)) {
            showCloudyAnimation(context, isDay, holder.headerContainer, isLight);
        } else if (WeatherCardFragment.GROUP_X_IDS.contains(weatherId)) {
            showFogAnimation(context, holder.headerContainer);
        } else if (WeatherCardFragment.GROUP_Y_IDS.contains(weatherId) ||
                WeatherCardFragment.GROUP_E_IDS.contains(weatherId)) {
            showSnowAnimation(context, holder.headerContainer);
        } else if (WeatherCardFragment.GROUP_U_IDS.contains(weatherId)) {
            // Night always gets the star sky. By day the SunView from showRainAnimation is shown
            // only on the light theme; on a dark theme nothing is added, leaving the container
            // that bindHeadView emptied.
            if (!isDay) {
                showStarSky(context, holder.headerContainer);
            } else {
                if (isLight) {
                    showRainAnimation(context, holder.headerContainer);
                }
            }
        } else if (WeatherCardFragment.GROUP_B_IDS.contains(weatherId)) {
            showFogAnimation(context, holder.headerContainer);
        } else if (WeatherCardFragment.GROUP_W_IDS.contains(weatherId)) {
            showCloudyOverlay(context, holder.headerContainer, isLight);
        } else if (WeatherCardFragment.GROUP_Z_IDS.contains(weatherId)) {
            // GROUP_W and GROUP_Z share the overlay; a code in GROUP_C or in no group gets no
            // effect view, so the header container stays empty.
            showCloudyOverlay(context, holder.headerContainer, isLight);
        } else if (WeatherCardFragment.GROUP_C_IDS.contains(weatherId)) {

        }
    }

    /**
     * 显示雨的动画
     */
    public final void showRainAnimation(Context context, FrameLayout headerContainer) {
        // Created once, then restarted on each call; removeAllViews before addView keeps the
        // header to one effect view at a time.
        if (rainView == null) {
            rainView = new SunView(context);
        }
        if (rainView != null) {
            rainView.startAnimation();
        }
        if (headerContainer != null && rainView != null) {
            headerContainer.removeAllViews();
            headerContainer.addView(rainView);
        }
    }

    /**
     * 停止星空的动画
     */
    public final void stopStarSky() {
        // Reaches only the star sky built last, since showStarSky replaces the field on every
        // call.
        if (starSkyView != null) {
            starSkyView.stopAnimation();
        }
    }

    /**
     * 停止雨的动画
     */
    public final void stopRainAnimation() {
        if (rainView != null) {
            rainView.stopAnimation();
        }
    }

    /**
     * 显示星空的动画
     */
    public final void showStarSky(Context context, FrameLayout headerContainer) {
        // A new StarSkyAnimation replaces the field on every call, so stopStarSky and
        // stopAllEffects reach only the latest one.
        starSkyView = new StarSkyAnimation(context);
        starSkyView.createDrawer(12, Color.WHITE, true);
        if (headerContainer != null) {
            headerContainer.removeAllViews();
            if (starSkyView != null) {
                headerContainer.addView(starSkyView);
            }
        }
    }

    /**
     * 停止雾气的动画
     */
    public final void stopFogAnimation() {
        if (fogView != null) {
            fogView.stopAnimation();
        }
    }

    /**
     * 显示雾气的动画
     */
    public final void showFogAnimation(Context context, FrameLayout headerContainer) {
        // Created on first use and reused; both GROUP_X and GROUP_B codes route here, so they
        // share this one SnowView.
        if (fogView == null) {
            fogView = new SnowView(context);
        }
        if (fogView != null) {
            fogView.startAnimation();
        }
        if (headerContainer != null && fogView != null) {
            headerContainer.removeAllViews();
            headerContainer.addView(fogView);
        }
    }

    /**
     * 停止多云的动画
     */
    public final void stopCloudyAnimation() {
        if (cloudyView != null) {
            cloudyView.stopAnimation();
        }
    }

    /**
     * 显示多云的动画
     */
    public final void showCloudyAnimation(Context context, boolean isDay, FrameLayout headerContainer, boolean isLight) {
        // A new CloudyView is built per call from the day flag and theme; only a null context
        // keeps the previous instance, which is then restarted and re-added.
        if (context != null) {
            cloudyView = new CloudyView(context, isDay, false, isLight);
        }
        if (cloudyView != null) {
            cloudyView.startAnimation();
        }
        if (headerContainer != null) {
            headerContainer.removeAllViews();
            if (cloudyView != null) {
                headerContainer.addView(cloudyView);
            }
        }
    }

    /**
     * 显示其它多云的动画
     */
    public final void showCloudyOverlay(Context context, FrameLayout headerContainer, boolean isLight) {
        // Shares cloudyView with showCloudyAnimation but always builds with the day flag false and
        // the second flag true, so stopping either cloudy effect stops whichever view was built
        // last.
        cloudyView = new CloudyView(context, false, true, isLight);
        if (cloudyView != null) {
            cloudyView.startAnimation();
        }
        if (headerContainer != null) {
            headerContainer.removeAllViews();
            if (cloudyView != null) {
                headerContainer.addView(cloudyView);
            }
        }
    }

    /**
     * 停止其它多云的动画
     */
    public final void stopCloudyOverlay() {
        // Acts on the same field as stopCloudyAnimation, so stopAllEffects stops that one view
        // twice, which the null check allows.
        if (cloudyView != null) {
            cloudyView.stopAnimation();
        }
    }

    /**
     * 停止雨雪的动画
     */
    public final void stopSnowAnimation() {
        if (snowView != null) {
            snowView.stopAnimation();
        }
    }

    /**
     * 显示雨雪的动画
     */
    public final void showSnowAnimation(Context context, FrameLayout headerContainer) {
        // Built once with 100 and 25 and reused afterwards, so those arguments apply only to the
        // first creation.
        if (snowView == null) {
            snowView = new RainView(context, 100, 25);
        }
        if (snowView != null) {
            snowView.startAnimation();
        }
        if (headerContainer != null && snowView != null) {
            headerContainer.removeAllViews();
            headerContainer.addView(snowView);
        }
    }

    //停止所有效果
    public void stopAllEffects() {
        stopRainAnimation();
        stopCloudyAnimation();
        stopFogAnimation();
        stopSnowAnimation();
        stopStarSky();
        stopCloudyOverlay();
    }

    /**
     * 月视图的绑定
     */
    public final void bindMonthView(final WeatherViewHolder holder) {
        // Theme colours are applied before the null checks, so a card without forecast data still
        // matches the theme while its text stays as it was.
        holder.monthPanel.setBackground(themeHelper.getButtonDrawable(context));
        holder.monthHighText.setTextColor(themeHelper.getSubtitleColor(context));
        holder.monthTitle.setTextColor(themeHelper.getSubtitleColor(context));
        if (weatherSet == null) return;
        List<DailyForecast> days = weatherSet.getForecastConditions();
        if (days == null) return;
        int size = days.size();
        int totalHigh = 0; // 总的高温
        int totalRain = 0, totalWtr = 0;
        // Threshold for a hot day: a high strictly above 34 counts, so 34 itself does not.
        int tempWtr = 34; // 算高温的温度
        for (int i = 0; i < size; i++) {
            DailyForecast forecast = days.get(i);
            if (forecast != null) {
                String dayWeatherId = "," + forecast.getDayCode() + ",";
                String nightWeatherId = "," + forecast.getNightCode() + ",";
                String hight = forecast.getHighTemp();
                String low = forecast.getLowTemp();
                int hightWtr = 0, lowWtr = 0;
                if (!StringUtils.isEmpty(hight)) {
                    // High and low must be integer strings when present, or Integer.parseInt
                    // throws NumberFormatException; an empty value counts as 0.
                    hightWtr = Integer.parseInt(hight);
                }
                if (!StringUtils.isEmpty(low)) {
                    lowWtr = Integer.parseInt(low);
                }
                // A day counts as precipitation when day or night is in GROUP_Y, GROUP_X or
                // GROUP_B, or night alone is in GROUP_E; such a day is never counted as hot, even
                // if its high passes the threshold.
                if (WeatherCardFragment.GROUP_Y_IDS.contains(dayWeatherId) ||
                        WeatherCardFragment.GROUP_Y_IDS.contains(nightWeatherId) || WeatherCardFragment.GROUP_E_IDS.contains(nightWeatherId)) {
                    totalRain++;
                } else if (WeatherCardFragment.GROUP_X_IDS.contains(dayWeatherId) ||
                        WeatherCardFragment.GROUP_X_IDS.contains(nightWeatherId)) {
                    totalRain++;
                } else if (WeatherCardFragment.GROUP_B_IDS.contains(dayWeatherId) ||
                        WeatherCardFragment.GROUP_B_IDS.contains(nightWeatherId)) {
                    totalRain++;
                } else {
                    if (hightWtr > tempWtr) {
                        totalWtr++;
                    }
                }
                // Every non-null day adds its high to the sum, precipitation days included.
                totalHigh += hightWtr;
            }
        }
        // The average is shown only when no day was hot, using integer division: highs 30, 31 and
        // 33 give 94 / 3 = 31, shown as 平均31℃. A null entry still counts in size and lowers the
        // average, and an empty list shows 0天高温 because size is 0.
        if (totalWtr == 0 && size != 0) {
            totalHigh = totalHigh / size;
            holder.monthHighValue.setText("平均" + totalHigh + "℃");
        } else {
            holder.monthHighValue.setText(totalWtr + "天高温");
        }
        holder.monthHighValue.setTextColor(themeHelper.getWarningColor(context));
        if (totalRain == 0) {
            holder.monthRainText.setText("无降水");
        } else {
            holder.monthRainText.setText(totalRain + "天降水");
        }
        holder.monthRainText.setTextColor(themeHelper.getWarningColor(context));
        // The listener is replaced on each bind and reads the weatherSet field when tapped, so it
        // sends whatever forecast the adapter holds at that moment.
        holder.monthPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(context, "进天气月视图", "进天气月视图");
                Intent intent = new Intent(context, CalendarWeatherActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("weatherSet", weatherSet);
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * Video-card holder that the handler binds into; set by bindVideoHeader and read only on the
     * main thread.
     */
    public WeatherViewHolder currentHolder;

    /**
     * Runs on the main looper, so bindVideoView touches views on the UI thread whichever thread
     * NetworkUtil.checkUrl posts from. It relies on currentHolder and calendar as left by
     * bindVideoHeader.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(final Message message) {
            switch (message.what) {
                // Message 1 binds the URL already built for the current calendar date.
                case 1:
                    if (currentHolder != null) bindVideoView(currentHolder, calendar);
                    break;
                case 2:
                    // Message 2 moves calendar back one day, rebuilds videoUrl from it and binds
                    // that URL; calendar is not reset here, so each further message 2 steps back
                    // one more day. After bindVideoHeader resets to today, one message 2 binds
                    // yesterday's URL and title.
                    calendar.add(Calendar.DATE, -1);
                    {
                        videoUrl = settings.getWeatherVoideUrl() + dateFormat.format(calendar.getTime()) + settings.getWeatherVoideUrlSuffix();
                        if (currentHolder != null) {
                            bindVideoView(currentHolder, calendar);
                        }
                    }
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * 判断Activity是否已不可用
     *
     * @param activity 要判断的Activity
     * @return 为空、正在结束或已销毁时返回true
     */
    public static boolean isActivityInvalid(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices are judged by
        // null and isFinishing alone.
        if (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()))
            return true;
        return false;
    }

    /**
     * Loads one frame of a video URL as a still into imageView, with the placeholder shown while
     * loading and on error. OPTION_CLOSEST picks the frame nearest the requested time rather than
     * the nearest key frame.
     */
    public static void loadVideoFrame(Context context, String thumb, ImageView imageView, long frameTime) {
        RequestOptions requestOptions = RequestOptions
                .frameOf(frameTime).set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST).
                        error(R.drawable.image_placeholder).
                        placeholder(R.drawable.image_placeholder).
                        transform(new BitmapTransformation() {
                            @Override
                            public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                // Returns the bitmap unchanged; the transformation is there so its
                                // key below becomes part of Glide's cache key.
                                return toTransform;
                            }

                            @Override
                            public void updateDiskCacheKey(MessageDigest messageDigest) {
                                try {
                                    // Writes the package name and a fixed label into the disk
                                    // cache key, so frames stored with it are kept apart from
                                    // loads of the same URL without this transformation. getBytes
                                    // throws only for an unknown charset name, which utf-8 is not.
                                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

        Glide.with(context)
                .load(thumb)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Shows followed cities from the stored weather map in a three-column grid, with an add
     * button, per-city replace actions and a comparison line chart. getCollectCities must run
     * before hasCollectCities is read, since it resets and sets that flag.
     */
    public void bindCollectView(final WeatherViewHolder holder) {
        // Returns for holders that are not the followed-city card, because only type 4 holders
        // have collectList set.
        if (holder == null || holder.collectList == null || themeHelper == null) {
            return;
        }
        holder.collectPanel.setBackground(themeHelper.getButtonDrawable(context));
        List<WeatherResponse> weathers = getCollectCities();
        EventAdapter eventAdapter = new EventAdapter(context, weathers);
        holder.collectList.setHasFixedSize(true); // 设置固定大小
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.collectList.setLayoutManager(gridLayoutManager);
        holder.collectList.setAdapter(eventAdapter);
        holder.collectTitle.setTextColor(themeHelper.getSubtitleColor(context));
        holder.collectDetailText.setTextColor(themeHelper.getSubtitleColor(context));
        if (hasCollectCities) {
            holder.collectList.setVisibility(View.VISIBLE);
            holder.emptyLayout.setVisibility(View.GONE);
            holder.collectDetailText.setVisibility(View.VISIBLE);
        } else {
            holder.collectList.setVisibility(View.GONE);
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.collectDetailText.setVisibility(View.GONE);
            holder.emptyText.setTextColor(themeHelper.getSubtitleColor(context));
        }
        // The add button shows for 0, 1 or 2 cities and hides from 3, which fills one row of the
        // grid.
        if (weathers.size() > 2) {
            holder.addIcon.setVisibility(View.GONE);
        } else {
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.onEvent(context, "关注添加城市", "关注添加城市");
                    Intent intent = new Intent(context, WeatherAddCity.class);
                    intent.putExtra("collect", true);
                    // addCollectCityId is the city on this page, read from weatherSet at tap time;
                    // the result returns to the Activity with request code 1.
                    intent.putExtra("addCollectCityId", weatherSet.getCityId());
                    ((Activity) context).startActivityForResult(intent, 1);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        }

        // 点击进入详情的情况
        holder.collectDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(context, "进关注城市详情", "进关注城市详情");
                Intent intent = new Intent(context, CollectDetailActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        eventAdapter.setListener(new EventAdapter.OnEventClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, CollectDetailActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            // weathers is the list captured at bind time, so position indexes the cities as shown;
            // the tapped city goes in replaceCityId alongside the page's city, with the same
            // request code 1.
            @Override
            public void onMoreClick(View view, int position) {
                WeatherResponse weatherResponse = weathers.get(position);
                Intent intent = new Intent(context, WeatherAddCity.class);
                intent.putExtra("collect", true);
                intent.putExtra("addCollectCityId", weatherSet.getCityId());
                intent.putExtra("replaceCityId", weatherResponse.getCityId());
                ((Activity) context).startActivityForResult(intent, 1);
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // Without followed cities the chart area is hidden and nothing more is built.
        if (!hasCollectCities) {
            holder.chartLayout.setVisibility(View.GONE);
            return;
        }
        holder.chartBackground.setBackgroundColor(themeHelper.getTintColor(context));
        holder.chartLayout.setVisibility(View.VISIBLE);
        // ChartDataHelper gets the same city list as the grid, so chart and cells come from one
        // snapshot; a null LineData hides the chart view but leaves its layout visible.
        ChartDataHelper chartDataHelper = new ChartDataHelper(context, weathers, holder.collectChart);
        Chart chart = chartDataHelper.getChart();
        LineData lineData = chartDataHelper.getChartData();
        if (lineData != null) {
            holder.collectChart.setVisibility(View.VISIBLE);
            // clear before setData drops any series left from an earlier bind on a recycled
            // holder.
            chart.clear();
            chart.setData(lineData);
        } else {
            holder.collectChart.setVisibility(View.GONE);
        }
    }

    /**
     * 获取所有关注城市的信息
     *
     * @return 关注城市
     */
    public final List<WeatherResponse> getCollectCities() {
        // Returns a new list, empty when the stored map is null or empty and never null, ordered
        // as the map's values. As a side effect it sets hasCollectCities to whether any city was
        // found.
        List<WeatherResponse> cities = new ArrayList<>();
        hasCollectCities = false;
        Map<String, WeatherResponse> weatherMap = WeatherRepository.loadWeatherMap(context);
        if (weatherMap != null && weatherMap.size() > 0) {
            List<WeatherResponse> weathers = new ArrayList<>(weatherMap.values());
            cities.addAll(weathers);
            hasCollectCities = true;
        }
        return cities;
    }

    /**
     * 设置头部的布局
     *
     * @param holder 视图holder
     */
    public final void bindHeadView(final WeatherViewHolder holder, final int position) {
        // Binds the header in order: background by theme, the weather effect, a precipitation
        // chart, the summary, AQI, the temperature line, the yesterday, today and tomorrow tiles,
        // the voice button and up to five alerts. Without data it returns at once;
        // onBindViewHolder hides the card in that case.
        if (weatherSet == null) return;
        final CurrentWeather current = weatherSet.getCurrentConditions();
        if (current == null) return;
        holder.hourlyLayout.setBackground(themeHelper.getButtonDrawable(context));
        // Cleared before the effect is chosen so a recycled header never keeps the previous effect
        // view; when no effect applies, it stays empty.
        holder.headerContainer.removeAllViews();
        boolean isDay = WeatherUtils.isDaytime(weatherSet);
        // Theme type 0 gets a bottom-to-top gradient from the icon and day flag with the divider
        // lines hidden; any other theme drops the background and shows the lines.
        if (settings.getThemeType() != 0) {
            holder.headerBackground.setBackground(null);
            holder.line1Layout.setVisibility(View.VISIBLE);
            holder.line2Layout.setVisibility(View.VISIBLE);
        } else {
            holder.line1Layout.setVisibility(View.GONE);
            holder.line2Layout.setVisibility(View.GONE);
            int colors[] = WeatherUtils.getWeatherGradientColors(current.getIcon(), isDay);
            GradientDrawable gradientDrawable = new GradientDrawable();
            //创建 GradientDrawable 对象，并指定渐变颜色数组和渐变模式
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            gradientDrawable.setColors(colors);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            //将自定义的drawable对象，设为View的背景色。
            holder.headerBackground.setBackground(gradientDrawable);
        }
        // Stopping every effect first leaves only the one about to be shown running.
        stopAllEffects();
        updateWeatherEffect(context, isDay, holder);
        // The 120 placeholder points are used only when there is no hourly data; the chart then
        // draws a flat zero line, and its layout is hidden because has stays false.
        int maxCount = 120; // 最多的刻度
        List<LineChartView.DataPoint> dataPointList = new ArrayList<>(); // 表的数据
        for (int i = 0; i < maxCount; i++) {
            dataPointList.add(new LineChartView.DataPoint(1489507200L, 0));
        }
        boolean has = false; // 是否有降水
        CurrentWeather.HourlyData weatherHour = current.getHourlyData();
        if (weatherHour != null) {
            List<CurrentWeather.HourlyPoint> items = weatherHour.getPoints();
            int size = items.size();
            // At most 120 points are charted; later entries are ignored.
            if (size > maxCount) {
                size = maxCount;
            }
            dataPointList.clear();
            for (int i = 0; i < size; i++) {
                final CurrentWeather.HourlyPoint item = items.get(i);
                // Precipitation is scaled by 100 and truncated toward zero: 0.356 gives 35, while
                // 0.004 gives 0 and does not mark the chart as having precipitation. Each point's
                // x is its index.
                double pre = item.precipitation * 100;
                int prec = (int) pre;
                if (!has && prec > 0) {
                    has = true;
                }
                LineChartView.DataPoint dataMy = new LineChartView.DataPoint(i, prec);
                dataPointList.add(dataMy);
            }
        }
        if (has) {
            holder.lineChartLayout.setVisibility(View.VISIBLE);
        } else {
            holder.lineChartLayout.setVisibility(View.GONE);
        }
        holder.chartView.setItems(dataPointList);
        holder.chartView.animateChart(holder.chartView, 2000);
        String weather = current.getSummary();
        // Summaries containing these keywords and a 不 are replaced with fixed wording, and the
        // check for snow picks the snow sentence. Any other summary is shown as given.
        if (!StringUtils.isEmpty(weather) && weather.contains("不") && weather.contains("彩云")) {
            holder.summaryText.setText("未来两小时不会下雨，放心出门吧");
        } else if (!StringUtils.isEmpty(weather) && weather.contains("不") && weather.contains("口罩")) {
            if (weather.contains("雪")) {
                holder.summaryText.setText("未来两小时不会下雪，放心出门吧");
            } else {
                holder.summaryText.setText("未来两小时不会下雨，放心出门吧");
            }
        } else if (!StringUtils.isEmpty(weather) && weather.contains("不") && weather.contains("未来两小时")) {
            if (weather.contains("雪")) {
                holder.summaryText.setText("未来两小时不会下雪，放心出门吧");
            } else {
                holder.summaryText.setText("未来两小时不会下雨，放心出门吧");
            }
        } else {
            holder.summaryText.setText(weather);
        }
        // The colour is reset to the subtitle colour first so a recycled header does not stay red;
        // red applies only when the summary mentions minutes or seconds together with snow or
        // rain.
        holder.summaryText.setTextColor(themeHelper.getSubtitleColor(context));
        if (!StringUtils.isEmpty(weather)) {
            if (weather.contains("分钟") || weather.contains("秒")) {
                // 下雪或者下雨警告关键词
                if (weather.contains("雪") || weather.contains("雨")) {
                    holder.summaryText.setTextColor(context.getResources().getColor(R.color.warning_red));
                }
            }
        }
        // AQI must be an integer string, or Integer.valueOf throws NumberFormatException. It is
        // held in a final local so the click listener sends the value from this bind.
        final int aqi = Integer.valueOf(current.getAqi());
        holder.aqiProgress.setProgress(context, aqi);
        // 监听点击事件
        holder.aqiProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(context, "进空气质量", "进空气质量");
                Intent intent = new Intent(context, WeatherAqiActivity.class);
                intent.putExtra("cityId", weatherSet.getCityId());
                intent.putExtra("aqi", aqi);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // 主要是用于显示字体温度
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/mjnumber.otf");
        // The font is loaded from assets on every bind; the file must be packaged, or
        // createFromAsset throws.
        holder.temperatureText.setTypeface(font);
        holder.temperatureText.setText(current.getTemperature());
        // Joins wind direction, wind level and the wind string, then humidity in percent and
        // visibility in km, separated by two-space slashes; a null field is appended by
        // StringBuilder as the text null.
        StringBuilder builder = new StringBuilder();
        String s = null;
        builder.append(current.getWindDirection());
        builder.append(current.getWindLevel());
        s = context.getResources().getString(R.string.wind);
        builder.append(s);
        builder.append("  /  湿度");
        builder.append(current.getHumidity());
        builder.append("%");
        builder.append("  /  能见度");
        builder.append(current.getVisibility());
        builder.append("km");
        holder.visibilityText.setText(builder.toString());
        holder.visibilityText.setTextColor(themeHelper.getTitleColor(context));
        // 头部的图标主要是昨天今天明天
        String currentTemp = current.getTemperature();
        // 昨天的日期
        Calendar yesterday = Calendar.getInstance();
        // 今天的日期
        Calendar today = Calendar.getInstance();
        // 明天的日期
        Calendar tomorrow = Calendar.getInstance();
        // Each forecast date must be yyyy-MM-dd; the day offset from now picks the tile: -1
        // yesterday, 0 today, 1 tomorrow, others ignored. A tile with no matching day keeps its
        // earlier text, and its Calendar keeps the current time, which its click then passes.
        List<DailyForecast> days = weatherSet.getForecastConditions();
        if (days != null && days.size() > 0) {
            for (int i = 0; i < days.size(); i++) {
                DailyForecast day = days.get(i);
                if (day == null) {
                    continue;
                }
                String dateString = day.getDate();
                if (!StringUtils.isEmpty(dateString) && dateString.contains("-")) {
                    String[] parts = dateString.split("-");
                    if (parts.length > 2) {
                        Calendar compare = Calendar.getInstance();
                        compare.set(Calendar.YEAR, Integer.parseInt(parts[0]));
                        // Calendar months start at 0, so a month field of 3 becomes index 2. Only
                        // year, month and day are set, so the time of day stays the current one.
                        compare.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                        compare.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
                        int which = DateUtils.daysBetween(Calendar.getInstance(), compare);
                        if (which == -1) {
                            yesterday.setTimeInMillis(compare.getTimeInMillis());
                            String yesterdayDay = day.getDayText();
                            String yesterdayNight = day.getNightText();
                            // Day and night texts are joined with 转 when they differ, so 晴 and 多云
                            // give 晴转多云; getDayText must not return null.
                            if (!yesterdayDay.equals(yesterdayNight)) {
                                yesterdayDay += "转" + yesterdayNight;
                            }
                            holder.yesterdayDesc.setText("昨天" + " • " + yesterdayDay);
                            holder.yesterdayRange.setText(day.getLowTemp() + context.getResources().getString(R.string.degree) + " ~ " + day.getHighTemp()
                                    + context.getResources().getString(R.string.degree));
                            holder.yesterdayRange.setTextColor(themeHelper.getWarningColor(context));
                            holder.yesterdayDesc.setTextColor(themeHelper.getSubtitleColor(context));
                        } else if (which == 0) { // 今天的情况
                            today.setTimeInMillis(compare.getTimeInMillis());
                            // lowTemp starts as the forecast high and is raised to the current
                            // temperature when that is higher, while highTemp takes the forecast
                            // low. With high 30, low 20 and current 32, the tile shows 20° ~ 32°.
                            this.lowTemp = day.getHighTemp();
                            this.highTemp = day.getLowTemp();
                            // 比较最高气温
                            if (!StringUtils.isEmpty(currentTemp) && !StringUtils.isEmpty(this.lowTemp)) {
                                // Both values must be integer strings here, or parseInt throws
                                // NumberFormatException.
                                int startTemp = Integer.parseInt(currentTemp);
                                int endTemp = Integer.parseInt(this.lowTemp);
                                if (startTemp > endTemp) {
                                    this.lowTemp = currentTemp;
                                }
                            }
                            String todayDay = day.getDayText();
                            String todayNight = day.getNightText();
                            if (!todayDay.equals(todayNight)) {
                                todayDay += "转" + todayNight;
                            }
                            // Today's and tomorrow's descriptions turn red on rain or snow;
                            // yesterday's always uses the subtitle colour.
                            if (todayDay.contains("雨") || todayDay.contains("雪")) {
                                holder.todayDesc.setTextColor(context.getResources().getColor(R.color.warning_red));
                            } else {
                                holder.todayDesc.setTextColor(themeHelper.getSubtitleColor(context));
                            }
                            holder.todayDesc.setText("今天" + " • " + todayDay);
                            holder.todayRange.setText(this.highTemp + context.getResources().getString(R.string.degree) + " ~ " + this.lowTemp
                                    + context.getResources().getString(R.string.degree));
                            holder.todayRange.setTextColor(themeHelper.getWarningColor(context));
                        } else if (which == 1) { // 明天
                            tomorrow.setTimeInMillis(compare.getTimeInMillis());
                            String tomorrowDay = day.getDayText();
                            String tomorrowNight = day.getNightText();
                            if (!tomorrowDay.equals(tomorrowNight)) {
                                tomorrowDay += "转" + tomorrowNight;
                            }
                            if (tomorrowDay.contains("雨") || tomorrowDay.contains("雪")) {
                                holder.tomorrowDesc.setTextColor(context.getResources().getColor(R.color.warning_red));
                            } else {
                                holder.tomorrowDesc.setTextColor(themeHelper.getSubtitleColor(context));
                            }

                            holder.tomorrowDesc.setText("明天" + " • " + tomorrowDay);
                            holder.tomorrowRange.setText(day.getLowTemp() + context.getResources().getString(R.string.degree) + " ~ " + day.getHighTemp()
                                    + context.getResources().getString(R.string.degree));
                            holder.tomorrowRange.setTextColor(themeHelper.getWarningColor(context));
                        }
                    }
                }
            }
        }
        holder.yesterdayLayout.setBackground(themeHelper.getButtonDrawable(context));
        // Each tile's listener captures its own Calendar, so it sends the date found in the loop
        // above to the detail screen together with the full forecast.
        holder.yesterdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(context, "昨天天气详情", "昨天天气详情");
                Intent intent = new Intent(context, WeatherDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("weatherSet", weatherSet);
                bundle.putLong("time", yesterday.getTimeInMillis());
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        holder.todayLayout.setBackground(themeHelper.getButtonDrawable(context));
        holder.todayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(context, "今天天气详情", "今天天气详情");
                Intent intent = new Intent(context, WeatherDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("weatherSet", weatherSet);
                bundle.putLong("time", today.getTimeInMillis());
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        holder.tomorrowLayout.setBackground(themeHelper.getButtonDrawable(context));
        holder.tomorrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.onEvent(context, "明天天气详情", "明天天气详情");
                Intent intent = new Intent(context, WeatherDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("weatherSet", weatherSet);
                bundle.putLong("time", tomorrow.getTimeInMillis());
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // Weather text, followed by a bullet and the air quality text only when there is one.
        StringBuilder info = new StringBuilder();
        info.append(current.getWeatherText());
        if (current == null || current.getAirQuality() == null || StringUtils.isEmpty(current.getAirQuality().getText())) {
            info.append("");
        } else {
            info.append(" • ");
            s = current.getAirQuality().getText();
            info.append(s);
        }
        holder.humidityText.setText(info.toString());


        // The on/off state lives in the isSpeaking preference, not in the holder, so it survives
        // rebinds. Starting swaps in the animated background, starts it and broadcasts the text to
        // this package only; stopping halts the kept animation, restores the still drawable and
        // broadcasts stop. Apart from logging, nothing happens while listener is null.
        holder.voiceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventLogger.onEvent(context, "点击语音播报", "点击语音播报");
                if (listener != null) {
                    if (!settings.getIsSpeaking()) {
                        settings.setIsSpeaking(true);
                        holder.voiceButton.setBackgroundResource(R.drawable.voive_show);
                        // voive_show must be an animation-list drawable, or this cast throws
                        // ClassCastException.
                        voiceAnimation = (AnimationDrawable) holder.voiceButton.getBackground();
                        voiceAnimation.start();
                        String text = WeatherUtils.buildBroadcastText(context, weatherSet);
                        // An empty broadcast text still starts the animation and sets isSpeaking,
                        // but sends no start broadcast.
                        if (!StringUtils.isEmpty(text)) {
                            Intent intent = new Intent("com.u.weather.voice.start");
                            intent.putExtra("des", text);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
                    } else {
                        if (voiceAnimation != null) {
                            voiceAnimation.stop();
                        }
                        holder.voiceButton.setBackgroundResource(R.drawable.voice_show2);
                        settings.setIsSpeaking(false);
                        Intent intent = new Intent("com.u.weather.voice.stop");
                        context.sendBroadcast(intent);
                    }
                }
            }
        });
        // Up to five alerts get a chip each, in list order, and entries past the fifth are not
        // shown. Each chip's background comes from its level, and every chip opens the same alert
        // screen for the city. Unused chips are hidden so a recycled header drops old alerts.
        if (weatherSet.getAlert() != null && weatherSet.getAlert().size() > 0) {
            holder.alertText1.setVisibility(View.VISIBLE);
            //预警信息
            WeatherAlert alert1 = weatherSet.getAlert().get(0);
            holder.alertText1.setText(alert1.getTitle() + "预警");
            holder.alertText1.setBackgroundResource(WeatherUtils.getPlateIconId(alert1.getLevel()));
            holder.alertText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAlertActivity(current);
                }
            });
            if (weatherSet.getAlert().size() > 1) {
                holder.alertText2.setVisibility(View.VISIBLE);
                WeatherAlert alert2 = weatherSet.getAlert().get(1);
                //第二条预警
                holder.alertText2.setText(alert2.getTitle() + "预警");
                holder.alertText2.setBackgroundResource(WeatherUtils.getPlateIconId(alert2.getLevel()));
                holder.alertText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAlertActivity(current);
                    }
                });
            } else {
                holder.alertText2.setVisibility(View.GONE);
            }
            if (weatherSet.getAlert().size() > 2) {
                holder.alertText3.setVisibility(View.VISIBLE);
                WeatherAlert alert3 = weatherSet.getAlert().get(2);
                //第3条预警
                holder.alertText3.setText(alert3.getTitle() + "预警");
                holder.alertText3.setBackgroundResource(WeatherUtils.getPlateIconId(alert3.getLevel()));
                holder.alertText3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAlertActivity(current);
                    }
                });
            } else {
                holder.alertText3.setVisibility(View.GONE);
            }
            if (weatherSet.getAlert().size() > 3) {
                holder.alertText4.setVisibility(View.VISIBLE);
                WeatherAlert alert4 = weatherSet.getAlert().get(3);
                //第４条预警
                holder.alertText4.setText(alert4.getTitle() + "预警");
                holder.alertText4.setBackgroundResource(WeatherUtils.getPlateIconId(alert4.getLevel()));
                holder.alertText4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAlertActivity(current);
                    }
                });
            } else {
                holder.alertText4.setVisibility(View.GONE);
            }
            if (weatherSet.getAlert().size() > 4) {
                holder.alertText5.setVisibility(View.VISIBLE);
                WeatherAlert alert5 = weatherSet.getAlert().get(4);
                //第5条预警
                holder.alertText5.setText(alert5.getTitle() + "预警");
                holder.alertText5.setBackgroundResource(WeatherUtils.getPlateIconId(alert5.getLevel()));
                holder.alertText5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAlertActivity(current);
                    }
                });
            } else {
                holder.alertText5.setVisibility(View.GONE);
            }
        } else {
            holder.alertText1.setVisibility(View.GONE);
            holder.alertText2.setVisibility(View.GONE);
            holder.alertText3.setVisibility(View.GONE);
            holder.alertText4.setVisibility(View.GONE);
            holder.alertText5.setVisibility(View.GONE);
        }
    }

    /**
     * 24小时的view的绑定
     *
     * @param holder 视图holder
     */
    public final void bind24HourView(WeatherViewHolder holder) {
        // Rebuilds the hourly card on each bind: a new chart view added only when the preference
        // allows it, the first hour's description as title, and a horizontal list from
        // ForecastAdapter3. Returns before touching views when weatherSet is null.
        if (weatherSet == null) return;
        hourlyView = new WeatherHourlyView(context);
        hourlyView.setShowData(weatherSet);
        holder.hourlyContainer.removeAllViews();
        boolean isShow = settings.getHourlyShowTempView(); // 是否显示温度视图
        if (isShow) {
            holder.hourlyContainer.addView(hourlyView);
        }
        holder.hourlyPanel.setBackground(themeHelper.getButtonDrawable(context));
        // The colour is reset before the red check so a recycled card does not stay red after its
        // text changes.
        holder.titleText.setTextColor(themeHelper.getSubtitleColor(context));
        holder.titleText.setBackgroundResource(themeHelper.getCheckResId(context));
        if (weatherSet.getHourly() != null && weatherSet.getHourly().size() > 0) {
            HourlyForecast forecast1 = weatherSet.getHourly().get(0);
            // The title is hidden when there is no first hour or its description is empty.
            if (forecast1 != null && !StringUtils.isEmpty(forecast1.getDescription())) {
                String text = forecast1.getDescription();
                // 下雪或者下雨警告关键词
                if (!StringUtils.isEmpty(text) && (text.contains("雪") || text.contains("雨"))) {
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.warning_red));
                }
                holder.titleText.setText(forecast1.getDescription());
                holder.titleText.setVisibility(View.VISIBLE);
            } else holder.titleText.setVisibility(View.GONE);
        } else holder.titleText.setVisibility(View.GONE);
        ForecastAdapter3 adapter = new ForecastAdapter3(context, weatherSet);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.hourlyList.setLayoutManager(linearLayoutManager);
        holder.hourlyList.setHasFixedSize(true); // 设置固定大小
        holder.hourlyList.setAdapter(adapter);
    }

    /**
     * 15天预报的布局的绑定
     */
    public void bind15DayView(WeatherViewHolder holder) {
        // Skips holders that are not the 15-day card, since only those have dayPanel.
        if (weatherSet == null || holder == null) return;
        if (holder.dayPanel == null) return;
        holder.dayPanel.setBackground(themeHelper.getButtonDrawable(context));
        holder.dayContainer.removeAllViews();
        final List<DailyForecast> days = weatherSet.getForecastConditions();
        if (days != null && days.size() > 0) {
            // LinkedHashMap keeps keys in the order each kind first appears, which is the order
            // the summary lists them.
            Map<String, Integer> weatherMap = new LinkedHashMap<>();
            // 统计出每种天气情况的天数
            for (int i = 0; i < days.size(); i++) {
                DailyForecast weather = days.get(i);
                String textDay = weather.getDayText();
                String textNight = weather.getNightText();
                // A day mentioning rain by day or night counts as 雨天; the snow check comes after,
                // so a day with both counts as 雪天. Other days count under their day text alone.
                if (textDay.contains("雨") || textNight.contains("雨")) {
                    textDay = "雨天";
                }
                if (textDay.contains("雪") || textNight.contains("雪")) {
                    textDay = "雪天";
                }
                if (!weatherMap.containsKey(textDay)) { // 如果没有该键
                    weatherMap.put(textDay, 1);
                } else {
                    int day = weatherMap.get(textDay);
                    weatherMap.put(textDay, day + 1);
                }
            }
            Set<String> keys = weatherMap.keySet();
            int size = weatherMap.size(); // 总共有多少组数据
            int index = 0;
            int weatherIndex = -1; // 雨天的地址
            int weatherIndex2 = -1; // 雪天的地址
            int offset = 0;
            int offset2 = 0;
            String desc = "两周内共有";
            // Builds 两周内共有 plus N天key items joined by ，, recording where the 雨天 and 雪天 items start
            // and end. 晴, 晴, 雨 gives {晴:2, 雨天:1} and 两周内共有2天晴天，1天雨天, whose rain span runs from 10
            // to 14: the 5-character prefix, the 4-character item and the comma come first.
            for (String key : keys) {
                index++;
                int value = weatherMap.get(key);
                // Only 晴 and 阴 get 天 appended; the rain and snow keys already end with it, and
                // other texts are used as they are.
                if (key.equals("晴") || key.equals("阴")) {
                    key += "天";
                }
                if (key.equals("雨天")) {
                    weatherIndex = desc.length();
                }
                if (key.equals("雪天")) {
                    weatherIndex2 = desc.length();
                }
                String item = value + "天" + key;
                desc += item;
                if (key.equals("雨天")) {
                    offset = desc.length();
                }
                if (key.equals("雪天")) {
                    offset2 = desc.length();
                }
                if (index != size) {
                    desc += "，";
                }
            }
            // Both spans use the same text appearance and cover the whole item, count included; a
            // kind that never appears keeps index -1 and gets no span.
            SpannableString spanString = new SpannableString(desc);
            if (weatherIndex != -1) {
                TextAppearanceSpan weatherSpan = new TextAppearanceSpan(context, R.style.ProgressBarAppearance);
                spanString.setSpan(weatherSpan, weatherIndex, offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (weatherIndex2 != -1) {
                TextAppearanceSpan weatherSpan = new TextAppearanceSpan(context, R.style.ProgressBarAppearance);
                spanString.setSpan(weatherSpan, weatherIndex2, offset2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The title is set only when there are days; with none it keeps its earlier text.
            holder.titleText.setText(spanString, TextView.BufferType.SPANNABLE);
        }
        holder.titleText.setTextColor(themeHelper.getSubtitleColor(context));
        holder.titleText.setBackgroundResource(themeHelper.getCheckResId(context));
        // With the list preference off, the horizontal day strip is used, with an optional
        // WeatherDayView chart above it; with it on, the vertical week list and its expand row are
        // used. Each branch hides the other's views, since the holder is reused.
        if (!settings.getDayShowList()) {
            boolean isDayIcon = settings.getDayShowTempView();
            boolean isDayLine = settings.getDayShowTempLineView();
            if (isDayIcon || isDayLine) {
                dayView = new WeatherDayView(context);
                dayView.setShowData(weatherSet);
                holder.dayContainer.addView(dayView);
            }
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.dayList.setLayoutManager(layoutManager);
            holder.dayList.setHasFixedSize(true);
            holder.weekList.setVisibility(View.GONE);
            holder.expandRow.setVisibility(View.GONE);
            holder.dayList.setVisibility(View.VISIBLE);
            dayAdapter = new DayForecastAdapter(context, weatherSet, 3, 37);
            holder.dayList.setAdapter(dayAdapter);
            dayAdapter.setListener(new DayForecastAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    EventLogger.onEvent(context, "15天详情", "15天详情");
                    expanded = selectedIndex <= position;
                    selectedIndex = position;
                    DailyForecast forecast = null;
                    Calendar calendar = Calendar.getInstance();
                    // The tapped position indexes days directly, so the adapter's items must line
                    // up with getForecastConditions; a missing or malformed date leaves the
                    // Calendar at now.
                    forecast = days.get(selectedIndex);
                    if (forecast != null) {
                        String dateString = forecast.getDate();
                        if (!StringUtils.isEmpty(dateString) && dateString.contains("-")) {
                            String[] parts = dateString.split("-");
                            if (parts.length > 2) {
                                calendar.set(Calendar.YEAR, Integer.parseInt(parts[0]));
                                calendar.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
                            }
                        }
                    }
                    // 跳转到详情的界面
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("weatherSet", weatherSet);
                    bundle.putLong("time", calendar.getTimeInMillis());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        } else {
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.weekList.setLayoutManager(layoutManager);
            holder.weekList.setHasFixedSize(true);
            holder.weekList.setVisibility(View.VISIBLE);
            holder.expandRow.setVisibility(View.VISIBLE);
            holder.dayList.setVisibility(View.GONE);
            holder.expandText.setTextColor(themeHelper.getSubtitleColor(context));
            Drawable drawable = context.getResources().getDrawable(R.drawable.rv_divider_1);
            if (themeHelper.getThemeMode(context) == 1) {
                drawable = context.getResources().getDrawable(R.drawable.rv_divider);
            }
            RecyclerView.ItemDecoration decoration = new GridSpaceDecoration(context, drawable);
            while (holder.weekList.getItemDecorationCount() > 0) holder.weekList.removeItemDecorationAt(0);
            // The loop above clears existing decorations first, so rebinding does not stack
            // dividers.
            holder.weekList.addItemDecoration(decoration);
            weekAdapter = new WeatherListAdapter3(context, weatherSet);
            holder.weekList.setAdapter(weekAdapter);
            // The adapter is new on each bind, so the adapter-level expandedFlag is pushed into it
            // here.
            weekAdapter.setExpanded(expandedFlag);
            weekAdapter.setListener(new WeatherListAdapter3.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    EventLogger.onEvent(context, "15天详情", "15天详情");
                    expanded = selectedIndex <= position;
                    selectedIndex = position;
                    DailyForecast forecast = null;
                    Calendar calendar = Calendar.getInstance();
                    forecast = days.get(selectedIndex);
                    if (forecast != null) {
                        String dateString = forecast.getDate();
                        if (!StringUtils.isEmpty(dateString) && dateString.contains("-")) {
                            String[] parts = dateString.split("-");
                            if (parts.length > 2) {
                                calendar.set(Calendar.YEAR, Integer.parseInt(parts[0]));
                                calendar.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
                            }
                        }
                    }
                    // 跳转到详情的界面
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("weatherSet", weatherSet);
                    bundle.putLong("time", calendar.getTimeInMillis());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
            // Only the arrow is restored on bind; expandText is changed only in the click handler
            // below.
            if (expandedFlag) {
                holder.expandIcon.setBackgroundResource(R.drawable.arrows_up_icon);
            } else {
                holder.expandIcon.setBackgroundResource(R.drawable.arrows_down_icon);
            }
            // 开关的点击切换
            holder.expandRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips the shared flag and pushes it into weekAdapter, the adapter created by
                    // the latest bind.
                    expandedFlag = !expandedFlag;
                    weekAdapter.setExpanded(expandedFlag);
                    if (expandedFlag) {
                        holder.expandText.setText("15天预报收起");
                        holder.expandIcon.setBackgroundResource(
                                R.drawable.arrows_up_icon);
                    } else {
                        holder.expandText.setText("15天预报展开");
                        holder.expandIcon.setBackgroundResource(
                                R.drawable.arrows_down_icon);
                    }
                }
            });
        }

    }

    /**
     * Finds today's forecast, builds the enabled life-index cells from it, adds the enabled
     * indexes from the current conditions and shows them in a three-column grid beside a separate
     * dressing row. Returns before touching views without current conditions.
     */
    public final void bindLiveView(WeatherViewHolder holder, final int position) {
        if (weatherSet == null || weatherSet.getCurrentConditions() == null) return;
        holder.livePanel.setBackground(themeHelper.getButtonDrawable(context));
        ArrayList<DetailItem> items = new ArrayList<>();  // 生活指数的列表
        items.clear();
        DailyForecast forecast = null;
        if (weatherSet.getForecastConditions() != null) {
            List<DailyForecast> days = weatherSet.getForecastConditions();
            boolean has = false;
            // Loops until a day dated today; if none matches, forecast is cleared so no
            // forecast-based cells are added. Every entry must be non-null.
            for (int i = 0; i < days.size(); i++) {
                forecast = days.get(i);
                String dateString = forecast.getDate();
                if (!StringUtils.isEmpty(dateString) && dateString.contains("-")) {
                    String[] parts = dateString.split("-");
                    if (parts.length > 2) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, Integer.parseInt(parts[0]));
                        calendar.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
                        int which = DateUtils.daysBetween(Calendar.getInstance(), calendar);
                        if (which == 0) {
                            has = true;
                            break;
                        }
                    }
                }
            }
            if (!has) {
                forecast = null;
            }
        }
        // Cells are added in a fixed order, each only when its preference is on: wind, air,
        // humidity, sunrise, sunset, limit, UV, cold, comfort, car wash.
        if (forecast != null) {
            DetailItem item2 = new DetailItem();
            if (settings.getLiveShowWind()) {
                item2.setValue(forecast.getWindLevel());
                item2.setTitle(forecast.getWindDirection());
                item2.setDescription("");
                items.add(item2);
            }
            // 空气质量
            if (settings.getLiveShowAqi()) {
                DetailItem item1 = new DetailItem();
                // The forecast AQI must be an integer string, or Integer.valueOf throws
                // NumberFormatException.
                item1.setValue(WeatherUtils.getAqiLabel(context, Integer.valueOf(forecast.getAqi())));
                item1.setTitle("空气" + forecast.getAqi());
                item1.setDescription("");
                items.add(item1);
            }
            if (settings.getLiveShowHumidity()) {
                // 当前湿度
                DetailItem item3 = new DetailItem();
                item3.setValue(weatherSet.getCurrentConditions().getHumidity() + "%");
                item3.setTitle("湿度");
                item3.setDescription("");
                items.add(item3);
            }
            // 日出
            if (settings.getLiveShowSunUp()) {
                DetailItem item4 = new DetailItem();
                String times = DateUtils.formatTime(forecast.getSunrise());
                item4.setValue(times);
                item4.setTitle("日出");
                item4.setDescription("");
                items.add(item4);
            }
            // 日落
            if (settings.getLiveShowSunDown()) {
                DetailItem item5 = new DetailItem();
                String times = DateUtils.formatTime(forecast.getSunset());
                item5.setValue(times);
                item5.setTitle("日落");
                item5.setDescription("");
                items.add(item5);
            }
            ArrayList<LimitInfo> limits = weatherSet.getLimit();
            if (limits != null && limits.size() > 0 && settings.getLiveShowLimit()) {
                // 限号
                DetailItem item6 = new DetailItem();
                item6.setTitle(context.getResources().getString(R.string.limit));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // Scans every limit entry: an empty or unparseable date gives not_data, and the
                // first entry that DateUtils.isToday accepts sets its value and stops the scan.
                // With no entry for today the cell shows not_data.
                for (int i = 0; i < limits.size(); i++) {
                    if (limits.get(i) == null || StringUtils.isEmpty(limits.get(i).getDate())) {
                        item6.setValue(context.getResources().getString(R.string.not_data));
                    } else {
                        Date date = null;
                        try {
                            date = format.parse(limits.get(i).getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (date != null && DateUtils.isToday(date)) {
                            item6.setValue(limits.get(i).getValue());
                            break;
                        }
                        item6.setValue(context.getResources().getString(R.string.not_data));
                    }
                }
                Gson gson = new Gson();
                // The whole limit list goes into the description as JSON, so the cell carries
                // every entry, not only today's.
                item6.setDescription(gson.toJson(limits));
                items.add(item6);
            }
            UvIndex uvText = forecast.getUvIndex();
            if (uvText != null && settings.getLiveShowUltraviolet()) {
                // 紫外线
                DetailItem item8 = new DetailItem();
                item8.setValue(uvText.getValue());
                item8.setTitle("紫外线");
                item8.setDescription("");
                items.add(item8);
            }
            ColdIndex coldIndex = forecast.getColdIndex();
            if (coldIndex != null && settings.getLiveShowColdRisk()) {
                // 感冒
                DetailItem item10 = new DetailItem();
                item10.setValue(coldIndex.getValue());
                item10.setTitle("感冒指数");
                item10.setDescription("");
                items.add(item10);
            }

            ComfortDetail comfort = forecast.getComfort();
            if (comfort != null && settings.getLiveShowComfort()) {
                // 舒适度
                DetailItem item7 = new DetailItem();
                item7.setValue(comfort.getValue());
                item7.setTitle("舒适度");
                item7.setDescription("");
                items.add(item7);
            }

            CarWashIndex carWash = forecast.getCarWash();
            if (carWash != null && settings.getLiveShowWashCar()) {
                DetailItem item11 = new DetailItem();
                item11.setValue(carWash.getValue());
                item11.setTitle("洗车指数");
                item11.setDescription("");
                items.add(item11);
            }

        }
        // The dressing index fills the separate row instead of a grid cell. Other titles are
        // matched by substring in order, so a title containing two keywords is handled by the
        // earlier branch; fishing entries are skipped.
        ArrayList<DetailItem> detialItems = weatherSet.getCurrentConditions().getLifeIndexes();
        if (detialItems != null) {
            for (int i = 0; i < detialItems.size(); i++) {
                DetailItem item = detialItems.get(i);
                if (item.getTitle().contains("穿衣")) {
                    holder.liveTitle.setText(item.getValue());
                    holder.liveDesc.setText(item.getDescription());
                } else if (item.getTitle().contains("运动") && settings.getLiveShowSport()) { // 运动
                    items.add(item);
                } else if (item.getTitle().contains("交通") && settings.getLiveShowTraffic()) { // 交通
                    items.add(item);
                } else if (item.getTitle().contains("旅游") && settings.getLiveShowTour()) { // 旅游
                    items.add(item);
                } else if (item.getTitle().contains("空气") && settings.getLiveShowAirPollution()) { // 空气污染扩散
                    items.add(item);
                } else if (item.getTitle().contains("化妆") && settings.getLiveShowMakeup()) {  // 化妆
                    items.add(item);
                } else if (item.getTitle().contains("钓鱼")) { // 钓鱼

                }
            }
        }
        // The dressing row follows its preference even when no dressing index was found, in which
        // case its text stays as it was.
        if (settings.getLiveShowDress()) {
            holder.liveLayout.setVisibility(View.VISIBLE);
        } else {
            holder.liveLayout.setVisibility(View.GONE);
        }
        holder.liveLayout.setBackgroundResource(themeHelper.getCheckResId(context));
        holder.liveTitle.setTextColor(themeHelper.getWarningColor(context));
        holder.liveDesc.setTextColor(themeHelper.getSubtitleColor(context));
        IndexListAdapter adapter = new IndexListAdapter(context, items);
        adapter.cityName = weatherSet.getCityName();
        holder.liveList.setLayoutManager(new GridLayoutManager(context, 3));
        holder.liveList.setHasFixedSize(true); // 设置固定大小
        holder.liveList.setAdapter(adapter);
        Drawable drawable = context.getResources().getDrawable(R.drawable.rv_divider_1);
        if (themeHelper.getThemeMode(context) == 1) {
            drawable = context.getResources().getDrawable(R.drawable.rv_divider);
        }
        RecyclerView.ItemDecoration decoration = new GridSpaceDecoration(context, drawable);
        while (holder.liveList.getItemDecorationCount() > 0) holder.liveList.removeItemDecorationAt(0);
        holder.liveList.addItemDecoration(decoration);
        adapter.setCallback(new IndexListAdapter.IndexCallback() {

        });
        // 取决于是否显示
        if (items.size() == 0 && !settings.getLiveShowDress()) {
            // The panel hides only when the grid is empty and the dressing row is off as well.
            holder.livePanel.setVisibility(View.GONE);
        } else {
            holder.livePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the card position stored in the item view's tag when a card is tapped.
     */
    public interface ItemClickListener {
        public void onItemClick(int i);
    }

    /**
     * One holder class serves all seven card types; only the fields for the tagged type are looked
     * up and the rest stay null, which is why some bind methods check a field before use. It is an
     * inner class so onClick can reach the adapter's listener.
     */
    public class WeatherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        // 头布局
        public FrameLayout headerContainer;
        public FrameLayout headerBackground;
        public RelativeLayout headerRoot;
        public ImageView voiceButton;
        public TextView alertText1;
        public TextView alertText2;
        public TextView alertText3;
        public TextView alertText4;
        public TextView alertText5;
        public TextView temperatureText;
        public TextView humidityText;
        public TextView visibilityText;
        public FrameLayout line1Layout;
        public FrameLayout line2Layout;
        public RelativeLayout yesterdayLayout;
        public RelativeLayout todayLayout;
        public RelativeLayout tomorrowLayout;
        public TextView yesterdayRange;
        public TextView yesterdayDesc;
        public TextView tomorrowRange;
        public TextView tomorrowDesc;
        public TextView tomorrowLabel;
        public TextView todayRange;
        public TextView todayDesc;
        public TextView todayLabel;
        public RelativeLayout detailLayout;
        public RelativeLayout lineChartLayout;
        public LineChartView chartView;
        public TextView summaryText;
        public RelativeLayout hourlyLayout;
        public CircleProgressBar aqiProgress;
        // 24小时的卡片布局
        public TextView titleText;
        public RecyclerView hourlyList;
        public FrameLayout hourlyContainer;
        public LinearLayout hourlyPanel;
        // 15天预报布局
        public HorizontalScrollView dayScroll;
        public RecyclerView dayList;
        public FrameLayout dayContainer;
        public LinearLayout dayPanel;
        public RecyclerView weekList;
        public RelativeLayout expandRow;
        public TextView expandText;
        public ImageView expandIcon;
        // 指数布局
        public RecyclerView liveList;
        public LinearLayout livePanel;
        public RelativeLayout liveLayout;
        public ImageView liveIcon;
        public TextView liveTitle;
        public TextView liveDesc;
        // 关注城市
        public TextView collectTitle;
        public TextView collectDetailText;
        public RecyclerView collectList;
        public LineChart collectChart;
        public RelativeLayout chartLayout;
        public LinearLayout collectPanel;
        public RelativeLayout emptyLayout;
        public ImageView addIcon;
        public TextView emptyText;
        public FrameLayout chartBackground;
        // 月视图
        public LinearLayout monthPanel;
        public TextView monthHighText;
        public TextView monthHighValue;
        public TextView monthTitle;
        public TextView monthRainText;
        // 天气视频预报的头部
        public RelativeLayout videoLayout;
        public TextView videoTitle;
        public TextView videoSubtitle;
        public VideoPlayerTrackView videoPlayer;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            // Reads the view type stored by onCreateViewHolder; a view without an Integer tag
            // throws here. Types 0 to 6 each look up only their own widgets.
            int cardType = (int) itemView.getTag();
            if (cardType == 0) {
                headerContainer = (FrameLayout) itemView.findViewById(R.id.header_container);
                headerBackground = (FrameLayout) itemView.findViewById(R.id.header_background);
                headerRoot = (RelativeLayout) itemView.findViewById(R.id.root_layout);
                voiceButton = (ImageView) itemView.findViewById(R.id.voice_icon);
                alertText1 = (TextView) itemView.findViewById(R.id.alert1);
                alertText2 = (TextView) itemView.findViewById(R.id.alert2);
                alertText3 = (TextView) itemView.findViewById(R.id.alert3);
                alertText4 = (TextView) itemView.findViewById(R.id.alert4);
                alertText5 = (TextView) itemView.findViewById(R.id.alert5);
                temperatureText = (TextView) itemView.findViewById(R.id.temperature);
                humidityText = (TextView) itemView.findViewById(R.id.humidity);
                visibilityText = (TextView) itemView.findViewById(R.id.visibility);
                line1Layout = (FrameLayout) itemView.findViewById(R.id.line1);
                line2Layout = (FrameLayout) itemView.findViewById(R.id.line2);
                yesterdayLayout = (RelativeLayout) itemView.findViewById(R.id.yesterday_layout);
                todayLayout = (RelativeLayout) itemView.findViewById(R.id.today_layout);
                tomorrowLayout = (RelativeLayout) itemView.findViewById(R.id.tomorrow_layout);
                yesterdayRange = (TextView) itemView.findViewById(R.id.yesterday_range);
                yesterdayDesc = (TextView) itemView.findViewById(R.id.yesterday_description);
                tomorrowRange = (TextView) itemView.findViewById(R.id.tomorrow_range);
                tomorrowDesc = (TextView) itemView.findViewById(R.id.tomorrow_description);
                tomorrowLabel = (TextView) itemView.findViewById(R.id.tomorrow_label);
                todayRange = (TextView) itemView.findViewById(R.id.today_range);
                todayDesc = (TextView) itemView.findViewById(R.id.today_description);
                todayLabel = (TextView) itemView.findViewById(R.id.today_label);
                detailLayout = (RelativeLayout) itemView.findViewById(R.id.detail_layout);
                lineChartLayout = (RelativeLayout) itemView.findViewById(R.id.line_chart_layout);
                chartView = (LineChartView) itemView.findViewById(R.id.chart);
                summaryText = (TextView) itemView.findViewById(R.id.summary);
                hourlyLayout = (RelativeLayout) itemView.findViewById(R.id.hourly_layout);
                aqiProgress = (CircleProgressBar) itemView.findViewById(R.id.progress);
            } else if (cardType == 1) { // 24小时的布局
                titleText = (TextView) itemView.findViewById(R.id.title);
                hourlyList = (RecyclerView) itemView.findViewById(R.id.recycler_view);
                hourlyContainer = (FrameLayout) itemView.findViewById(R.id.hourly_container);
                hourlyPanel = (LinearLayout) itemView.findViewById(R.id.panel_layout);
            } else if (cardType == 2) {
                titleText = (TextView) itemView.findViewById(R.id.title);
                dayScroll = (HorizontalScrollView) itemView.findViewById(R.id.day_scroll);
                dayList = (RecyclerView) itemView.findViewById(R.id.recycler_view);
                dayContainer = (FrameLayout) itemView.findViewById(R.id.day_container);
                dayPanel = (LinearLayout) itemView.findViewById(R.id.day_layout);
                weekList = (RecyclerView) itemView.findViewById(R.id.week_recycler_view);
                expandRow = (RelativeLayout) itemView.findViewById(R.id.expand_row);
                expandText = (TextView) itemView.findViewById(R.id.expand_text);
                expandIcon = (ImageView) itemView.findViewById(R.id.expand_icon);
            } else if (cardType == 5) { // 生活指数的布局
                titleText = (TextView) itemView.findViewById(R.id.title);
                liveList = (RecyclerView) itemView.findViewById(R.id.recycler_view);
                livePanel = (LinearLayout) itemView.findViewById(R.id.index_layout);
                liveLayout = (RelativeLayout) itemView.findViewById(R.id.dress_layout);
                liveIcon = (ImageView) itemView.findViewById(R.id.item_image);
                liveTitle = (TextView) itemView.findViewById(R.id.item_title);
                liveDesc = (TextView) itemView.findViewById(R.id.item_description);
            } else if (cardType == 4) {// 收藏的控件绑定的情况
                collectTitle = (TextView) itemView.findViewById(R.id.collect);
                collectDetailText = (TextView) itemView.findViewById(R.id.collect_detail);
                collectList = (RecyclerView) itemView.findViewById(R.id.recycler_view);
                collectChart = (LineChart) itemView.findViewById(R.id.line_chart);
                // This view and chartBackground are found by numeric id rather than an R.id
                // constant; the ids must exist in the collect layout or findViewById returns null.
                chartLayout = (RelativeLayout) itemView.findViewById(2131296830);
                collectPanel = (LinearLayout) itemView.findViewById(R.id.collect_layout);
                emptyLayout = (RelativeLayout) itemView.findViewById(R.id.empty_layout);
                addIcon = (ImageView) itemView.findViewById(R.id.add_icon);
                emptyText = (TextView) itemView.findViewById(R.id.empty_text);
                chartBackground = (FrameLayout) itemView.findViewById(2131296407);
            } else if (cardType == 3) {
                monthPanel = (LinearLayout) itemView.findViewById(R.id.month_layout);
                monthHighText = (TextView) itemView.findViewById(R.id.month_high_text);
                monthHighValue = (TextView) itemView.findViewById(R.id.month_high_value);
                monthTitle = (TextView) itemView.findViewById(R.id.month_title);
                monthRainText = (TextView) itemView.findViewById(R.id.month_rain_text);
            } else if (cardType == 6) {
                videoLayout = (RelativeLayout) itemView.findViewById(R.id.video_weather_layout);
                videoTitle = (TextView) itemView.findViewById(R.id.video_title);
                videoSubtitle = (TextView) itemView.findViewById(R.id.video_sub_title);
                videoPlayer = (VideoPlayerTrackView) itemView.findViewById(R.id.video_player_view);
            }
            // Both listeners go on the whole card; child views with their own click listeners take
            // their taps first.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void onClick(View v) {
            if (listener != null) {
                // The tag holds the position set at the last bind; it holds the view type only
                // between creation and the first bind.
                listener.onItemClick((int) v.getTag());
            }
        }

        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
