package app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog drawn with the given style (window background, dim, animation).
 */
public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
