/*
 * Exercises the weather detail screens against stub servers: the day pager, hour pager, calendar
 * weather, the AQI page with its national ranking, alerts, and the hourly and life-index adapters.
 * Cities are fetched and stored through WeatherRepository, then read back, so the screens get the
 * stub's responses. open() builds an activity and drains the main looper. The AQI ranking arrives
 * in the background and is polled with sleeps. tearDown idles after each test so posted work does
 * not carry over.
 */
package com.u.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.u.weather.fragment.HourDetailFragment;
import com.u.weather.fragment.WeatherAqiFragment;
import com.u.weather.fragment.WeatherDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.AqiRanking;
import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.util.WeatherUtils;
import app.weather.ui.ForecastAdapter3;
import app.weather.ui.IndexListAdapter;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class WeatherDetailsTest {
    /**
     * Milliseconds in a day, added to now to aim the time extra at a given forecast day.
     */
    private static final long DAY = 86400000L;
    private Context context;

    @Before
    public void setUp() {
        Servers.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Lets ButterKnife's debounced clicks come back on before the next test. */
    @After
    public void tearDown() {
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fetches the city into the repository with fetch time 1 and returns the stored response.
     * Tests may change that object before passing it to a screen.
     */
    private WeatherResponse stored(String cityId) {
        WeatherRepository.addFetchedCities(context, new ArrayList<>(Collections.singletonList(cityId)), 1L);
        return WeatherRepository.getWeatherById(context, cityId);
    }

    /**
     * Builds through resume, then drains the main looper so the screen's posted work has run.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A null time leaves the "time" extra out entirely, which is how the default page is tested.
     */
    private WeatherDetailActivity detail(WeatherResponse weather, Long time) {
        Intent intent = new Intent(context, WeatherDetailActivity.class).putExtra("weatherSet", weather);
        return open(WeatherDetailActivity.class, time == null ? intent : intent.putExtra("time", time));
    }

    /** The AQI page of a stored city; waits until the national ranking has arrived. */
    private WeatherAqiFragment aqiPage(String cityId, int aqi) throws InterruptedException {
        WeatherAqiActivity page = open(WeatherAqiActivity.class,
                new Intent(context, WeatherAqiActivity.class).putExtra("cityId", cityId).putExtra("aqi", aqi));
        WeatherAqiFragment fragment = (WeatherAqiFragment) page.fragments.get(0);
        // Waits at most 200 polls of 20 ms, about 4 seconds, for the ranking row to show. The
        // fragment is returned even if it never appears, leaving later assertions to fail.
        for (int i = 0; i < 200 && fragment.aqiRankLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        return fragment;
    }

    @Test
    public void dayDetailPagesTheForecastFromTheDayOfTimeAndOpensTheCalendar() {
        WeatherResponse beijing = stored("101010100");
        WeatherDetailActivity detail = detail(beijing, System.currentTimeMillis() + DAY);
        assertEquals(15, detail.viewPager.getAdapter().getCount());
        assertEquals(2, detail.viewPager.getCurrentItem());
        assertEquals(context.getString(R.string.yesterday), detail.dayList.get(0).getTitle());
        assertEquals(context.getString(R.string.today), detail.dayList.get(1).getTitle());
        assertEquals(context.getString(R.string.tomorrow), detail.dayList.get(2).getTitle());

        // Page 2's fragment must show forecast 2 as "low° ~ high°"; a low of 3 and a high of 10
        // read "3° ~ 10°". Its limit row and lunar text must also show.
        WeatherDetailFragment tomorrow = (WeatherDetailFragment) detail.fragments.get(2);
        DailyForecast day = beijing.getForecastConditions().get(2);
        assertEquals(day.getLowTemp() + "° ~ " + day.getHighTemp() + "°", tomorrow.temp.getText().toString());
        assertEquals(View.VISIBLE, tomorrow.limitLayout.getVisibility());
        assertNotEquals("", tomorrow.lunarText.getText().toString());

        detail.calendarButton.performClick();
        Intent calendar = next(detail);
        assertEquals(CalendarWeatherActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("101010100", ((WeatherResponse) calendar.getSerializableExtra("weatherSet")).getCityId());
    }

    @Test
    public void aForecastWithoutADateShiftsThePagesButNotTheirForecasts() {
        WeatherResponse beijing = stored("101010100");
        beijing.getForecastConditions().get(0).setDate("");
        WeatherDetailActivity detail = detail(beijing, System.currentTimeMillis() + DAY);
        int page = detail.viewPager.getCurrentItem();
        assertEquals(context.getString(R.string.tomorrow), detail.dayList.get(page).getTitle());
        DailyForecast day = beijing.getForecastConditions().get(2);
        WeatherDetailFragment tomorrow = (WeatherDetailFragment) detail.fragments.get(page);
        assertEquals(day.getLowTemp() + "° ~ " + day.getHighTemp() + "°", tomorrow.temp.getText().toString());
    }

    @Test
    public void hourDetailOpenedAtTheLastHourHidesTheNextArrow() throws Exception {
        // The time extra is the last hourly entry's full time parsed as yyyy-MM-dd HH:mm, so there
        // is no next hour to move to.
        WeatherResponse beijing = stored("101010100");
        String last = beijing.getHourly().get(beijing.getHourly().size() - 1).getFullTime();
        Intent intent = new Intent(context, WeatherHourDetailActivity.class).putExtra("weatherSet", beijing)
                .putExtra("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(last).getTime());
        assertEquals(View.GONE, open(WeatherHourDetailActivity.class, intent).nextButton.getVisibility());
    }

    @Test
    public void detailPagerOpensAtTheForecastDayOfTimeOrElseAtTheSecondDay() {
        WeatherResponse shanghai = stored("101020100");
        long now = System.currentTimeMillis();
        assertEquals(1, detail(shanghai, null).viewPager.getCurrentItem());
        assertEquals(0, detail(shanghai, now - DAY).viewPager.getCurrentItem());
        assertEquals(4, detail(shanghai, now + 3 * DAY).viewPager.getCurrentItem());
        assertEquals(14, detail(shanghai, now + 13 * DAY).viewPager.getCurrentItem());
        assertEquals(1, detail(shanghai, now + 30 * DAY).viewPager.getCurrentItem());
        assertEquals(1, detail(shanghai, now - 2 * DAY).viewPager.getCurrentItem());
    }

    @Test
    public void calendarWeatherShowsTheSelectedDaysForecastAndOpensItsDetail() {
        WeatherResponse beijing = stored("101010100");
        CalendarWeatherActivity calendar = open(CalendarWeatherActivity.class,
                new Intent(context, CalendarWeatherActivity.class).putExtra("weatherSet", beijing));
        DailyForecast today = beijing.getForecastConditions().get(1);
        assertEquals(View.VISIBLE, calendar.weatherItemLayout.getVisibility());
        assertTrue(calendar.conditionText.getText().toString().startsWith(today.getDayCondition()));
        assertTrue(calendar.weekText.getText().toString().startsWith("农历"));
        assertEquals(View.GONE, calendar.backToday.getVisibility());

        calendar.weatherItemLayout.performClick();
        Intent detail = next(calendar);
        assertEquals(WeatherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(calendar.currentDate.getTimeInMillis(), detail.getLongExtra("time", 0));
    }

    @Test
    public void airQualityShowsTheCityAndItsNationalRankingWhichSorts() throws Exception {
        WeatherResponse haidian = stored("101010200");
        // The dial value must equal the passed AQI exactly, the push time starts with its update
        // prefix, and the page lists 15 days and 24 hours.
        int aqi = Integer.parseInt(haidian.getCurrentConditions().getAqi());
        WeatherAqiFragment page = aqiPage("101010200", aqi);
        assertEquals(aqi, page.mDialProgress.value, 0);
        assertTrue(page.pushTime.getText().toString().startsWith("更新于 "));
        assertEquals(15, page.dayRecyclerView.getAdapter().getItemCount());
        assertEquals(24, page.hourlyRecyclerView.getAdapter().getItemCount());

        // 海淀 is a district, which the national ranking leaves out: it is added with its own AQI.
        List<AqiRanking> ranking = page.aqiRankings;
        // rank is 1-based, so rank - 1 indexes the list.
        AqiRanking self = ranking.get(page.rank - 1);
        assertEquals("101010200", self.code);
        assertEquals("海淀", self.name);
        assertEquals("北京市", self.province);
        assertEquals(aqi, self.aqi);
        // Ranks must run 1, 2, 3… in list order, with AQI never decreasing, and the scale shows
        // the list size after a slash.
        for (int i = 0; i < ranking.size(); i++) {
            assertEquals(i + 1, ranking.get(i).rank);
            assertTrue(i == 0 || ranking.get(i - 1).aqi <= ranking.get(i).aqi);
        }
        assertEquals(" / " + ranking.size(), page.aqiScale.getText().toString());

        // The ranking screen lists the same entries, with the first at the top and the bottom card
        // coloured by the last and highest AQI. The toggle reverses the order, so the first entry
        // then has rank equal to the size.
        page.aqiRankLayout.performClick();
        AqiRankingActivity list = open(AqiRankingActivity.class, next(page.getActivity()));
        assertEquals(ranking.get(0).name, list.topCity.getText().toString());
        assertEquals(WeatherUtils.getAqiBackgroundId(ranking.get(ranking.size() - 1).aqi),
                shadowOf(list.bottomCard.getBackground()).getCreatedFromResId());
        assertEquals(ranking.size(), list.recyclerView.getAdapter().getItemCount());
        list.findViewById(R.id.toggleLayout).performClick();
        assertEquals(ranking.size(), list.rankings.get(0).rank);
    }

    @Test
    public void aRankedCityKeepsOnePlaceWithItsOwnAqi() throws Exception {
        stored("101010100");
        WeatherAqiFragment beijing = aqiPage("101010100", 1);
        stored("101010200");
        WeatherAqiFragment haidian = aqiPage("101010200", 1);
        assertEquals(1, beijing.rank);
        assertEquals("北京", beijing.aqiRankings.get(0).name);
        assertEquals(1, beijing.aqiRankings.get(0).aqi);
        assertEquals(haidian.aqiRankings.size() - 1, beijing.aqiRankings.size());
    }

    @Test
    public void aqiBandsSetTheDialScaleAndTheAdvice() throws Exception {
        stored("101020100");
        int[] aqis = {50, 51, 100, 101, 150, 151, 200, 201, 300, 301, 600};
        float[] scales = {300, 300, 300, 300, 300, 300, 300, 600, 600, 1200, 1200};
        String[] tips = new String[aqis.length];
        WeatherAqiFragment page = null;
        for (int i = 0; i < aqis.length; i++) {
            page = aqiPage("101020100", aqis[i]);
            assertEquals(scales[i], page.mDialProgress.maxValue, 0);
            tips[i] = page.tip.getText().toString();
        }
        assertEquals(500, page.mDialProgress.value, 0);
        assertEquals("空气很好，可以外出活动，呼吸新鲜空气。", tips[0]);
        // Each band includes its upper bound: 50|51, 100|101, 150|151, 200|201 and 300|301 differ.
        for (int i = 0; i < 10; i += 2) {
            // For i = 0, 50 and 51 must differ while 51 and 100 match; this steps through each
            // band edge up to 300 and 301.
            assertNotEquals(tips[i], tips[i + 1]);
            assertEquals(tips[i + 1], tips[i + 2]);
        }
    }

    @Test
    public void alertsListTheStoredCitysAlertsOrCloseWithANotice() throws Exception {
        List<String> ids = new ArrayList<>();
        // Reads the stub's city table, skipping lines that start with #, and takes the first
        // tab-separated column as the ID. All the cities are then fetched, keeping the last one
        // with alerts and the last one without.
        for (String line : Files.readAllLines(Paths.get("stubs/host/server/weather_cities.tsv"))) {
            if (!line.startsWith("#")) {
                ids.add(line.split("\t")[0]);
            }
        }
        WeatherResponse warned = null;
        WeatherResponse calm = null;
        for (WeatherResponse city : WeatherRepository.requestWeather(context, ids, false)) {
            if (city.getAlert().isEmpty()) {
                calm = city;
            } else {
                warned = city;
            }
        }
        assertNotNull("some city has an alert today", warned);
        WeatherRepository.saveLocalCity(context, warned);
        WeatherRepository.saveLocalCity(context, calm);

        // The alert screen titles itself with the city name, and its first row shows the first
        // alert's content.
        AlertActivity alerts = open(AlertActivity.class, new Intent(context, AlertActivity.class).putExtra("cityid", warned.getCityId()));
        assertEquals(warned.getCityName(), alerts.title.getText().toString());
        RecyclerView list = alerts.mRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(warned.getAlert().get(0).getContent(), ((TextView) row.findViewById(R.id.detail)).getText().toString());

        // For a city with no alerts the screen finishes at once after a toast.
        AlertActivity none = open(AlertActivity.class, new Intent(context, AlertActivity.class).putExtra("cityid", calm.getCityId()));
        assertTrue(none.isFinishing());
        assertEquals("暂无预警信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hourlyRowsAndIndexRowsOpenTheirDetails() {
        WeatherResponse beijing = stored("101010100");
        // The adapters are run on a bare Activity so the screens they start can be read from it.
        // The hourly row at position 3 is bound and clicked.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        ForecastAdapter3 hourly = new ForecastAdapter3(home, beijing);
        RecyclerView.ViewHolder tapped = hourly.onCreateViewHolder(new FrameLayout(home), 0);
        hourly.onBindViewHolder(tapped, 3);
        tapped.itemView.performClick();
        WeatherHourDetailActivity hours = open(WeatherHourDetailActivity.class, next(home));
        // The hour pager has 24 pages and opens at the clicked row's hour.
        assertEquals(24, hours.pager.getAdapter().getCount());
        int page = hours.pager.getCurrentItem();
        assertEquals(hourly.items.get(3).getTime(), beijing.getHourly().get(page).getFullTime());
        HourDetailFragment shown = (HourDetailFragment) hours.fragments.get(page);
        assertEquals(beijing.getHourly().get(page).getTemp() + "°C", shown.temp.getText().toString());
        // After 1300 ms the pager must have advanced one page by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(page + 1, hours.pager.getCurrentItem());
        // A noon row shows its day icon.
        ForecastAdapter3.ForecastItem noon = hourly.items.get(3);
        // Forcing hour 12 with day icon "0" must bind the day icon. The expected resource is the
        // static icon in theme mode 0 and the animated one otherwise.
        noon.hour = 12;
        noon.dayIcon = "0";
        noon.nightIcon = "1";
        hourly.onBindViewHolder(tapped, 3);
        int day = hourly.settings.getThemeMode(home) == 0 ? app.data.WeatherCodes.getIconRes(0) : app.data.WeatherCodes.getAnimatedIconRes(0);
        assertEquals(day, shadowOf(((ForecastAdapter3.ForecastHolder) tapped).iconView.getBackground()).getCreatedFromResId());

        // The two kinds of life-index row, built as the home card builds them.
        ArrayList<CurrentWeather.DetailItem> items = new ArrayList<>();
        CurrentWeather.DetailItem limit = new CurrentWeather.DetailItem();
        limit.setTitle(context.getString(R.string.limit));
        limit.setValue(beijing.getLimit().get(0).getPrompt());
        limit.setDescription(new Gson().toJson(beijing.getLimit()));
        items.add(limit);
        for (CurrentWeather.DetailItem index : beijing.getCurrentConditions().getLifeIndexes()) {
            if (index.getTitle().contains("运动")) {
                items.add(index);
            }
        }
        IndexListAdapter indexes = new IndexListAdapter(home, items);
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = indexes.onCreateViewHolder(new FrameLayout(home), 0);
            indexes.onBindViewHolder(row, i);
            assertEquals(items.get(i).getTitle(), ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
            row.itemView.performClick();
        }
        // The starts are read back in reverse click order: the second row's LivingIndexDialog
        // first, then the limit row's LimitActivity with its 6 rows.
        LivingIndexDialog sport = open(LivingIndexDialog.class, next(home));
        assertEquals(items.get(1).getDescription(), ((TextView) sport.findViewById(R.id.detail)).getText().toString());
        assertEquals(items.get(1).getTitle(), ((TextView) sport.findViewById(R.id.limit_title)).getText().toString());
        LimitActivity limits = open(LimitActivity.class, next(home));
        assertEquals(6, limits.recyclerview.getAdapter().getItemCount());
    }
}
