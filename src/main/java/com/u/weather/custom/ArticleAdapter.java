/*
 * Drives a one-article RecyclerView card for a selected day. The card shows the date and lunar
 * text, the yi and ji lines from HuangliProvider, that day's forecast from the stored weather set,
 * the next three solar-term items and a zodiac fortune panel, and it opens detail screens when its
 * parts are tapped. Callers set the day with updateDate and the fortune values with
 * getTodayXZData. onBindViewHolder then fills the card through setListData, initXZData,
 * updateUITheme and setOnClick, in that order. Adapter fields carry state between steps:
 * holidayItem to holidayItem2 and weatherSet are written while binding and read by listeners at
 * tap time. The nested XingZuoAdapter fills a two-column dialog for picking a sign.
 */
package com.u.weather.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.weather.JieqiDetailActivity;
import com.u.weather.R;
import com.u.weather.WeatherDetailActivity;
import com.u.weather.lifeServices.HoroscopeFortuneActivity;

import app.settings.ConstellationPreferences;

import app.util.DateUtils;
import app.util.DisplayTextHelper;
import app.util.DrawableUtils;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import app.dialog.ThemedDialog;

import app.data.DailyForecast;
import app.data.LunarCalendar;
import app.data.WeatherCodes;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

import app.dialog2.EventLogger;

import app.calendar.model.SolarTermItem;
import holiday.SolarTermUtils;

import app.calendar.CalendarInfo;
import app.calendar.HuangliInfo;

import huangli.HuangliProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import adapter.GroupedAdapter;

/**
 * Extends GroupedAdapter with String group keys and Article items. onCreateDefaultViewHolder and
 * onBindViewHolder override hooks it declares, and mInflater is inherited from it.
 */
public class ArticleAdapter extends GroupedAdapter<String, Article> {

    /**
     * Twelve sign names, in the same order as dateStr and icons.
     */
    public static final String[] nameStr = {
        "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
        "天蝎座", "射手座", "摩羯座",
    };

    /**
     * Date ranges of the twelve signs. The index stored through ConstellationPreferences selects
     * an entry: index 0 gives 1.20 - 2.18, and index 11 gives 12.22 - 1.19, the only range that
     * crosses the year end.
     */
    public static final String[] dateStr = {
        "1.20 - 2.18", "2.19 - 3.20", "3.21 - 4.19", "4.20 - 5.20",
        "5.21 - 6.21", "6.22 - 7.22", "7.23 - 8.22", "8.23 - 9.22",
        "9.23 - 10.23", "10.24 - 11.22", "11.23 - 12.21", "12.22 - 1.19",
    };

    public int[] allId = {
        R.id.img_all_star1, R.id.img_all_star2, R.id.img_all_star3, R.id.img_all_star4, R.id.img_all_star5
    };
    /**
     * Drawable resource ids read by the same sign index as dateStr, both on the card and in the
     * selection dialog. The array must keep twelve entries because XingZuoAdapter reports a fixed
     * count of twelve.
     */
    public int[] icons = {
        2131165903, 2131165910, 2131165904, 2131165913,
        2131165907, 2131165905, 2131165908, 2131165914,
        2131165909, 2131165912, 2131165911, 2131165906
    };

    //日历
    public Calendar mCurrentDate = Calendar.getInstance();
    /**
     * Formats item dates as two-digit month and day: month 3, day 20 becomes 03-20. Every getJieqi
     * call shares this formatter.
     */
    public SimpleDateFormat dateFormatMD = new SimpleDateFormat("MM-dd");
    public Context context;
    public ThemedDialog dialog;
    public ThemeResources themeUtils;
    /**
     * getJieqi fills these with the first three upcoming items, and the holiday row listeners read
     * them when tapped. A tap therefore acts on the item from the most recent bind.
     */
    public SolarTermItem holidayItem, holidayItem1, holidayItem2;  //节气实体类
    /**
     * updateWeather reloads this from WeatherRepository on every bind, and the weather row
     * listener passes it to WeatherDetailActivity. While it is null, that row ignores taps.
     */
    public WeatherResponse weatherSet;
    /**
     * Selected sign index, refreshed from preferences at the start of initXZData. updateUITheme
     * relies on it being current, which onBindViewHolder ensures by calling initXZData first.
     */
    public int xzPosition = 0;
    /**
     * Fortune values written by getTodayXZData. Until that runs, the four texts are null and xzAll
     * is empty, so the panel shows blank text and no extra stars.
     */
    public String QFriend, color, summary, xzAll = "", number;
    public ConstellationPreferences xingZuoPreferences;

    /**
     * Seeds the grouped data with one group keyed 今日推荐, holding the article from create(0), and a
     * one-element header list containing an empty string; both are handed to resetGroups.
     */
    public ArticleAdapter(Context context) {
        super(context);
        this.context = context;
        themeUtils = new ThemeResources(context);
        xingZuoPreferences = new ConstellationPreferences(context);

        LinkedHashMap<String, List<Article>> map = new LinkedHashMap<String, List<Article>>();
        List<String> list = new ArrayList<>();
        map.put("今日推荐", create(0));
        list.add("");
        resetGroups(map, list);
    }

    /**
     * Fields are assigned by the generated ArticleAdapter$ArticleViewHolder_ViewBinding class, not
     * read from these annotations at runtime. Adding a field therefore also means adding its
     * lookup and its release there.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dateText)
        public TextView dateText;
        @BindView(R.id.lunarText)
        public TextView lunarText;
        @BindView(R.id.weekText)
        public TextView weekText;
        @BindView(R.id.jieriText)
        public TextView jieriText;
        @BindView(R.id.yiText)
        public TextView yiText;
        @BindView(R.id.jiText)
        public TextView jiText;
        @BindView(R.id.conditionText)
        public TextView conditionText;
        @BindView(R.id.tempText)
        public TextView tempText;
        @BindView(R.id.addressText)
        public TextView addressText;
        @BindView(R.id.weatherIcon)
        public ImageView weatherIcon;
        @BindView(R.id.qualityText)
        public TextView qualityText;
        @BindView(R.id.weatherLayout)
        public RelativeLayout weatherLayout;
        @BindView(R.id.weatherCircle)
        public TextView weatherCircle;
        @BindView(R.id.huangliCircle)
        public TextView huangliCircle;
        @BindView(R.id.jieqiCircle)
        public TextView jieqiCircle;
        @BindView(R.id.jieqiText)
        public TextView jieqiText;
        @BindView(R.id.jieqiDateText)
        public TextView jieqiDateText;
        @BindView(R.id.jieqiDayText)
        public TextView jieqiDayText;
        @BindView(R.id.jieqiText1)
        public TextView jieqiText1;
        @BindView(R.id.jieqiDate1)
        public TextView jieqiDate1;
        @BindView(R.id.jieqiDayText1)
        public TextView jieqiDayText1;
        @BindView(R.id.jieqiText2)
        public TextView jieqiText2;
        @BindView(R.id.jieqiDate2)
        public TextView jieqiDate2;
        @BindView(R.id.jieqiDayText2)
        public TextView jieqiDayText2;
        @BindView(R.id.weatherItemLayout)
        public RelativeLayout weatherItemLayout;
        @BindView(R.id.huangliItemLayout)
        public RelativeLayout huangliItemLayout;
        @BindView(R.id.jieqiItemLayout)
        public LinearLayout jieqiItemLayout;
        @BindView(R.id.xzItemLayout)
        public RelativeLayout xzItemLayout;
        @BindView(R.id.horoscopeLayout)
        public RelativeLayout horoscopeLayout;
        @BindView(R.id.img_horoscope)
        public ImageView imgHoroscope;
        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.horoscopeChoose)
        public TextView horoscopeChoose;
        @BindView(R.id.luckNumText)
        public TextView luckNumText;
        @BindView(R.id.luckColorText)
        public TextView luckColorText;
        @BindView(R.id.pairingText)
        public TextView pairingText;
        @BindView(R.id.allText)
        public TextView allText;

        @BindView(R.id.line1)
        public FrameLayout line1;
        @BindView(R.id.line2)
        public FrameLayout line2;
        @BindView(R.id.tvLuckNumber)
        public TextView tvLuckNumber;
        @BindView(R.id.tvLuckColor)
        public TextView tvLuckColor;
        @BindView(R.id.tvPairingHoroscope)
        public TextView tvPairingHoroscope;
        @BindView(R.id.tvTodayInfo)
        public TextView tvTodayInfo;

        @BindView(R.id.img_all_star1)
        public ImageView img_all_star1;

        @BindView(R.id.img_all_star2)
        public ImageView img_all_star2;

        @BindView(R.id.img_all_star3)
        public ImageView img_all_star3;

        @BindView(R.id.img_all_star4)
        public ImageView img_all_star4;

        @BindView(R.id.img_all_star5)
        public ImageView img_all_star5;

        @BindView(R.id.itemHolidayLayout)
        public RelativeLayout itemHolidayLayout;
        @BindView(R.id.itemHolidayLayout1)
        public RelativeLayout itemHolidayLayout1;
        @BindView(R.id.itemHolidayLayout2)
        public RelativeLayout itemHolidayLayout2;

        public ArticleViewHolder(View view) {
            super(view);
            // Runs the binding class against view, so every annotated field is non-null once this
            // returns, until that binding is unbound.
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Builds the one-article list used by the constructor from fixed title, text and image
     * address.
     */
    public static List<Article> create(int icon) {
        List<Article> data = new ArrayList<Article>();
        data.add(create("新西兰克马德克群岛发生5.7级地震 震源深度10千米", "#地震快讯#中国地震台网正式测定：12月04日08时08分在克马德克群岛（南纬32.82度，西经178.73度）发生5.7级地震，震源深度10千米。",
                "http://cms-bucket.nosdn.127.net/catchpic/2/27/27e2ce7fd02e6c096e21b1689a8a3fe9.jpg?imageView&thumbnail=550x0"));
        return data;
    }

    public static Article create(String title, String blurb, String imgUrl) {
        Article model = new Article();
        model.setTitle(title);
        model.setContent(blurb);
        model.setImgUrl(imgUrl);
        return model;
    }

    /**
     * 初始化节气显示
     */
    private void getJieqi(ArticleViewHolder holder, Calendar mCurrentDate) {
        // Items come back from the given date onward, and isSolarTerm tells solar terms from other
        // items. Only the first three fill the card; the loop stops after index 2. When fewer than
        // three come back, the remaining slots and their holidayItem fields keep whatever the
        // previous bind left.
        List<SolarTermItem> solarTermsItem = SolarTermUtils.getUpcomingItems(context, mCurrentDate);
        for (int i = 0; i < solarTermsItem.size(); i++) {
            SolarTermItem solarTermItemTemp = solarTermsItem.get(i);
            Calendar dateTmp = Calendar.getInstance();
            dateTmp.setTime(solarTermItemTemp.getDate());

            String mTitle = null;
            // Items that are not solar terms also show their lunar date in parentheses after two
            // spaces, as in 02-14  (lunar date). A solar term shows only the formatted month and
            // day.
            if (!solarTermItemTemp.isSolarTerm()) {
                LunarCalendar lunarCalendar1 = new LunarCalendar(dateTmp);
                mTitle = dateFormatMD.format(dateTmp.getTime()) + "  (" + lunarCalendar1.getLunarDate() + ")";
            } else {
                mTitle = dateFormatMD.format(dateTmp.getTime());
            }

            // Slot 0 is also the only one whose day count gets the highlight color in
            // updateUITheme.
            if (i == 0) {
                holidayItem = solarTermItemTemp;
                holder.jieqiText.setText(solarTermItemTemp.getName());
                holder.jieqiDateText.setText(mTitle);
                holder.jieqiDayText.setText(DateUtils.getDayDistanceText(context, dateTmp));
            }
            if (i == 1) {
                holidayItem1 = solarTermItemTemp;
                holder.jieqiText1.setText(solarTermItemTemp.getName());
                holder.jieqiDate1.setText(mTitle);
                holder.jieqiDayText1.setText(DateUtils.getDayDistanceText(context, dateTmp));
            }
            if (i == 2) {
                holidayItem2 = solarTermItemTemp;
                holder.jieqiText2.setText(solarTermItemTemp.getName());
                holder.jieqiDate2.setText(mTitle);
                holder.jieqiDayText2.setText(DateUtils.getDayDistanceText(context, dateTmp));
                break;
            }
        }
    }

    private void initHuangliView(Context context, ArticleViewHolder holder, Calendar calendar) {
        HuangliProvider mProvider = new HuangliProvider();
        String date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        date = simpleDateFormat.format(calendar.getTime());
        // getHuangli returns one string for the yyyy-MM-dd date. Its first two pipe-separated
        // parts become the yi and ji lines: A|B gives yi A and ji B. |B, or an empty result, keeps
        // the 暂无 default for whichever part is missing.
        String temp = mProvider.getHuangli(date, context);
        HuangliInfo info = new HuangliInfo();
        info.setYi("暂无");
        info.setJi("暂无");
        if (!StringUtils.isEmpty(temp)) {
            // split takes a regex, so the pipe is escaped; an unescaped | would match the empty
            // string and split between every character.
            String[] contents =temp.split("\\|");
            if (contents != null) {
                if (contents.length > 0  && !StringUtils.isEmpty(contents[0]))
                    info.setYi(contents[0]);
                if (contents.length > 1  && !StringUtils.isEmpty(contents[1]))
                    info.setJi(contents[1]);
            }
        }

        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        info.setLunar(lunarCalendar.getLunarDate());
        // Calendar.MONTH is zero-based, hence the +1: month index 2 with day 5 yields 3月5日.
        holder.dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        holder.yiText.setText(info.getYi());
        holder.jiText.setText(info.getJi());
        if (!StringUtils.isEmpty(info.getFestival())) {
            holder.jieriText.setText(info.getFestival());
            holder.jieriText.setVisibility(View.VISIBLE);
        } else {
            holder.jieriText.setVisibility(View.GONE);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarInfo calendarInfo = new CalendarInfo(this.context);
        // getYearGanZhi and getAnimal are static, while the month and day values need a
        // CalendarInfo instance. All of them take the one-based month computed above.
        String kw = CalendarInfo.getYearGanZhi(year, month, day);
        String mStrMonth = calendarInfo.getMonthGanZhi(year, month, day) + this.context.getResources().getString(2131558688);
        String mStrDay1 = calendarInfo.getDayGanZhi(year, month, day) + this.context.getResources().getString(2131558606);
        String mStrChineseShiCi = CalendarInfo.getAnimal(year, month, day);
        // Text order is the year value, the animal in parentheses, 年, and then the month and day
        // values, each followed by a string resource suffix.
        holder.weekText.setText(kw + "(" + mStrChineseShiCi + ")" + "年 " + mStrMonth + " " + mStrDay1);
    }

    /**
     * 初始化->星座
     */
    private void initXZData(Context context, ArticleViewHolder holder) {
        // The stored index directly indexes dateStr and icons, so it must lie between 0 and 11.
        // Any other value throws ArrayIndexOutOfBoundsException here.
        xzPosition = xingZuoPreferences.getSelectedIndex();
        holder.tvDate.setText(dateStr[xzPosition]);

        //星座
        if (themeUtils.getThemeMode(context) == 1) {
            // In theme mode 1, the icon is decoded, tinted with #ffff00 through DrawableUtils and
            // set as a drawable; other modes set the resource as is. updateUITheme repeats this so
            // a theme change repaints the icon.
            Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), icons[xzPosition]);
            Bitmap bitmap2 = DrawableUtils.tintBitmap(bitmap1, Color.parseColor("#ffff00"));
            holder.imgHoroscope.setBackground(DrawableUtils.toDrawable(context, bitmap2));
        } else {
            holder.imgHoroscope.setBackgroundResource(icons[xzPosition]);
        }

        holder.tvLuckNumber.setText(number);
        holder.tvTodayInfo.setText(summary);
        holder.tvLuckColor.setText(color);
        holder.tvPairingHoroscope.setText(QFriend);

        // First, all five stars are reset to the theme's base drawable. Holders are reused, so a
        // lower score must undo stars changed by an earlier bind.
        if (themeUtils.getThemeMode(context) == 0) {
            holder.img_all_star1.setBackground(context.getResources().getDrawable(2131166062));
            holder.img_all_star2.setBackground(context.getResources().getDrawable(2131166062));
            holder.img_all_star3.setBackground(context.getResources().getDrawable(2131166062));
            holder.img_all_star4.setBackground(context.getResources().getDrawable(2131166062));
            holder.img_all_star5.setBackground(context.getResources().getDrawable(2131166062));
        } else {
            holder.img_all_star1.setBackground(context.getResources().getDrawable(2131166063));
            holder.img_all_star2.setBackground(context.getResources().getDrawable(2131166063));
            holder.img_all_star3.setBackground(context.getResources().getDrawable(2131166063));
            holder.img_all_star4.setBackground(context.getResources().getDrawable(2131166063));
            holder.img_all_star5.setBackground(context.getResources().getDrawable(2131166063));
        }

        if (!StringUtils.isEmpty(xzAll)) {
            // The score is divided by 20 with integer division to get a count: 80 gives 4 stars,
            // 55 gives 2 and 100 gives 5. Counts above 5 change nothing past the fifth star, and a
            // non-numeric string throws NumberFormatException out of the bind.
            int xzAllTemp = Integer.parseInt(xzAll) / 20;
            for (int i = 0; i < xzAllTemp; i++) {
                if (i == 0) {
                    holder.img_all_star1.setBackground(context.getResources().getDrawable(2131165935));
                } else if (i == 1) {
                    holder.img_all_star2.setBackground(context.getResources().getDrawable(2131165935));
                } else if (i == 2) {
                    holder.img_all_star3.setBackground(context.getResources().getDrawable(2131165935));
                } else if (i == 3) {
                    holder.img_all_star4.setBackground(context.getResources().getDrawable(2131165935));
                } else if (i == 4) {
                    holder.img_all_star5.setBackground(context.getResources().getDrawable(2131165935));
                }
            }
        }
    }

    /**
     * 初始化->农历、天气
     */
    private void setListData(Context context, ArticleViewHolder holder) {

        //农历
        LunarCalendar lunarCalendar = new LunarCalendar(mCurrentDate);
        // Every step here uses mCurrentDate, so updateDate must be called before a rebind for the
        // card to show a new day.
        holder.lunarText.setText(lunarCalendar.getLunarDate());

        //黄历数据
        initHuangliView(context, holder, mCurrentDate);

        //天气数据
        updateWeather(context, holder);

        //节气数据
        getJieqi(holder, mCurrentDate);

    }

    /**
     * 设置点击事件
     */
    private void setOnClick(ArticleViewHolder holder) {
        //节气-1
        holder.itemHolidayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads holidayItem at tap time. Only a solar-term item opens
                // JieqiDetailActivity; other items ignore the tap.
                if (holidayItem != null && holidayItem.isSolarTerm()) {
                    EventLogger.logEvent(context, "日历点击节气", "日历点击节气");
                    Intent intent = new Intent(context, JieqiDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("solarTermItem", holidayItem);
                    intent.putExtras(bundle);
                    intent.putExtra("isEnterList", true);
                    // startActivity accepts any Context, but the next line casts context to
                    // Activity for the transition, so this adapter must be built with an Activity.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
                }
            }
        });

        //节气-2
        holder.itemHolidayLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holidayItem1 != null && holidayItem1.isSolarTerm()) {
                    EventLogger.logEvent(context, "日历点击节气", "日历点击节气");
                    Intent intent = new Intent(context, JieqiDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("solarTermItem", holidayItem1);
                    intent.putExtras(bundle);
                    intent.putExtra("isEnterList", false);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
                }
            }
        });

        //节气-3
        holder.itemHolidayLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holidayItem2 != null && holidayItem2.isSolarTerm()) {
                    EventLogger.logEvent(context, "日历点击节气", "日历点击节气");
                    Intent intent = new Intent(context, JieqiDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("solarTermItem", holidayItem2);
                    intent.putExtras(bundle);
                    intent.putExtra("isEnterList", true);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
                }
            }
        });

        //天气详情
        holder.weatherItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherSet != null) {
                    EventLogger.logEvent(context, "日历点击天气", "日历点击天气");
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("weatherSet", weatherSet);
                    // The selected day goes along as epoch milliseconds under time, next to the
                    // whole weather set under weatherSet.
                    bundle.putLong("time", mCurrentDate.getTimeInMillis());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
                }
            }
        });

        //星座运势
        holder.xzItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(context, "日历点击星座", "日历点击星座");
                Intent intent = new Intent(context, HoroscopeFortuneActivity.class);
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(com.u.weather.R.anim.open_enter, com.u.weather.R.anim.open_exit);
            }
        });

        //星座选择
        holder.horoscopeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // xingZuoDialog stores the new dialog in the dialog field, which a sign click
                // later dismisses.
                xingZuoDialog(context);
            }
        });

        //黄历
        holder.huangliItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(context, "日历点击黄历", "日历点击黄历");
                // This tap starts no screen directly. It broadcasts an action that carries the day
                // in milliseconds under date.
                Intent mIntent = new Intent("com.u.weather.action.open.huangli");
                mIntent.putExtra("date", mCurrentDate.getTimeInMillis());
                context.sendBroadcast(mIntent);
            }
        });
    }

    /**
     * 星座选择对话框
     */
    private void xingZuoDialog(Context context) {
        // Each call builds a fresh dialog and replaces the field, so only the most recently opened
        // dialog can be dismissed by a selection.
        dialog = new ThemedDialog(context, 2131624297);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(2131427551, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        XingZuoAdapter mXingZuoAdapter = new XingZuoAdapter(context);
        RecyclerView mRecyclerView = view.findViewById(R.id.xingzuo_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // Two columns arrange the twelve signs in six rows, which the divider rules in
        // XingZuoAdapter.onBindViewHolder assume.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mXingZuoAdapter);
        dialog.show();
    }

    /**
     * Only stores values, so the panel changes at the next bind. getString and getInt throw
     * JSONException when a key is missing; fields before the failing key are already overwritten
     * by then.
     */
    public void getTodayXZData(JSONObject jsonObject) throws JSONException {
        QFriend = jsonObject.getString("QFriend");
        color = jsonObject.getString("color");
        summary = jsonObject.getString("summary");
        // all is kept as text, and initXZData later parses it as an integer, so it must hold
        // digits.
        xzAll = jsonObject.getString("all");
        number = String.valueOf(jsonObject.getInt("number"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflates the card layout without attaching it to parent, as RecyclerView requires, and
        // wraps it in a holder whose constructor binds every view.
        return new ArticleViewHolder(mInflater.inflate(2131427411, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Article item, int position) {
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
        // Order matters here. initXZData sets xzPosition before updateUITheme reads it, and
        // setListData stores the solar-term items and weather set that the listeners added last
        // will read.
        setListData(context, articleViewHolder);
        initXZData(context, articleViewHolder);
        updateUITheme(context, articleViewHolder);
        setOnClick(articleViewHolder);
    }

    /**
     * 星座选择适配器
     */
    public class XingZuoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Built from the dialog's context; sign data comes from the outer adapter's dateStr and
         * icons arrays.
         */
        public LayoutInflater inflater;

        public XingZuoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ZodiacViewHolder stringHolder = (ZodiacViewHolder) holder;
            // ZodiacViewHolder.onClick reads this position tag, which replaces the viewType tag
            // set when the view was created.
            stringHolder.itemView.setTag(position);

            stringHolder.titleText.setText(dateStr[position]);
            stringHolder.iconImage.setBackgroundResource(icons[position]);

            // With two columns, positions 10 and 11 form the last row, so their dividerTop view is
            // hidden; every other row keeps it.
            if (position == 10 || position == 11) {//隐藏下面的横线
                stringHolder.dividerTop.setVisibility(View.GONE);
            } else {
                stringHolder.dividerTop.setVisibility(View.VISIBLE);
            }

            // Odd positions, such as 3 or 11, are the right column and hide dividerBottom; even
            // positions, such as 0 or 10, keep it.
            if ((position + 1) % 2 == 0) {
                stringHolder.dividerBottom.setVisibility(View.GONE);
            } else {
                stringHolder.dividerBottom.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = null;
            view = inflater.inflate(2131427550, parent, false);
            // The holder constructor unboxes this tag as an int, so it must be set before the
            // holder is created.
            view.setTag(viewType);// 设置tag
            return new ZodiacViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Fixed at twelve to match dateStr and icons, which onBindViewHolder indexes by
            // position.
            return 12;
        }


        public class ZodiacViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView titleText;
            public ImageView iconImage;
            public FrameLayout dividerTop;
            public FrameLayout dividerBottom;

            public ZodiacViewHolder(View itemView) {
                super(itemView);
                int type = (int) itemView.getTag();
                titleText = itemView.findViewById(2131296504);
                iconImage = itemView.findViewById(R.id.icon);
                dividerTop = itemView.findViewById(R.id.line1);
                dividerBottom = itemView.findViewById(R.id.line2);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Reads the tag from the latest bind, which is the sign index, 0 to 11.
                int position = (int) v.getTag();
                if (xingZuoPreferences != null) {
                    xingZuoPreferences.setSelectedIndex(position);
                }
                // After the choice is saved, a broadcast announces it. Nothing here rebinds the
                // card, so the new sign appears only once something refreshes the adapter.
                Intent intent = new Intent("com.u.weather.action.select.xinzuo.update");
                context.sendBroadcast(intent);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }
    }

    /**
     * 更新日历数据
     */
    public void updateDate(Calendar calendar) {
        // Copies the instant instead of keeping the caller's Calendar, so later changes to the
        // argument do not move the card's date; the card reflects it after the next bind.
        mCurrentDate.setTime(calendar.getTime());
    }

    /**
     * 更新日历皮肤
     */
    public void updateUITheme(Context context, ArticleViewHolder holder) {
        // Repaints text colors, divider colors and item backgrounds from ThemeResources. It runs
        // on every bind after initXZData and can also be called directly with a bound holder.
        holder.lunarText.setTextColor(themeUtils.getTitleColor(context));
        holder.weekText.setTextColor(themeUtils.getContentColor(context));
        holder.conditionText.setTextColor(themeUtils.getTitleColor(context));
        holder.tempText.setTextColor(themeUtils.getContentColor(context));
        holder.addressText.setTextColor(themeUtils.getContentColor(context));
        holder.line1.setBackgroundColor(themeUtils.getLineColor(context));
        holder.line2.setBackgroundColor(themeUtils.getLineColor(context));
        holder.weatherItemLayout.setBackground(themeUtils.getItemBackground(context));
        holder.huangliItemLayout.setBackground(themeUtils.getItemBackground(context));
        holder.jieqiItemLayout.setBackground(themeUtils.getItemBackground(context));
        // These four fields are tested for null, which is the state the binding's unbind leaves
        // them in.
        if (holder.dateText != null)
            holder.dateText.setTextColor(themeUtils.getTitleColor(context));
        if (holder.yiText != null)
            holder.yiText.setTextColor(themeUtils.getContentColor(context));
        if (holder.jiText != null)
            holder.jiText.setTextColor(themeUtils.getContentColor(context));
        if (holder.jieriText != null)
            holder.jieriText.setTextColor(themeUtils.getTitleColor(context));
        holder.jieqiText.setTextColor(themeUtils.getTitleColor(context));
        holder.jieqiDateText.setTextColor(themeUtils.getContentColor(context));
        // Only the first slot's day count uses the highlight color; the other two use the content
        // color.
        holder.jieqiDayText.setTextColor(themeUtils.getHighlightColor(context));
        holder.jieqiText1.setTextColor(themeUtils.getTitleColor(context));
        holder.jieqiDate1.setTextColor(themeUtils.getContentColor(context));
        holder.jieqiDayText1.setTextColor(themeUtils.getContentColor(context));
        holder.jieqiText2.setTextColor(themeUtils.getTitleColor(context));
        holder.jieqiDate2.setTextColor(themeUtils.getContentColor(context));
        holder.jieqiDayText2.setTextColor(themeUtils.getContentColor(context));

        holder.xzItemLayout.setBackground(themeUtils.getItemBackground(context));
        holder.allText.setTextColor(themeUtils.getTitleColor(context));
        holder.luckColorText.setTextColor(themeUtils.getTitleColor(context));
        holder.luckNumText.setTextColor(themeUtils.getTitleColor(context));
        holder.pairingText.setTextColor(themeUtils.getTitleColor(context));
        holder.tvLuckNumber.setTextColor(themeUtils.getContentColor(context));
        holder.tvTodayInfo.setTextColor(themeUtils.getContentColor(context));
        holder.tvLuckColor.setTextColor(themeUtils.getContentColor(context));
        holder.tvPairingHoroscope.setTextColor(themeUtils.getContentColor(context));
        holder.tvDate.setTextColor(themeUtils.getContentColor(context));

        // Same icon logic as initXZData, using the xzPosition that call set.
        if (themeUtils.getThemeMode(context) == 1) {
            Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), icons[xzPosition]);
            Bitmap bitmap2 = DrawableUtils.tintBitmap(bitmap1, Color.parseColor("#ffff00"));
            holder.imgHoroscope.setBackground(DrawableUtils.toDrawable(context, bitmap2));
        } else {
            holder.imgHoroscope.setBackgroundResource(icons[xzPosition]);
        }

    }

    /**
     * 更新天气数据
     */
    public void updateWeather(Context context, ArticleViewHolder holder) {
        // The weather row starts hidden and is shown only when a forecast day matches
        // mCurrentDate. A missing weather set, an empty list or no matching date all leave it
        // hidden.
        if (holder.weatherLayout != null)
            holder.weatherLayout.setVisibility(View.GONE);
        weatherSet = WeatherRepository.getWeatherSet(context);
        if (weatherSet != null) {
            List<DailyForecast> dailyForecastTemp = weatherSet.getDailyForecasts();
            if (dailyForecastTemp != null && dailyForecastTemp.size() > 0) {
                int len = dailyForecastTemp.size();
                for (int i = 0; i < len; i++) {
                    DailyForecast dailyForecast = dailyForecastTemp.get(i);
                    // Inside the loop, this local dateStr shadows the static sign array and holds
                    // the forecast date, expected as year, month and day separated by dashes.
                    String dateStr = dailyForecast.getDate();
                    if (!StringUtils.isEmpty(dateStr) && dateStr.split("-").length > 2) {
                        String[] calits = dateStr.split("-");
                        Calendar dateTmp = Calendar.getInstance();
                        // The month text is one-based and is converted to Calendar's zero-based
                        // MONTH. Only these three fields change, so dateTmp keeps the current time
                        // of day when daysBetween compares it.
                        dateTmp.set(Calendar.YEAR, Integer.parseInt(calits[0]));
                        dateTmp.set(Calendar.MONTH, Integer.parseInt(calits[1]) - 1);
                        dateTmp.set(Calendar.DATE, Integer.parseInt(calits[2]));
                        if (DateUtils.daysBetween(dateTmp, mCurrentDate) == 0) {
                            String condition = dailyForecast.getDayCondition();
                            String condition_night = dailyForecast.getNightCondition();
                            // Different day and night conditions are joined with 转, so A and B
                            // give A转B; equal ones are shown once.
                            if (!condition.equals(condition_night))
                                condition = condition + "转" + condition_night;
                            if (holder.weatherLayout != null) {
                                holder.weatherLayout.setVisibility(View.VISIBLE);
                                // The condition code is converted with Integer.valueOf, and
                                // WeatherCodes maps it to an icon resource.
                                holder.weatherIcon.setBackgroundResource(WeatherCodes.getIconRes(Integer.valueOf(dailyForecast.getConditionCode())));
                                holder.conditionText.setText(condition);
                                holder.tempText.setText(dailyForecast.getTempLow() + "℃ ~ " + dailyForecast.getTempHigh() + "℃");
                                // A located weather set shows the address from DisplayTextHelper;
                                // otherwise it shows the set's own city name.
                                if (weatherSet.isLocated()) {
                                    holder.addressText.setText(DisplayTextHelper.getLocationAddress(context));
                                } else {
                                    holder.addressText.setText(weatherSet.getCityName());
                                }
                                int aqi = Integer.valueOf(dailyForecast.getAqi());
                                // A positive AQI shows the number and its level text with 污染
                                // removed, over a level-specific background. Zero or below clears
                                // the text and makes the background transparent.
                                if (aqi > 0) {
                                    holder.qualityText.setText(aqi + " " + WeatherUtils.getAqiLevelText(context, aqi).replace("污染", ""));
                                    holder.qualityText.setBackgroundResource(WeatherUtils.getAqiBackground(aqi));
                                } else {
                                    holder.qualityText.setText("");
                                    holder.qualityText.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                            // Stops at the first matching forecast, so any later entry for the
                            // same day is ignored.
                            return;
                        }
                    }
                }
            }
        }
    }
}
