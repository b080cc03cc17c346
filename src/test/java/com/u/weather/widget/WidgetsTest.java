package com.u.weather.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;
import java.util.Calendar;

import com.u.weather.MainActivity;
import com.u.weather.StartActivity;
import com.u.weather.WidgetManagerActivity;
import com.u.weather.WidgetSettingActivity;
import com.u.weather.receiver.WidgetReceiver;

import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.settings.WeatherPrefs;
import app.settings.WidgetSettings;
import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    public Context context;
    public AppWidgetManager manager;

    @Before
    public void setUp() {
        Servers.start();
        context = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(context);
        WeatherRepository.addFetchedCities(context, Arrays.asList("101010100", "101280101", "101020100"), 1L);
    }

    /** Places the provider with the initial layout its manifest entry names, as a launcher does. */
    public int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        Bundle meta = context.getPackageManager().getReceiverInfo(new ComponentName(context, provider), PackageManager.GET_META_DATA).metaData;
        XmlResourceParser xml = context.getResources().getXml(meta.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        int id = shadowOf(manager).createWidget(provider, xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
        idle();
        return id;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public View view(int widget, String name) {
        return shadowOf(manager).getViewFor(widget).findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    public String text(int widget, String name) {
        return ((TextView) view(widget, name)).getText().toString();
    }

    /** Every visible text of the widget, joined. */
    public String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append('|');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public String texts(int widget) {
        return texts(shadowOf(manager).getViewFor(widget));
    }

    public void tap(int widget, String name) {
        View v = view(widget, name);
        assertTrue(name, v != null && v.performClick());
        idle();
    }

    /** Overwrites the stored current condition, so a redraw from storage or a new fetch shows. */
    public void storeCondition(String condition) {
        WeatherResponse weather = WeatherRepository.getCurrentWeather(context);
        weather.getCurrentConditions().setWeatherDesc(condition);
        WeatherRepository.saveWeather(context, weather);
    }

    @SuppressWarnings("unchecked")
    public static final Class<? extends AppWidgetProvider>[] ALL = new Class[]{WeatherClockWidget4x1.class, WeatherClockWidget4x2.class,
            WeatherWidget4x1.class, WeatherWidget4x11.class, WeatherClockHourWidget4x2.class, WeatherClockWidget2x2.class,
            CalendarWidget4x3.class, WeatherWidget4x2.class, WeatherWidget4x3.class};
    public static final String[] REFRESH = {"refresh_menu", "refresh", "widget_refresh", "refresh", "imgRefresh", "refresh",
            "refresh_btn", "loading_view", "refreshbtnLayoutWdiget"};

    @Test
    public void everyWidgetShowsTheStoredWeatherAndItsRefreshFetchesAgain() throws Exception {
        storeCondition("冰雹");
        int[] ids = new int[ALL.length];
        for (int i = 0; i < ALL.length; i++) {
            ids[i] = place(ALL[i]);
            String shown = texts(ids[i]);
            assertTrue(ALL[i].getSimpleName() + ": " + shown, shown.contains("北京") && shown.contains("冰雹"));
        }
        for (int i = 0; i < ALL.length; i++) {
            tap(ids[i], REFRESH[i]);
        }
        assertTrue(text(ids[1], "udTIME").startsWith("正在更新数据"));
        // the workers wait 3 s (the calendar 4 s), fetch from the weather server and hand back
        Thread.sleep(5000);
        idle();
        String fetched = WeatherRepository.getCurrentWeather(context).getCurrentConditions().getWeatherText();
        assertFalse(fetched.equals("冰雹"));
        for (int i = 0; i < ALL.length; i++) {
            String shown = texts(ids[i]);
            assertTrue(ALL[i].getSimpleName() + ": " + shown, !shown.contains("冰雹") && shown.contains(fetched));
        }
    }
}
