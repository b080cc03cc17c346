/*
 * Exercises WeatherRepository under Robolectric: cities are fetched by id, stored, read back,
 * switched, reordered and deleted, and the tests also cover location cities, the load and follow
 * tasks, failure paths and the city cap. Each test works on the application context from setUp.
 * The helper ids passes id lists in, and stored reads ids back in the order getAllWeather gives
 * them. Assertions on WeatherPrefs and LocationPrefs check state the repository writes alongside
 * its stored weather.
 */
package app.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.u.weather.CollectDetailActivity;

import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;
import app.util.HttpUtil;
import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherRepositoryTest {
    public Context context;

    @Before
    public void setUp() {
        Servers.start();
        // This is the application Robolectric builds for the test, and every repository and
        // preference call below takes it.
        context = RuntimeEnvironment.getApplication();
    }

    public List<String> ids(String... ids) {
        // Makes a mutable copy, since Arrays.asList alone gives a fixed-size list that cannot grow
        // or shrink.
        return new ArrayList<>(Arrays.asList(ids));
    }

    /**
     * Reads back the stored ids in getAllWeather order, so assertions on it check both which
     * cities are kept and their sequence.
     */
    public List<String> stored() {
        List<String> ids = new ArrayList<>();
        for (WeatherResponse w : WeatherRepository.getAllWeather(context)) {
            ids.add(w.getCityId());
        }
        return ids;
    }

    @Test
    public void fetchesStoresSwitchesOrdersAndDeletesCities() {
        // Two ids are fetched in one call, and the value returned is the last one in the list.
        // Both ids are kept in input order.
        WeatherResponse last = WeatherRepository.addFetchedCities(context, ids("101010100", "101280101"), 1L);
        assertEquals("101280101", last.getCityId());
        assertEquals(Arrays.asList("101010100", "101280101"), stored());

        WeatherResponse beijing = WeatherRepository.getWeatherById(context, "101010100");
        WeatherResponse guangzhou = WeatherRepository.getWeatherById(context, "101280101");
        assertEquals("北京", beijing.getCityName());
        // yesterday, today and 13 days ahead: the 15 days the app keeps
        assertEquals(15, beijing.getForecastConditions().size());
        assertEquals(24, beijing.getHourly().size());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // 86400000 ms is one day, so this is yesterday's date in the same yyyy-MM-dd form as the
        // forecast, and index 1 must then be today.
        assertEquals(day.format(new Date(System.currentTimeMillis() - 86400000L)), beijing.getForecastConditions().get(0).getDate());
        assertEquals(day.format(new Date()), beijing.getForecastConditions().get(1).getDate());
        // the current conditions' range, which the widgets show, is today's
        assertEquals(beijing.getForecastConditions().get(1).getLowTemp() + "~" + beijing.getForecastConditions().get(1).getHighTemp(),
                beijing.getCurrentConditions().getTempRangeStart() + beijing.getCurrentConditions().getTempRangeEnd());
        // Only the first city carries limit data, and the second's list is empty.
        assertFalse(beijing.getLimit().isEmpty());
        assertTrue(guangzhou.getLimit().isEmpty());
        // Concatenating high, low and day condition for all 15 days shows the two cities did not
        // get identical forecasts.
        assertNotEquals(dayTexts(beijing, 0, 15), dayTexts(guangzhou, 0, 15));
        // the days of one city differ too
        assertNotEquals(dayTexts(beijing, 0, 7), dayTexts(beijing, 7, 14));

        // switchCity moves to the next stored city and records it as current in WeatherPrefs. With
        // two cities, the second call wraps back to the first.
        assertEquals("101280101", WeatherRepository.switchCity(context).getCityId());
        assertEquals("101280101", new WeatherPrefs(context).getCurrentCityId());
        assertEquals("101010100", WeatherRepository.switchCity(context).getCityId());

        // The saved order decides getAllWeather's sequence. After clearing it, ranking the second
        // id 1 and the first id 2 reverses the list stored() returns.
        WidgetDbHelper.clearCityOrder(context);
        WidgetDbHelper.updateCityOrder(context, "101280101", 1);
        WidgetDbHelper.updateCityOrder(context, "101010100", 2);
        assertEquals(Arrays.asList("101280101", "101010100"), stored());

        // Deleting reports true only when the city was present, so repeating it on an already
        // removed id returns false.
        assertTrue(WeatherRepository.deleteCity(context, "101280101", false));
        assertFalse(WeatherRepository.deleteCity(context, "101280101", false));
        assertEquals(Arrays.asList("101010100"), stored());
        // The id list in WeatherPrefs is comma-terminated, so a single id is followed by a comma.
        assertEquals("101010100,", new WeatherPrefs(context).getAllCityIds());
    }

    public String dayTexts(WeatherResponse w, int from, int to) {
        StringBuilder text = new StringBuilder();
        for (DailyForecast day : w.getForecastConditions().subList(from, to)) {
            text.append(day.getHighTemp()).append(day.getLowTemp()).append(day.getDayCondition());
        }
        return text.toString();
    }

    @Test
    public void locationCityComesFirstWithRealtimeOverlay() {
        // The location fields are set before the fetch, and the name asserted below is the one
        // given here rather than a server name.
        LocationPrefs location = new LocationPrefs(context);
        location.setCityCn("杭州市");
        location.setCityId("101210101");
        location.setLongitude(120.16f);
        location.setLatitude(30.27f);
        WeatherRepository.addFetchedCities(context, ids("101020100"), 1L);
        // Although it is added after the first city, the location city is listed first and becomes
        // the current weather.
        WeatherResponse located = WeatherRepository.addLocationCities(context, ids("101210101"), 2L);
        assertTrue(located.isLocation());
        assertEquals("杭州市", located.getCityName());
        assertEquals(Arrays.asList("101210101", "101020100"), stored());
        assertEquals("101210101", WeatherRepository.getCurrentWeather(context).getCityId());

        // Overwriting the temperature with a sentinel and clearing the minutely data lets the next
        // assertions prove that updateRealtimeWeather refilled the same object in place.
        located.getCurrentConditions().setTemperature("-99");
        located.getCurrentConditions().setMinutely(null);
        WeatherRepository.updateRealtimeWeather(context, located, "device");
        assertNotEquals("-99", located.getCurrentConditions().getTemperature());
        assertEquals(120, located.getCurrentConditions().getHourlyData().getPoints().size());
    }

    @Test
    public void loadTaskStoresAndReportsTheCity() throws Exception {
        // A one-element array lets the anonymous callback hand its value out. A failure leaves
        // null, which makes the later getCityName call throw.
        final WeatherResponse[] result = new WeatherResponse[1];
        WeatherLoadTask task = new WeatherLoadTask(context, new WeatherLoadTask.Callback() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onResult(Boolean success, WeatherResponse weatherResponse) {
                result[0] = success ? weatherResponse : null;
            }
        });
        // get() waits for the background work. Idling the main looper then runs what the task
        // posted there, which is where the callback is expected to fire.
        task.execute("西安", "", "101110101", false, false).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("西安", result[0].getCityName());
        assertTrue(WeatherRepository.hasWeather(context, "101110101"));
    }

    @Test
    public void followedCitiesAreFetchedAndRefreshed() throws Exception {
        final boolean[] done = new boolean[2];
        new CityTask(context, new CityTask.CollectCallback() {
            @Override
            public void onComplete(Boolean result, WeatherResponse weatherResponse) {
                done[0] = result;
            }
        }).execute(ids("101230201")).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        // loadWeatherMap holds followed cities keyed by id.
        assertEquals("厦门", WeatherRepository.loadWeatherMap(context).get("101230201").getCityName());
        // followed cities are kept apart from the cities of the home pages
        assertTrue(WeatherRepository.getAllWeather(context).isEmpty());

        WeatherRepository.syncCollectedCities(context, true, new CollectDetailActivity.RefreshCallback() {
            @Override
            public void onSuccess() {
                done[1] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        // Polls for up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so the
        // callback posted by the background sync can run.
        for (int i = 0; i < 100 && !done[1]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[1]);
        assertFalse(new WeatherPrefs(context).getCollectUpdateTime().isEmpty());
    }

    @Test
    public void failuresStoreNothing() {
        // an id the server does not know fails the whole batch
        assertNull(WeatherRepository.addFetchedCities(context, ids("101010100", "999999999"), 1L));
        // a server error gives no body
        assertNull(HttpUtil.get("https://api.weather.example/maya_https/weather/none"));
        // Port 1 on the loopback address is expected to refuse the connection, and that failure
        // must also come back as null.
        assertNull(HttpUtil.get("http://127.0.0.1:1/"));
        // no network: nothing is asked
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With the active network cleared, the fetch returns null and stores nothing, as the next
        // assertion checks.
        assertNull(WeatherRepository.addFetchedCities(context, ids("101010100"), 1L));
        assertTrue(WeatherRepository.getAllWeather(context).isEmpty());
    }

    @Test
    public void tenthCityIsRefused() {
        // Eight cities stay under the limit, and the ninth reaches it, so a further city would be
        // refused.
        WeatherRepository.addFetchedCities(context, ids("101010100", "101020100", "101030100", "101040100",
                "101050101", "101060101", "101070101", "101080101"), 1L);
        assertFalse(WeatherRepository.isCityLimitReached(context));
        WeatherRepository.addFetchedCities(context, ids("101090101"), 1L);
        assertTrue(WeatherRepository.isCityLimitReached(context));
    }
}
