/*
 * A horizontal scroll view that reports its scroll position to an attached Aqi24HourView on each
 * redraw, so the chart can follow the scrolling.
 */
package com.u.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.util.DensityUtil;

public class IndexHorizontalScrollView extends HorizontalScrollView {

    public Paint labelPaint;
    public Aqi24HourView aqiView;

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        labelPaint = new Paint();
        labelPaint.setTextSize(DensityUtil.dp2px(getContext(), 12F));
        labelPaint.setAntiAlias(true);
        Color color = new Color();
        // 设置字体颜色
        labelPaint.setColor(Color.WHITE);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int scrollX = computeHorizontalScrollOffset();
        // The scrollable distance is taken as the content width minus the screen width, which
        // assumes this view spans the full screen. For example, 2000-pixel content on a 1080-pixel
        // screen gives 920, and scrollX runs from 0 to 920.
        int contentWidth = computeHorizontalScrollRange() - DensityUtil.getScreenWidth(getContext());
        // Without an attached chart the scroll position is not reported.
        if (aqiView != null) {
            aqiView.setScrollProgress(scrollX, contentWidth);
        }
    }

    public void setAqi24HourView(Aqi24HourView aqiView) {
        this.aqiView = aqiView;
    }
}
