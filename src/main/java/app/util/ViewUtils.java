package app.util;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewUtils {

    /**
     * Lifts the view by the given elevation in pixels (a shadow while it is dragged).
     */
    public static void setElevation(View view, int elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
