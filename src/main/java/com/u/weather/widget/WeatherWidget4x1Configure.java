/*
 * Shows four 4x1 widget styles when a widget is placed and stores the one the user taps. It starts
 * with RESULT_CANCELED and finishes at once if no widget id arrived. A tap stores the tile's index
 * 0–3 as the widget style, renders that widget once through WeatherWidget4x11.updateWidget, and
 * returns RESULT_OK with the id.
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
 * @descrip 4*1桌面图标显示在配置
 * 
 */
public class WeatherWidget4x1Configure extends Activity implements
		View.OnClickListener {

	/**
	 * Stays INVALID_APPWIDGET_ID when the launching intent has no id extra, and onCreate then
	 * finishes.
	 */
	public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	/**
	 * 四种桌面4*1图标选择
	 */
	public TextView firstTextView;
	public TextView secondTextView;
	public TextView thirdTextView;
	public TextView fourTextView;
	public ImageView firstImageView;
	public ImageView secondImageView;
	public ImageView thirdImageView;
	public ImageView fourImageView;

	/**
	 * 默认下标为0，表示选中第一个；
	 */
	public int selected = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before the content view is set, which initViews does
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Set before anything else, so leaving the activity without choosing a style cancels the
		// widget placement.
		setResult(RESULT_CANCELED);
		// 初始化界面
		initViews();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null)
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
			finish();
	}

	/**
	 * 初始化界面
	 */
	public final void initViews() {
		setContentView(R.layout.layout_config_widget4x1);
		RelativeLayout widget1 = (RelativeLayout) findViewById(R.id.layout_widget4x1_style1);
		RelativeLayout widget2 = (RelativeLayout) findViewById(R.id.layout_widget4x1_style2);
		RelativeLayout widget3 = (RelativeLayout) findViewById(R.id.layout_widget4x1_style3);
		RelativeLayout widget4 = (RelativeLayout) findViewById(R.id.layout_widget4x1_style4);

		// 文本标识
		firstTextView = (TextView) findViewById(R.id.widget4x1_style1_txt);
		secondTextView = (TextView) findViewById(R.id.widget4x1_style2_txt);
		thirdTextView = (TextView) findViewById(R.id.widget4x1_style3_txt);

		// 图片标识
		firstImageView = (ImageView) findViewById(R.id.widget4x1_img_1);
		secondImageView = (ImageView) findViewById(R.id.widget4x1_img_2);
		thirdImageView = (ImageView) findViewById(R.id.widget4x1_img_3);
		fourImageView = (ImageView) findViewById(R.id.widget4x1_img_4);
		fourTextView = (TextView) findViewById(R.id.widget4x1_style4_txt);

		widget1.setOnClickListener(this);
		widget2.setOnClickListener(this);
		widget3.setOnClickListener(this);
		widget4.setOnClickListener(this);
	}

	/**
	 * 标注用户选中的桌面4*1图标样式
	 */
	public final void highlightSelection() {
		// Highlights only the chosen tile and leaves the others as inflated. The final branch, for
		// values outside 0–3, resets the first three tiles to white and unselected.
		if (selected == 0) {
			firstTextView.setTextColor(Color.parseColor("#ef8f1c"));
			firstImageView
					.setBackgroundResource(R.drawable.widget4x1_select_icon);
		} else if (selected == 1) {
			secondTextView.setTextColor(Color.parseColor("#ef8f1c"));
			secondImageView
					.setBackgroundResource(R.drawable.widget4x1_select_icon);
		} else if (selected == 2) {
			thirdTextView.setTextColor(Color.parseColor("#ef8f1c"));
			thirdImageView
					.setBackgroundResource(R.drawable.widget4x1_select_icon);
		} else if (selected == 3) {
			fourTextView.setTextColor(Color.parseColor("#ef8f1c"));
			fourImageView
					.setBackgroundResource(R.drawable.widget4x1_select_icon);
		} else {
			firstTextView.setTextColor(Color.parseColor("#ffffff"));
			secondTextView.setTextColor(Color.parseColor("#ffffff"));
			thirdTextView.setTextColor(Color.parseColor("#ffffff"));
			thirdImageView
					.setBackgroundResource(R.drawable.widget4x1_unselected_icon);
			firstImageView
					.setBackgroundResource(R.drawable.widget4x1_unselected_icon);
			secondImageView
					.setBackgroundResource(R.drawable.widget4x1_unselected_icon);
		}
	}

	/**
	 * 保存选中的idx， 更新Widget，finish本Activity
	 */
	public final void saveAndFinish() {
		highlightSelection();

		WidgetSettings settings = new WidgetSettings(this);
		// Stores an index from 0 to 3. The provider treats -1 as disabled and builds no views for
		// it.
		settings.setWidgetStyle(selected);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		// A provider instance created outside any broadcast, used only to build the views and push
		// them to this one widget id.
		WeatherWidget4x11 widget1 = new WeatherWidget4x11();
		widget1.updateWidget(this, appWidgetManager, widgetId);

		Intent resultValue = new Intent();
		// The launcher expects the widget id in the OK result to confirm the placement.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each tile sets its index and saves at once, so one tap both chooses the style and closes
		// the screen.
		switch (v.getId()) {
		case R.id.layout_widget4x1_style1:
			selected = 0;
			saveAndFinish();
			break;
		case R.id.layout_widget4x1_style2:
			selected = 1;
			saveAndFinish();
			break;
		case R.id.layout_widget4x1_style3:
			selected = 2;
			saveAndFinish();
			break;
		case R.id.layout_widget4x1_style4:
			selected = 3;
			saveAndFinish();
			break;
		default:
			break;
		}
	}

}
