/*
 * Opens HolidayJieQiActivity with the test servers started and checks both pages. The festival
 * page holds a long list whose first dates are in ascending order. The holiday page, once shown,
 * ends up with the current year's statutory holidays, starting with 元旦.
 */
package com.u.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.u.weather.fragment.HolidayFragment;
import com.u.weather.fragment.PublicHolidayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class HolidayScreensTest {

    @Test
    public void festivalsAndTheServersStatutoryHolidaysShow() throws InterruptedException {
        Servers.start();
        // setup runs the full lifecycle, so the first fragment has already loaded its list.
        HolidayJieQiActivity activity = Robolectric.buildActivity(HolidayJieQiActivity.class).setup().get();
        PublicHolidayFragment festivals = (PublicHolidayFragment) activity.fragments.get(0);
        // More than 20 festivals are loaded, and the first two are ordered by date string.
        assertTrue(festivals.holidayModels.size() > 20);
        String first = festivals.holidayModels.get(0).getDate();
        assertTrue(first.compareTo(festivals.holidayModels.get(1).getDate()) <= 0);

        // Switching to page 1 and idling lets the second fragment start its request.
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        HolidayFragment holidays = (HolidayFragment) activity.fragments.get(1);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // the built-in 2021 list shows until the server's answer for this year arrives
        for (int i = 0; i < 200 && holidays.preferences.getDescYear() != year; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(year, holidays.preferences.getDescYear());
        // The adapter shows the same year the preferences recorded.
        assertEquals(String.valueOf(year), holidays.holidayAdapter.yearValue);
        assertEquals("元旦", holidays.holidayItems.get(0).getName());
        assertTrue(holidays.holidayItems.get(1).getDate().startsWith(year + "-"));
    }
}
