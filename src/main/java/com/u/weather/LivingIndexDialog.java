/*
 * Activity shown as a dialog for one living index, configured by the extras "name", "status" and
 * "detail". When the name equals the trip_index string, it shows a three-column grid of LimitInfo
 * entries, filtered by date the same way as LimitActivity, with a status label built through
 * getIndexText. For any other name, it shows the detail text and the raw status. Each creation
 * logs an event, and page start and end events are paired with onResume and onPause. The static
 * getIndexText is also used by LimitActivity.
 */
package com.u.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.DateUtils;
import app.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.weather.ui.LivingIndexAdapter;

import app.data.WeatherResponse;

import app.dialog2.EventLogger;

/**
 * 生活指数具体详情
 */

public class LivingIndexDialog extends Activity {

    /**
     * Pattern that each LimitInfo date must match before the entry can be kept.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public List<WeatherResponse.LimitInfo> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_living_index_dialog);
        Intent intent = getIntent();
        intent.getIntExtra("pos", 0);
        String detailInfo = intent.getStringExtra("detail");
        String status = intent.getStringExtra("status");
        String indexText = intent.getStringExtra("name");
        TextView stateText = findViewById(R.id.state_text);
        TextView limit_title = findViewById(R.id.limit_title);
        TextView detail = findViewById(R.id.detail);
        ImageView back = findViewById(R.id.close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        limit_title.setText(indexText);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // The grid has three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);

        // Only the trip index gets the list view; the comparison uses the localized string
        // resource, so it follows the current language.
        if (!StringUtils.isEmpty(indexText) && indexText.equals(getResources().getString(R.string.trip_index))) {
            recyclerView.setVisibility(View.VISIBLE);
            detail.setVisibility(View.GONE);
            String indexTitle = status;
            if (!StringUtils.isEmpty(indexTitle)) {
                // "W" and single-character statuses are left as they are. Two or more characters
                // become the first two joined by two spaces, e.g. "12" becomes "1  2", and that
                // spaced text is then passed to getIndexText.
                if (indexTitle.equals("W") || indexTitle.length() <= 1) {
                    indexTitle = status;
                } else {
                    char left = indexTitle.charAt(0);
                    char right = indexTitle.charAt(1);
                    indexTitle = left + "  " + right;
                }
            }
            List<WeatherResponse.LimitInfo> data = new Gson().fromJson(detailInfo, new TypeToken<List<WeatherResponse.LimitInfo>>() {
            }.getType());
            // Same date filter as LimitActivity: entries whose date fails to parse are skipped,
            // and an entry is kept only when compareDays(now, entry) is positive.
            if (data != null && data.size() > 0) {
                items.clear();
                for (int i = 0; i < data.size(); i++) {
                    WeatherResponse.LimitInfo info = data.get(i);
                    Date date = null;
                    try {
                        date = dateFormat.parse(info.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date == null) {
                        continue;
                    }
                    Calendar infoCalendar = Calendar.getInstance();
                    infoCalendar.setTime(date);
                    if (DateUtils.compareDays(Calendar.getInstance(), infoCalendar) > 0) {
                        items.add(info);
                    }

                }
                if (items != null && items.size() > 0) {
                    LivingIndexAdapter adapter = new LivingIndexAdapter(this, items);
                    recyclerView.setAdapter(adapter);
                }
            }

            stateText.setText(getIndexText(this, indexTitle));
        } else {
            recyclerView.setVisibility(View.GONE);
            detail.setVisibility(View.VISIBLE);
            // Indexes other than trip show the "detail" extra as plain text and the status
            // unchanged.
            detail.setText(detailInfo);
            stateText.setText(status);
        }

        // The concatenation turns a missing name into the string "null" instead of passing a null
        // label.
        EventLogger.logEvent(this, "LivingIndexDialog", "" + indexText, 1);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the dialog directly; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume so that each start event has a matching end event.
        EventLogger.onPageEnd(this, "生活指数Dialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        EventLogger.onPageStart(this, "生活指数Dialog");
    }

    /**
     * Maps status codes to rank strings: W, F, H and U give safe_rank_5, S gives safe_rank_3, D
     * gives safe_rank_2, DT gives safe_rank_1 and DTA gives safe_rank_0. Null, empty and any other
     * value are returned as they are, so the caller always gets some text back or the original
     * null.
     */
    public static String getIndexText(Context context, String indexTitle) {
        if (!StringUtils.isEmpty(indexTitle)) {
            switch (indexTitle) {
                case "W":
                    indexTitle = context.getResources().getString(R.string.safe_rank_5);
                    break;
                case "F":
                    indexTitle = context.getResources().getString(R.string.safe_rank_5);
                    break;
                case "S":
                    indexTitle = context.getResources().getString(R.string.safe_rank_3);
                    break;
                case "D":
                    indexTitle = context.getResources().getString(R.string.safe_rank_2);
                    break;
                case "H":
                    indexTitle = context.getResources().getString(R.string.safe_rank_5);
                    break;
                case "U":
                    indexTitle = context.getResources().getString(R.string.safe_rank_5);
                    break;
                case "DT":
                    indexTitle = context.getResources().getString(R.string.safe_rank_1);
                    break;
                case "DTA":
                    indexTitle = context.getResources().getString(R.string.safe_rank_0);
                    break;
            }
        }
        return indexTitle;
    }
}
