package com.u.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Test helper: reaches a RecyclerView's rows as a tap would. */
public class ListRows {
    /** Lays the whole list out and returns the row at pos. */
    public static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static void click(RecyclerView list, int pos) {
        row(list, pos).performClick();
    }
}
