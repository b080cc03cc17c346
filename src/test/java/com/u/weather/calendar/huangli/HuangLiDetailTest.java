/*
 * Hosts HuangLiDetail in a FragmentActivity, picks a date through the dialog that dateText opens,
 * confirms it, and checks the lunar, ganzhi, festival, yi and extra texts for that day. The
 * expected texts belong to the first day of the lunar year on 10 February 2024, so the month
 * passed to setDate is zero-based. The next button then advances the almanac by one lunar day.
 */
package com.u.weather.calendar.huangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.u.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import picker.DatePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class HuangLiDetailTest {

    @Test
    public void almanacTabShowsThePickedDayAndSteps() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HuangLiDetail fragment = new HuangLiDetail();
        // commitNow builds the fragment's views at once, so dateText exists before it is clicked.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.dateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.setDate(2024, 1, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the refresh posted after the positive button run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("农历正月初一", fragment.lunarText.getText().toString());
        assertEquals("甲辰年 丙寅月 甲辰日 【属龙】", fragment.ganZhiText.getText().toString());
        assertTrue(fragment.festivalText.getText().toString().contains("春节"));
        assertEquals("祈福 祭祀 结亲 开市 交易", fragment.yiText.getText().toString());
        assertTrue(fragment.extraText.getText().toString().startsWith("值神：满日　冲狗　煞南"));
        // The step from 初一 to 初二 shows that huangli_next moves forward by one day.
        fragment.view.findViewById(R.id.huangli_next).performClick();
        assertEquals("农历正月初二", fragment.lunarText.getText().toString());
    }
}
