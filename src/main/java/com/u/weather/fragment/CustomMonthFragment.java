/*
 * Shows a month calendar with rest-day and work-day marks, a date picker, a year-selection mode,
 * and a list below it that is filled from a request for the selected sign's data. onCreateView
 * binds the views, then initView wires the header clicks and calendar listeners, then initData
 * marks dates, builds the list adapter and starts the request. initView must come before initData.
 * Each calendar selection updates the header texts, mYear and mCurrentDate, and passes the date to
 * the adapter. The JSON reply reaches the same adapter through setJsonData, and updateTheme,
 * updateWeather and updateSelectedXZ let the host refresh colours, the list or the chosen sign.
 */
package com.u.weather.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.calendarview.CalendarLayout;
import com.u.calendarview.CalendarView;
import com.u.weather.R;
import com.u.weather.custom.ArticleAdapter;
import com.u.weather.group.GroupRecyclerView;

import app.settings.ConstellationPreferences;

import app.util.ThemeResources;
import app.util.NetworkUtil;
import app.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.AqiRankingTask;

import decoration.SpacingItemDecoration;

import picker.DatePickerDialog;

import app.date.ConstellationDates;

/**
 * Registers itself as the calendar's select and year-change listener in initView, so
 * onCalendarSelect and onYearChange drive the header texts.
 */
public class CustomMonthFragment extends Fragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    /**
     * Filled by CustomMonthFragment_ViewBinding when ButterKnife.bind runs in onCreateView, and
     * null before that and after unbind, which is why updateTheme null-checks layout and
     * titleLayout.
     */
    @BindView(R.id.main_back_layout)
    public LinearLayout layout;

    @BindView(R.id.title_show_month)
    public RelativeLayout titleLayout;

    @BindView(R.id.show_month_year)
    public TextView showMonthYear;

    @BindView(R.id.ll_year_lunar_layout)
    public LinearLayout yearLunarLayout;

    /**
     * Kept across onCreateView calls: it is inflated only while null, so a recreated fragment view
     * reuses the same root and child views.
     */
    public View view;

    /**
     * Shared date state that seeds the picker. It is set by the picker and by onCalendarSelect
     * with a zero-based month, and handed to the adapter on each selection.
     */
    public Calendar mCurrentDate = Calendar.getInstance();
    public TextView mTextMonthDay;
    public TextView mTextYear;
    public TextView mTextLunar;
    public TextView mTextCurrentDay;
    public CalendarView mCalendarView;
    public CalendarLayout mCalendarLayout;
    public GroupRecyclerView mRecyclerView;

    public ArticleAdapter articleAdapter;

    /**
     * Parses the yyyy-MM-dd strings from ConstellationDates in initData; a string in another form
     * throws ParseException and only that date is skipped.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Set by the today button only while the year grid is open, then read and cleared by the next
     * onCalendarSelect, so that one selection shows the year instead of month and day.
     */
    public boolean isClickToday = false;
    public com.u.calendarview.Calendar mCurrentCalendar;

    /**
     * Passed to showYearSelectLayout. It starts as the calendar's current year in initView and
     * then follows each selected date.
     */
    public int mYear; // 当前选中年份

    public ThemeResources themeUtils;

    /**
     * Indexed by the stored selection in queayXZData, so that index must be in 0..11 or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] nameStr = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    public ConstellationPreferences xingZuoPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_calendar, container, false);
        }
        // Binding must precede initView, which sets click listeners on yearLunarLayout and
        // showMonthYear and would fail on null fields.
        ButterKnife.bind(this, view);

        themeUtils = new ThemeResources(getContext());
        xingZuoPreferences = new ConstellationPreferences(getContext());

        // initData calls mCalendarView.setSchemeDate, and mCalendarView is only looked up in
        // initView, so this order is required.
        initView();
        initData();

        // Runs last so that mCalendarView and mRecyclerView already exist and receive the theme.
        updateTheme(getContext());

        return view;
    }

    /**
     * Opens the picker at mCurrentDate and, on confirm, stores the picked date and scrolls the
     * calendar there. The picker month is zero-based like java.util.Calendar, so picking month
     * index 2 scrolls to month 3.
     */
    private void showPick() {
        DatePickerDialog mDialog = new DatePickerDialog(getContext(), true, mCurrentDate.get(Calendar.YEAR),
                mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH));
        mDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog) {
                mCurrentDate.set(dialog.getYear(),dialog.getMonth(),dialog.getDay());
                if (mCalendarView != null) {
                    // DAY_OF_WEEK is read after the set above, so it is the weekday of the picked
                    // date, not of the previous one.
                    mCalendarView.scrollToDate(dialog.getYear(),dialog.getMonth()+1,dialog.getDay(),mCurrentDate.get(Calendar.DAY_OF_WEEK));
                }
            }
        });
        mDialog.show();
    }

    /**
     * 生成带标记的日历对象
     *
     * @param year 年
     * @param month 月
     * @param day 日
     * @param color 颜色
     * @param scheme 方案
     * @return 日历对象
     */
    private com.u.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String scheme) {
        // Month is one-based here; initData adds one to java.util.Calendar's month before calling.
        com.u.calendarview.Calendar calendar = new com.u.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(scheme);

        // 添加多个标记
        com.u.calendarview.Calendar.Scheme scheme1 = new com.u.calendarview.Calendar.Scheme();
        // Besides the main scheme text and color, three extra marks are attached: an empty Scheme
        // object and two entries with the same fixed color and empty text.
        calendar.addScheme(scheme1);
        calendar.addScheme(0xFF008800, "");
        calendar.addScheme(0xFF008800, "");

        return calendar;
    }

    /**
     * 初始化数据
     */
    public void initData() {

        // A later put with an equal key replaces the earlier one, so a work-date entry overrides a
        // rest-date entry with the same key.
        Map<String, com.u.calendarview.Calendar> map = new HashMap<>();
        List<String> restDates = ConstellationDates.getRestDates();
        Calendar currentDate;
        com.u.calendarview.Calendar calendar;
        for (int i = 0; i < restDates.size(); i++) {
            try {
                // A fresh Calendar is used per date. A string with month 05 parses to
                // Calendar.MONTH 4 and is passed on as 5.
                currentDate = Calendar.getInstance();
                currentDate.setTime(dateFormat.parse(restDates.get(i)));
                calendar = getSchemeCalendar(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH) + 1, currentDate.get(Calendar.DAY_OF_MONTH), 0xFF40DB25, "休");
                map.put(calendar.toString(), calendar);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        List<String> workDates = ConstellationDates.getWorkDates();
        for (int i = 0; i < workDates.size(); i++) {
            try {
                currentDate = Calendar.getInstance();
                currentDate.setTime(dateFormat.parse(workDates.get(i)));
                calendar = getSchemeCalendar(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH) + 1, currentDate.get(Calendar.DAY_OF_MONTH), 0xFF40DB25, "班");
                map.put(calendar.toString(), calendar);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mCalendarView.setSchemeDate(map);

        GroupRecyclerView recyclerView = view.findViewById(R.id.group_recycler_view);
        // The decoration is added only when the looked-up view differs from the stored one, so
        // repeated initData calls on the same view do not stack spacing.
        boolean isNewRecyclerView = recyclerView != mRecyclerView;
        mRecyclerView = recyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (isNewRecyclerView) {
            mRecyclerView.addItemDecoration(new SpacingItemDecoration());
        }

        // A fresh adapter replaces any earlier one, and queayXZData fills it later when its reply
        // arrives.
        articleAdapter = new ArticleAdapter(getContext());
        mRecyclerView.setAdapter(articleAdapter);
        mRecyclerView.refresh();

        queayXZData();


    }

    /**
     * Looks up the chosen sign's name and stops with a toast when there is no network. Otherwise
     * it sends url and param through AqiRankingTask on a new cached thread pool. A non-empty reply
     * goes to setJsonData, and the empty onFailure leaves the list as it was.
     */
    public void queayXZData() {

        int index = xingZuoPreferences.getSelectedIndex();
        String consName = nameStr[index];

        if (!NetworkUtil.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), R.string.net_exception_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "http://web.juhe.cn:8080/constellation/getAll";
        String param = "key=YOUR_JUHE_APP_KEY&consName=" + consName + "&type=today";

        AqiRankingTask task = new AqiRankingTask(getContext(), new AqiRankingTask.HttpCallback() {
            @Override
            public void onSuccess(String jsonValue) {
                if (!StringUtils.isEmpty(jsonValue)) {
                    setJsonData(jsonValue);
                }
            }

            @Override
            public void onFailure() {

            }
        }, true);

        // The two strings become the task's params, url first and query string second.
        task.executeOnExecutor(Executors.newCachedThreadPool(), url, param);

    }


    /**
     * Only a reply whose error_code is 0 reaches the adapter. A missing error_code or malformed
     * JSON throws JSONException, which is printed and changes nothing.
     */
    private void setJsonData(String jsonValue) {

        try {
            JSONObject jsonObject = new JSONObject(jsonValue);

            int statCode = jsonObject.getInt("error_code");
            if (statCode == 0) {
                // The reply goes to whichever adapter is current when it arrives, which may be one
                // created by a later initData.
                if (articleAdapter != null) {
                    articleAdapter.getTodayXZData(jsonObject);
                    articleAdapter.notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void initView() {

        mCalendarLayout = view.findViewById(R.id.calendarLayout);
        mTextMonthDay = view.findViewById(R.id.tv_month_day);
        mTextYear = view.findViewById(R.id.tv_year);
        mTextLunar = view.findViewById(R.id.tv_lunar);
        mCalendarView = view.findViewById(R.id.calendarView);
        mTextCurrentDay = view.findViewById(R.id.tv_current_day);

        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPick();
            }
        });

        yearLunarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPick();
            }

        });

        // Toggles the year grid. The label reads 年 while the grid is closed and 月 while it is
        // open, naming the view a tap switches to.
        showMonthYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalendarView.isYearSelectLayoutVisible()) {
                    mCalendarView.closeYearSelectLayout();
                    showMonthYear.setText("年");
                } else {
                    showMonthYear.setText("月");
                    // When collapsed, the calendar is only expanded and the grid opened, and the
                    // header texts stay as they were. Only the expanded branch hides the lunar and
                    // year texts and shows the year.
                    if (!mCalendarLayout.isExpand()) { // 日历处于收起状态时
                        mCalendarLayout.expand(); // 切换到月份显示
                        mCalendarView.showYearSelectLayout(mYear);
                    } else {
                        mCalendarView.showYearSelectLayout(mYear);
                        mTextLunar.setVisibility(View.GONE);
                        mTextYear.setVisibility(View.GONE);
                        mTextMonthDay.setText(String.valueOf(mYear));
                    }
                }
            }
        });

        // Records whether the year grid was open at the tap, so the next onCalendarSelect shows
        // the year rather than month and day.
        view.findViewById(R.id.tv_current_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCalendarView.isYearSelectLayoutVisible()) {
                    isClickToday = true;
                } else {
                    isClickToday = false;
                }

                mCalendarView.scrollToCurrent();
            }
        });
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);

        // The header starts at today, for example month 3, day 5 gives 3月5日.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();

        int curMonth = mCalendarView.getCurMonth();
        int curDay = mCalendarView.getCurDay();

        mTextMonthDay.setText(curMonth + "月" + curDay + "日");

        // The label stays until the first selection replaces it with that date's lunar text.
        mTextLunar.setText("今日");

    }

    /**
     * Dates outside the calendar's range change nothing here.
     */
    @Override
    public void onCalendarOutOfRange(com.u.calendarview.Calendar calendar) {
    }

    /**
     * Fills the header with the year alone when the grid is open and the today button set
     * isClickToday, and with month and day otherwise. The library month is one-based, so month 5
     * becomes index 4 in mCurrentDate. It uses articleAdapter, which only exists after initData.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(com.u.calendarview.Calendar calendar, boolean isClick) {

        mCurrentCalendar = calendar;
        if (mCalendarView.isYearSelectLayoutVisible() && isClickToday) {
            mTextLunar.setVisibility(View.GONE);
            mTextYear.setVisibility(View.GONE);
            mTextMonthDay.setText(String.valueOf(calendar.getYear()));
        } else {
            mTextLunar.setVisibility(View.VISIBLE);
            mTextYear.setVisibility(View.VISIBLE);
            mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        }

        // Cleared after one use so later selections show month and day again.
        isClickToday = false;

        // Keeps the toggle label matching the grid state after a selection made from either view.
        if (mCalendarView.isYearSelectLayoutVisible()) {
            showMonthYear.setText("月");
        } else {
            showMonthYear.setText("年");
        }

        mTextYear.setText(String.valueOf(calendar.getYear()));

        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();

        mCurrentDate.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());

        articleAdapter.updateDate(mCurrentDate);
        articleAdapter.notifyDataSetChanged();

    }

    /**
     * While the grid is open, the header follows the year being paged to. mYear is not changed
     * here.
     */
    @Override
    public void onYearChange(int year) {

        if (mCalendarView.isYearSelectLayoutVisible()) {
            mTextMonthDay.setText(String.valueOf(year));
        }
    }

    /**
     * Can be called whether or not the view exists, because each view is null-checked and
     * themeUtils is created when missing. Mode 0 picks the day background and any other mode the
     * night one.
     */
    public void updateTheme(Context context) {
        if (themeUtils == null) {
            themeUtils = new ThemeResources(context);
        }
        if (layout != null) {
            layout.setBackgroundColor(themeUtils.getErrorColor(context));
        }

        if (titleLayout != null) {
            titleLayout.setBackground(themeUtils.getOverlayDrawable(context));
        }

        if (mCalendarView != null) {
            if (themeUtils.getThemeMode(context) == 0) {
                mCalendarView.setBackground(context.getResources().getDrawable(R.drawable.bg_calendar));

                mCalendarView.setWeeColor(2131166251, context.getResources().getColor(R.color.color_calendar_day));
            } else {
                mCalendarView.setBackground(context.getResources().getDrawable(R.drawable.bg_calendar_night));

                mCalendarView.setWeeColor(R.color.colorWhiteOpacity60,
                        context.getResources().getColor(R.color.color_calendar_day));
            }
        }

        if (mRecyclerView != null)
            mRecyclerView.setBackgroundColor(themeUtils.getErrorColor(context));

        if (articleAdapter != null) {
            articleAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Only redraws the list from the adapter's current data, and makes no request.
     */
    public void updateWeather(Context context) {

        if (articleAdapter != null) {
            articleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws with the current data, then requests data for the newly stored sign index; that
     * reply arrives later through setJsonData.
     */
    public void updateSelectedXZ() {

        if (articleAdapter != null) {
            articleAdapter.notifyDataSetChanged();
        }
        queayXZData();
    }
}
