package com.u.weather.barrage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import danmaku.BarrageItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BarrageViewTest {

    @Test
    public void eachPickedItemTakesAFreeRowOrARowItCannotCatchUpWith() {
        BarrageView view = new BarrageView(RuntimeEnvironment.getApplication(), null);
        view.setMaxRow(2);
        view.setMaxRunningPerRow(2);
        view.layout(0, 0, 1000, 400);
        view.state = 1;
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888));
        BarrageItem first = new BarrageItem("the first line of text", 30, Color.WHITE, 4);
        BarrageItem second = new BarrageItem("the second line of text", 30, Color.WHITE, 4);
        BarrageItem third = new BarrageItem("the third line of text", 30, Color.WHITE, 4);

        view.addItem(first);
        view.draw(canvas);
        view.lastPickTime = 0;
        view.addItem(second);
        view.draw(canvas);
        // rows of a 400 px view between 10% and 90%: 160 px each, text a quarter row down
        assertEquals(80f, first.y, 1);
        assertEquals(240f, second.y, 1);
        // placed at the right edge, then moved 4 px in each of two frames
        assertEquals(990f, first.x, 0);

        // both rows' last items are still at the edge: the third waits
        view.lastPickTime = 0;
        view.addItem(third);
        view.draw(canvas);
        assertSame(third, view.pendingItems.peekFirst());

        // the first has moved well in, and an item as fast never reaches it
        first.x = 100;
        view.lastPickTime = 0;
        view.draw(canvas);
        assertTrue(view.rowItems.get(0).contains(third));
        assertTrue(view.pendingItems.isEmpty());

        // a faster item would catch up with the first before it leaves the screen
        assertTrue(new BarrageItem("fast", 30, Color.WHITE, 40).willHit(first));
    }
}
