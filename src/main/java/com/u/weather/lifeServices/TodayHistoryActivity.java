/*
 * Takes today's month and day from the device calendar and loads the matching lines through
 * loadEvents. It shows the empty label when nothing matches and lists the events. A tap passes the
 * HistoryEvent at that position to TodayHistoryDetailActivity as extra "event". loadEvents is
 * static and reads only the asset file, so other code can call it without this screen.
 */
package com.u.weather.lifeServices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.u.weather.R;

import app.ui.adapter.TextListAdapter;
import app.ui.model.HistoryEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * "Today in history": the events of today's month and day from assets/today_history.txt, whose
 * lines read MMDD, year and event, tab-separated. A tapped event opens its detail.
 */
public class TodayHistoryActivity extends Activity {

    /**
     * The same list is handed to the adapter, so a tapped position indexes straight into it.
     */
    public List<HistoryEvent> events;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_history);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so +1 gives 1..12, the form the file key expects.
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        ((TextView) findViewById(R.id.today_history_date)).setText(getString(R.string.today_history_date, month, day));
        events = loadEvents(this, month, day);
        findViewById(R.id.today_history_empty).setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        TextListAdapter adapter = new TextListAdapter(this, events);
        adapter.setItemClickListener(new TextListAdapter.OnTextItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The detail screen reads this extra with getSerializableExtra and casts it, so
                // HistoryEvent has to stay Serializable.
                startActivity(new Intent(TodayHistoryActivity.this, TodayHistoryDetailActivity.class)
                        .putExtra("event", events.get(position)));
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.today_history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.today_history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The events of the given day, oldest first; empty when the file has none or cannot be read. */
    public static List<HistoryEvent> loadEvents(Context context, int month, int day) {
        List<HistoryEvent> events = new ArrayList<>();
        // Month and day are zero-padded to two digits each; for example, March 5 gives the key
        // "0305".
        String key = String.format("%02d%02d", month, day);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("today_history.txt"), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Only lines with exactly three tab-separated fields count, so a tab inside the
                // event text makes the line be skipped.
                String[] fields = line.split("\t");
                if (fields.length == 3 && fields[0].equals(key)) {
                    // The year field must be an integer, because the NumberFormatException from
                    // parseInt is not caught by the IOException handler below.
                    events.add(new HistoryEvent(Integer.parseInt(fields[1]), month, day, fields[2]));
                }
            }
        } catch (IOException e) {
            // On a read error the events collected before it are kept and returned; a missing
            // asset gives an empty list.
            e.printStackTrace();
        }
        return events;
    }
}
