/*
 * Walks one flow through the scenic-spot screen against stub servers. Picking a province in a
 * dialog replaces the spot list, tapping a spot opens the city weather detail by its ID, and
 * collecting it stores the city and broadcasts an update. The detail's weather arrives
 * asynchronously, so the test polls with sleeps and looper idles.
 */
package com.u.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.WeatherRepository;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class SightActivityTest {

    /**
     * Runs every task queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scenicSpotOfAPickedCityShowsItsWeatherAndCanBeKept() throws InterruptedException {
        Servers.start();
        SightActivity sight = Robolectric.buildActivity(SightActivity.class).setup().get();
        assertEquals("故宫", sight.weatherItems.get(0).getName());

        sight.findViewById(R.id.city_select_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView provinces = picker.findViewById(android.R.id.list);
        // The province's index is looked up by name, so the test does not depend on the order of
        // provinceNames. Confirming with the positive button (button1) selects the province's city
        // and reloads the spots.
        int zhejiang = SightActivity.provinceNames.indexOf("浙江省");
        provinces.performItemClick(null, zhejiang, zhejiang);
        picker.findViewById(android.R.id.button1).performClick();
        assertEquals("浙江省 - 杭州市", ((TextView) sight.findViewById(R.id.city_select)).getText().toString());
        assertEquals("西湖", sight.weatherItems.get(0).getName());

        RecyclerView spots = sight.findViewById(R.id.recycler_view);
        // The RecyclerView creates no rows until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        spots.measure(0, 0);
        spots.layout(0, 0, 1080, 1500);
        spots.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(sight).getNextStartedActivity();
        assertEquals("101210101A01", opened.getStringExtra("cityId"));

        CityWeatherDetailActivity detail = Robolectric.buildActivity(CityWeatherDetailActivity.class, opened).setup().get();
        // Polls at most 400 times at 25 ms, about 10 seconds, idling the looper between polls so
        // main-thread callbacks can deliver the conditions.
        for (int i = 0; i < 400 && detail.city.getCurrentConditions() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals("西湖", ((TextView) detail.findViewById(R.id.cityName)).getText().toString());
        assertNotNull(detail.adapter.weatherSet.getCurrentConditions());
        assertEquals("101210101A01", detail.adapter.weatherSet.getCityId());
        RecyclerView cards = detail.findViewById(R.id.recyclerView2);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 4000);
        TextView temperature = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.temperatureText);
        assertEquals(detail.city.getCurrentConditions().getTemperature(), temperature.getText().toString());

        // Collecting stores the spot's ID in the repository. The first broadcast the application
        // sent must be the weather-update action.
        detail.findViewById(R.id.collect).performClick();
        assertTrue(WeatherRepository.hasWeather(detail, "101210101A01"));
        assertEquals("com.u.weather.action.weather.update",
                shadowOf(detail.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
