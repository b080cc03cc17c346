/*
 * Builds the settings screen from two lists of SettingItem entries: groupData fills a four-column
 * grid of shortcuts and data fills a vertical list of settings. onCreateView binds the views with
 * ButterKnife, creates the theme and preference helpers, fills both lists, attaches the adapters
 * and applies theme colours, in that order, since each later step uses what the earlier ones set.
 * Taps on items with a URL in either list go to ShortcutNavigator. A broadcast receiver for widget
 * font colour updates is registered when the view is created and unregistered in onDestroy.
 */
package com.u.weather.fragment;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.ShortcutNavigator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.weather.R;
import com.u.weather.view.MyGridLayoutManager;

import app.util.ThemeResources;
import app.util.StatusBarUtil;
import app.util.StringUtils;

import app.settings.WeatherPrefs;

import app.ui.adapter.ResourceListAdapter;
import app.ui.adapter.SettingsAdapter;
import app.ui.model.SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多
 */
public class MoreFragment extends Fragment {
    public View contentView;
    public ThemeResources themeUtils;
    public WeatherPrefs preferences;
    public SettingsAdapter lifeServicesListAdapter;
    public ResourceListAdapter toolAdapter;
    /**
     * Backing list of the settings list adapter. The position of its entries matters, because
     * updateUITheme reads the theme entry by index.
     */
    public List<SettingItem> data = new ArrayList<>();
    /**
     * Backing list of the shortcut grid. initData puts 12 entries in it, which is three full rows
     * of the four-column grid.
     */
    public List<SettingItem> groupData = new ArrayList<>();
    public int onClickNum = 0;

    @BindView(R.id.listLayout) public RelativeLayout layout;
    @BindView(R.id.titleLayout) public RelativeLayout titleLayout;
    @BindView(R.id.mRecyclerView) public RecyclerView mRecyclerView;
    @BindView(R.id.listRecycler) public RecyclerView listRecycler;
    @BindView(R.id.title_text) public TextView titleText;

    public FontColorReceiver receiver = new FontColorReceiver();
    /**
     * Set once the receiver is registered, so onDestroy only unregisters a receiver that was
     * registered.
     */
    public boolean hasReceiver = false;

    /**
     * Rebuilds both lists from scratch; clearing first stops a repeated call from duplicating
     * entries. It reads themeUtils, so it must run after themeUtils is created.
     */
    private void initData() {
        groupData.clear();

        SettingItem weatherManager = new SettingItem();
        weatherManager.setKey("weathermanager");
        weatherManager.setTitle("天气管理");
        weatherManager.setViewType("date");
        weatherManager.setIconRes(2131166219);
        groupData.add(weatherManager);

        SettingItem location = new SettingItem();
        location.setKey("location_setting");
        location.setTitle("定位设置");
        location.setViewType("date");
        location.setIconRes(2131166220);
        groupData.add(location);

        SettingItem autoUpdate = new SettingItem();
        autoUpdate.setKey("auto_update");
        autoUpdate.setTitle("自动更新");
        autoUpdate.setViewType("date");
        autoUpdate.setIconRes(2131166221);
        groupData.add(autoUpdate);

        SettingItem xzysh = new SettingItem();
        xzysh.setKey("xzysh");
        xzysh.setTitle("星座运势");
        xzysh.setViewType("date");
        xzysh.setIconRes(2131166218);
        groupData.add(xzysh);

        SettingItem jieqi = new SettingItem();
        jieqi.setKey("jieqi");
        jieqi.setTitle("节气");
        jieqi.setViewType("date");
        jieqi.setIconRes(2131166225);
        groupData.add(jieqi);

        SettingItem holiday = new SettingItem();
        holiday.setKey("jiejiari");
        holiday.setTitle("节假日");
        holiday.setViewType("date");
        holiday.setIconRes(2131166215);
        groupData.add(holiday);

        SettingItem sight = new SettingItem();
        sight.setKey("sight");
        sight.setTitle("景区天气");
        sight.setViewType("date");
        sight.setIconRes(2131166217);
        groupData.add(sight);

        SettingItem znz = new SettingItem();
        znz.setKey("znz");
        znz.setTitle("指南针");
        znz.setViewType("date");
        znz.setIconRes(2131166213);
        groupData.add(znz);

        // The navigator's other screens, in the same grid.
        String[][] tools = {{"lshjt", "历史上的今天"}, {"shxpd", "生肖配对"}, {"xzpd", "星座配对"}, {"hl", "汇率"}};
        int[] toolIcons = {R.drawable.tool_history_icon, R.drawable.tool_zodiac_pair_icon,
                R.drawable.tool_star_pair_icon, R.drawable.tool_rate_icon};
        // Tool keys, titles and icons are paired by index, so the two arrays must have the same
        // length and order.
        for (int i = 0; i < tools.length; i++) {
            SettingItem tool = new SettingItem();
            tool.setKey(tools[i][0]);
            tool.setTitle(tools[i][1]);
            tool.setViewType("date");
            tool.setIconRes(toolIcons[i]);
            groupData.add(tool);
        }


        data.clear();

        // The widgets entry is always first in data. Only on Android O and later with pin-widget
        // support does it get the 小工具 title; every other case uses 插件设置.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = getActivity().getSystemService(AppWidgetManager.class);
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                SettingItem widgets = new SettingItem();
                widgets.setKey("widgets");
                widgets.setTitle("小工具");
                widgets.setViewType("date");
                data.add(widgets);
            } else {
                SettingItem widget = new SettingItem();
                widget.setKey("widgets");
                widget.setTitle("插件设置");
                widget.setViewType("date");
                data.add(widget);
            }
        } else {
            SettingItem widget = new SettingItem();
            widget.setKey("widgets");
            widget.setTitle("插件设置");
            widget.setViewType("date");
            data.add(widget);
        }

        SettingItem change_theme = new SettingItem();
        change_theme.setKey("change_theme");
        change_theme.setTitle("深色模式");
        change_theme.setViewType("date");
        // Theme mode 0 gives the light subtitle and 1 the dark one; any other value shows the
        // follow-system subtitle.
        if (themeUtils.getThemeMode(getContext()) == 0) {
            change_theme.setSubtitle("浅色模式");
        } else if (themeUtils.getThemeMode(getContext()) == 1) {
            change_theme.setSubtitle("深色模式");
        } else {
            change_theme.setSubtitle("跟随系统");
        }
        data.add(change_theme);

        SettingItem widgetTextColor = new SettingItem();
        widgetTextColor.setKey("widget");
        widgetTextColor.setTitle("插件文字颜色");
        widgetTextColor.setViewType("date");
        data.add(widgetTextColor);

        SettingItem font = new SettingItem();
        font.setKey("font");
        font.setTitle("字体大小");
        font.setViewType("date");
        data.add(font);

        SettingItem hour = new SettingItem();
        hour.setKey("24dian");
        hour.setTitle("速览24点");
        hour.setViewType("date");
        data.add(hour);

        // The agreement and privacy entries are added only for two specific distribution channels,
        // which shifts the positions of the entries after them.
        String channel = StatusBarUtil.getChannel(getContext());
        if (!StringUtils.isEmpty(channel) && (channel.equals("yingyongbao") || channel.equals("samsung"))) {
            SettingItem user = new SettingItem();
            user.setKey("user");
            user.setTitle("用户协议");
            user.setViewType("date");
            data.add(user);

            SettingItem privacy = new SettingItem();
            privacy.setKey("yszc");
            privacy.setTitle("隐私政策");
            privacy.setViewType("date");
            data.add(privacy);
        }

        SettingItem feedback = new SettingItem();
        feedback.setKey("feedback");
        feedback.setTitle("意见反馈");
        feedback.setViewType("date");
        data.add(feedback);

        SettingItem haoping = new SettingItem();
        haoping.setKey("haoping");
        haoping.setTitle("好评鼓励");
        haoping.setViewType("date");
        data.add(haoping);

        SettingItem version = new SettingItem();
        version.setKey("version");
        version.setTitle("当前版本");
        version.setViewType("date");
        data.add(version);
    }

    private void initUI() {
        // Every tap from the fifth on shows the distribution channel in a toast, because the
        // counter only grows.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNum = onClickNum + 1;
                if (onClickNum > 4) {
                    Toast.makeText(getContext(),StatusBarUtil.getChannel(getContext()),Toast.LENGTH_LONG).show();
                }
            }
        });
        toolAdapter = new ResourceListAdapter(getContext(), groupData);
        // The grid's layout manager has scrolling switched off and nested scrolling is disabled on
        // the view, so the grid does not scroll on its own.
        MyGridLayoutManager mLayoutManager = new MyGridLayoutManager(getContext(), 4);
        mLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(toolAdapter);
        toolAdapter.setItemClickListener(new ResourceListAdapter.OnResourceItemClickListener() {
            @Override
            public void onItemClick(int position, SettingItem model) {
                // Items without a URL are ignored on tap; the rest are handed to
                // ShortcutNavigator.
                if (model != null && model.getUrl() != null) {
                    ShortcutNavigator.navigate(getContext(), model);
                }
            }
        });


        lifeServicesListAdapter = new SettingsAdapter(getContext(), data);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getContext());
        mLayoutManager1.setSmoothScrollbarEnabled(false);
        listRecycler.setLayoutManager(mLayoutManager1);
        listRecycler.setHasFixedSize(true);
        listRecycler.setAdapter(lifeServicesListAdapter);
        lifeServicesListAdapter.setItemClickListener(new SettingsAdapter.OnSettingClickListener() {
            @Override
            public void onItemClick(int position, SettingItem model) {
                // Same rule as the grid: only items with a URL navigate.
                if (model != null && model.getUrl() != null) {
                    ShortcutNavigator.navigate(getContext(), model);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(2131427427, container, false);
        // Binding must come first, because initUI and updateUITheme use the bound views.
        // themeUtils and preferences must exist before initData and updateUITheme read them.
        ButterKnife.bind(this, contentView);
        themeUtils = new ThemeResources(getContext());
        preferences = new WeatherPrefs(getContext());

        initData();
        initUI();

        // Applies the theme colours without notifying the adapters, which were just filled.
        updateUITheme(false);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.u.weather.widget.font.color.update");
        getContext().registerReceiver(receiver, intentFilter);
        hasReceiver = true;
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered would throw IllegalArgumentException,
        // so the flag is checked first.
        if (hasReceiver && receiver != null) {
            getContext().unregisterReceiver(receiver);
        }
    }

    /**
     * Applies the current theme's background colour and list drawables. With notify true it also
     * refreshes the theme entry's subtitle and redraws both lists. Here the system-theme
     * preference wins over the stored mode, and any mode other than 0 shows the dark subtitle,
     * unlike in initData.
     */
    public void updateUITheme(boolean notify) {
        layout.setBackgroundColor(themeUtils.getErrorColor(getContext()));

        mRecyclerView.setBackground(themeUtils.getArrowDrawable(getContext()));
        listRecycler.setBackground(themeUtils.getArrowDrawable(getContext()));

        if (notify) {
            if (lifeServicesListAdapter != null) {
                // the theme entry follows the single widgets entry in the list
                SettingItem change_theme = data.get(1);
                if (preferences.getSysTheme()) {
                    change_theme.setSubtitle("跟随系统");
                } else {
                    if (themeUtils.getThemeMode(getContext()) == 0) {
                        change_theme.setSubtitle("浅色模式");
                    } else {
                        change_theme.setSubtitle("深色模式");
                    }
                }
                lifeServicesListAdapter.notifyDataSetChanged();
            }

            if (toolAdapter != null) {
                toolAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the widget font colour update action that onCreateView registers it for.
     */
    public class FontColorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.u.weather.widget.font.color.update":
                    break;
            }
        }
    }
}
