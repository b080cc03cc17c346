/*
 * Lets the user pick one of five styles for a 4x2 clock widget when an instance is added. onCreate
 * marks the result as cancelled, inflates the picker and reads the widget id, closing at once if
 * the id is missing. Tapping a style stores its index in WidgetSettings and redraws that instance
 * through WeatherClockWidget4x2. It then returns RESULT_OK with the id, so the host keeps the
 * widget.
 */
package com.u.weather.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u.weather.R;

import app.settings.WidgetSettings;

/**
 * The activity that is shown when the user adds a new widget instance.
 */
public class WeatherWidgetDate4x2Configure extends Activity implements View.OnClickListener {

    /**
     * Stays INVALID_APPWIDGET_ID when the launch intent carries no id, and onCreate then finishes.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    // The style that the user has selected
    public int selectedStyle = 0;

    /**
     * Index 0 to 4 matches the five style layouts, and saveAndFinish stores it as the date widget
     * style.
     */
    public TextView textStyle0, textStyle1, textStyle2, textStyle3, textStyle4;

    public ImageView imageStyle0, imageStyle1, imageStyle2, imageStyle3, imageStyle4;

    /**
     * Inflates the picker and caches each style's label and image so highlightSelection can
     * recolor them. All five layouts send their taps to onClick.
     */
    public final void initViews() {
        setContentView(R.layout.weather_widget_date_4x2_configure);

        // find the layouts
        RelativeLayout layoutStyle0 = findViewById(R.id.widgetstyle0);
        RelativeLayout layoutStyle1 = findViewById(R.id.widgetstyle1);
        RelativeLayout layoutStyle2 = (RelativeLayout) findViewById(R.id.widgetstyle2);
        RelativeLayout layoutStyle3 = (RelativeLayout) findViewById(R.id.widgetstyle3);
        RelativeLayout layoutStyle4 = (RelativeLayout) findViewById(R.id.widgetstyle4);

        // find the labels and images
        textStyle0 = findViewById(R.id.t0);
        textStyle1 = findViewById(R.id.t1);
        textStyle2 = findViewById(R.id.t2);
        textStyle3 = findViewById(R.id.t3);
        textStyle4 = findViewById(R.id.t4);
        imageStyle0 = findViewById(R.id.i0);
        imageStyle1 = findViewById(R.id.i1);
        imageStyle2 = findViewById(R.id.i2);
        imageStyle3 = findViewById(R.id.i3);
        imageStyle4 = findViewById(R.id.i4);

        // register click handlers
        layoutStyle0.setOnClickListener(this);
        layoutStyle1.setOnClickListener(this);
        layoutStyle2.setOnClickListener(this);
        layoutStyle3.setOnClickListener(this);
        layoutStyle4.setOnClickListener(this);

    }

    /**
     * For indices 0 to 4, this only highlights that entry and clears no others. The reset branch
     * runs only for a value outside that range, which onClick never assigns.
     */
    public final void highlightSelection() {
        // color the selected style
        if (selectedStyle == 0) {
            textStyle0.setTextColor(Color.parseColor("#ef8f1c"));
            imageStyle0.setBackgroundResource(R.drawable.card_widget_style_selected);
        } else if (selectedStyle == 1) {
            textStyle1.setTextColor(Color.parseColor("#ef8f1c"));
            imageStyle1.setBackgroundResource(R.drawable.card_widget_style_selected);

        } else if (selectedStyle == 2) {
            textStyle2.setTextColor(Color.parseColor("#ef8f1c"));
            imageStyle2.setBackgroundResource(R.drawable.card_widget_style_selected);

        } else if (selectedStyle == 3) {
            textStyle3.setTextColor(Color.parseColor("#ef8f1c"));
            imageStyle3.setBackgroundResource(R.drawable.card_widget_style_selected);

        } else if (selectedStyle == 4) {
            textStyle4.setTextColor(Color.parseColor("#ef8f1c"));
            imageStyle4.setBackgroundResource(R.drawable.card_widget_style_selected);

        } else {
            textStyle0.setTextColor(Color.parseColor("#ffffff"));
            textStyle1.setTextColor(Color.parseColor("#ffffff"));
            textStyle2.setTextColor(Color.parseColor("#ffffff"));
            textStyle4.setTextColor(Color.parseColor("#ffffff"));

            imageStyle2.setBackgroundResource(R.drawable.card_widget_style_normal);
            imageStyle0.setBackgroundResource(R.drawable.card_widget_style_normal);
            imageStyle1.setBackgroundResource(R.drawable.card_widget_style_normal);
            imageStyle4.setBackgroundResource(R.drawable.card_widget_style_normal);
        }
    }

    /**
     * Stores the chosen style and redraws this instance through a new WeatherClockWidget4x2. It
     * then returns the widget id with RESULT_OK, which tells the host to keep the widget.
     */
    public final void saveAndFinish() {
        highlightSelection();

        // save the configuration result
        WidgetSettings Settings = new WidgetSettings(this);
        Settings.setDateWidgetStyle(selectedStyle);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        WeatherClockWidget4x2 provider = new WeatherClockWidget4x2();
        provider.updateWidget(this, appWidgetManager, appWidgetId);

        //results
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);

        // cleanup
        finish();
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Must come before setContentView, which initViews calls below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(icicle);

        // Set first, so that leaving by back or by the early finish below tells the host to drop
        // the new widget.
        setResult(RESULT_CANCELED);

        initViews();


        // Get extras from intent
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Without a valid widget id, close
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
    }

    @Override
    public void onClick(View v) {

        // Each style layout sets its index and saves at once, so one tap both selects and
        // confirms.
        switch (v.getId()) {


            case R.id.widgetstyle0:
                selectedStyle = 0;
                saveAndFinish();
                break;
            case R.id.widgetstyle1:
                selectedStyle = 1;
                saveAndFinish();
                break;
            case R.id.widgetstyle2:
                selectedStyle = 2;
                saveAndFinish();
                break;
            case R.id.widgetstyle3:
                selectedStyle = 3;
                saveAndFinish();
                break;
            case R.id.widgetstyle4:
                selectedStyle = 4;
                saveAndFinish();
                break;

            default:
                break;
        }
    }
}
