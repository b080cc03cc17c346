/*
 * Shows the limit entries and the status index for one city, using the intent extras "detail" (a
 * JSON list of LimitInfo), "status" and "cityName". initData parses the JSON with Gson and keeps
 * only entries whose yyyy-MM-dd date parses and passes the DateUtils.compareDays check against
 * now. The kept entries go to a LivingIndexAdapter. The status text comes from
 * LivingIndexDialog.getIndexText and is shown either split into two characters or whole.
 */
package com.u.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.DateUtils;
import app.util.StatusBarUtil;
import app.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.weather.ui.LivingIndexAdapter;

import app.data.WeatherResponse;

/**
 * 生活指数具体详情页
 */

public class LimitActivity extends AppCompatActivity {
    @BindView(R.id.city_name_text)
    public TextView cityNameText;
    @BindView(R.id.left_num)
    public TextView leftNum;
    @BindView(R.id.middle_text)
    public TextView middleText;
    @BindView(R.id.right_num)
    public TextView rightNum;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;

    /**
     * Set from the status extra in initData and decides which of the two index layouts is used.
     */
    public boolean hasTwoDigitIndex = false;
    /**
     * Stays empty when the "cityName" extra is absent, and then the city label is left as it is.
     */
    public String cityName = "";
    /**
     * The pattern that each entry's date string must match, e.g. year-month-day with dashes.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the entries that pass the date filter; it is cleared before each refill and then
     * handed to the adapter.
     */
    public List<WeatherResponse.LimitInfo> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary1));
        setContentView(R.layout.activity_limit_detail);
        ButterKnife.bind(this);
        initData();
    }

    public final void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        Intent intent = getIntent();
        String detailInfo = intent.getStringExtra("detail");
        String status = intent.getStringExtra("status");
        if (intent.hasExtra("cityName")) {
            cityName = intent.getStringExtra("cityName");
        }
        if (!StringUtils.isEmpty(cityName)) {
            cityNameText.setText(cityName);
        }

        if (!StringUtils.isEmpty(status)) {
            // Example: "W" gives false, a single character such as "3" gives false, and "DT" gives
            // true. An empty or missing status leaves the flag false.
            if (status.equals("W") || status.length() <= 1) {
                hasTwoDigitIndex = false;
            } else {
                hasTwoDigitIndex = true;
            }
        }
        // Gson returns null for a null string, so a missing "detail" extra skips the list.
        List<WeatherResponse.LimitInfo> data = new Gson().fromJson(detailInfo, new TypeToken<List<WeatherResponse.LimitInfo>>() {
        }.getType());
        if (data != null && data.size() > 0) {
            items.clear();
            for (int i = 0; i < data.size(); i++) {
                WeatherResponse.LimitInfo info = data.get(i);
                Date date = null;
                try {
                    // An entry whose date does not parse is logged and then skipped by the null
                    // check below.
                    date = dateFormat.parse(info.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date == null) {
                    continue;
                }
                Calendar infoCalendar = Calendar.getInstance();
                infoCalendar.setTime(date);
                // An entry is kept only when compareDays(now, entry) is positive.
                if (DateUtils.compareDays(Calendar.getInstance(), infoCalendar) > 0) {
                    items.add(info);
                }

            }
            // The adapter is attached only when at least one entry survives; otherwise the list
            // has no adapter.
            if (items != null && items.size() > 0) {
                LivingIndexAdapter adapter = new LivingIndexAdapter(this, items);
                recyclerview.setAdapter(adapter);
            }
        }

        // Known codes are mapped to rank strings, and any other status is returned unchanged.
        String indexText = LivingIndexDialog.getIndexText(this, status);
        if (hasTwoDigitIndex) {
            leftNum.setVisibility(View.VISIBLE);
            rightNum.setVisibility(View.VISIBLE);
            // Uses the first two characters of the returned text. For example, status "12" matches
            // no code, so it comes back as "12" and is shown as "1" and "2"; middleText is not set
            // in this branch.
            char left = indexText.charAt(0);
            char right = indexText.charAt(1);
            leftNum.setText(String.valueOf(left));
            rightNum.setText(String.valueOf(right));
        } else {
            leftNum.setVisibility(View.GONE);
            rightNum.setVisibility(View.GONE);
            middleText.setText(indexText);
        }
    }
}
