/*
 * Tests the WeatherAddCity picker: searching by pinyin initials or Chinese name, choosing a hot
 * city, refusing a duplicate or a tenth city, and locating. A successful choice finishes the
 * picker with result code 2 and the extras city, cityid and isLocation; a refusal shows a toast
 * and keeps it open. The location fix is supplied through the geo.* system properties, which
 * noLocation clears after each test so the next test starts without a fix. Cities stored with
 * store() go through WeatherRepository and are counted by the picker.
 */
package com.u.weather.citypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.u.weather.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.settings.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
public class WeatherAddCityTest {
    /**
     * Paired by index with the place values in the locate test.
     */
    private static final String[] GEO = {"geo.lat", "geo.lon", "geo.province", "geo.city", "geo.district", "geo.street"};

    @After
    public void noLocation() {
        for (String key : GEO) {
            System.clearProperty(key);
        }
    }

    /**
     * Flushes posted main-thread work such as search filtering or the locate callback.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WeatherAddCity open() {
        WeatherAddCity picker = Robolectric.buildActivity(WeatherAddCity.class).setup().get();
        idle();
        return picker;
    }

    private RecyclerView.ViewHolder row(WeatherAddCity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.listview_all_city);
        // measure(0, 0) passes UNSPECIFIED specs; laying the list out 4000 px tall binds enough
        // rows for findViewHolderForAdapterPosition to return a holder instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void search(WeatherAddCity picker, String text) {
        ((EditText) picker.findViewById(R.id.edittext_search_city)).setText(text);
        idle();
    }

    /**
     * The name is set to the id, so the duplicate check below can only match on the id.
     */
    private static void store(String cityId) {
        WeatherResponse city = new WeatherResponse();
        city.setCityId(cityId);
        city.setCityName(cityId);
        WeatherRepository.saveLocalCity(RuntimeEnvironment.getApplication(), city);
    }

    @Test
    public void searchByInitialsAndChooseReturnsTheCity() {
        WeatherAddCity picker = open();
        search(picker, "hz");
        assertEquals("杭州", ((TextView) row(picker, 0).itemView).getText().toString());
        row(picker, 0).itemView.performClick();

        assertTrue(picker.isFinishing());
        // A chosen city is returned with result code 2.
        assertEquals(2, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("杭州", result.getStringExtra("city"));
        assertEquals("101210101", result.getStringExtra("cityid"));
        // The default is true, so reading false proves the extra was set to false.
        assertFalse(result.getBooleanExtra("isLocation", true));
    }

    @Test
    public void hotCityIsChosenFromTheFullList() {
        WeatherAddCity picker = open();
        // Without a search, position 1 is the hot-city grid with nine entries.
        ViewGroup hot = (ViewGroup) row(picker, 1).itemView;
        assertEquals(9, hot.getChildCount());
        hot.getChildAt(0).performClick();
        assertEquals("101010100", shadowOf(picker).getResultIntent().getStringExtra("cityid"));
    }

    @Test
    public void refusesAStoredCityAndATenthCity() {
        // 101210101 is the id returned for 杭州 above, so the search below finds an already-stored
        // city.
        store("101210101");
        WeatherAddCity picker = open();
        search(picker, "杭州");
        row(picker, 0).itemView.performClick();
        assertEquals(picker.getString(R.string.add_city_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Stores eight more ids, 101999901 to 101999908, for nine cities in all, so the city for
        // nj would be the tenth.
        for (int i = 1; i < 9; i++) {
            store("10199990" + i);
        }
        search(picker, "nj");
        row(picker, 0).itemView.performClick();
        assertEquals(picker.getString(R.string.add_collect_city_max), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void locateReturnsTheLocatedCityOrStaysOpenWithoutAFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WeatherAddCity picker = open();
        // No geo properties are set yet, so there is no fix: the picker stays open and the stored
        // city id reads "0".
        row(picker, 0).itemView.findViewById(R.id.locate_button).performClick();
        idle();
        assertFalse(picker.isFinishing());
        assertEquals("0", new LocationPrefs(picker).getCityId());

        String[] place = {"39.96", "116.30", "北京市", "北京市", "海淀区", "中关村大街"};
        for (int i = 0; i < GEO.length; i++) {
            System.setProperty(GEO[i], place[i]);
        }
        row(picker, 0).itemView.findViewById(R.id.locate_button).performClick();
        idle();
        Intent result = shadowOf(picker).getResultIntent();
        // The returned name is 海淀, although the district property was 海淀区.
        assertEquals("海淀", result.getStringExtra("city"));
        assertEquals("101010200", result.getStringExtra("cityid"));
        // The default is false, so reading true proves the extra was set.
        assertTrue(result.getBooleanExtra("isLocation", false));
    }
}
