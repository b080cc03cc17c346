/*
 * Shows a list of public holidays for one year. It starts from a built-in JSON list, replaces it
 * with the year cached in preferences, then asks a server for newer years. onCreateView builds the
 * list once and calls initHolidayData. checkUpdateHolidayData decides from the stored year and the
 * current month which years to fetch, and getHolidayData sends each request. For a year newer than
 * the stored one, the reply is saved and passed to fromJSON. fromJSON refills the shared
 * holidayItems list that the adapter displays.
 */
package com.u.weather.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.u.weather.R;

import app.settings.HolidayPrefs;

import app.util.ThemeResources;
import app.util.StringUtils;

import app.dialog.BaseFragment;

import app.weather.ui.ForecastAdapter2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.HolidayRequestTask;

import app.calendar.HolidayCalendar;
import holiday.HolidayItem;

public class HolidayFragment extends BaseFragment {


    /**
     * Cached root. Later onCreateView calls detach and return it without rebuilding, so
     * initHolidayData and its requests run only on first creation.
     */
    public View view;

    public RecyclerView recyclerView;

    public ThemeResources themeUtils;

    public ForecastAdapter2 holidayAdapter;

    /**
     * Parsed first by initHolidayData. Each entry is read by key, and a missing name, range,
     * exchange or id becomes an empty string while a missing days becomes 0.
     */
    public String holidayJson = "[{\"id\":\"2021-01-01\",\"name\":\"元旦\",\"range\":\"1月1日-1月3日\",\"exchange\":\"无调休安排\",\"days\":3},{\"id\":\"2021-02-12\",\"name\":\"春节\",\"range\":\"2月11日-2月17日\",\"exchange\":\"2月7日（星期日）、2月20日（星期六）上班\",\"days\":7},{\"id\":\"2021-04-04\",\"name\":\"清明节\",\"range\":\"4月3日-4月5日\",\"exchange\":\"无调休安排\",\"days\":3},{\"id\":\"2021-05-01\",\"name\":\"劳动节\",\"range\":\"5月1日-5月5日\",\"exchange\":\"4月25日（星期日）、5月8日（星期六）上班\",\"days\":5},{\"id\":\"2021-06-14\",\"name\":\"端午节\",\"range\":\"6月12日-6月14日\",\"exchange\":\"无调休安排\",\"days\":3},{\"id\":\"2021-09-21\",\"name\":\"中秋节\",\"range\":\"9月19日-9月21日\",\"exchange\":\"9月18日（星期六）上班\",\"days\":3},{\"id\":\"2021-10-01\",\"name\":\"国庆节\",\"range\":\"10月1日-10月7日\",\"exchange\":\"9月26日（星期日）、10月9日（星期六）上班\",\"days\":7}]";

    public HolidayPrefs preferences;

    /**
     * The same list object is handed to the adapter, so fromJSON clears and refills it in place
     * rather than replacing it.
     */
    public List<HolidayItem> holidayItems = new ArrayList<HolidayItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view != null) {
            // A view still attached to an earlier container must be removed before it is returned,
            // or adding it again throws IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }

        view = inflater.inflate(R.layout.fragment_holiday_layout, container, false);

        preferences = new HolidayPrefs(getContext());

        themeUtils = new ThemeResources(getContext());

        holidayAdapter = new ForecastAdapter2(getContext(), holidayItems);

        recyclerView = view.findViewById(R.id.recycler_v);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(holidayAdapter);

        recyclerView.setBackground(themeUtils.getArrowDrawable(getContext()));

        // Runs after the adapter is attached, so parsed items show through notifyDataSetChanged.
        initHolidayData();

        return view;
    }

    /**
     * 检查需要更新数据
     */
    private void checkUpdateHolidayData() {

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // One-based month, so 11 and 12 mean November and December.
        int curMonth = calendar.get(Calendar.MONTH)+1;

        // A stored 0 means nothing saved yet: this year is fetched, and in November or December
        // next year too unless cached. An equal year fetches only next year, only in those months,
        // only if not cached. An older stored year fetches this year, and a later one fetches
        // nothing.
        int lastInputYear = preferences.getDescYear();
        if (lastInputYear  == 0) {
            getHolidayData(curYear);
            if (curMonth == 11 || curMonth == 12) {
                calendar = Calendar.getInstance();
                calendar.add(Calendar.YEAR, 1); // 设置为明年
                curYear = calendar.get(Calendar.YEAR);
                String desc = String.valueOf(curYear);
                // Keys are year strings, and a null map counts as empty, so next year is then
                // requested.
                Map<String, String> descMap = HolidayCalendar.getHolidayDescMap(getContext(),"holiday_desc_key");
                if (descMap == null) {
                    descMap = new HashMap<String, String>();
                }
                if (!descMap.containsKey(desc)) {
                    getHolidayData(curYear);
                }
            }
            return;
        }

        if (lastInputYear == curYear) {
            if (curMonth == 11 || curMonth == 12) {
                calendar = Calendar.getInstance();
                calendar.add(Calendar.YEAR, 1); // 设置为明年
                curYear = calendar.get(Calendar.YEAR);
                String desc = String.valueOf(curYear);
                Map<String, String> descMap = HolidayCalendar.getHolidayDescMap(getContext(),"holiday_desc_key");
                if (descMap == null) {
                    descMap = new HashMap<String, String>();
                }
                if (!descMap.containsKey(desc)) {
                    getHolidayData(curYear);
                }
            }
        } else if (lastInputYear < curYear) {
            getHolidayData(curYear);
        }

    }

    /**
     * 解析JSON数据
     * @param year 年份
     * @param jsonValue 节假日JSON数组
     */
    private void fromJSON(String year, String jsonValue) {
        // An empty array keeps the current items and year label. Otherwise the list is rebuilt in
        // array order and the year label is passed to the adapter.
        try {
            JSONArray jsonArray = new JSONArray(jsonValue);
            if (jsonArray.length() > 0) {
                holidayItems.clear();
                int arrayLength = jsonArray.length();
                for (int i = 0; i < arrayLength; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    HolidayItem holiday = new HolidayItem();
                    holiday.setName(obj.optString("name"));
                    holiday.setRange(obj.optString("range"));
                    holiday.setExchange(obj.optString("exchange"));
                    holiday.setId(obj.optString("id"));
                    // Stored as text, so 7 becomes "7".
                    holiday.setDays(String.valueOf(obj.optInt("days")));
                    holidayItems.add(holiday);
                }

                holidayAdapter.setYear(year);
                holidayAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求数据并更新
     * @param year 年份
     */
    private void getHolidayData(int year) {

        // The year string serves both as the query value and as the cache key.
        final String desc = String.valueOf(year);

        HolidayRequestTask task = new HolidayRequestTask(getContext(), false, new HolidayRequestTask.OnHolidayResponseCallback() {
            @Override
            public void onSuccess(String jsonValue) {

                System.out.println("@@@@ data is "+jsonValue);
                if (!StringUtils.isEmpty(jsonValue)) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonValue);

                        // status may be absent but must be 200 when present. code defaults to 1,
                        // so it must be present and 0. data must be a non-empty JSON array string.
                        if (jsonObj.has("status")) {
                            int status = jsonObj.optInt("status");
                            if (status != 200) {
                                return;
                            }
                        }

                        int code = 1;
                        if (jsonObj.has("code")) {
                            code = jsonObj.getInt("code");
                        }
                        if (code==0) {
                            if (jsonObj.has("data")) {
                                String data = jsonObj.optString("data");
                                if (!StringUtils.isEmpty(data)) {
                                    // Parsed only to check its length; the raw string is what gets
                                    // cached and passed to fromJSON.
                                    JSONArray jsonArr = new JSONArray(data);
                                    if (jsonArr.length() > 0) {

                                        // 放入数据

                                        Map<String, String> descMap = new HashMap<String, String>();
                                        descMap.put(desc, data);

                                        int lastInputYear = preferences.getDescYear();
                                        // A reply is saved and shown only when its year is after
                                        // the stored year. Stored 0 accepts any year, but once
                                        // next year is stored, a reply for this year is dropped.
                                        if (year > lastInputYear) {
                                            preferences.setDescYear(year);
                                            // The saved map holds only this one year's entry.
                                            HolidayCalendar.saveHolidayDescMap(getContext(),"holiday_desc_key", descMap);

                                            fromJSON(desc, data);
                                        }


                                    }
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure() {

            }
        });

        String url = "http://member.vendor.example/auth/api/queryHolidayDesc";
        String param = "year=" + desc;
        // The task gets url first and the query string second.
        task.execute(url, param);

    }


    private void initHolidayData() {

        // The built-in list is shown first, so the list has content even when nothing is cached.
        if (!StringUtils.isEmpty(holidayJson)) {
            fromJSON(String.valueOf(2021), holidayJson);
        }
        // The last year fetched replaces the built-in list, and a newer year is asked for.
        String year = String.valueOf(preferences.getDescYear());
        Map<String, String> descMap = HolidayCalendar.getHolidayDescMap(getContext(), "holiday_desc_key");
        // A null cache, or one without the stored year, leaves the built-in list in place.
        if (descMap != null && descMap.containsKey(year)) {
            fromJSON(year, descMap.get(year));
        }
        // Runs last, so any newer year fetched later replaces what was just shown.
        checkUpdateHolidayData();
    }
}
