/*
 * Shows one toast at a time by cancelling the previous toast, held in a static field, before
 * showing the next, so rapid calls replace each other rather than queue.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static Toast toast;

    public static void showShort(Context cx, String message) {
        // A duration of 0 equals Toast.LENGTH_SHORT.
        showToast(cx, message, 0);
    }

    public static void showToast(Context cx, String message, int duration) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(cx, message, duration);
        toast.show();
    }

}
