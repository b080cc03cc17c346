/*
 * Covers two helpers. One is AesCipher round trips: a wrong key and null plaintext each give null,
 * and key bytes past the sixteenth are ignored. The other is DateTimeSettingsLocator, which
 * returns null until a matching settings activity is registered in the Robolectric package
 * manager.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilHelpersTest {

    @Test
    public void aesTextComesBackOnlyWithTheKeysFirstSixteenBytes() {
        String sealed = AesCipher.encrypt("晴 25°C, city=101010100", "0123456789abcdef");
        assertNotEquals("晴 25°C, city=101010100", sealed);
        // bytes past the sixteenth do not count
        assertEquals("晴 25°C, city=101010100", AesCipher.decrypt(sealed, "0123456789abcdefXYZ"));
        // A wrong key yields null rather than an exception.
        assertNull(AesCipher.decrypt(sealed, "another key"));
        // Null plaintext gives null instead of ciphertext.
        assertNull(AesCipher.encrypt(null, "0123456789abcdef"));
    }

    @Test
    public void dateTimeSettingsResolveToTheFirstInstalledScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the static cached result so the lookup runs again, instead of returning a
        // component found by an earlier test.
        DateTimeSettingsLocator.resolvedComponent = null;
        // With nothing registered yet, no component resolves.
        assertNull(DateTimeSettingsLocator.resolveDateTimeSettings(context));
        ComponentName ics = new ComponentName("com.android.settings",
                "com.android.settings.Settings$DateTimeSettingsActivity");
        // Registers the date-time settings activity in the shadow package manager, so the same
        // lookup now returns it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(ics);
        assertEquals(ics, DateTimeSettingsLocator.resolveDateTimeSettings(context));
    }
}
