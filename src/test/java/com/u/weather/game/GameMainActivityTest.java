/*
 * Plays one round of the 24 game in GameMainActivity. A hand is drawn off the main thread, and the
 * test polls isLoadingDone before it reads the four numbers. type() presses keypad cells found
 * through KEY_LABELS, and settle() waits for each evaluation to finish. The test then checks the
 * live result, the success banner, the button label, and a fresh hand after "next".
 */
package com.u.weather.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import calculator.Solver;

/**
 * The tall screen lets the grid lay out every keypad cell, so findViewHolderForAdapterPosition can
 * return a holder for each key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class GameMainActivityTest {
    private GameMainActivity activity;

    /** Types the text on the keypad, key by key, then lets the evaluation finish. */
    private void type(String text) throws InterruptedException {
        for (char c : text.toCharArray()) {
            // Each character must be a keypad label; a character that is not found gives position
            // -1, and the holder lookup then fails.
            int position = Arrays.asList(GameMainActivity.KEY_LABELS).indexOf(String.valueOf(c));
            activity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
            settle();
        }
    }

    /**
     * The do-while idles the main looper at least once, then keeps idling until evaluatorThread is
     * cleared, so results posted back by the evaluation reach the views.
     */
    private void settle() throws InterruptedException {
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (activity.evaluatorThread != null);
    }

    @Test
    public void judgesAnswersAndShowsTheSolution() throws InterruptedException {
        activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        // The hand is drawn off the main thread, so only the flag is polled here; the idle that
        // follows applies the posted numbers to the views.
        while (!activity.isLoadingDone) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        int[] n = {activity.number1, activity.number2, activity.number3, activity.number4};
        assertEquals(String.valueOf(n[0]), activity.textViewA.getText().toString());
        assertTrue(Solver.hasSolution(n[0], n[1], n[2], n[3]));

        type(n[0] + "+" + n[1]);
        assertEquals("= " + (n[0] + n[1]), activity.resultText.getText().toString());
        assertEquals(View.GONE, activity.gameSuccess.getVisibility());

        // Cleared so that the solution is typed on its own, not appended to "n0+n1".
        activity.answerText.setText("");
        type(Solver.solve(n[0], n[1], n[2], n[3]).get(0));
        type("=");
        assertEquals("= 24", activity.resultText.getText().toString());
        assertEquals(View.VISIBLE, activity.gameSuccess.getVisibility());
        assertEquals("下一题", activity.nextBt.getText().toString());

        // the next hand is drawn anew, also once the answer is cleared
        activity.textViewA.setText("");
        activity.answerText.setText("");
        activity.nextBt.performClick();
        while (!activity.isLoadingDone) {
            Thread.sleep(10);
        }
        settle();
        assertEquals("放弃", activity.nextBt.getText().toString());
        // textViewA was blanked before "next", so matching number1 shows the view was filled from
        // the new draw.
        assertEquals(String.valueOf(activity.number1), activity.textViewA.getText().toString());
        // Pressing give-up with no answer shows "= 24" as the solution's result, while the success
        // banner stays hidden.
        activity.nextBt.performClick();
        settle();
        assertEquals("= 24", activity.resultText.getText().toString());
        assertEquals(View.GONE, activity.gameSuccess.getVisibility());
    }
}
