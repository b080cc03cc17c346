/*
 * Drives the home screen and its per-city card pages under Robolectric. It checks what each card
 * shows, which activities and broadcasts clicks send, pull-to-refresh and refresh of stale data,
 * followed cities, the video and voice cards, chart measuring, card order from settings, the
 * refresh rule and the fifteen-day summary. Most tests start from showHome, which stores two
 * cities and attaches a HomeFragment to a bare FragmentActivity. The helpers page and card then
 * reach one city's WeatherCardFragment and one of its view holders by position. Work finishing on
 * other threads is awaited with waitFor, and broadcasts are checked through sent.
 */
package app.dialog;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u.weather.CollectDetailActivity;
import com.u.weather.R;
import com.u.weather.WeatherAqiActivity;
import com.u.weather.WeatherDetailActivity;
import com.u.weather.view.WeatherDayView;
import com.u.weather.view.WeatherHourlyView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.data.DailyForecast;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.settings.WeatherPrefs;
import app.weather.ui.FragmentListPagerAdapter2;
import app.weather.ui.IndexListAdapter;
import app.weather.ui.WeatherListAdapter2;
import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    public Application context;

    @BeforeClass
    public static void servers() {
        // Runs once for the whole class rather than before each test.
        Servers.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    public HomeFragment showHome() {
        // The cities are stored before the fragment is attached, so the fragment finds both when
        // it first builds its pages.
        WeatherRepository.addFetchedCities(context, Arrays.asList("101010100", "101280101"), System.currentTimeMillis());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment at once, and idling the main looper then runs work it
        // posted while creating its views.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    public WeatherCardFragment page(HomeFragment home, int index) {
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // Takes one page's fragment from the pager's adapter, so the index follows the stored city
        // order.
        return (WeatherCardFragment) ((FragmentListPagerAdapter2) pager.getAdapter()).getItem(index);
    }

    public WeatherListAdapter2.WeatherViewHolder card(WeatherCardFragment page, int position) {
        // RecyclerView returns null here for a position it has not laid out, so a caller asking
        // for a card that is not bound gets null.
        return (WeatherListAdapter2.WeatherViewHolder) page.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round advances the main looper's clock by 50 ms so delayed posts fall due, and
        // sleeps 50 ms of real time for background threads. The final assertion fails the test if
        // the condition never held.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    public boolean sent(String action) {
        // Searches every broadcast the application sent during the test, not just the latest one.
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void weatherTabShowsOnePagePerCityWithItsCards() {
        HomeFragment home = showHome();
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("北京", ((TextView) home.getView().findViewById(R.id.main_location_txt)).getText().toString());
        assertTrue(((TextView) home.getView().findViewById(R.id.date_text)).getText().toString().contains("农历"));
        // With two cities stored, the interval container holds two children.
        assertEquals(2, ((LinearLayout) home.getView().findViewById(R.id.id_interval)).getChildCount());

        WeatherCardFragment beijing = page(home, 0);
        // Each page has seven cards, and the checks below reach them by position: 0 is the head, 1
        // hourly, 2 fifteen days, 3 monthly rain, 5 live indices and 6 video.
        assertEquals(7, beijing.adapter.getItemCount());
        // The release-time text is either the just-published wording or a number of minutes.
        assertTrue(beijing.timeText.getText().toString().matches("刚刚发布|\\d+分钟之前发布"));
        assertEquals(beijing.weatherData.getCurrentConditions().getTemperature(), card(beijing, 0).temperatureText.getText().toString());
        List<DailyForecast> days = beijing.weatherData.getForecastConditions();
        // Forecast entries 0, 1 and 2 feed the yesterday, today and tomorrow rows, each formatted
        // as text() below builds it.
        assertEquals("昨天 • " + text(days.get(0)), card(beijing, 0).yesterdayDesc.getText().toString());
        assertEquals("今天 • " + text(days.get(1)), card(beijing, 0).todayDesc.getText().toString());
        assertEquals("明天 • " + text(days.get(2)), card(beijing, 0).tomorrowDesc.getText().toString());
        // The range shows low first: a low of 3 and a high of 12 give "3° ~ 12°".
        assertEquals(days.get(0).getLowTemp() + "° ~ " + days.get(0).getHighTemp() + "°", card(beijing, 0).yesterdayRange.getText().toString());
        assertTrue(card(beijing, 1).hourlyList.getAdapter().getItemCount() >= 24);
        assertTrue(card(beijing, 2).titleText.getText().toString().startsWith("两周内共有"));
        assertEquals(15, card(beijing, 2).dayList.getAdapter().getItemCount());
        assertTrue(card(beijing, 3).monthRainText.getText().length() > 0);
        assertTrue(card(beijing, 5).liveList.getAdapter().getItemCount() > 0);

        // Clicks on the head card open activities carrying the city id, the whole WeatherResponse
        // under weatherSet and a positive time extra.
        card(beijing, 0).aqiProgress.performClick();
        Intent aqi = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(WeatherAqiActivity.class.getName(), aqi.getComponent().getClassName());
        assertEquals("101010100", aqi.getStringExtra("cityId"));
        card(beijing, 0).todayLayout.performClick();
        Intent detail = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(beijing.weatherData.getCityId(), ((WeatherResponse) detail.getSerializableExtra("weatherSet")).getCityId());
        assertTrue(detail.getLongExtra("time", 0) > 0);
        IndexListAdapter live = (IndexListAdapter) card(beijing, 5).liveList.getAdapter();
        int limit = 0;
        // Finds the live item whose title equals the limit string. If there is none, the index
        // runs past the list and the test fails.
        while (!context.getString(R.string.limit).equals(live.items.get(limit).getTitle())) {
            limit++;
        }
        card(beijing, 5).liveList.findViewHolderForAdapterPosition(limit).itemView.performClick();
        assertEquals("北京", shadowOf(home.getActivity()).getNextStartedActivity().getStringExtra("cityName"));

        // Changing the page updates the shared city title above the pager.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广州", ((TextView) home.getView().findViewById(R.id.main_location_txt)).getText().toString());
    }

    @Test
    public void removingACityBeforeTheShownPageKeepsItsCityOnScreen() {
        // This city is stored before showHome adds two more, giving three pages.
        WeatherRepository.addFetchedCities(context, Arrays.asList("101020100"), System.currentTimeMillis());
        HomeFragment home = showHome();
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        TextView name = home.getView().findViewById(R.id.main_location_txt);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = name.getText().toString();
        // Removing page 0 while page 1 is shown moves the current index down to 0, so the same
        // city stays visible and the title keeps its text.
        home.removeCity(context, page(home, 0).weatherData.getCityId(), 0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(shown, name.getText().toString());
    }

    /** A day's conditions as the home card's day rows show them. */
    public static String text(DailyForecast day) {
        // Joins day and night wording with 转 unless they match: 晴 and 多云 give 晴转多云, while 阴 and 阴
        // give 阴.
        return day.getDayText().equals(day.getNightText()) ? day.getDayText() : day.getDayText() + "转" + day.getNightText();
    }

    @Test
    public void pullingThePageDownReloadsItFromTheServer() throws Exception {
        HomeFragment home = showHome();
        final WeatherCardFragment beijing = page(home, 0);
        WeatherResponse before = beijing.weatherData;
        long t = SystemClock.uptimeMillis();
        View layout = beijing.refreshLayout;
        // Simulates a drag: down at y 100, moves to 160 and then 700, then release, pulling 600 px
        // downward.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 160, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));
        // The refreshing flag is already set when the gesture ends and is cleared once the new
        // data arrives.
        assertTrue(beijing.refreshing);
        waitFor(() -> !beijing.refreshing);
        // A new WeatherResponse object replaces the old one, and the adapter holds that same
        // object.
        assertNotSame(before, beijing.weatherData);
        assertEquals(beijing.weatherData, beijing.adapter.weatherSet);
        assertEquals(View.VISIBLE, beijing.timeText.getVisibility());
        // Rebinding keeps a single item decoration on the live list rather than adding one per
        // bind.
        assertEquals(1, card(beijing, 5).liveList.getItemDecorationCount());
        assertTrue(sent("com.u.weather.action.weather.refresh"));
        assertTrue(sent("com.u.weather.action.weather.update"));

        // data half an hour old refreshes by itself when its page comes into view
        final WeatherCardFragment guangzhou = page(home, 1);
        // Backdating by 40 minutes makes selecting the page start a refresh. The wait then
        // requires data timestamped within the last 30 minutes.
        guangzhou.weatherData.setUpdateTime(System.currentTimeMillis() - 40 * 60000L);
        ((ViewPager) home.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> !guangzhou.refreshing && guangzhou.weatherData.getCurrentDateTime() > System.currentTimeMillis() - 30 * 60000L);
    }

    @Test
    public void followedCitiesAreAddedShownComparedAndLimitedToThree() throws Exception {
        final CollectDetailActivity detail = Robolectric.buildActivity(CollectDetailActivity.class).setup().get();
        // Delivers a picked city straight to onActivityResult with the city and cityid extras.
        detail.onActivityResult(1, 2, new Intent().putExtra("city", "上海").putExtra("cityid", "101020100"));
        // Loading is asynchronous, so the test waits for both the name and the adapter before
        // counting fifteen rows.
        waitFor(() -> "上海".equals(detail.cityOne.getText().toString()) && detail.recyclerOne.getAdapter() != null);
        assertEquals(15, detail.recyclerOne.getAdapter().getItemCount());
        assertEquals(View.GONE, detail.menuIconTwo.getVisibility());

        // Adds one more followed city, so together with the one picked above the collect card
        // lists two.
        WeatherRepository.addCollectedCities(context, Arrays.asList("101280101"), System.currentTimeMillis());
        HomeFragment home = showHome();
        WeatherListAdapter2.WeatherViewHolder collect = card(page(home, 0), 4);
        assertEquals(2, collect.collectList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, collect.chartLayout.getVisibility());
        assertEquals(2, collect.collectChart.getData().getDataSetCount());
        assertEquals(View.VISIBLE, collect.addIcon.getVisibility());

        WeatherRepository.addCollectedCities(context, Arrays.asList("101210101"), System.currentTimeMillis());
        // After a third city, rebinding grows the list to three and hides the add icon, so no
        // further city can be added from the card.
        page(home, 0).adapter.bindCollectView(collect);
        assertEquals(3, collect.collectList.getAdapter().getItemCount());
        assertEquals(View.GONE, collect.addIcon.getVisibility());
        // Layout runs on idle, and afterwards the detail text must sit wholly to the right of the
        // title.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(collect.collectDetailText.getLeft() > collect.collectTitle.getRight());
    }

    @Test
    public void videoCardPlaysTheLatestPublishedDay() throws Exception {
        HomeFragment home = showHome();
        final WeatherCardFragment beijing = page(home, 0);
        waitFor(() -> card(beijing, 6).videoTitle.getText().length() > 0);
        Calendar published = Calendar.getInstance();
        // Before 19:40 the latest published day is yesterday. At 08:00, 8*60 = 480 minutes is
        // below 1180, so one day is subtracted.
        if (published.get(Calendar.HOUR_OF_DAY) * 60 + published.get(Calendar.MINUTE) < 19 * 60 + 40) {
            published.add(Calendar.DATE, -1);
        }
        // The same yyyyMMdd day must appear in the title and at the end of the video URL.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(published.getTime());
        assertEquals("《天气预报》" + day, card(beijing, 6).videoTitle.getText().toString());
        assertTrue(beijing.adapter.videoUrl.endsWith("/video/" + day + "/video.mp4"));
    }

    @Test
    public void voiceButtonStartsAndStopsTheBroadcast() {
        HomeFragment home = showHome();
        WeatherListAdapter2.WeatherViewHolder head = card(page(home, 0), 0);
        // The first click sets the speaking flag and sends voice.start with the spoken text in the
        // des extra, which names the city and today's range.
        head.voiceButton.performClick();
        assertTrue(new WeatherPrefs(context).getIsSpeaking());
        // Takes the last broadcast sent, which must be the start action.
        Intent start = shadowOf(context).getBroadcastIntents().get(shadowOf(context).getBroadcastIntents().size() - 1);
        assertEquals("com.u.weather.voice.start", start.getAction());
        assertTrue(start.getStringExtra("des").contains("北京"));
        DailyForecast today = page(home, 0).weatherData.getForecastConditions().get(1);
        assertTrue(start.getStringExtra("des").contains("温度，" + today.getLowTemp() + "到" + today.getHighTemp() + "摄氏度"));
        // Idling lets the speech engine receive the text, and the shadow then reports exactly the
        // des string as spoken.
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(start.getStringExtra("des"), shadowOf(tts).getLastSpokenText());
        assertTrue(sent("com.u.weather.voice.broadcast.completion"));
        // A second click toggles off: the flag is cleared, the stop broadcast is sent, and speech
        // stops once the looper idles.
        head.voiceButton.performClick();
        assertFalse(new WeatherPrefs(context).getIsSpeaking());
        assertTrue(sent("com.u.weather.voice.stop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(tts).isStopped());
    }

    @Test
    public void chartsTakeTheWidthOfDataThatArrivesAfterLayout() {
        WeatherResponse weather = WeatherRepository.addFetchedCities(context, Arrays.asList("101010100"), System.currentTimeMillis());
        WeatherHourlyView hourly = new WeatherHourlyView(context);
        WeatherDayView daily = new WeatherDayView(context);
        View[] charts = {hourly, daily};
        // UNSPECIFIED lets each chart choose its own size, so a zero width after the data arrives
        // would show up here.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (View chart : charts) {
            // The first pass measures and lays out each chart with no data, as when a view is laid
            // out before its data loads.
            chart.measure(unspecified, unspecified);
            chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());
        }
        hourly.setShowData(weather);
        daily.setShowData(weather);
        for (View chart : charts) {
            chart.measure(unspecified, unspecified);
            // The chart's class name labels the failure message.
            assertTrue(chart.getClass().getSimpleName(), chart.getMeasuredWidth() > 0);
        }
    }

    @Test
    public void cardsFollowTheShowSettingsAndTheSavedOrder() {
        WeatherPrefs prefs = new WeatherPrefs(context);
        prefs.setShow24HourItem(false);
        // The order names cards by index and includes an empty entry. Only three keys come out,
        // because the empty entry adds nothing and the 24-hour card is switched off.
        prefs.setWeatherListItemOrder("5,2,,1,0");
        WeatherCardFragment page = new WeatherCardFragment();
        // settings is set by hand because the fragment is never attached, and buildItems reads the
        // show flags and order from it.
        page.settings = prefs;
        page.buildItems();
        List<String> keys = new ArrayList<>();
        for (com.u.weather.WeatherListManagerActivity.Item item : page.items) {
            keys.add(item.key);
        }
        assertEquals(Arrays.asList("live", "15_day", "head"), keys);
    }

    @Test
    public void needsRefreshWhenHalfAnHourOldOrIncompleteButNotForAnOldLocatedCity() {
        WeatherCardFragment page = new WeatherCardFragment();
        // needsRefresh writes the release-time text, so it needs a TextView even without a view
        // hierarchy.
        page.timeText = new TextView(context);
        WeatherResponse fresh = WeatherRepository.addFetchedCities(context, Arrays.asList("101010100"), System.currentTimeMillis());
        page.weatherData = fresh;
        // Data 12 minutes old is fresh, and the text reports 12 minutes.
        fresh.setUpdateTime(System.currentTimeMillis() - 12 * 60000L);
        assertFalse(page.needsRefresh());
        assertEquals("12分钟之前发布", page.timeText.getText().toString());
        // Data exactly 30 minutes old counts as stale, so the boundary is inclusive.
        fresh.setUpdateTime(System.currentTimeMillis() - 30 * 60000L);
        assertTrue(page.needsRefresh());
        // A location city is not refreshed by age even when stale, but its text still shows that
        // age.
        fresh.setLocation(true);
        assertFalse(page.needsRefresh());
        assertEquals("30分钟之前发布", page.timeText.getText().toString());
        fresh.setUpdateTime(System.currentTimeMillis());
        // A current time with an empty forecast list still needs a refresh.
        fresh.getForecastConditions().clear();
        assertTrue(page.needsRefresh());
        // With no data at all, nothing is refreshed.
        page.weatherData = null;
        assertFalse(page.needsRefresh());
    }

    @Test
    public void fifteenDaySummaryCountsRainAndSnowDaysAndMarksThem() {
        HomeFragment home = showHome();
        WeatherCardFragment beijing = page(home, 0);
        List<DailyForecast> days = beijing.weatherData.getForecastConditions();
        // Five day/night pairs repeat three times over 15 days. Counting per day, 晴/晴 is sunny,
        // 阴/阴 overcast, 雨夹雪/小雪 snow although it also has rain, and both 小雨/多云 and 晴/小雨 rain,
        // giving 3, 6, 3 and 3.
        String[][] texts = {{"晴", "晴"}, {"小雨", "多云"}, {"阴", "阴"}, {"雨夹雪", "小雪"}, {"晴", "小雨"}};
        for (int i = 0; i < days.size(); i++) {
            days.get(i).setConditionDay(texts[i % texts.length][0]);
            days.get(i).setConditionNight(texts[i % texts.length][1]);
        }
        // Rebinding the fifteen-day card directly makes the summary reflect the edited texts.
        beijing.adapter.bind15DayView(card(beijing, 2));
        CharSequence summary = card(beijing, 2).titleText.getText();
        assertEquals("两周内共有3天晴天，6天雨天，3天阴天，3天雪天", summary.toString());
        Spanned spans = (Spanned) summary;
        // The summary is styled text carrying two TextAppearanceSpans.
        assertEquals(2, spans.getSpans(0, summary.length(), TextAppearanceSpan.class).length);
    }
}
