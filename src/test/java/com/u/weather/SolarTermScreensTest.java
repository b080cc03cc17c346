/*
 * Covers the two solar-term screens and their shared detail. JieqiActivity1 shows a grid and
 * JieqiActivity a list; each passes a serializable SolarTermItem under "solarTermItem" to
 * JieqiDetailActivity. The tests measure and lay out the RecyclerViews by hand so that child views
 * exist to click.
 */
package com.u.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.calendar.model.SolarTermItem;
import app.data.CalendarDay;

@RunWith(RobolectricTestRunner.class)
public class SolarTermScreensTest {

    @Test
    public void gridMarksOneCurrentTermAndOpensItsDetail() {
        JieqiActivity1 activity = Robolectric.buildActivity(JieqiActivity1.class).setup().get();
        // There are 24 terms, and the count below must find exactly one marked current.
        assertEquals(24, activity.solarTerms.size());
        int current = 0;
        for (CalendarDay day : activity.solarTerms) {
            current += day.isCurrent() ? 1 : 0;
        }
        assertEquals(1, current);

        RecyclerView grid = activity.recyclerView;
        // A large measured area makes enough cells exist for child 3 to be present. Because
        // nothing has scrolled, child index 3 is also adapter position 3.
        grid.measure(1080, 6000);
        grid.layout(0, 0, 1080, 6000);
        grid.getChildAt(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SolarTermItem item = (SolarTermItem) intent.getSerializableExtra("solarTermItem");
        assertEquals(activity.solarTerms.get(3).getName(), item.getName());

        JieqiDetailActivity detail = Robolectric.buildActivity(JieqiDetailActivity.class, intent).setup().get();
        assertEquals(item.getName(), detail.titleText.getText().toString());
        assertTrue(detail.interpretationText.getText().length() > 0);
        assertTrue(detail.cultureText.getText().length() > 0);
    }

    @Test
    public void listVariantOpensTheDetailOfATappedCard() {
        JieqiActivity activity = Robolectric.buildActivity(JieqiActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        list.measure(1080, 6000);
        list.layout(0, 0, 1080, 6000);
        // In the list, the start is triggered from the first card's icon rather than from the
        // whole row.
        list.getChildAt(0).findViewById(R.id.jieqi_icon).performClick();
        SolarTermItem item = (SolarTermItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra("solarTermItem");
        assertEquals(activity.solarTerms.get(0).getName(), item.getName());
    }

    @Test
    public void detailShowsTheTermsDateAndTexts() {
        // A hand-made item is passed in. The date must appear in yyyy.MM.dd form, and with
        // isEnterList true a back press starts JieqiActivity1.
        SolarTermItem item = new SolarTermItem();
        item.setName("冬至");
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.DECEMBER, 21);
        item.setDate(day.getTime());
        Intent intent = new Intent().putExtra("solarTermItem", item).putExtra("isEnterList", true);
        JieqiDetailActivity detail = Robolectric.buildActivity(JieqiDetailActivity.class, intent).setup().get();
        assertEquals("2024.12.21", ((TextView) detail.findViewById(R.id.date_text)).getText().toString());
        assertEquals("寒冬来临，白昼最短。", detail.interpretationText.getText().toString());
        detail.onBackPressed();
        assertEquals(JieqiActivity1.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
