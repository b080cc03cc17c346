/*
 * The fragment shows a month calendar and, for the selected date, a panel with the lunar date, the
 * almanac's do and avoid lines, the saved city's forecast for that day, the next three holidays or
 * solar terms, and today's fortune for a chosen zodiac sign. onCreateView binds the views, initUI
 * wires the listeners, initXZData loads the saved sign and starts a network request, and
 * updateUITheme applies the theme colours. Every date change, from the calendar widget or from the
 * date picker, first writes mCurrentDate and then calls setData, and each display method reads its
 * date from that shared field. The sign index is kept in ConstellationPreferences, and the fetched
 * overall score is kept in xzAll so that a theme refresh can redraw the stars.
 */
package com.u.weather.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.u.weather.JieqiDetailActivity;
import com.u.weather.R;
import com.u.weather.WeatherDetailActivity;
import com.u.weather.calendar.calendar.BaseCalendar;
import com.u.weather.calendar.calendar.Miui10Calendar;
import com.u.weather.lifeServices.HoroscopeFortuneActivity;

import app.settings.ConstellationPreferences;

import app.util.DateUtils;
import app.util.DisplayTextHelper;
import app.util.DrawableUtils;
import app.util.NetworkUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.calendar.model.CalendarDay;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.AqiRankingTask;
import app.data.DailyForecast;
import app.data.LunarCalendar;
import app.data.WeatherCodes;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

import lunar.GanzhiYear;
import app.calendar.model.SolarTermItem;
import holiday.SolarTermUtils;

import app.dialog2.EventLogger;

import app.date.ConstellationDates;

import app.dialog.ThemedDialog;

import app.calendar.listener.OnDateSelectedListener;

import huangli.HuangliProvider;

import app.calendar.HuangliInfo;

import picker.DatePickerDialog;

public class CalendarFragment extends Fragment {

    /**
     * Views injected by ButterKnife.bind in onCreateView; they stay null until that call runs,
     * which is why some methods below check them before use.
     */
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.layout)
    public LinearLayout layout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.id_text_year_month)
    public TextView yearMonthText;
    @BindView(R.id.lunar_text)
    public TextView lunarText;
    @BindView(R.id.week_text)
    public TextView weekText;
    @BindView(R.id.backToday)
    public TextView backToday;
    @BindView(R.id.weather_layout)
    public RelativeLayout weatherLayout;
    @BindView(R.id.weather_icon)
    public ImageView weatherIcon;
    @BindView(R.id.weather_circle)
    public TextView weatherCircle;
    @BindView(R.id.condition_text)
    public TextView conditionText;
    @BindView(R.id.temp_text)
    public TextView tempText;
    @BindView(R.id.address_text)
    public TextView addressText;
    @BindView(R.id.quality_text)
    public TextView qualityText;
    @BindView(R.id.line)
    public FrameLayout line;
    @BindView(R.id.line1)
    public FrameLayout line1;
    @BindView(R.id.line2)
    public FrameLayout line2;
    @BindView(R.id.weather_item_layout)
    public RelativeLayout weatherItemLayout;
    @BindView(R.id.date_text)
    public TextView dateText;
    @BindView(R.id.yi_text)
    public TextView yiText;
    @BindView(R.id.ji_text)
    public TextView jiText;
    @BindView(R.id.jieri_text)
    public TextView jieriText;
    @BindView(R.id.huangli_circle)
    public TextView huangliCircle;
    @BindView(R.id.huangli_item_layout)
    public RelativeLayout huangliItemLayout;
    @BindView(R.id.jieqi_text)
    public TextView jieqiText;
    @BindView(R.id.jieqi_date_text)
    public TextView jieqiDateText;
    @BindView(R.id.jieqi_day_text)
    public TextView jieqiDayText;
    @BindView(R.id.jieqi_circle)
    public TextView jieqiCircle;
    @BindView(R.id.jieqi_text1)
    public TextView jieqiText1;
    @BindView(R.id.jieqi_date1)
    public TextView jieqiDate1;
    @BindView(R.id.jieqi_day_text1)
    public TextView jieqiDayText1;
    @BindView(R.id.jieqi_text2)
    public TextView jieqiText2;
    @BindView(R.id.jieqi_date2)
    public TextView jieqiDate2;
    @BindView(R.id.jieqi_day_text2)
    public TextView jieqiDayText2;
    @BindView(R.id.jieqi_item_layout)
    public LinearLayout jieqiItemLayout;
    @BindView(R.id.all_text)
    public TextView allText;
    @BindView(R.id.img_horoscope)
    public ImageView imgHoroscope;
    @BindView(R.id.horoscope_choose)
    public TextView horoscopeChoose;
    @BindView(R.id.luckNum_text)
    public TextView luckNumText;
    @BindView(R.id.luckColor_text)
    public TextView luckColorText;
    @BindView(R.id.pairing_text)
    public TextView pairingText;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.horoscope_layout)
    public RelativeLayout horoscopeLayout;
    @BindView(R.id.xz_item_layout)
    public RelativeLayout xzItemLayout;

    /**
     * Index shared by nameStr, dateStr and icons, so it must stay in the range 0 to 11; initXZData
     * reloads it from preferences.
     */
    public int xzPosition = 0;//用户的选择的星座

    public Miui10Calendar miui10Calendar;
    /**
     * These four views are not injected by ButterKnife but looked up in initUI; they show the
     * fetched fortune, and updateUITheme needs them to exist already.
     */
    public TextView tvLuckNumber, tvLuckColor, tvPairingHoroscope, tvTodayInfo;
    /**
     * The selected date that setData, initHuangliView, getJieqi, updateWeather and the click
     * handler all read; its MONTH is 0-based as usual for Calendar.
     */
    public Calendar mCurrentDate = Calendar.getInstance();
    /**
     * Formats the selected date so it can be passed to the calendar widget's selectDate;
     * dateFormatMD gives the month-day label on each holiday row, for example "05-01".
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public SimpleDateFormat dateFormatMD = new SimpleDateFormat("MM-dd");
    /**
     * The first three items from the latest getJieqi run, kept so that a click on a holiday row
     * can open the matching solar term.
     */
    public SolarTermItem holidayItem, holidayItem1, holidayItem2;
    public ConstellationPreferences xingZuoPreferences;
    /**
     * Set by updateWeather, including to null; a click on the weather row only opens the detail
     * screen when this is non-null.
     */
    public WeatherResponse weatherSet;
    public ThemeResources themeUtils;
    /**
     * The inflated root, kept between onCreateView calls so the layout is inflated only once and
     * then reused.
     */
    public View view;

    /**
     * The five star images; setStarImg fills the first count of them, so a fortune score is shown
     * as at most five stars.
     */
    public int[] allId = {R.id.all_1, R.id.all_2, R.id.all_3, R.id.all_4, R.id.all_5};
    /**
     * Ordered to match nameStr and dateStr, so a single index selects the same sign in all three
     * arrays.
     */
    public int[] icons = {R.drawable.ic_constellation_aquarius, R.drawable.ic_pisces, R.drawable.ic_aries,
            R.drawable.ic_gold, R.drawable.ic_gemini, R.drawable.ic_cancer, R.drawable.ic_leo,
            R.drawable.ic_virgo, R.drawable.ic_libra, R.drawable.ic_scorpio, R.drawable.ic_sagittarius,
            R.drawable.ic_capricorn};

    /**
     * The sign name at xzPosition is sent as the consName query value, and the array length sets
     * how many items the picker shows.
     */
    public static final String[] nameStr = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    public static final String[] dateStr = {"1.20 - 2.18", "2.19 - 3.20", "3.21 - 4.19",
            "4.20 - 5.20", "5.21 - 6.21", "6.22 - 7.22", "7.23 - 8.22", "8.23 - 9.22",
            "9.23 - 10.23", "10.24 - 11.22", "11.23 - 12.21", "12.22 - 1.19"};

    public String chooseHoroscope;
    public ThemedDialog dialog;
    /**
     * The last overall score string received; it stays empty until a response succeeds, and in
     * that case setStars draws nothing.
     */
    public String xzAll = "";

    /**
     * Finds the views ButterKnife does not bind and wires the calendar, back-to-today and title
     * listeners. Both date sources update mCurrentDate before calling setData, because setData
     * reads the date from that field.
     */
    private void initUI() {
        tvLuckNumber = view.findViewById(R.id.tv_luckNumber);
        tvLuckColor = view.findViewById(R.id.tv_luckColor);
        tvPairingHoroscope = view.findViewById(R.id.tv_pairingHoroscope);
        tvTodayInfo = view.findViewById(R.id.tv_todayInfo);

        miui10Calendar = view.findViewById(R.id.miui10_calendar);
        miui10Calendar.setWeatherData(null);
        miui10Calendar.setOnCalendarChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(BaseCalendar calendar, int year, int month, CalendarDay date) {
                // A null date is ignored. CalendarDay months are 1-based, so 1 is subtracted for
                // Calendar; for example, month 3 becomes MONTH 2.
                if (date != null) {
                    mCurrentDate.set(date.getYear(), date.getMonth() - 1, date.getDay());
                    setData(date);
                }
            }
        });
        backToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miui10Calendar.scrollToToday();
            }
        });
        yearMonthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the selected year, the 0-based month and the day of
                // mCurrentDate.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), true,
                        mCurrentDate.get(Calendar.YEAR),
                        mCurrentDate.get(Calendar.MONTH),
                        mCurrentDate.get(Calendar.DATE));
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog) {
                        //更改当前时间 年月日 为用户选择的时间
                        mCurrentDate.set(dialog.getYear(), dialog.getMonth(), dialog.getDay());
                        //控制日历跳转到 用户选择的时间
                        miui10Calendar.selectDate(dateFormat.format(mCurrentDate.getTime()));
                        // The picker's month goes straight into Calendar.set; the widget is then
                        // moved to the same date, and the panel is rebuilt from the updated
                        // mCurrentDate.
                        setData(CalendarDay.from(mCurrentDate));
                    }
                });
                datePickerDialog.show();
            }
        });
    }

    /**
     * Redraws the header and then the almanac, weather and holiday sections for mCurrentDate. For
     * example, MONTH 2 gives a title ending in "3月". When date is null, only the title is updated.
     */
    private void setData(CalendarDay date) {
        yearMonthText.setText(mCurrentDate.get(Calendar.YEAR) + "年" + (mCurrentDate.get(Calendar.MONTH) + 1) + "月");
        if (date != null) {
            // The lunar year is shown as its stem and branch inside "农历…年".
            GanzhiYear fl =ConstellationDates.getDateInfo(getContext(),date).lunarYear;
            weekText.setText("农历" + fl.stem + fl.branch  + "年");
            // The back-to-today button is hidden when compareDate returns 0, meaning the selected
            // day is today, and shown for any other result.
            int res = DateUtils.compareDate(mCurrentDate, Calendar.getInstance());
            if(backToday != null) {
                if (res == 0) {
                    backToday.setVisibility(View.GONE);
                } else {
                    backToday.setVisibility(View.VISIBLE);
                }
            }
            LunarCalendar c = new LunarCalendar(mCurrentDate);
            lunarText.setText(c.getLunarDate());
            // initHuangliView also calls updateWeather at its end, so the almanac and the weather
            // refresh together before the holiday rows are rebuilt.
            initHuangliView(getContext(), mCurrentDate);
            getJieqi(mCurrentDate);
        }
    }

    /**
     * A single handler for the seven clickable areas that ButterKnife wires. Each branch reads the
     * shared fields, so it acts on the most recently selected date and holiday items.
     */
    @OnClick({R.id.huangli_item_layout,R.id.holiday_layout,R.id.holiday_layout1,R.id.holiday_layout2,
            R.id.weather_layout, R.id.horoscope_layout,R.id.xz_item_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weather_layout:
                // The detail screen gets the whole saved forecast object together with the
                // selected time in milliseconds.
                if (weatherSet != null) {
                    EventLogger.logEvent(getContext(),"日历点击天气","日历点击天气");
                    Intent intent = new Intent(getContext(), WeatherDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("weatherSet", weatherSet);
                    bundle.putLong("time",mCurrentDate.getTimeInMillis());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                }
                break;
            // The header of the sign area opens the sign picker dialog, while the item row below
            // it opens the fortune screen.
            case R.id.horoscope_layout:
                xingZuoDialog(getContext());
                break;
            case R.id.xz_item_layout:
                EventLogger.logEvent(getContext(),"日历点击星座","日历点击星座");
                Intent intent = new Intent(getActivity(), HoroscopeFortuneActivity.class);
                ((Activity)getContext()).startActivity(intent);
                ((Activity)getContext()).overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                break;
            case R.id.huangli_item_layout:
                EventLogger.logEvent(getContext(),"日历点击黄历","日历点击黄历");
                // The almanac is not opened directly here; a broadcast carrying the selected date
                // in milliseconds is sent, and whatever receiver listens for that action opens it.
                Intent i = new Intent("com.u.weather.action.open.huangli");
                i.putExtra("date", mCurrentDate.getTimeInMillis());
                getContext().sendBroadcast(i);
                break;
            case R.id.holiday_layout:
                // A holiday row reacts only when its stored item is a solar term, so festival rows
                // do nothing when clicked. The first and third rows pass isEnterList true, while
                // the second passes false.
                if(holidayItem != null && holidayItem.isSolarTerm()) {
                    EventLogger.logEvent(getContext(),"日历点击节气","日历点击节气");
                    Intent jieqiIntent = new Intent(getContext(), JieqiDetailActivity.class);
                    Bundle jieqiBundle = new Bundle();
                    jieqiBundle.putSerializable("solarTermItem", holidayItem);
                    jieqiIntent.putExtras(jieqiBundle);
                    jieqiIntent.putExtra("isEnterList", true);
                    getActivity().startActivity(jieqiIntent);
                    getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                }
                break;
            case R.id.holiday_layout1:
                if(holidayItem1 != null && holidayItem1.isSolarTerm()) {
                    EventLogger.logEvent(getContext(),"日历点击节气","日历点击节气");
                    Intent jieqiIntent1 = new Intent(getContext(), JieqiDetailActivity.class);
                    Bundle jieqiBundle1 = new Bundle();
                    jieqiBundle1.putSerializable("solarTermItem", holidayItem1);
                    jieqiIntent1.putExtras(jieqiBundle1);
                    jieqiIntent1.putExtra("isEnterList", false);
                    getActivity().startActivity(jieqiIntent1);
                    getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                }
                break;
            case R.id.holiday_layout2:
                if(holidayItem2 != null && holidayItem2.isSolarTerm()) {
                    EventLogger.logEvent(getContext(),"日历点击节气","日历点击节气");
                    Intent jieqiIntent2 = new Intent(getContext(), JieqiDetailActivity.class);
                    Bundle jieqiBundle2 = new Bundle();
                    jieqiBundle2.putSerializable("solarTermItem", holidayItem2);
                    jieqiIntent2.putExtras(jieqiBundle2);
                    jieqiIntent2.putExtra("isEnterList", true);
                    getActivity().startActivity(jieqiIntent2);
                    getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                }
                break;
        }
    }

    /**
     * Fills the three holiday rows from the first three upcoming items after the selected date and
     * stops after the third. When fewer than three items come back, the unused rows and fields
     * keep their earlier values.
     */
    private void getJieqi(Calendar selectedDate) {
        List<SolarTermItem> solarTermItems = SolarTermUtils.getUpcomingItems(getContext(), selectedDate);
        for (int i = 0; i< solarTermItems.size(); i++){
            SolarTermItem holidayItem = solarTermItems.get(i);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(holidayItem.getDate());
            String subDes;
            // A festival gets its lunar date appended, as in "MM-dd  (lunar)", while a solar term
            // shows only the month and day.
            if(!holidayItem.isSolarTerm()) {
                LunarCalendar c = new LunarCalendar(calendar);
                subDes =dateFormatMD.format(calendar.getTime()) + "  (" + c.getLunarDate() + ")";
            } else {
                subDes = dateFormatMD.format(calendar.getTime());
            }
            if(i == 0){
                this.holidayItem = holidayItem;
                jieqiText.setText(holidayItem.getName());
                jieqiDateText.setText(subDes);
                jieqiDayText.setText(DateUtils.getDayLabel(getContext(),calendar));
            }
            if(i == 1){
                this.holidayItem1 = holidayItem;
                jieqiText1.setText(holidayItem.getName());
                jieqiDate1.setText(subDes);
                jieqiDayText1.setText(DateUtils.getDayLabel(getContext(),calendar));
            }
            if(i == 2){
                this.holidayItem2 = holidayItem;
                jieqiText2.setText(holidayItem.getName());
                jieqiDate2.setText(subDes);
                jieqiDayText2.setText(DateUtils.getDayLabel(getContext(),calendar));
                break;
            }
        }
    }

    /**
     * The provider's string holds the do and avoid parts separated by "|". For example, "A|B"
     * gives yi A and ji B, while "A" alone leaves ji as "暂无". An empty string or empty parts keep
     * the "暂无" defaults.
     */
    private void initHuangliView(Context context, Calendar date) {
        // This local format with Locale.CHINA hides the field of the same name and builds the
        // lookup key for the provider.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        HuangliProvider h = new HuangliProvider();
        String dateText = dateFormat.format(date.getTime());
        String yi = h.getHuangli(dateText, context);
        HuangliInfo info = new HuangliInfo();
        info.setYi("暂无");
        info.setJi("暂无");
        if (!StringUtils.isEmpty(yi)) {
            String yiStr[] = yi.split("\\|");
            if (yiStr != null) {
                if (yiStr.length > 0) {
                    if(!StringUtils.isEmpty(yiStr[0]))
                        info.setYi(yiStr[0]);
                }
                if (yiStr.length > 1) {
                    if(!StringUtils.isEmpty(yiStr[1]))
                        info.setJi(yiStr[1]);
                }
            }
        }
        LunarCalendar lunarCalendar = new LunarCalendar(date);
        info.setLunar(lunarCalendar.getLunarDate());
        // The local dateText is reused for the "M月d日" label, while this.dateText is the TextView;
        // for example, MONTH 4 and day 1 give "5月1日".
        dateText = (date.get(Calendar.MONTH) + 1) + "月" + date.get(Calendar.DAY_OF_MONTH) + "日";
        this.dateText.setText(dateText);
        yiText.setText(info.getYi());
        jiText.setText(info.getJi());
        // The festival line is hidden whenever info carries no festival text.
        if (StringUtils.isEmpty(info.getFestival())) {
            jieriText.setVisibility(View.GONE);
        } else {
            jieriText.setText(info.getFestival());
            jieriText.setVisibility(View.VISIBLE);
        }
        // Weather is refreshed here so that each date change also finds the forecast entry for the
        // new day.
        updateWeather(getContext());
    }

    /**
     * Runs at creation and again after a sign is picked in the dialog. It reloads the index,
     * updates the name, date range and icon, and then starts the fortune request for that name.
     */
    private void initXZData() {
        xzPosition = xingZuoPreferences.getSelectedIndex();
        chooseHoroscope = nameStr[xzPosition];
        tvDate.setText(dateStr[xzPosition]);
        // In theme mode 1 the icon bitmap is tinted yellow; in any other mode the plain drawable
        // is used.
        if (themeUtils.getThemeMode(getContext()) == 1) {
            Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), icons[xzPosition]);
            imgHoroscope.setBackground(DrawableUtils.createBitmapDrawable(getContext(), DrawableUtils.tintBitmap(bm, Color.parseColor("#ffff00"))));
        } else {
            imgHoroscope.setBackgroundResource(icons[xzPosition]);
        }
        queayXZData();//正在从网络获取数据
    }

    public TextView getLuckNumText() {
        return luckNumText;
    }

    /**
     * Inflation happens only once. The view is detached from any earlier parent because a view can
     * have only one parent, and the binding is redone each time. themeUtils and xingZuoPreferences
     * must exist before initXZData and updateUITheme run, and initUI must run before
     * updateUITheme, which colours the views initUI finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_calendar,
                    container, false);
        }
        ViewGroup group = (ViewGroup) view.getParent();
        if (group != null) {
            group.removeView(view);
        }
        ButterKnife.bind(this, view);
        themeUtils = new ThemeResources(getContext());

        xingZuoPreferences = new ConstellationPreferences(getContext());

        initUI();
        initXZData();
        updateUITheme(getContext());
        return view;
    }

    /* 加载当前星座的tody信息
     */
    public void queayXZData() {
        // Without a network a toast is shown and the method returns, so the fortune views keep
        // their previous text.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // A form-encoded body carrying the key, the chosen sign name and the "today" type, posted
        // together with the endpoint through AqiRankingTask.
        String content = "key=" + "YOUR_API_KEY"
                + "&consName=" + chooseHoroscope + "&type=today";
        AqiRankingTask task = new AqiRankingTask(getContext(), new AqiRankingTask.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // An empty response is ignored, and the failure callback does nothing, so in both
                // cases the earlier fortune stays on screen.
                if (!StringUtils.isEmpty(response)) {
                    setJsonData(response);
                }
            }

            @Override
            public void onFailure() {
            }
        }, true);
        // Each call creates a new cached thread pool to run the task on.
        task.executeOnExecutor(Executors.newCachedThreadPool(), "http://web.juhe.cn:8080/constellation/getAll", content);
    }

    /**
     * Only a response whose error_code is 0 is applied. Any JSONException, including one thrown by
     * getTodayXZData for a missing field, is caught and printed.
     */
    private void setJsonData(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int error_code = jsonObject.getInt("error_code");
            if (error_code == 0) {
                getTodayXZData(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are applied in order. If "number" is missing, xzAll and the stars are already updated
     * while the four text views are not. The QFriend value, held in the local named date, goes
     * into the pairing view.
     */
    private void getTodayXZData(JSONObject js) throws JSONException {
        String date = js.getString("QFriend");
        String color = js.getString("color");
        String summary = js.getString("summary");
        String all = js.getString("all");
        this.xzAll = all;
        initStarImg(allId);
        setStars(all);
        int number = js.getInt("number");
        String num = "" + number;
        tvLuckNumber.setText(num);
        tvTodayInfo.setText(summary);
        tvLuckColor.setText(color);
        tvPairingHoroscope.setText(date);
    }

    /**
     * Hides the weather row first and shows it only when a forecast entry's date matches
     * mCurrentDate. Entries with an empty date, or with fewer than three "-" parts, are skipped.
     * The first match fills the row and returns.
     */
    public void updateWeather(Context mActivity) {
        if (weatherLayout != null) {
            weatherLayout.setVisibility(View.GONE);
        }
        //获取保存的城市天气
        WeatherResponse weatherSet = WeatherRepository.getFirstWeather(mActivity);
        // The field is stored even when it is null, so the weather click handler then does
        // nothing.
        this.weatherSet = weatherSet;
        if (weatherSet != null) {
            List<DailyForecast> forecastConditions = weatherSet.getForecastConditions();
            if (forecastConditions != null && forecastConditions.size() > 0) {
                int count = forecastConditions.size();
                for (int index = 0; index < count; index++) {
                    DailyForecast forecastCondition = forecastConditions.get(index);
                    String date = forecastCondition.getDate();
                    if (StringUtils.isEmpty(date)) {
                        continue;
                    }
                    if (date.split("-").length > 2) {
                        String[] strs = date.split("-");
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, Integer.parseInt(strs[0]));
                        calendar.set(Calendar.MONTH, Integer.parseInt(strs[1]) - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strs[2]));
                        int res = DateUtils.compareDate(calendar, mCurrentDate);
                        if (res == 0) {
                            String condition = forecastCondition.getDayText();
                            String nightText = forecastCondition.getNightText();
                            // Differing day and night texts are joined, so for example "晴" and
                            // "多云" become "晴转多云".
                            if (!condition.equals(nightText)) {
                                condition += "转" + nightText;
                            }
                            if (weatherLayout != null) {
                                weatherLayout.setVisibility(View.VISIBLE);
                                int icon_id = WeatherCodes.getIconResId(Integer.valueOf(forecastCondition.getDayCode()));
                                weatherIcon.setBackgroundResource(icon_id);
                                conditionText.setText(condition);
                                tempText.setText(forecastCondition.getMaxTemp() + "℃" +
                                        " ~ " + forecastCondition.getMinTemp() + "℃");
                                // When the loaded flag is set, the helper's display text is shown;
                                // otherwise the city name is shown.
                                if (weatherSet.getLoaded()) {
                                    addressText.setText(DisplayTextHelper.pickDisplayText(mActivity));
                                } else {
                                    addressText.setText(weatherSet.getCityName());
                                }
                                int aqi = Integer.valueOf(forecastCondition.getAqi());
                                // A positive AQI is shown as its number followed by the label with
                                // "污染" removed, on a background for its level. Zero or less clears
                                // both the text and the background.
                                if (aqi > 0) {
                                    String qualityDesc = WeatherUtils.getAqiLabel(mActivity, aqi);
                                    qualityDesc = qualityDesc.replace("污染", "");
                                    qualityText.setText(aqi + " " + qualityDesc);
                                    qualityText.setBackgroundResource(WeatherUtils.getSeverityIconId(aqi));
                                } else {
                                    qualityText.setText("");
                                    qualityText.setBackgroundColor(0);
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Recolours every themed view from themeUtils and retints the sign icon the same way
     * initXZData does. It ends by resetting and redrawing the stars from xzAll, so the score
     * survives a theme change.
     */
    public void updateUITheme(Context context) {
        layout.setBackgroundColor(themeUtils.getErrorColor(context));
        titleLayout.setBackground(themeUtils.getOverlayDrawable(context));
        lunarText.setTextColor(themeUtils.getWarningColor(context));
        weekText.setTextColor(themeUtils.getSubtitleColor(context));
        conditionText.setTextColor(themeUtils.getWarningColor(context));
        tempText.setTextColor(themeUtils.getSubtitleColor(context));
        addressText.setTextColor(themeUtils.getSubtitleColor(context));
        nestedScrollView.setBackgroundColor(themeUtils.getErrorColor(context));
        line.setBackgroundColor(themeUtils.getCardColor(context));
        line1.setBackgroundColor(themeUtils.getCardColor(context));
        line2.setBackgroundColor(themeUtils.getCardColor(context));
        weatherItemLayout.setBackground(themeUtils.getArrowDrawable(context));
        huangliItemLayout.setBackground(themeUtils.getArrowDrawable(context));
        jieqiItemLayout.setBackground(themeUtils.getArrowDrawable(context));
        if (dateText != null) {
            dateText.setTextColor(themeUtils.getWarningColor(context));
        }
        if (yiText != null) {
            yiText.setTextColor(themeUtils.getSubtitleColor(context));
        }
        if (jiText != null) {
            jiText.setTextColor(themeUtils.getSubtitleColor(context));
        }
        if (jieriText != null) {
            jieriText.setTextColor(themeUtils.getWarningColor(context));
        }
        if (miui10Calendar != null) {
            miui10Calendar.updateTheme(context);
        }
        jieqiText.setTextColor(themeUtils.getWarningColor(getContext()));
        jieqiDateText.setTextColor(themeUtils.getSubtitleColor(getContext()));
        jieqiDayText.setTextColor(themeUtils.getAccentColor(getContext()));
        jieqiText1.setTextColor(themeUtils.getWarningColor(getContext()));
        jieqiDate1.setTextColor(themeUtils.getSubtitleColor(getContext()));
        jieqiDayText1.setTextColor(themeUtils.getSubtitleColor(getContext()));
        jieqiText2.setTextColor(themeUtils.getWarningColor(getContext()));
        jieqiDate2.setTextColor(themeUtils.getSubtitleColor(getContext()));
        jieqiDayText2.setTextColor(themeUtils.getSubtitleColor(getContext()));

        xzItemLayout.setBackground(themeUtils.getArrowDrawable(context));
        allText.setTextColor(themeUtils.getWarningColor(getContext()));
        luckColorText.setTextColor(themeUtils.getWarningColor(getContext()));
        luckNumText.setTextColor(themeUtils.getWarningColor(getContext()));
        pairingText.setTextColor(themeUtils.getWarningColor(getContext()));
        tvLuckNumber.setTextColor(themeUtils.getSubtitleColor(getContext()));
        tvTodayInfo.setTextColor(themeUtils.getSubtitleColor(getContext()));
        tvLuckColor.setTextColor(themeUtils.getSubtitleColor(getContext()));
        tvPairingHoroscope.setTextColor(themeUtils.getSubtitleColor(getContext()));
        tvDate.setTextColor(themeUtils.getSubtitleColor(getContext()));
        if (themeUtils.getThemeMode(getContext()) == 1) {
            Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), icons[xzPosition]);
            imgHoroscope.setBackground(DrawableUtils.createBitmapDrawable(getContext(), DrawableUtils.tintBitmap(bm, Color.parseColor("#ffff00"))));
        } else {
            imgHoroscope.setBackgroundResource(icons[xzPosition]);
        }
        initStarImg(allId);
        setStars(xzAll);
    }

    /**
     * Integer division by 20 maps the score to stars; for example, "80" gives 4 and "59" gives 2.
     * An empty score leaves the stars as initStarImg set them.
     */
    private void setStars(String all) {
        if (StringUtils.isEmpty(all)) return;
        int alls = Integer.parseInt(all);
        int count = alls / 20;
        setStarImg(count, allId);
    }

    /**
     * Fills the first count ids with the full star; count must not exceed the five ids in allId.
     */
    private void setStarImg(int count, int[] ids) {
        for (int i = 0; i < count; i++) {
            view.findViewById(ids[i]).setBackground(getResources().getDrawable(R.drawable.star_all_img));
        }
    }

    /**
     * Resets all five stars to their empty drawable, star_img_dark in theme mode 0 and star_img
     * otherwise; setStarImg then fills part of them.
     */
    private void initStarImg(int[] id) {
        boolean isLight = themeUtils.getThemeMode(getContext()) == 0 ? true : false;
        for (int i = 0; i < id.length; i++) {
            if (isLight) {
                view.findViewById(id[i]).setBackground(getResources().getDrawable(R.drawable.star_img_dark));
            } else {
                view.findViewById(id[i]).setBackground(getResources().getDrawable(R.drawable.star_img));
            }
        }
    }

    /**
     * Shows the 12 signs in a two-column grid. The dialog is kept in a field so that an item click
     * can dismiss it.
     */
    private void xingZuoDialog(Context context) {
        dialog = new ThemedDialog(context, R.style.huangli_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_horoscope, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        HoroscopeAdapter adapter = new HoroscopeAdapter(context);
        RecyclerView rv = view.findViewById(R.id.xz_recyclerView);
        rv.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Each item shows the sign's date range and icon by position; nameStr is used only for the
     * item count.
     */
    public class HoroscopeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LayoutInflater inflater;

        public HoroscopeAdapter(Context con) {
            inflater = LayoutInflater.from(con);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder seletHolder, int i) {
            HoroscopeViewHolder viewHolder = (HoroscopeViewHolder) seletHolder;
            // The position is stored as the item view's tag on every bind, and the holder's click
            // handler reads it back, so a recycled view reports the position it currently shows.
            seletHolder.itemView.setTag(i);
            viewHolder.dateText.setText(dateStr[i]);
            viewHolder.icon.setBackgroundResource(icons[i]);
            // Positions 10 and 11 form the last row of the two-column grid, so they hide the top
            // line. An odd position is in the right column and hides the bottom line; for example,
            // i = 3 gives (3 + 1) % 2 == 0.
            if (i == 10 || i == 11) {
                viewHolder.topLine.setVisibility(View.GONE);
            } else {
                viewHolder.topLine.setVisibility(View.VISIBLE);
            }
            if ((i + 1) % 2 == 0) {
                viewHolder.bottomLine.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.horoscope_item, viewGroup, false);
            // The tag must be set before the holder is built, because the constructor casts it to
            // int.
            view.setTag(i);
            return new HoroscopeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return nameStr.length;
        }

        public class HoroscopeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView dateText;
            public ImageView icon;
            public FrameLayout topLine, bottomLine;

            public HoroscopeViewHolder(View itemView) {
                super(itemView);
                int position = (int) itemView.getTag();
                dateText = itemView.findViewById(R.id.date);
                icon = itemView.findViewById(R.id.icon);
                topLine = itemView.findViewById(R.id.line1);
                bottomLine = itemView.findViewById(R.id.line2);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Saves the tapped index, reloads the sign and its fortune through initXZData, and
                // then closes the dialog if it is showing.
                int position = (int) v.getTag();
                if (xingZuoPreferences != null) {
                    xingZuoPreferences.setSelectedIndex(position);
                }
                initXZData();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

}
