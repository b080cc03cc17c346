/*
 * Shows the almanac for the one day held in date. onCreateView finds the text views and wires the
 * previous, next and today buttons and a date picker; each of them changes date and then calls
 * showDay. onCreateView ends with showDay and refreshTheme. showDay rebuilds all text from date on
 * every call, using CalendarInfo, LunarCalendar, HolidayCalendar and HuangliProvider. refreshTheme
 * does nothing until the view exists.
 */
package com.u.weather.calendar.huangli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.u.weather.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.calendar.CalendarInfo;
import app.calendar.HolidayCalendar;
import app.data.LunarCalendar;
import app.util.DateUtils;
import app.util.ThemeResources;
import huangli.HuangliProvider;
import picker.DatePickerDialog;

/**
 * The almanac tab: a day's lunar date, gan-zhi, animal, festival or solar term, 宜/忌, day officer,
 * clash and 煞 direction. The title arrows step a day, the date opens a picker, 今天 returns.
 */
public class HuangLiDetail extends Fragment {

    public View view;
    /**
     * This is the state showDay reads: the today button replaces the instance, while the other
     * controls change it in place.
     */
    public Calendar date = Calendar.getInstance();
    public ThemeResources themeUtils;
    public TextView dateText, dayText, lunarText, ganZhiText, festivalText, yiText, jiText, extraText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_huangli, container, false);
        themeUtils = new ThemeResources(getContext());
        dateText = view.findViewById(R.id.huangli_date);
        dayText = view.findViewById(R.id.huangli_day);
        lunarText = view.findViewById(R.id.huangli_lunar);
        ganZhiText = view.findViewById(R.id.huangli_ganzhi);
        festivalText = view.findViewById(R.id.huangli_festival);
        yiText = view.findViewById(R.id.huangli_yi);
        jiText = view.findViewById(R.id.huangli_ji);
        extraText = view.findViewById(R.id.huangli_extra);
        view.findViewById(R.id.huangli_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries across months and years, so stepping back from the 1st
                // lands on the previous month's last day.
                date.add(Calendar.DATE, -1);
                showDay();
            }
        });
        view.findViewById(R.id.huangli_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date.add(Calendar.DATE, 1);
                showDay();
            }
        });
        view.findViewById(R.id.huangli_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = Calendar.getInstance();
                showDay();
            }
        });
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month is passed in Calendar's zero-based form, and onDateSet writes getMonth
                // straight back into date without adjusting it.
                DatePickerDialog dialog = new DatePickerDialog(getContext(), true, date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog) {
                        date.set(dialog.getYear(), dialog.getMonth(), dialog.getDay());
                        showDay();
                    }
                });
                dialog.show();
            }
        });
        showDay();
        refreshTheme();
        return view;
    }

    /** Shows the almanac of the day in date. */
    public void showDay() {
        int y = date.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added for display and for CalendarInfo.
        int m = date.get(Calendar.MONTH) + 1;
        int d = date.get(Calendar.DAY_OF_MONTH);
        CalendarInfo info = new CalendarInfo(getContext());
        LunarCalendar lunar = new LunarCalendar(date);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date.getTime());
        // The provider's text is split on '|': part 0 fills 宜 and part 1 fills 忌, so text without
        // '|' throws when yiJi[1] is read.
        String[] yiJi = new HuangliProvider().getHuangli(day, getContext()).split("\\|");
        String dayGanZhi = info.getDayGanZhi(y, m, d);
        // The day's branch is the second character of the day gan-zhi, looked up in ZHI; indexOf
        // gives -1 when it is absent.
        int branch = CalendarInfo.ZHI.indexOf(dayGanZhi.charAt(1));

        dateText.setText(y + "年" + m + "月" + d + "日 ▾");
        dayText.setText(String.valueOf(d));
        lunarText.setText("农历" + lunar.getLunarDate());
        ganZhiText.setText(CalendarInfo.getYearGanZhi(y, m, d) + "年 " + info.getMonthGanZhi(y, m, d) + "月 "
                + dayGanZhi + "日 【属" + CalendarInfo.getAnimal(y, m, d) + "】");
        HolidayCalendar holidays = new HolidayCalendar(getContext());
        // trim removes the spaces joined around empty parts, so a day with no festival or term
        // gives an empty string and the view is hidden.
        String festival = (holidays.getSolarFestival(date) + " " + holidays.getLunarFestival(lunar) + " "
                + CalendarInfo.getSolarTerm(y, m, d)).trim();
        festivalText.setText(festival);
        festivalText.setVisibility(festival.isEmpty() ? View.GONE : View.VISIBLE);
        yiText.setText(yiJi[0]);
        jiText.setText(yiJi[1]);
        // The clash animal is the branch six places on, modulo 12, so branch 0 gives ANIMALS index
        // 6. The 煞 direction cycles through 南东北西 by branch modulo 4, so branch 5 gives 东.
        // DAY_OF_WEEK runs from 1 to 7, so subtracting 1 indexes WEEK_NAMES from 0.
        extraText.setText(getString(R.string.huangli_extra, HuangliProvider.OFFICERS[HuangliProvider.getOfficer(day, getContext())],
                CalendarInfo.ANIMALS.charAt((branch + 6) % 12), "南东北西".charAt(branch % 4),
                DateUtils.WEEK_NAMES[date.get(Calendar.DAY_OF_WEEK) - 1]));
    }

    /** Applies the current theme's colours. */
    public void refreshTheme() {
        // This guards calls made before onCreateView has inflated the layout.
        if (view == null) {
            return;
        }
        view.setBackground(themeUtils.getItemBackground(getContext()));
        view.findViewById(R.id.huangli_title).setBackground(themeUtils.getOverlayDrawable(getContext()));
        int title = themeUtils.getTitleColor(getContext());
        int content = themeUtils.getContentColor(getContext());
        lunarText.setTextColor(title);
        yiText.setTextColor(title);
        jiText.setTextColor(title);
        ganZhiText.setTextColor(content);
        extraText.setTextColor(content);
    }
}
