package com.u.weather.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.data.WeatherRepository;
import server.Servers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchWidgetDump {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = "";
        try { name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(ind + name + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void dumpAll() throws Exception {
        Servers.start();
        Context c = RuntimeEnvironment.getApplication();
        WeatherRepository.addFetchedCities(c, Arrays.asList("101010100", "101280101"), 1L);
        AppWidgetManager mgr = AppWidgetManager.getInstance(c);
        Class<?>[] all = {WeatherClockWidget4x1.class, WeatherClockWidget4x2.class, WeatherWidget4x1.class, WeatherWidget4x11.class,
                WeatherClockHourWidget4x2.class, WeatherClockWidget2x2.class, CalendarWidget4x3.class, WeatherWidget4x2.class, WeatherWidget4x3.class};
        for (Class<?> cls : all) {
            System.out.println("=== " + cls.getSimpleName());
            try {
                android.content.pm.ActivityInfo ai = c.getPackageManager().getReceiverInfo(new android.content.ComponentName(c, cls), android.content.pm.PackageManager.GET_META_DATA);
                android.content.res.XmlResourceParser xp = c.getResources().getXml(ai.metaData.getInt("android.appwidget.provider"));
                while (xp.next() != org.xmlpull.v1.XmlPullParser.START_TAG) { }
                int layout = xp.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
                @SuppressWarnings("unchecked")
                int id = shadowOf(mgr).createWidget((Class<? extends AppWidgetProvider>) cls, layout);
                shadowOf(Looper.getMainLooper()).idle();
                View v = shadowOf(mgr).getViewFor(id);
                dump(v, "");
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
