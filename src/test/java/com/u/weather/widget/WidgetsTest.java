/*
 * Robolectric tests for the home-screen widgets. place() creates a provider with the initial
 * layout named in its manifest meta-data, as a launcher does. view, text, texts and tap read and
 * click the views that the shadow AppWidgetManager inflated for that widget, and each runs the
 * main looper afterwards where provider work is posted. setUp stores three fetched cities before
 * each test, and storeCondition overwrites the current city's condition so a redraw from storage
 * can be told apart from a new fetch. The tests cover drawing and refresh for all nine providers,
 * city switching, tap targets, the calendar grid, WidgetReceiver relays and throttling, the
 * pinning gallery, the style and configure screens, and background colour.
 */
package com.u.weather.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;
import java.util.Calendar;

import com.u.weather.MainActivity;
import com.u.weather.StartActivity;
import com.u.weather.WidgetManagerActivity;
import com.u.weather.WidgetSettingActivity;
import com.u.weather.receiver.WidgetReceiver;

import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.settings.WeatherPrefs;
import app.settings.WidgetSettings;
import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    public Context context;
    public AppWidgetManager manager;

    @Before
    public void setUp() {
        Servers.start();
        context = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(context);
        // The stored order fixes which city each widget shows first and the order in which city
        // switching cycles.
        WeatherRepository.addFetchedCities(context, Arrays.asList("101010100", "101280101", "101020100"), 1L);
    }

    /** Places the provider with the initial layout its manifest entry names, as a launcher does. */
    public int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        // The provider's receiver meta-data holds the resource id of its appwidget-provider XML.
        Bundle meta = context.getPackageManager().getReceiverInfo(new ComponentName(context, provider), PackageManager.GET_META_DATA).metaData;
        XmlResourceParser xml = context.getResources().getXml(meta.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Each next() call advances the parser, so the loop stops on the root element, whose
        // attributes include initialLayout.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        // If the attribute is absent the layout id is 0. createWidget returns the new widget id.
        int id = shadowOf(manager).createWidget(provider, xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
        // Placing runs the provider's first update, which is drawn only when the main looper runs.
        idle();
        return id;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public View view(int widget, String name) {
        // Ids are looked up by name in the app package at runtime. An unknown name gives id 0, and
        // findViewById then returns null, which tap reports as missing.
        return shadowOf(manager).getViewFor(widget).findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    public String text(int widget, String name) {
        return ((TextView) view(widget, name)).getText().toString();
    }

    /** Every visible text of the widget, joined. */
    public String texts(View v) {
        StringBuilder out = new StringBuilder();
        // A hidden view is skipped with its whole subtree. A visible layout holding visible "A"
        // and hidden "B" gives "A|".
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append('|');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public String texts(int widget) {
        return texts(shadowOf(manager).getViewFor(widget));
    }

    public void tap(int widget, String name) {
        View v = view(widget, name);
        // Tells a missing view apart from a view with no click handler, since performClick returns
        // false when nothing handles the click.
        assertTrue(name + (v == null ? " missing" : " no click"), v != null && v.performClick());
        idle();
    }

    /** Overwrites the stored current condition, so a redraw from storage or a new fetch shows. */
    public void storeCondition(String condition) {
        WeatherResponse weather = WeatherRepository.getCurrentWeather(context);
        // The change counts only once it is saved back, because a redraw reads from storage.
        weather.getCurrentConditions().setWeatherDesc(condition);
        WeatherRepository.saveWeather(context, weather);
    }

    @SuppressWarnings("unchecked")
    public static final Class<? extends AppWidgetProvider>[] ALL = new Class[]{WeatherClockWidget4x1.class, WeatherClockWidget4x2.class,
            WeatherWidget4x1.class, WeatherWidget4x11.class, WeatherClockHourWidget4x2.class, WeatherClockWidget2x2.class,
            CalendarWidget4x3.class, WeatherWidget4x2.class, WeatherWidget4x3.class};
    public static final String[] REFRESH = {"refresh_menu", "refresh", "widget_refresh", "refresh", "imgRefresh", "refresh",
            "refresh_btn", "loading_view", "refreshbtnLayoutWdiget"};

    @Test
    public void everyWidgetShowsTheStoredWeatherAndItsRefreshFetchesAgain() throws Exception {
        // Stored before any widget is placed, so each first draw must show this marker next to the
        // first city name.
        storeCondition("冰雹");
        int[] ids = new int[ALL.length];
        for (int i = 0; i < ALL.length; i++) {
            ids[i] = place(ALL[i]);
            String shown = texts(ids[i]);
            assertTrue(ALL[i].getSimpleName() + ": " + shown, shown.contains("北京") && shown.contains("冰雹"));
        }
        for (int i = 0; i < ALL.length; i++) {
            tap(ids[i], REFRESH[i]);
        }
        // ids[1] is WeatherClockWidget4x2, whose udTIME must show the updating text straight after
        // the tap, before any worker has run.
        assertTrue(text(ids[1], "udTIME").startsWith("正在更新数据"));
        // the workers wait 3 s (the calendar 4 s), fetch from the weather server and hand back
        Thread.sleep(5000);
        idle();
        String fetched = WeatherRepository.getCurrentWeather(context).getCurrentConditions().getWeatherText();
        // The server's condition must differ from the marker, or the redraw check below would
        // prove nothing.
        assertFalse(fetched.equals("冰雹"));
        for (int i = 0; i < ALL.length; i++) {
            String shown = texts(ids[i]);
            assertTrue(ALL[i].getSimpleName() + ": " + shown, !shown.contains("冰雹") && shown.contains(fetched));
        }
    }

    @Test
    public void widgetsDrawAgainWhenAddedAfterTheLastWasRemoved() throws Exception {
        // onDisabled followed by onEnabled is what a provider gets when its last instance is
        // removed and a new one is added.
        new WeatherWidget4x3().onDisabled(context);
        new WeatherWidget4x3().onEnabled(context);
        assertTrue(texts(place(WeatherWidget4x3.class)).contains("北京"));
        new WeatherWidget4x2().onDisabled(context);
        new WeatherWidget4x2().onEnabled(context);
        assertTrue(texts(place(WeatherWidget4x2.class)).contains("北京"));
    }

    @Test
    public void switchCityCyclesTheStoredCitiesInOrderAndWraps() throws Exception {
        int widget = place(WeatherWidget4x2.class);
        // Starting from 北京, each tap moves one city forward through the stored order, and the
        // fourth tap wraps to 广州 again.
        String[] order = {"广州", "上海", "北京", "广州"};
        for (String city : order) {
            tap(widget, "ll_city");
            assertEquals("已切换到" + city, ShadowToast.getTextOfLatestToast());
            // the switch itself draws nothing; the next update shows the new city
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(context, WeatherWidget4x2.class)));
            idle();
            assertEquals(city, text(widget, "tv_city_name"));
        }
        // the other widgets that bind the switch go through the same cycle
        tap(place(WeatherWidget4x3.class), "city_switch");
        assertEquals("已切换到上海", ShadowToast.getTextOfLatestToast());
        tap(place(WeatherWidget4x11.class), "city_name_layout");
        assertEquals("已切换到北京", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoHourNoticeOfComingRainIsShownAsItIs() throws Exception {
        WeatherResponse weather = WeatherRepository.getCurrentWeather(context);
        weather.getCurrentConditions().setTips("未来两小时有小雨");
        WeatherRepository.saveWeather(context, weather);
        assertEquals("未来两小时有小雨", text(place(WeatherClockWidget4x2.class), "notice"));
        // a no-precipitation notice that names neither rain nor snow reads as no rain
        weather.getCurrentConditions().setTips("未来两小时不会有降水");
        WeatherRepository.saveWeather(context, weather);
        // The 4x2 clock widget swaps this no-precipitation notice for its own fixed no-rain
        // sentence, while the rain notice above was shown unchanged.
        assertEquals("未来两个小时不会下雨，放心出门吧", text(place(WeatherClockWidget4x2.class), "notice"));
    }

    @Test
    public void calendarWidgetDrawsStoredConditionsWithoutAWeatherCode() throws Exception {
        WeatherResponse weather = WeatherRepository.getCurrentWeather(context);
        weather.getCurrentConditions().setIcon("");
        WeatherRepository.saveWeather(context, weather);
        // The condition description must still appear on the calendar widget after the icon is
        // cleared.
        assertTrue(text(place(CalendarWidget4x3.class), "weather_desc").contains(weather.getCurrentConditions().getDescription()));
    }

    public Intent started() {
        // Pops the next started activity, so each call takes one start and later calls see the
        // later ones.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tapsOpenTheNamedScreensWithTheCity() throws Exception {
        tap(place(WeatherClockWidget2x2.class), "weather_main");
        Intent intent = started();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("widget.main", intent.getAction());
        assertTrue(intent.getBooleanExtra("from_widget_in", false));
        // The city id passed is the first stored city, which the widgets show by default.
        assertEquals("101010100", intent.getStringExtra("cityid"));

        tap(place(WeatherWidget4x2.class), "describe");
        intent = started();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101010100", intent.getStringExtra("cityid"));

        // the calendar's weather area opens the app on the city it shows, not the city picker
        tap(place(CalendarWidget4x3.class), "widget_weather");
        intent = started();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101010100", intent.getStringExtra("cityid"));
        assertTrue(intent.getBooleanExtra("from_widget_in", false));
    }

    @Test
    public void calendarStepsMonthsAcrossTheYearEndWithLunarDaysAndHolidayMarks() throws Exception {
        int widget = place(CalendarWidget4x3.class);
        Calendar december = Calendar.getInstance();
        december.set(2025, Calendar.DECEMBER, 15);
        // This display time is the calendar's starting month. Each tap on top_r or last_month
        // moves it one month and redraws the grid.
        new WidgetSettings(context).setDisplayTime(december.getTimeInMillis());

        tap(widget, "top_r");
        // A single step forward crosses into the next year, and the label is the year, a bullet,
        // then the two-digit month.
        assertEquals("2026•01", text(widget, "calendar_month"));
        // 1 January 2026 is a Thursday: the fourth cell of a week starting on Monday
        assertEquals("1", text(widget, "w1_c4"));
        // Cells are named by week row and column: w holds the solar day, lw the lunar day or
        // festival name, and w_w the rest or work mark.
        assertEquals("元旦", text(widget, "lw1_c4"));
        assertEquals("休", text(widget, "w_w1_c4"));
        assertEquals("班", text(widget, "w_w1_c7"));
        assertEquals("十五", text(widget, "lw1_c6"));

        tap(widget, "last_month");
        // Two steps back cross the year end again. The first week's cells before the month's first
        // day are blank, and day 1 falls in column 6.
        tap(widget, "last_month");
        assertEquals("2025•11", text(widget, "calendar_month"));
        assertEquals("", text(widget, "w1_c1"));
        assertEquals("1", text(widget, "w1_c6"));
    }

    public void relay(String action) {
        // The explicit component sends the broadcast to WidgetReceiver alone, whatever its
        // manifest filter holds.
        context.sendBroadcast(new Intent(action).setComponent(new ComponentName(context, WidgetReceiver.class)));
        idle();
    }

    @Test
    public void widgetReceiverRelaysUpdatesAndThrottlesTimeTicksToFiveSeconds() throws Exception {
        int widget = place(WeatherClockWidget2x2.class);
        storeCondition("冰雹");
        relay("com.u.weather.widget.update");
        // A plain update broadcast redraws from storage at once.
        assertEquals("冰雹", text(widget, "weather_txv"));

        storeCondition("雷阵雨");
        relay("com.u.weather.widget.time.update");
        // The first time update redraws. The 4x1 update that follows inside the throttle window
        // leaves the widget showing the earlier condition.
        assertEquals("雷阵雨", text(widget, "weather_txv"));
        storeCondition("冻雨");
        relay("com.u.weather.widget4x1.update");
        assertEquals("雷阵雨", text(widget, "weather_txv"));

        WeatherPrefs prefs = new WeatherPrefs(context);
        // Moving the last redraw time back 5000 ms makes the window look past, so the next time
        // update redraws with the latest stored condition.
        prefs.setLastWidgetUpdateTime(prefs.getLastWidgetUpdateTime() - 5000);
        relay("com.u.weather.widget.time.update");
        assertEquals("冻雨", text(widget, "weather_txv"));
    }

    @Test
    public void galleryPinsTheChosenWidgetWhereSupported() throws Exception {
        ActivityController<WidgetManagerActivity> controller = Robolectric.buildActivity(WidgetManagerActivity.class).setup();
        Activity gallery = controller.get();
        RecyclerView list = gallery.findViewById(com.u.weather.R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Pinning is not supported by default, so the click on the first entry adds no widget.
        assertEquals(0, manager.getAppWidgetIds(new ComponentName(context, WeatherClockWidget4x1.class)).length);

        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        // With pinning supported, the entry at position 5 pins CalendarWidget4x3, and success is
        // reported with a toast.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        idle();
        assertEquals(1, manager.getAppWidgetIds(new ComponentName(context, CalendarWidget4x3.class)).length);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // closing the gallery lets go of its pin receiver
        controller.destroy();
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getIntentFilter().hasAction("action.create.appwidget"));
        }
    }

    /** ButterKnife takes one click a frame: the main looper runs between clicks. */
    public void click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
    }

    public void choose(Activity screen, int button, int option) {
        click(screen, button);
        // The latest dialog is the one the button just opened. The option is clicked in it, then
        // the looper runs.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
    }

    @Test
    public void settingsConfirmSavesTheStyleAndPlacedWidgetsRedraw() throws Exception {
        int widget = place(WeatherClockWidget2x2.class);
        // Checks the white default font colour before the settings change it.
        assertEquals(0xFFFFFFFF, ((TextView) view(widget, "weather_txv")).getCurrentTextColor());

        Activity screen = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        choose(screen, com.u.weather.R.id.select_font, com.u.weather.R.id.black);
        choose(screen, com.u.weather.R.id.select_theme, com.u.weather.R.id.customColor);
        // the colour picker opens on the stored colour; its OK hands the colour on
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ((android.widget.SeekBar) screen.findViewById(com.u.weather.R.id.seekbar)).setProgress(40);
        // The AQI switch is on before this click, so after it the saved setting is false.
        click(screen, com.u.weather.R.id.aqi_switch);
        click(screen, com.u.weather.R.id.confirm);

        WidgetSettings settings = new WidgetSettings(context);
        assertFalse(settings.isWhiteFont());
        // The custom colour theme is stored as mode 3, and the seekbar progress is stored as the
        // alpha.
        assertEquals(3, settings.getThemeMode());
        assertEquals(40, settings.getAlpha());
        assertFalse(settings.isShowAqi());
        assertTrue(screen.isFinishing());
        // the broadcast reached WidgetReceiver: the widget took its black-font layout, without AQI
        assertEquals(0xFF222222, ((TextView) view(widget, "weather_txv")).getCurrentTextColor());
        assertEquals(View.GONE, view(widget, "widget_aqi_txv").getVisibility());
    }

    @Test
    public void cancellingTheColourPickerKeepsTheSavedTheme() throws Exception {
        int mode = new WidgetSettings(context).getThemeMode();
        Activity screen = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        choose(screen, com.u.weather.R.id.select_theme, com.u.weather.R.id.customColor);
        // button2 is the dialog's negative button. After cancelling, confirming must leave the
        // stored theme mode unchanged.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        click(screen, com.u.weather.R.id.confirm);
        assertEquals(mode, new WidgetSettings(context).getThemeMode());
    }

    public int backgroundPixel(int widget) {
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view(widget, "background")).getDrawable()).getBitmap();
        // Samples the centre of the background bitmap, which the theme fills.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Reads pixels back, which only native graphics draws; stored premultiplied, a channel may be 1 off. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundTakesTheThemeColourWithTheChosenOpacity() throws Exception {
        int widget = place(WeatherClockWidget2x2.class);
        WidgetSettings settings = new WidgetSettings(context);
        settings.setAlpha(40);
        settings.setCustomColor(0xFF3366CC);
        // Each pair is a theme mode and the expected ARGB. Alpha 40 gives 0x66, which is 102 = 40%
        // of 255, over black for mode 0, white for mode 1 and the custom colour for mode 3.
        int[][] cases = {{0, 0x66000000}, {1, 0x66FFFFFF}, {3, 0x663366CC}};
        for (int[] c : cases) {
            settings.setThemeMode(c[0]);
            relay("com.u.weather.widget.font.color.update");
            int pixel = backgroundPixel(widget);
            // Compares the four 8-bit channels one by one, allowing a difference of 1 for
            // premultiplied rounding.
            for (int shift = 0; shift < 32; shift += 8) {
                assertTrue(Integer.toHexString(pixel), Math.abs((pixel >>> shift & 0xFF) - (c[1] >>> shift & 0xFF)) <= 1);
            }
        }
    }

    @Test
    public void configureActivitiesStoreTheStyleAndRedrawThatWidget() throws Exception {
        int widget = place(WeatherWidget4x11.class);
        storeCondition("冰雹");
        Intent intent = new Intent(context, WeatherWidget4x1Configure.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        Activity screen = Robolectric.buildActivity(WeatherWidget4x1Configure.class, intent).setup().get();
        // Tapping a style stores it (this layout saves style 2), returns RESULT_OK with the widget
        // id, and redraws that widget from storage.
        screen.findViewById(com.u.weather.R.id.layout_widget4x1_style3).performClick();
        assertEquals(2, new WidgetSettings(context).getWidgetStyle());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(widget, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(texts(widget).contains("冰雹"));

        widget = place(WeatherClockWidget4x2.class);
        storeCondition("冻雨");
        intent = new Intent(context, WeatherWidgetDate4x2Configure.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        screen = Robolectric.buildActivity(WeatherWidgetDate4x2Configure.class, intent).setup().get();
        screen.findViewById(com.u.weather.R.id.widgetstyle4).performClick();
        // The date configure screen keeps its style under its own key, and the placed 4x2 clock
        // widget shows the newly stored condition.
        assertEquals(4, new WidgetSettings(context).getInt("date_widget_style", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("冻雨", text(widget, "tvWeather"));

        // without a widget id the screen closes as cancelled
        screen = Robolectric.buildActivity(WeatherWidget4x1Configure.class).setup().get();
        // With no widget id in the intent, the screen finishes during setup and reports
        // RESULT_CANCELED.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
