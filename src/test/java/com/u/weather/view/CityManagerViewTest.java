/*
 * Robolectric tests for CityManagerView, the city list drawer. storeCitiesAndOpen stores three
 * fetched cities, places a new drawer in a bare activity and records each clicked position in
 * selected. The tests check that rows show each city's stored weather, that a button opens
 * WeatherAddCity for a result, that edit-mode reordering is saved when edit mode ends, that
 * deletion stops at the last city, and that a city without weather shows the loading text. row()
 * forces a layout so the RecyclerView binds its holders, and names() reads the saved order back
 * from WeatherRepository, not from the adapter.
 */
package com.u.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.u.weather.R;
import com.u.weather.citypicker.WeatherAddCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.WeatherRepository;
import app.data.WeatherResponse;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class CityManagerViewTest {
    private Activity host;
    private CityManagerView drawer;
    /**
     * Positions passed to the drawer's item click listener, in the order the clicks happened.
     */
    private final List<Integer> selected = new ArrayList<>();

    @Before
    public void storeCitiesAndOpen() {
        Servers.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Fails setup at once if storing the three cities yields null, so no test runs against an
        // empty drawer.
        assertNotNull(WeatherRepository.addFetchedCities(host,
                Arrays.asList("101010100", "101210101", "101270101"), System.currentTimeMillis()));
        drawer = new CityManagerView(host, null);
        host.setContentView(drawer);
        drawer.setOnItemClickListener(new CityManagerView.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selected.add(position);
            }
        });
        // Runs whatever the drawer posted to the main looper while it was built, before any test
        // reads its rows.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        RecyclerView list = drawer.findViewById(R.id.city_list);
        // findViewHolderForAdapterPosition returns null for rows not laid out. The 9000-pixel
        // height is tall enough to bind all nine rows that nineCitiesShowOneStillLoading reads up
        // to row(8).
        list.measure(0, 0);
        list.layout(0, 0, 1080, 9000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the repository so that the assertions check the stored order and deletions, not
        // only what the adapter holds.
        for (WeatherResponse city : WeatherRepository.getAllWeather(host)) {
            names.add(city.getCityName());
        }
        return names;
    }

    @Test
    public void listsStoredCitiesWithWeatherAndSelectsOne() {
        assertEquals(3, drawer.cityAdapter.getItemCount());
        // The first stored id, "101010100", must be the first row and show this city name.
        assertEquals("北京", ((TextView) row(0).findViewById(R.id.text_name)).getText().toString());
        WeatherResponse hangzhou = WeatherRepository.getWeatherById(host, "101210101");
        // Row 1 is the second stored city, so its time text must hold that city's current
        // description and its status text must start with its AQI and a space.
        assertEquals(hangzhou.getCurrentConditions().getDescription(),
                ((TextView) row(1).findViewById(R.id.text_time)).getText().toString());
        assertTrue(((TextView) row(1).findViewById(R.id.text_status)).getText().toString()
                .startsWith(hangzhou.getCurrentConditions().getAqi() + " "));
        row(1).performClick();
        // Exactly one click, delivered with adapter position 1.
        assertEquals(Arrays.asList(1), selected);

        // In this layout the view with this id opens the city picker, which must be started for a
        // result.
        drawer.findViewById(R.id.email_notification_toggle).performClick();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(WeatherAddCity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void reorderIsSavedWhenLeavingEditMode() {
        // The first click enters edit mode, and the second click at the end leaves it, which is
        // when the new order is saved.
        drawer.findViewById(R.id.email_urgency_notification_toggle).performClick();
        // Stored order is 北京, 杭州, 成都. Moving 2 to 1 gives 北京, 成都, 杭州, and the assert shows that
        // the swipe at 0 leaves all three cities stored.
        drawer.cityAdapter.onItemMove(2, 1);
        drawer.cityAdapter.onItemSwipe(0);
        drawer.findViewById(R.id.email_urgency_notification_toggle).performClick();
        assertEquals(Arrays.asList("北京", "成都", "杭州"), names());
        // Leaving edit mode must broadcast the sequence action before any other.
        assertEquals("com.u.weather.action.delete.sequence",
                shadowOf(host.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void deletesInEditModeButKeepsTheLastCity() {
        drawer.findViewById(R.id.email_urgency_notification_toggle).performClick();
        // In edit mode a tap on this icon deletes that row's city. The city is removed from
        // storage and its id is broadcast as cityid.
        row(1).findViewById(R.id.icon_drag).performClick();
        assertEquals(Arrays.asList("北京", "成都"), names());
        Intent sent = shadowOf(host.getApplication()).getBroadcastIntents().get(0);
        assertEquals("101210101", sent.getStringExtra("cityid"));

        row(1).findViewById(R.id.icon_drag).performClick();
        // With only 北京 left, the delete is refused with the delcity_tips toast, so the drawer
        // never becomes empty.
        row(0).findViewById(R.id.icon_drag).performClick();
        assertEquals(Arrays.asList("北京"), names());
        assertEquals(host.getString(R.string.delcity_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(drawer.cityAdapter.getItemCount() == 0);
    }

    @Test
    public void nineCitiesShowOneStillLoading() {
        // Five more fetched cities make eight with weather. The ninth city, saved with only a name
        // and an id, has no conditions to show.
        WeatherRepository.addFetchedCities(host, Arrays.asList("101020100", "101280101", "101280601",
                "101030100", "101190101"), System.currentTimeMillis());
        WeatherResponse added = new WeatherResponse();
        added.setCityName("武汉");
        added.setCityId("101200101");
        WeatherRepository.saveLocalCity(host, added);
        // The drawer does not see changes to the store on its own, so it is reloaded from the
        // repository before row 8 is read.
        drawer.refreshCities(host);
        assertEquals(host.getString(R.string.loading),
                ((TextView) row(8).findViewById(R.id.text_time)).getText().toString());
    }
}
