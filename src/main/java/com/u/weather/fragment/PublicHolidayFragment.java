/*
 * Lists holidays from HolidayCalendar in a vertical RecyclerView. onCreateView inflates the layout
 * once, wires the adapter with this fragment as its click listener, applies the themed background
 * and then loads the data. Later calls return the same view.
 */
package com.u.weather.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.u.weather.R;

import app.util.ThemeResources;

import app.dialog.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.weather.ui.DateListAdapter;

import app.data.DateItem;

import app.calendar.HolidayCalendar;

public class PublicHolidayFragment extends BaseFragment implements DateListAdapter.OnDateClickListener {
    public View view;
    public ThemeResources themeUtils;
    public DateListAdapter holidayAdapter;
    /**
     * Shared with the adapter. initData refills this same list in place, clearing it first, then
     * notifies the adapter, so it must run after holidayAdapter is created.
     */
    public List<DateItem> holidayModels = new ArrayList<>();

    public RecyclerView recyclerView;

    private void initData() {
        this.holidayModels.clear();

        HolidayCalendar calendar = new HolidayCalendar(getContext());

        this.holidayModels.addAll(calendar.getHolidays());
        holidayAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view is detached from its old parent before being returned, since a view with a
        // parent cannot be added to another container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(2131427457, container, false);

        themeUtils = new ThemeResources(getContext());

        holidayAdapter = new DateListAdapter(getContext(), holidayModels);
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(holidayAdapter);
        holidayAdapter.setClickListener(this);
        recyclerView.setBackground(themeUtils.getArrowDrawable(getContext()));

        initData();
        return view;
    }

    @Override
    public void onItemClick(String date, String name) {

    }
}
