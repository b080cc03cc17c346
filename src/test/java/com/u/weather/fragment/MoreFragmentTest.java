/*
 * Robolectric tests that host MoreFragment in a bare FragmentActivity and drive it only through
 * taps on its two recycler views: the grid backed by groupData and mRecyclerView, and the list
 * backed by data and listRecycler. openTab runs before each test and commits the fragment
 * synchronously, so every test starts with both lists filled. opened() sorts what a tap produced
 * into one of four results: a started screen's short class name, a viewed link, a newly shown
 * dialog, or "-" when nothing visible happened. The theme, font and version tests check the stored
 * settings through a WeatherPrefs on the same application context.
 */
package com.u.weather.fragment;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.u.weather.R;
import com.u.weather.ListRows;

import java.util.List;

import app.settings.WeatherPrefs;
import app.ui.model.SettingItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab: every grid and list entry opens its screen; theme, font size, rating, version. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    /**
     * Built when the test object is created, before openTab runs, so it reads whatever the
     * fragment stores during the test.
     */
    private final WeatherPrefs prefs = new WeatherPrefs(RuntimeEnvironment.getApplication());
    private FragmentActivity host;
    private MoreFragment more;

    @Before
    public void openTab() {
        // Switched on before the fragment is created, so anything the fragment reads about widget
        // pinning while it starts already sees pinning as supported.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppWidgetManager.class)).setRequestPinAppWidgetSupported(true);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        more = new MoreFragment();
        // commitNow runs the transaction at once rather than queueing it, so the fragment's views
        // and lists exist when the test body starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
    }

    /** Taps the entry with this key in the grid or the list. */
    private void tap(String key) {
        // Both lists are searched and every row with a matching key is clicked, so a key that sits
        // in both lists would be tapped twice.
        List<SettingItem> grid = more.groupData;
        for (int i = 0; i < grid.size(); i++) {
            if (grid.get(i).getKey().equals(key)) ListRows.click(more.mRecyclerView, i);
        }
        for (int i = 0; i < more.data.size(); i++) {
            if (more.data.get(i).getKey().equals(key)) ListRows.click(more.listRecycler, i);
        }
    }

    /** What a tap opened: the started screen, the link it views, or "dialog". */
    private String opened(String key) {
        // Taken before the tap so that a dialog left over from an earlier entry is not mistaken
        // for one this tap opened.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(key);
        // getNextStartedActivity also consumes the recorded start, so one entry's screen is never
        // reported again for the next entry.
        Intent started = shadowOf(host).getNextStartedActivity();
        // Starts made through the application context are recorded on the application's shadow
        // rather than on the host's, so both are checked.
        if (started == null) started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) {
            // An intent with a component gives its package-relative name with a leading dot; an
            // intent without one, such as the market link, gives its data string.
            return started.getComponent() != null ? started.getComponent().getShortClassName() : started.getDataString();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be new by identity and still showing; otherwise the tap counts as having
        // done nothing visible.
        return dialog != null && dialog != before && dialog.isShowing() ? "dialog" : "-";
    }

    @Test
    public void everyEntryOpensItsScreen() {
        StringBuilder got = new StringBuilder();
        // Every entry is tapped in turn on the same host, with no reset between taps.
        for (SettingItem item : more.groupData) got.append(item.getKey()).append(' ').append(opened(item.getKey())).append('\n');
        for (SettingItem item : more.data) got.append(item.getKey()).append(' ').append(opened(item.getKey())).append('\n');
        // Grid entries come first, then list entries, each in display order; change_theme and
        // widget open dialogs, while font and version start nothing when tapped.
        assertEquals("weathermanager .WeatherListManagerActivity\n"
                + "location_setting .LocationSettingActivity\n"
                + "auto_update .AutoUpdateSettingActivity\n"
                + "xzysh .lifeServices.HoroscopeFortuneActivity\n"
                + "jieqi .JieqiActivity1\n"
                + "jiejiari .HolidayJieQiActivity\n"
                + "sight .SightActivity\n"
                + "znz .CompassActivity\n"
                + "lshjt .lifeServices.TodayHistoryActivity\n"
                + "shxpd .lifeServices.ZodiacPairingActivity\n"
                + "xzpd .lifeServices.HoroscopePairingActivity\n"
                + "hl .lifeServices.TaxExchangeActivity\n"
                + "widgets .WidgetManagerActivity\n"
                + "change_theme dialog\n"
                + "widget dialog\n"
                + "font -\n"
                + "24dian .game.GameMainActivity\n"
                + "feedback .WebViewActivity\n"
                + "haoping market://details?id=com.u.weather\n"
                + "version -\n", got.toString());
    }

    @Test
    public void darkModeChoices() {
        tap("change_theme");
        ListRows.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_nigth_model_dark));
        // Choosing dark stores theme type 1, turns off follow-system and sends the theme update
        // broadcast.
        assertEquals(1, prefs.getThemeType());
        assertFalse(prefs.getSysTheme());
        assertEquals("com.u.weather.action.update.theme", lastBroadcastAction());
        tap("change_theme");
        ListRows.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_nigth_model_light));
        // Choosing light goes back to theme type 0.
        assertEquals(0, prefs.getThemeType());
    }

    @Test
    @Config(qualifiers = "night")
    public void followSystemTakesTheNightFlag() {
        tap("change_theme");
        // Runs under the "night" qualifier, so following the system also stores theme type 1,
        // which is dark.
        ListRows.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_nigth_model_auto));
        assertTrue(prefs.getSysTheme());
        assertEquals(1, prefs.getThemeType());
        // updateUITheme refreshes the row labels; the test expects list row 1 to show the
        // follow-system label afterwards.
        more.updateUITheme(true);
        assertEquals("跟随系统", more.data.get(1).getValue());
    }

    @Test
    public void fontSizeAsksForRestart() {
        // The font row is found by its key rather than a fixed position; the loop runs past the
        // end of the list if no "font" row exists.
        int font = 0;
        while (!more.data.get(font).getKey().equals("font")) font++;
        // The large option sits inside the font row's own view, not in a dialog; choosing it
        // stores 2 and then shows the confirmation dialog that is tapped next.
        ListRows.tap(ListRows.row(more.listRecycler, font).findViewById(R.id.font_option_large));
        assertEquals(2, prefs.getFontSizeBig());
        ListRows.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.u.weather.MainActivity", restart.getComponent().getClassName());
        // Only the two task flags are masked out, so any other flags on the restart intent do not
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void versionAndFifthTitleTapShowsTheChannel() {
        // The version row is expected to be the last entry of the list.
        int version = more.data.size() - 1;
        assertEquals("1.0", ((TextView) ListRows.row(more.listRecycler, version).findViewById(R.id.version)).getText().toString());
        // Four title taps show no toast; the fifth shows the channel name.
        for (int i = 0; i < 4; i++) more.titleText.performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        more.titleText.performClick();
        assertEquals("official", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the most recent broadcast; if nothing was sent, get(-1) throws an
     * IndexOutOfBoundsException.
     */
    private String lastBroadcastAction() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
