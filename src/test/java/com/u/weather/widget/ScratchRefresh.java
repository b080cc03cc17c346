package com.u.weather.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import app.data.WeatherRepository;
import app.data.WeatherResponse;
import server.Servers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchRefresh {
    @Test
    public void refresh() throws Exception {
        Servers.start();
        Context c = RuntimeEnvironment.getApplication();
        WeatherRepository.addFetchedCities(c, Arrays.asList("101010100", "101280101"), 1L);
        WeatherResponse w = WeatherRepository.getCurrentWeather(c);
        w.getCurrentConditions().setTemperature("-99");
        WeatherRepository.saveWeather(c, w);
        AppWidgetManager mgr = AppWidgetManager.getInstance(c);
        int id = shadowOf(mgr).createWidget(WeatherClockWidget2x2.class, com.u.weather.R.layout.widget_clock_2x2);
        shadowOf(Looper.getMainLooper()).idle();
        ScratchWidgetDump.dump(shadowOf(mgr).getViewFor(id), "");
        c.sendBroadcast(new Intent("com.u.weather.widget.WeatherClockWidget2x2.refresh").setComponent(new ComponentName(c, WeatherClockWidget2x2.class)));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("--- after tap");
        ScratchWidgetDump.dump(shadowOf(mgr).getViewFor(id), "");
        Thread.sleep(4500);
        System.out.println("--- slept");
        shadowOf(Looper.getMainLooper()).idle();
        ScratchWidgetDump.dump(shadowOf(mgr).getViewFor(id), "");
    }
}
