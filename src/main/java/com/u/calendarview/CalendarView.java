/*
 * Builds its whole UI in code: a row of weekday labels, a ViewPager with one page per month from
 * January 1901 to December 2099, and a hidden year view with a header and a four-column month
 * grid. The selected day, today, the mark map and week mode are state shared by all pages, and
 * changes to them go through select or invalidatePages so pages redraw from it. Page position and
 * month map one to one as (year-1901)*12 + month-1. Swiping to a page moves the selection into
 * that month, keeping the day where the month has it.
 */
package com.u.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.calendar.CalendarInfo;
import app.calendar.HolidayCalendar;
import app.data.LunarCalendar;

/**
 * Month calendar of the years 1901-2099: a week bar, a pager of month grids (each day with its
 * lunar line and scheme marks) and a year view of the twelve months. Months are 1-based.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final int MIN_YEAR = 1901;
    /**
     * 199 years of 12 months, so 2388 pages.
     */
    private static final int MONTHS = (2099 - MIN_YEAR + 1) * 12;

    private final LinearLayout weekBar;
    private final ViewPager pager;
    private final LinearLayout yearLayout;
    private final TextView yearTitle;
    private final GridLayout monthGrid;
    private final HolidayCalendar holidays;
    private final float density;
    /**
     * Keyed by Calendar.toString(), yyyyMMdd; only each entry's scheme text and schemeColor are
     * drawn.
     */
    private Map<String, Calendar> schemes = new HashMap<>();
    private Calendar selected;
    /**
     * Fixed from the device clock when the view is built.
     */
    private final Calendar today;
    /**
     * 0 until the year view is first opened, so that first showYear always counts as a change.
     */
    private int yearShown;
    private boolean weekMode;
    private int textColor = Color.parseColor("#333333");
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The instance is discarded; only its constructor runs, before create uses
        // CalendarInfo.getSolarTerm statically.
        new CalendarInfo(context);
        holidays = new HolidayCalendar(context);
        density = getResources().getDisplayMetrics().density;
        // java.util months are 0-based, hence +1 for the 1-based months used here.
        today = create(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),
                java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1,
                java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
        // Must be set before the pager is built, since pages and the page listener both read
        // selected.
        selected = today;

        weekBar = new LinearLayout(context);
        // Weeks start on Sunday, matching the first column of MonthView.
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            weekBar.addView(label(w, 13), new LayoutParams(0, dp(28), 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pager = new ViewPager(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // Height is forced to monthHeight() whatever the parent offers, so setWeekMode
                // only needs requestLayout to resize the pager.
                super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(monthHeight(), MeasureSpec.EXACTLY));
            }
        };
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MONTHS;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Position 1484 gives year 1901 + 123 = 2024 and month 1484 % 12 + 1 = 9.
                MonthView view = new MonthView(getContext(), MIN_YEAR + position / 12, position % 12 + 1);
                view.setTag(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set before the listener is added, so opening on today's month fires no selection.
        pager.setCurrentItem(position(today));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int year = MIN_YEAR + position / 12;
                int month = position % 12 + 1;
                // Skipped when select already moved the pager to the selected month, so a jump is
                // not selected twice.
                if (selected.getYear() != year || selected.getMonth() != month) {
                    // Clamps the day: 31 March selected, swipe to April (30 days) selects 30
                    // April.
                    int max = new java.util.GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
                    select(create(year, month, Math.min(selected.getDay(), max)), false);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        yearLayout = new LinearLayout(context);
        yearLayout.setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView prev = label("‹", 22);
        TextView next = label("›", 22);
        yearTitle = label("", 17);
        header.addView(prev, new LayoutParams(0, dp(44), 1));
        header.addView(yearTitle, new LayoutParams(0, dp(44), 3));
        header.addView(next, new LayoutParams(0, dp(44), 1));
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showYear ignores years outside 1901-2099, so the arrows stop at both ends.
                showYear(yearShown - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showYear(yearShown + 1);
            }
        });
        yearLayout.addView(header);
        monthGrid = new GridLayout(context);
        monthGrid.setColumnCount(4);
        for (int m = 1; m <= 12; m++) {
            final int month = m;
            TextView cell = label(m + "月", 16);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A month tap returns to the month pages and selects that month's day 1 as a
                    // click.
                    closeYearSelectLayout();
                    select(create(yearShown, month, 1), true);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Zero width with weight 1 splits the four columns evenly.
            lp.width = 0;
            lp.height = dp(56);
            monthGrid.addView(cell, lp);
        }
        yearLayout.addView(monthGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        yearLayout.setVisibility(GONE);
        addView(yearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView label(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(textColor);
        return view;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 54dp at density 2.75 is 148.5 + 0.5, so 149.
        return (int) (value * density + 0.5f);
    }

    private int monthHeight() {
        // One 54dp row in week mode, six otherwise, matching the rows MonthView draws.
        return dp(54) * (weekMode ? 1 : 6);
    }

    private static int position(Calendar day) {
        // Inverse of the page-to-month mapping in instantiateItem.
        return (day.getYear() - MIN_YEAR) * 12 + day.getMonth() - 1;
    }

    /** A day with its lunar line: festival, else solar term, else lunar day (month on day 1). */
    private Calendar create(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // GregorianCalendar takes a 0-based month.
        java.util.Calendar c = new java.util.GregorianCalendar(year, month - 1, day);
        LunarCalendar lunar = new LunarCalendar(c);
        String text = holidays.getSolarFestival(c);
        // Precedence is solar festival, lunar festival, solar term, lunar day; each lookup must
        // return an empty string when nothing applies, since isEmpty is called on it.
        if (text.isEmpty()) {
            text = holidays.getLunarFestival(lunar);
        }
        if (text.isEmpty()) {
            text = CalendarInfo.getSolarTerm(year, month, day);
        }
        if (text.isEmpty()) {
            text = lunar.day == 1 ? lunar.toString() : LunarCalendar.getDayName(lunar.day);
        }
        calendar.setLunar(text);
        return calendar;
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        // The jump is instant and happens only for another month; onPageSelected then finds the
        // month already matching.
        if (pager.getCurrentItem() != position(day)) {
            pager.setCurrentItem(position(day), false);
        }
        // Redraws every page the pager holds, since the old selection circle may sit on a
        // neighbouring page.
        invalidatePages();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private void invalidatePages() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).invalidate();
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void scrollToCurrent() {
        // Today goes through select, so the listener gets it as a non-click selection.
        select(today, false);
    }

    /** Selects the day (month 1..12); the weekday is the picker's and only checked by it. */
    public void scrollToDate(int year, int month, int day, int dayOfWeek) {
        // Only the year is range-checked; month and day are passed on as given.
        if (year >= MIN_YEAR && year <= 2099) {
            select(create(year, month, day), false);
        } else if (selectListener != null) {
            selectListener.onCalendarOutOfRange(create(year, month, day));
        }
    }

    /** Marks by day key (Calendar.toString()). */
    public void setSchemeDate(Map<String, Calendar> map) {
        // The map is kept as given and read on each redraw; it must not be null, since every drawn
        // cell looks up its day in it.
        schemes = map;
        invalidatePages();
    }

    /** The week bar's background resource and the text colour of week bar and days. */
    public void setWeeColor(int backgroundRes, int color) {
        // Affects week-bar labels, day numbers and labels created later; the year view's existing
        // labels keep their colour.
        textColor = color;
        weekBar.setBackgroundResource(backgroundRes);
        for (int i = 0; i < weekBar.getChildCount(); i++) {
            ((TextView) weekBar.getChildAt(i)).setTextColor(color);
        }
        invalidatePages();
    }

    public void showYearSelectLayout(int year) {
        // While the year view shows, CalendarLayout stops intercepting drags.
        weekBar.setVisibility(GONE);
        pager.setVisibility(GONE);
        yearLayout.setVisibility(VISIBLE);
        showYear(year);
    }

    private void showYear(int year) {
        if (year < MIN_YEAR || year > 2099) {
            return;
        }
        // The listener fires only when the year differs from the last one shown.
        boolean changed = yearShown != year;
        yearShown = year;
        yearTitle.setText(year + "年");
        if (changed && yearListener != null) {
            yearListener.onYearChange(year);
        }
    }

    public void closeYearSelectLayout() {
        yearLayout.setVisibility(GONE);
        weekBar.setVisibility(VISIBLE);
        pager.setVisibility(VISIBLE);
    }

    public boolean isYearSelectLayoutVisible() {
        return yearLayout.getVisibility() == VISIBLE;
    }

    /** Shows only the selected day's week (CalendarLayout shrunk) or the whole month. */
    void setWeekMode(boolean weekMode) {
        // requestLayout re-measures the pager at the new monthHeight; invalidating redraws the
        // pages with one row or six.
        this.weekMode = weekMode;
        pager.requestLayout();
        invalidatePages();
    }

    /** One month: six rows of seven days from the Sunday before the first. */
    private class MonthView extends View {
        private final int year;
        private final int month;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MonthView(Context context, int year, int month) {
            super(context);
            this.year = year;
            this.month = month;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        private java.util.Calendar firstCell() {
            java.util.Calendar c = new java.util.GregorianCalendar(year, month - 1, 1);
            // Backs up to the Sunday on or before day 1: DAY_OF_WEEK is 1 for Sunday, so a month
            // starting on Wednesday (4) moves back 3 days.
            c.add(java.util.Calendar.DATE, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
            return c;
        }

        private int firstRow() {
            // Only the selected month's page shows the selected week; other pages in week mode
            // show their first row.
            if (!weekMode || selected.getYear() != year || selected.getMonth() != month) {
                return 0;
            }
            java.util.Calendar first = new java.util.GregorianCalendar(year, month - 1, 1);
            // Blank cells before day 1 are DAY_OF_WEEK - 1, plus day - 1 gives the cell index: a
            // month starting Wednesday (4) with day 15 selected gives (4 - 2 + 15) / 7 = 2, the
            // third row.
            return (first.get(java.util.Calendar.DAY_OF_WEEK) - 2 + selected.getDay()) / 7;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth() / 7f;
            float h = dp(54);
            java.util.Calendar c = firstCell();
            int row0 = firstRow();
            // Skips the hidden rows so the week-mode row starts at the selected week.
            c.add(java.util.Calendar.DATE, row0 * 7);
            for (int i = 0; i < (weekMode ? 7 : 42); i++) {
                Calendar day = create(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                        c.get(java.util.Calendar.DAY_OF_MONTH));
                float cx = (i % 7 + 0.5f) * w;
                float top = (i / 7) * h;
                boolean inMonth = day.getMonth() == month;
                // The selection circle is drawn only in its own month, so a neighbouring month's
                // day in the leading or trailing cells is not circled; today is tinted wherever it
                // appears.
                if (day.toString().equals(selected.toString()) && inMonth) {
                    paint.setColor(Color.parseColor("#3EA9EC"));
                    canvas.drawCircle(cx, top + h / 2, Math.min(w, h) / 2 - dp(2), paint);
                } else if (day.toString().equals(today.toString())) {
                    // The 55 alpha prefix makes a translucent version of the selection colour.
                    paint.setColor(Color.parseColor("#553EA9EC"));
                    canvas.drawCircle(cx, top + h / 2, Math.min(w, h) / 2 - dp(2), paint);
                }
                int color = inMonth ? textColor : Color.parseColor("#AAAAAA");
                paint.setColor(color);
                paint.setTextSize(dp(16));
                canvas.drawText(String.valueOf(day.getDay()), cx, top + h / 2, paint);
                paint.setTextSize(dp(10));
                canvas.drawText(day.getLunar(), cx, top + h / 2 + dp(14), paint);
                Calendar mark = schemes.get(day.toString());
                if (mark != null && mark.getScheme() != null) {
                    // The 班 mark is always red whatever its schemeColor; other marks use their own
                    // colour, at the 10dp size left by the lunar line.
                    paint.setColor(mark.getScheme().equals("班") ? Color.parseColor("#E53935") : mark.getSchemeColor());
                    canvas.drawText(mark.getScheme(), cx + w / 2 - dp(8), top + dp(14), paint);
                }
                c.add(java.util.Calendar.DATE, 1);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Claims the down so the matching up arrives here.
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The column is capped at 6 so a touch on the right edge stays in the same week.
                int col = Math.min(6, (int) (event.getX() / (getWidth() / 7f)));
                // firstRow adds the hidden rows in week mode, so the touched cell maps to the day
                // drawn there.
                int row = (int) (event.getY() / dp(54)) + firstRow();
                java.util.Calendar c = firstCell();
                c.add(java.util.Calendar.DATE, row * 7 + col);
                // Days of adjacent months can be tapped too; select then moves the pager to their
                // month.
                select(create(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                        c.get(java.util.Calendar.DAY_OF_MONTH)), true);
            }
            return true;
        }
    }
}
