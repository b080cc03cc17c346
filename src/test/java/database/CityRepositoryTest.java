/*
 * Checks CityRepository under Robolectric. The first call leaves a database named city in the
 * app's database folder, and the city list starts with group A. Searches match by a Chinese
 * character or by Latin letters, and a lookup by city code returns the whole row. A second test
 * starts the replacement servers and checks that a scenic spot listed for Beijing has a city id
 * that the weather fetch resolves under the spot's own name.
 */
package database;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.data.City;
import app.data.LocationItem;
import app.data.WeatherRepository;
import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CityRepositoryTest {

    /**
     * Turns cities into their names, so that a search result can be compared as one string such as
     * [北京].
     */
    public List<String> names(List<City> cities) {
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getName());
        }
        return names;
    }

    @Test
    public void unpacksListsSearchesAndFinds() {
        Context context = RuntimeEnvironment.getApplication();
        CityRepository repository = new CityRepository();
        List<City> all = repository.getAllCities(context);
        // The database file only has to exist once the first repository call has returned.
        assertTrue(context.getDatabasePath("city").exists());
        assertTrue(all.size() > 40);
        assertEquals("A", all.get(0).getGroupName());
        assertEquals("澳门", all.get(0).getName());

        assertEquals("[杭州]", names(repository.searchCities(context, "杭")).toString());
        assertEquals("[北京]", names(repository.searchCities(context, "bj")).toString());
        // The list string also fixes the order in which the repository returns the four matches.
        assertEquals("[哈尔滨, 海淀, 海口, 杭州]", names(repository.searchCities(context, "ha")).toString());
        // A query that matches nothing gives an empty list, not null.
        assertTrue(repository.searchCities(context, "xyz").isEmpty());

        // the hot cities of the picker are rows of the database under the same ids
        City hangzhou = repository.findByCityId(context, "101210101").get(0);
        // The row's own id differs from the city code held in cityId.
        assertEquals("1185", hangzhou.getId());
        assertEquals("浙江省", hangzhou.getProvince());
        assertEquals("101210101", hangzhou.getCityId());
    }

    @Test
    public void scenicSpotsHaveWeather() {
        Servers.start();
        Context context = RuntimeEnvironment.getApplication();
        List<LocationItem> spots = new CityRepository().getLocations(context, "北京市", "北京市");
        assertEquals("故宫", spots.get(0).getName());
        assertEquals(4, spots.size());
        List<String> ids = new ArrayList<>();
        // Only the second spot's id is sent, so the weather that comes back must be named after
        // that spot.
        ids.add(spots.get(1).getCityId());
        assertEquals("八达岭长城", WeatherRepository.fetchWeather(context, ids).getCityName());
    }
}
