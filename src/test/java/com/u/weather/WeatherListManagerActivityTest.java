/*
 * Robolectric tests that drive the weather card manager screens and check that taps reach
 * WeatherPrefs and send the expected broadcasts. Each test builds a screen with setup(), taps
 * views through the ListRows helpers, and then reads the shared prefs object and the actions the
 * application has broadcast so far. The hourly and live checks read a pref before the tap and
 * expect its negation afterwards, so they pass whatever the stored default is.
 */
package com.u.weather;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.settings.WeatherPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card managers: home cards shown and ordered, hourly / day / live rows. */
@RunWith(RobolectricTestRunner.class)
public class WeatherListManagerActivityTest {
    /**
     * The prefs object and every screen under test use this same application context, so values a
     * screen writes can be read back here.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final WeatherPrefs prefs = new WeatherPrefs(app);

    /**
     * Collects the action of every intent the application has broadcast during the current test;
     * callers only use contains, so any other broadcasts in between do no harm.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    /**
     * Joins item keys with single spaces and trims the trailing one, e.g. two items give "a b"; an
     * empty list gives an empty string.
     */
    private static String keys(List<WeatherListManagerActivity.Item> items) {
        StringBuilder s = new StringBuilder();
        for (WeatherListManagerActivity.Item item : items) s.append(item.key).append(' ');
        return s.toString().trim();
    }

    @Test
    public void hideAndReorderHomeCards() {
        WeatherListManagerActivity screen = Robolectric.buildActivity(WeatherListManagerActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // One tap on the first row's check box is expected to switch the 24-hour card off.
        ListRows.tap(ListRows.row(list, 0).findViewById(R.id.check_box));
        assertFalse(prefs.getShow24HourItem());
        assertTrue(broadcasts().contains("com.u.weather.action.weather.list.update"));

        // The first tap on order_text enters ordering mode and relabels it 保存; the second tap,
        // after the move, saves the order.
        ListRows.tap(screen.findViewById(R.id.order_text));
        assertEquals("保存", ((TextView) screen.findViewById(R.id.order_text)).getText().toString());
        screen.adapter.onItemMove(0, 2);
        ListRows.tap(screen.findViewById(R.id.order_text));
        // The saved order is seven indices, each one followed by a comma, including the last.
        assertEquals("0,2,3,1,4,5,6,", prefs.getWeatherListItemOrder());
        assertTrue(broadcasts().contains("com.u.weather.action.weather.list.order"));

        // getNextStartedActivity takes the intent the screen most recently started.
        ListRows.tap(screen.findViewById(R.id.day_manager_layout));
        assertEquals(WeatherDayManagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedOrderIsParsed() {
        // The empty field between the two commas is tolerated, and the stored string alone decides
        // which three items load and in what order.
        prefs.setWeatherListItemOrder("0,3,1,,6,");
        WeatherListManagerActivity screen = Robolectric.buildActivity(WeatherListManagerActivity.class).setup().get();
        assertEquals("month_view 24_hour voide", keys(screen.items));
        // loadItems re-reads prefs on the live screen, and an empty order falls back to all six
        // default keys.
        prefs.setWeatherListItemOrder("");
        screen.loadItems();
        assertEquals("24_hour 15_day month_view collect live voide", keys(screen.items));
    }

    @Test
    public void dayManagerSwitchesListAndTrend() {
        WeatherDayManagerActivity screen = Robolectric.buildActivity(WeatherDayManagerActivity.class).setup().get();
        // List mode yields seven rows, and the trend tap below yields eight.
        ListRows.tap(screen.findViewById(R.id.listSetting));
        assertTrue(prefs.getDayShowList());
        assertEquals(7, screen.items.size());
        assertTrue(broadcasts().contains("com.u.weather.action.change.list.trend"));
        ListRows.tap(screen.findViewById(R.id.trendSetting));
        assertFalse(prefs.getDayShowList());
        assertEquals(8, screen.items.size());
    }

    @Test
    public void hourlyAndLiveRowsAreSaved() {
        WeatherHourlyManagerActivity hourly = Robolectric.buildActivity(WeatherHourlyManagerActivity.class).setup().get();
        RecyclerView rows = hourly.findViewById(R.id.recyclerView);
        boolean wind = prefs.getHourlyShowWind();
        // Row 5 of the hourly list holds the wind switch.
        ListRows.tap(ListRows.row(rows, 5).findViewById(R.id.item_card_check));
        assertEquals(!wind, prefs.getHourlyShowWind());
        // The broadcast is checked only after finish(), so the assertion holds whether it is sent
        // on the tap or on closing.
        hourly.finish();
        assertTrue(broadcasts().contains("com.u.weather.action.weather.list.update"));

        WeatherLiveManagerActivity live = Robolectric.buildActivity(WeatherLiveManagerActivity.class).setup().get();
        rows = live.findViewById(R.id.recycler_view);
        boolean dress = prefs.getLiveShowDress();
        // The live screen uses its own ids: recycler_view for the list and drag_check for the
        // switch, whose first row is dress.
        ListRows.tap(ListRows.row(rows, 0).findViewById(R.id.drag_check));
        assertEquals(!dress, prefs.getLiveShowDress());
    }
}
