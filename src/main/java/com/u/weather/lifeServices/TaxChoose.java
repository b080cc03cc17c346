/*
 * Lists the currencies of two parallel string arrays and hands the tapped one back to the caller.
 * onCreate pairs code i with name i in an IconListItem. The adapter reports a tap through
 * onIconItemClick, which writes the item's title and subtitle into the result and finishes. The
 * back control finishes without setting a result.
 */
package com.u.weather.lifeServices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.u.weather.R;

import app.ui.adapter.IconListAdapter;
import app.ui.model.IconItemListener;
import app.ui.model.IconListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Currency picker of TaxExchangeActivity: a tapped currency is returned with result code 65 and
 * its "code" and "name".
 */
public class TaxChoose extends Activity implements IconItemListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_choose);
        String[] codes = getResources().getStringArray(R.array.tax_currency_codes);
        String[] names = getResources().getStringArray(R.array.tax_currency_names);
        List<IconListItem> items = new ArrayList<>();
        // The names array must be at least as long as the codes array, or names[i] throws; any
        // extra names are ignored.
        for (int i = 0; i < codes.length; i++) {
            items.add(new IconListItem(codes[i], names[i]));
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.tax_choose_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new IconListAdapter(this, items, this));
        findViewById(R.id.tax_choose_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onIconItemClick(IconListItem item) {
        Intent data = new Intent();
        // Title carries the code and subtitle the name, the same pairing that onCreate built.
        data.putExtra("code", item.getTitle());
        data.putExtra("name", item.getSubtitle());
        // The caller must test for 65, not RESULT_OK (-1), to pick up the choice.
        setResult(65, data);
        finish();
    }
}
