/*
 * Shows the 24 solar terms of the current cycle in a three-column grid and marks today's term, or
 * else the next one ahead, as current. onCreateView builds the view and adapter once, points the
 * adapter at the shared holidayItems list, then calls initData to fill that list. initData adds
 * terms 2 to 23 from the cycle's starting year, then terms 0 and 1 from the following year, and
 * notifies the adapter. Later onCreateView calls detach and reuse the cached view, so the list is
 * built once per fragment instance.
 */
package com.u.weather.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.u.weather.R;

import app.util.DateUtils;

import app.dialog.SpaceItemDecoration;

import app.dialog.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.weather.ui.LunarCalendarAdapter;

import app.data.CalendarDay;

import app.calendar.CalendarInfo;

public class SolarTermFragment extends BaseFragment implements LunarCalendarAdapter.OnDateClickListener {
    public View view;
    public RecyclerView recyclerView;
    public List<CalendarDay> holidayItems = new ArrayList<>();
    public LunarCalendarAdapter solarTermAdapter;
    public static String[] solarTermName;
    /**
     * Replaced by the array from CalendarInfo.getSolarTerms in initData; indices 0 to 23 are read,
     * so that array must hold at least 24 entries in the same order as the name resource.
     */
    public Calendar[] calendars = new Calendar[24];

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_festival_calendar, container, false);

            solarTermAdapter = new LunarCalendarAdapter(getContext(), holidayItems);
            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(solarTermAdapter);
            solarTermAdapter.setListener(this);

            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(1, Color.parseColor("#eaedf0"));
            recyclerView.addItemDecoration(itemDecoration);

            initData();
        } else {
            // A View can have only one parent, so the cached view is detached before it is
            // returned; otherwise adding it to the new container would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initData() {
        // Static, so it is shared by every instance; it is indexed 0 to 23 alongside the calendars
        // array and needs at least 24 names.
        solarTermName = getActivity().getResources().getStringArray(R.array.solar_term);

        CalendarInfo calendarInfo = new CalendarInfo(getContext());

        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Early January still belongs to the previous year's cycle
        if (month < 2 && day < 21) {
            // January 10 gives month 1 and day 10, so the year moves back one and the grid starts
            // from the previous year's terms.
            calendar.add(Calendar.YEAR, -1);
        }
        calendars = CalendarInfo.getSolarTerms(calendar.get(Calendar.YEAR));

        // Mark today's term, or else the first term still ahead
        boolean existCurrent = false;
        // Starting at 2 makes the grid begin with the year's third term; indices 0 and 1 are
        // appended afterwards from the next year.
        for (int i = 2; i < 24; i++) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.setName(solarTermName[i]);
            // The flag is the number of days from today to the term: 0 means today, a negative
            // value means already passed, and a positive value means still ahead.
            int flag = DateUtils.daysBetween(Calendar.getInstance(), calendars[i]);
            if (flag == 0) {
                calendarDay.setCurrent(true);
                existCurrent = true;
            } else {
                // After a term is marked, later ones stay unmarked, so the earliest upcoming term
                // wins. With terms 3 and 18 days ahead, only the 3-day one is current.
                if (existCurrent) {
                    calendarDay.setCurrent(false);
                } else {
                    if (flag < 0) {
                        calendarDay.setCurrent(false);
                    } else {
                        calendarDay.setCurrent(true);
                        existCurrent = true;
                    }
                }
            }
            calendarDay.setDate(calendars[i]);
            holidayItems.add(calendarDay);
        }

        // The first two terms are taken from the following year
        calendars = CalendarInfo.getSolarTerms(calendar.get(Calendar.YEAR) + 1);
        // existCurrent carries over from the first loop, so these two terms are marked only if no
        // earlier term was today or ahead.
        for (int i = 0; i < 2; i++) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.setName(solarTermName[i]);
            int flag = DateUtils.daysBetween(Calendar.getInstance(), calendars[i]);
            if (flag == 0) {
                calendarDay.setCurrent(true);
                existCurrent = true;
            } else {
                if (existCurrent) {
                    calendarDay.setCurrent(false);
                } else {
                    if (flag < 0) {
                        calendarDay.setCurrent(false);
                    } else {
                        calendarDay.setCurrent(true);
                        existCurrent = true;
                    }
                }
            }
            calendarDay.setDate(calendars[i]);
            holidayItems.add(calendarDay);
        }

        // The adapter was built on holidayItems itself, so one notify after both loops shows all
        // the added rows.
        solarTermAdapter.notifyDataSetChanged();
    }

    /**
     * Required by the adapter's listener interface; clicking a term does nothing.
     */
    @Override
    public void onItemClick(String day, Calendar calendar) {

    }
}
