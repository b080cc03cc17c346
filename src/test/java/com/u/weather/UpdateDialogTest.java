/*
 * Each test builds its screen directly with Robolectric, supplying any extras itself, and checks
 * one interaction.
 */
package com.u.weather;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two screens nothing in the app starts: the update prompt and the slide demo. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void updatePromptShowsTheLogAndClosesOnCancel() {
        // Only updateLog is checked on screen; the other extras are supplied so the screen has the
        // full set it reads. Tapping cancel must finish it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDialog.class)
                .putExtra("apkUrl", "http://127.0.0.1/app.apk").putExtra("highVersion", "2.0").putExtra("updateLog", "修复问题");
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, intent).setup().get();
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        ListRows.tap(dialog.findViewById(R.id.cancel));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void slideDemoTogglesTheTopLayout() {
        // A single click on the demo's button must leave topLayout visible.
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        demo.button.performClick();
        assertEquals(View.VISIBLE, demo.topLayout.getVisibility());
    }
}
