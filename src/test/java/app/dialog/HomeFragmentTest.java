package app.dialog;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u.weather.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.weather.ui.FragmentListPagerAdapter2;
import app.weather.ui.WeatherListAdapter2;
import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    public Context context;

    @BeforeClass
    public static void servers() {
        Servers.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    public HomeFragment showHome() {
        WeatherRepository.addFetchedCities(context, Arrays.asList("101010100", "101280101"), System.currentTimeMillis());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    public WeatherCardFragment page(HomeFragment home, int index) {
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        return (WeatherCardFragment) ((FragmentListPagerAdapter2) pager.getAdapter()).getItem(index);
    }

    public WeatherListAdapter2.WeatherViewHolder card(WeatherCardFragment page, int position) {
        return (WeatherListAdapter2.WeatherViewHolder) page.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void weatherTabShowsOnePagePerCityWithItsCards() {
        HomeFragment home = showHome();
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("北京", ((TextView) home.getView().findViewById(R.id.main_location_txt)).getText().toString());
        assertTrue(((TextView) home.getView().findViewById(R.id.date_text)).getText().toString().contains("农历"));
        assertEquals(2, ((LinearLayout) home.getView().findViewById(R.id.id_interval)).getChildCount());

        WeatherCardFragment beijing = page(home, 0);
        WeatherResponse weather = beijing.weatherData;
        assertEquals(7, beijing.adapter.getItemCount());
        WeatherListAdapter2.WeatherViewHolder head = card(beijing, 0);
        assertEquals(weather.getCurrentConditions().getTemperature(), head.temperatureText.getText().toString());
        assertTrue(card(beijing, 2).titleText.getText().toString().startsWith("两周内共有"));
        assertTrue(card(beijing, 1).hourlyList.getAdapter().getItemCount() > 20);
        assertTrue(card(beijing, 5).liveList.getAdapter().getItemCount() > 0);
    }
}
