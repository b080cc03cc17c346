/*
 * Builds the city management panel. It inflates a header layout into itself, then sets up a
 * RecyclerView of saved cities with drag support, an edit toggle for delete mode, a settings
 * button and an add-city button. The constructors call initViews before initCityList, because the
 * list setup looks up views in the inflated rootView and uses the ThemeResources created there.
 * reload runs initCityList again to rebuild the adapter, drag helper and listeners from current
 * preferences and stored weather, while editMode and hasChanges keep their values. Taps on a city
 * go out through ItemClickListener, and a changed order is broadcast when edit mode is left.
 */
package com.u.weather.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u.weather.R;
import com.u.weather.SettingActivity;
import com.u.weather.citypicker.WeatherAddCity;

import app.city.HotCity;

import app.settings.WeatherPrefs;

import app.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.weather.ui.CityListAdapter2;

import app.data.WeatherResponse;
import app.data.ItemDragCallback;
import app.data.WeatherRepository;
import app.data.CardConfig;

import app.dialog2.EventLogger;

public class CityManagerView extends RelativeLayout implements CardConfig {

    /**
     * The constructing context; it is cast to Activity for inflation, navigation and transitions,
     * so the view must be created with an Activity.
     */
    public Context context;
    public View rootView;

    public RecyclerView cityList;
    public ItemTouchHelper touchHelper;
    public CityListAdapter2 cityAdapter;


    /**
     * Receives city taps; it must be set through setOnItemClickListener before the first tap,
     * because the adapter callback calls it without a check.
     */
    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * View是否处于编辑模式
     */
    public boolean editMode = false;
    public ImageView editIcon;

    /**
     * Set from the adapter's onOrderSaved report. It decides whether leaving edit mode saves the
     * order and notifies widgets, and it is cleared once that happens.
     */
    public boolean hasChanges = false;
    /**
     * 是否有城市
     */
    public boolean hasCities = false;
    /**
     * 是否是浅色主题
     */
    public boolean lightTheme = true;
    public RelativeLayout headerLayout;
    public RelativeLayout titleLayout;
    public RelativeLayout editLayout;
    public TextView titleView;

    public ImageView settingIcon;

    public WeatherPrefs settings;
    public ThemeResources themeHelper;

    public CityManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        settings = new WeatherPrefs(context);
        initViews();
        initCityList();
    }

    /**
     * The theme comes from WeatherPrefs.getThemeType, where 0 means light; the header colors come
     * from ThemeResources.
     */
    public final void initCityList() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int mode = settings.getThemeType();
        lightTheme = mode == 0;
        // 1. 设置头部颜色
        titleView.setTextColor(themeHelper.getWarningColor(context));
        headerLayout.setBackgroundColor(themeHelper.getErrorColor(context));
        if (!lightTheme) {
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            titleLayout.setBackgroundColor(Color.WHITE);
        }
        // hasCities is true only when the stored map is non-null and non-empty; both the adapter
        // and the drag callback receive it.
        Map<String, WeatherResponse> weatherMap = WeatherRepository.loadLocationWeatherMap(context);
        if (weatherMap == null || weatherMap.size() == 0) {
            hasCities = false;
        } else {
            hasCities = true;
        }
        cityAdapter = new CityListAdapter2(context, this, hasCities);
        cityList = (RecyclerView) rootView.findViewById(R.id.city_list);
        // 提高性能
        cityList.setHasFixedSize(true);
        cityList.setAdapter(cityAdapter);
        cityList.setLayoutManager(new LinearLayoutManager(context));
        ItemDragCallback itemDragCallback = new ItemDragCallback(cityAdapter, hasCities);
        // On a reload the previous ItemTouchHelper is detached first; otherwise it would stay
        // attached to the same RecyclerView alongside the new one and both would react to drags.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(itemDragCallback);
        touchHelper.attachToRecyclerView(cityList);
        cityAdapter.setListener(new CityListAdapter2.CityListener() {
            @Override
            public boolean onOrderSaved(boolean changed) {
                hasChanges = changed;
                return false;
            }

            @Override
            public void onCityClick(String weatherPath, int position) {
                itemClickListener.onItemClick(position);
            }

            @Override
            public boolean onCityLongPress(int position) {
                // A long press only enters delete mode, using the btn_delete2 icon; leaving delete
                // mode goes through the edit button, which restores btn_edit.
                if (!editMode) {
                    editIcon.setBackgroundResource(R.drawable.btn_delete2);
                    cityAdapter.setDeleteMode(true);
                    editMode = true;
                }
                return false;
            }
        });
        settingIcon = (ImageView) rootView.findViewById(R.id.weather_setting_icon);
        // Opening settings logs an event and plays a left-slide transition on the host Activity.
        settingIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击设置
                EventLogger.onEvent(context, "点击设置", "点击设置");
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_intent_slide_in_left, R.anim.slide_intent_slide_out_left);
            }
        });
        editIcon = (ImageView) rootView.findViewById(R.id.water_city);
        editLayout = (RelativeLayout) rootView.findViewById(R.id.email_urgency_notification_toggle);
        if (lightTheme) {
            editLayout.setBackgroundResource(R.drawable.card_selector);
        } else {
            editLayout.setBackgroundResource(R.drawable.card_selector2);
        }
        // 1.判断如果是编辑模式，默认删除状态显示删除按钮
        if (editMode) {
            // When the rebuild happens in edit mode, the new adapter is put back into delete mode
            // so the list matches the editMode that is still set.
            editIcon.setBackgroundResource(R.drawable.btn_delete);
            cityAdapter.setDeleteMode(true);
        } else {
            editIcon.setBackgroundResource(R.drawable.btn_edit);
        }
        // Leaving edit mode turns delete mode off. Only if the order changed does it save the
        // order and broadcast the delete-sequence action.
        editLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1.判断如果是编辑模式，默认删除状态显示删除按钮
                if (editMode) {
                    editIcon.setBackgroundResource(R.drawable.btn_edit);
                    cityAdapter.setDeleteMode(false);
                    editMode = false;
                    if (hasChanges) {
                        hasChanges = false;
                        cityAdapter.saveOrder();
                        //发广播更新widget
                        Intent se = new Intent("com.u.weather.action.delete.sequence");
                        context.sendBroadcast(se);
                        // The same Intent is sent twice: first as an implicit broadcast, then with
                        // an explicit component naming the widget receiver so that receiver gets
                        // it by name. setComponent changes the Intent object that was already
                        // sent, so the order of these calls matters.
                        se.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                        context.sendBroadcast(se);
                    }
                } else {
                    // 点击后切换成删除按钮，显示可删除图标，删除时可删除城市
                    editIcon.setBackgroundResource(R.drawable.btn_delete);
                    cityAdapter.setDeleteMode(true);
                    editMode = true;
                }
            }
        });
        List<HotCity> hotCityList = new ArrayList();
        hotCityList.add(new HotCity("", "北京", "北京", "101010100"));
        hotCityList.add(new HotCity("", "上海", "上海", "101020100"));
        hotCityList.add(new HotCity("", "广州", "广东", "101280101"));
        hotCityList.add(new HotCity("", "深圳", "广东", "101280601"));
        hotCityList.add(new HotCity("", "杭州", "浙江", "101210101"));
        RelativeLayout addLayout = (RelativeLayout) rootView.findViewById(R.id.email_notification_toggle);
        if (lightTheme) {
            addLayout.setBackgroundResource(R.drawable.card_selector);
        } else {
            addLayout.setBackgroundResource(R.drawable.card_selector2);
        }
        // Adding a city starts WeatherAddCity with request code 1; the result goes to the host
        // Activity's onActivityResult, not to this view.
        addLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击添加城市页面跳转
                Intent intent = new Intent(context, WeatherAddCity.class);
                ((Activity) context).startActivityForResult(intent, 1);
                ((Activity) context).overridePendingTransition(R.anim.slide_intent_slide_in_left, R.anim.slide_intent_slide_out_left);
            }
        });
    }


    /**
     * Empty implementation required by CardConfig; drags are handled by the ItemTouchHelper
     * attached in initCityList.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {

    }

    // 内部初始化
    public final void initViews() {
        // Inflates header_view without a parent and adds it as a child of this layout; rootView is
        // the tree that initCityList searches.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        rootView = inflater.inflate(R.layout.header_view, null);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title);
        titleView = (TextView) rootView.findViewById(R.id.app_title);
        addView(rootView);
        themeHelper = new ThemeResources(context);
    }

    /**
     * 提供给外部的刷新城市列表
     */
    public void refreshCities(Context context) {
        // Does nothing until initCityList has created the adapter; otherwise the adapter reloads
        // its own data.
        if (cityAdapter != null) {
            cityAdapter.refresh(context);
        }
    }

    /**
     * Rebuilds everything initCityList sets up, which picks up theme and city-data changes.
     */
    public void reload() {
        initCityList();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * Same setup as the two-argument constructor.
     */
    public CityManagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        settings = new WeatherPrefs(context);
        initViews();
        initCityList();

    }


}
