/*
 * Host fidelity for the device stand-in and the tests: on a device a broadcast that names its
 * receiver class reaches that receiver alone. Robolectric also hands it to every registered
 * receiver whose filter matches its action, so the app's explicit copies of a broadcast arrived
 * twice. Registered in src/test/resources/robolectric.properties.
 */
package device;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

import static org.robolectric.Shadows.shadowOf;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ExplicitBroadcastShadow extends ShadowContextImpl {

    @Implementation
    @Override
    protected void sendBroadcast(Intent intent) {
        if (intent.getComponent() == null) {
            super.sendBroadcast(intent);
            return;
        }
        String target = intent.getComponent().getClassName();
        shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().add(intent);
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            final BroadcastReceiver receiver = w.broadcastReceiver;
            if (receiver.getClass().getName().equals(target)) {
                final android.content.Context context = w.context;
                final Intent copy = new Intent(intent);
                new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(context, copy));
                return;
            }
        }
        super.sendBroadcast(intent);
    }
}
