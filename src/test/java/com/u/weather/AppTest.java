package com.u.weather;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import app.settings.WeatherPrefs;
import app.settings.WidgetSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    public App restart(boolean agreementPending, int fontSize) {
        App app = (App) RuntimeEnvironment.getApplication();
        WeatherPrefs prefs = new WeatherPrefs(app);
        prefs.setShowAgreement(agreementPending);
        prefs.setFontSizeBig(fontSize);
        app.onCreate();
        return app;
    }

    public float fontScale(App app) {
        return app.getResources().getConfiguration().fontScale;
    }

    @Test
    public void fontScaleFollowsSettingOnceAgreed() {
        assertEquals(1.2f, fontScale(restart(false, 2)), 0.001f);
        assertEquals(1.1f, fontScale(restart(false, 1)), 0.001f);
        assertEquals(1.0f, fontScale(restart(false, 5)), 0.001f);
        // while the agreement is pending the scale stays as it was
        restart(false, 2);
        assertEquals(1.2f, fontScale(restart(true, 0)), 0.001f);
    }

    @Test
    public void widgetMigrationRunsOnceWhileAgreementPending() {
        App app = (App) RuntimeEnvironment.getApplication();
        // the start itself migrated the empty settings
        WidgetSettings widget = new WidgetSettings(app);
        assertTrue(widget.isWidgetInitialized());
        assertEquals(1, widget.getWidgetStyle());
        assertEquals(0, widget.getWidgetSize());

        int[][] cases = {{3, 1, 2, 0}, {2, 0, 0, 20}, {0, 3, 1, 20}, {4, 0, 1, 100}};
        for (int[] c : cases) {
            widget.setWidgetInitialized(false);
            widget.setWidgetStyle(c[0]);
            widget.setWidgetSize(c[1]);
            restart(true, 0);
            assertEquals(c[2], widget.getWidgetStyle());
            // size 1 keeps its old size: only style is written on that branch
            assertEquals(c[2] == 2 ? c[1] : c[3], widget.getWidgetSize());
        }

        // already migrated, or agreed: nothing changes
        widget.setWidgetStyle(4);
        restart(true, 0);
        assertEquals(4, widget.getWidgetStyle());
        widget.setWidgetInitialized(false);
        restart(false, 0);
        assertEquals(4, widget.getWidgetStyle());
    }

    @Test
    public void integrityCheckEndsAnUnsignedBuild() {
        // the build under test carries no release signature, so the check asks to end the process
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
