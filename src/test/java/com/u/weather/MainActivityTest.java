/*
 * Drives the main screen under Robolectric against local stub servers that are started before each
 * test. It covers tab switching, the broadcasts that open the almanac or change the shown city,
 * widget launches, the city-picker round trip, rating-prompt timing, double-back exit and theme
 * following. Most tests build the activity through start() and then drain the main looper, so work
 * posted during creation has run before any assertion. State shared between helpers and the
 * activity lives in WeatherPrefs and WeatherRepository. Anything a test writes there must
 * therefore be written before the activity is built if creation is to read it.
 */
package com.u.weather;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.u.weather.calendar.huangli.HuangLiDetail;
import com.u.weather.citypicker.WeatherAddCity;
import com.u.weather.fragment.CustomMonthFragment;
import com.u.weather.fragment.MoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import app.data.WeatherRepository;
import app.settings.WeatherPrefs;
import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void servers() {
        // Runs before every test so that requests made during activity setup reach the stub hosts.
        Servers.start();
    }

    /**
     * Builds a new WeatherPrefs over the Robolectric application on each call; state is shared
     * through the stored preferences, not through this object.
     */
    public WeatherPrefs prefs() {
        return new WeatherPrefs(RuntimeEnvironment.getApplication());
    }

    /**
     * Clears the agreement flag before the activity is built, so creation sees it already
     * accepted. setup() runs create through resume, and idle() then runs every message posted
     * meanwhile.
     */
    public ActivityController<MainActivity> start() {
        prefs().setShowAgreement(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Stores the two cities in this order, with the current time as fetch time. The tests rely on
     * that order: page 0 shows 北京 and page 1 shows 广州 (101280101).
     */
    public void storeTwoCities() {
        WeatherRepository.addFetchedCities(RuntimeEnvironment.getApplication(),
                Arrays.asList("101010100", "101280101"), System.currentTimeMillis());
    }

    public String shownCity(MainActivity main) {
        return ((TextView) main.findViewById(R.id.main_location_txt)).getText().toString();
    }

    /**
     * Returns the date that lies `days` before today in yyyy-MM-dd form, the form the install and
     * comment times are stored in. For example, daysAgo(0) is today and daysAgo(3) is three days
     * earlier.
     */
    public static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /**
     * Clicking tab i must select fragment (i + 1) % 4: calendar gives 1, almanac 2, more 3 and
     * weather wraps to 0. The fragments array is therefore ordered weather, calendar, almanac,
     * more, and the inner loop checks that exactly that one fragment is added and not hidden.
     */
    @Test
    public void tabsSwitchAndShowOneFragmentEach() {
        MainActivity main = start().get();
        int[] tabs = {R.id.tab_calendar, R.id.tab_huangli, R.id.tab_more, R.id.tab_weather};
        Class<?>[] kinds = {CustomMonthFragment.class, HuangLiDetail.class, MoreFragment.class, app.dialog.HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            int index = (i + 1) % 4;
            assertEquals(index, main.currentTab);
            assertTrue(kinds[i].isInstance(main.fragments[index]) && main.fragments[index].isVisible());
            for (int j = 0; j < 4; j++) {
                assertEquals(j == index, main.fragments[j].isAdded() && !main.fragments[j].isHidden());
            }
        }
        // the almanac broadcast (calendar and card "open almanac") switches to its tab, on the day sent
        Calendar day = Calendar.getInstance();
        // Only the date is set; the time of day stays at now, and the label is expected to show
        // the date alone followed by ▾.
        day.set(2024, Calendar.DECEMBER, 21);
        main.sendBroadcast(new Intent("com.u.weather.action.open.huangli").putExtra("date", day.getTimeInMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the almanac fragment, per the tab order checked above.
        assertEquals(2, main.currentTab);
        assertEquals("2024年12月21日 ▾", ((TextView) main.findViewById(R.id.huangli_date)).getText().toString());
    }

    /**
     * recreate() destroys the activity and restores it from saved state. The broadcast sent to the
     * new instance must still reach the restored almanac fragment and set its date label.
     */
    @Test
    public void almanacRestoredByTheSystemStillOpensOnTheDaySent() {
        ActivityController<MainActivity> controller = start();
        controller.get().findViewById(R.id.tab_huangli).performClick();
        MainActivity main = controller.recreate().get();
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.DECEMBER, 21);
        main.sendBroadcast(new Intent("com.u.weather.action.open.huangli").putExtra("date", day.getTimeInMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024年12月21日 ▾", ((TextView) main.findViewById(R.id.huangli_date)).getText().toString());
    }

    @Test
    public void deleteSequenceBroadcastShowsTheCityItNames() {
        storeTwoCities();
        MainActivity main = start().get();
        assertEquals("北京", shownCity(main));
        // The delete broadcast names city 101280101 at position 1; after the looper drains, the
        // shown city must be that one instead of the first.
        main.sendBroadcast(new Intent("com.u.weather.action.delete.sequence").putExtra("cityid", "101280101").putExtra("pos", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广州", shownCity(main));
    }

    @Test
    public void widgetStartShowsThePageOfItsCity() {
        storeTwoCities();
        prefs().setShowAgreement(false);
        // The widget intent carries the city ID and from_widget_in, and the activity is built
        // straight from it. The pager must then be on page 1, the second city stored by
        // storeTwoCities.
        prefs().setCurrentCityLocation(false); // as the widget's city switch leaves it
        Intent fromWidget = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("cityid", "101280101").putExtra("from_widget_in", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, fromWidget).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广州", shownCity(main));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void failedLocationOpensThePickerWhoseCitiesAreStoredAndShown() {
        // no fix and no stored city: the picker opens for request 3
        MainActivity main = start().get();
        // getNextStartedActivity pops the picker that setup started because no city was stored and
        // no location was found. The picker's result is then delivered with result code 2 and the
        // city and cityid extras.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherAddCity.class.getName(), picker.getComponent().getClassName());
        shadowOf(main).receiveResult(picker, 2, new Intent().putExtra("city", "广州").putExtra("cityid", "101280101"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("101280101", WeatherRepository.getAllWeather(main).get(0).getCityId());
        assertEquals("广州", shownCity(main));

        // the weather tab's "+" asks through its fragment: the answer comes back the same way
        main.findViewById(R.id.id_common_menu_item_settings).performClick();
        picker = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherAddCity.class.getName(), picker.getComponent().getClassName());
        shadowOf(main).receiveResult(picker, 2, new Intent().putExtra("city", "北京").putExtra("cityid", "101010100"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, WeatherRepository.getAllWeather(main).size());
    }

    /**
     * Sets the install and last-shown dates, starts the activity and advances the looper 4 seconds
     * so that a delayed prompt can fire, then reads commentDialog. The activity is torn down
     * through pause, stop and destroy, so each call sees only what the prefs hold.
     */
    public boolean promptShown(String installed, String lastShown) {
        prefs().setInstallTime(installed);
        prefs().setShowCommentTime(lastShown);
        ActivityController<MainActivity> controller = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity main = controller.get();
        boolean shown = main.commentDialog != null && main.commentDialog.isShowing();
        controller.pause().stop().destroy();
        return shown;
    }

    @Test
    public void ratingPromptOnDaysThreeToSevenOnceADay() {
        storeTwoCities();
        assertFalse(promptShown(daysAgo(2), ""));
        assertTrue(promptShown(daysAgo(3), ""));
        assertEquals(daysAgo(0), prefs().getShowCommentTime());
        assertFalse(promptShown(daysAgo(3), daysAgo(0)));
        assertTrue(promptShown(daysAgo(7), daysAgo(1)));
        assertFalse(promptShown(daysAgo(8), ""));

        prefs().setInstallTime(daysAgo(4));
        prefs().setShowCommentTime(daysAgo(1));
        MainActivity main = start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Cancel leaves getShowComment true, so the prompt can return on a later day.
        main.commentDialog.findViewById(R.id.comment_cancel).performClick();
        assertTrue(prefs().getShowComment());
        main.handler.sendEmptyMessage(16);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm clears getShowComment and starts a market intent for the app's own package; from
        // then on even a day inside the window shows nothing.
        main.commentDialog.findViewById(R.id.comment_confirm).performClick();
        assertFalse(prefs().getShowComment());
        assertEquals("market://details?id=com.u.weather", shadowOf(main).getNextStartedActivity().getDataString());
        // confirmed: never again
        assertFalse(promptShown(daysAgo(5), daysAgo(1)));
    }

    /**
     * The first back press only toasts. A touch between presses restarts the sequence, so the next
     * press toasts again instead of finishing; only a third press with no touch before it finishes
     * the activity.
     */
    @Test
    public void secondBackExitsUnlessATouchCameBetween() {
        MainActivity main = start().get();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void systemThemeFollowsNightMode() {
        // With the system-theme preference on, creation maps the night qualifier to theme type 1
        // and notnight to 0. Each start() builds a new activity so that it reads the current
        // qualifiers.
        prefs().setSysTheme(true);
        RuntimeEnvironment.setQualifiers("+night");
        start();
        assertEquals(1, prefs().getThemeType());
        RuntimeEnvironment.setQualifiers("+notnight");
        start();
        assertEquals(0, prefs().getThemeType());
    }

    @Test
    public void pageBehindTheCardsFollowsTheTheme() {
        storeTwoCities();
        MainActivity main = start().get();
        // After theme type 1 is stored and the update broadcast is handled, the scroller behind
        // the cards must carry the same ColorDrawable colour as the main layout.
        prefs().setThemeType(1);
        main.sendBroadcast(new Intent("com.u.weather.action.update.theme"));
        shadowOf(Looper.getMainLooper()).idle();
        int page = ((ColorDrawable) main.findViewById(R.id.mainlayout).getBackground()).getColor();
        assertEquals(page, ((ColorDrawable) main.findViewById(R.id.scroller).getBackground()).getColor());
    }
}
