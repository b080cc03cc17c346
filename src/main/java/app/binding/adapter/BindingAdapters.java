package app.binding.adapter;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Binding adapters called from the generated bindings' executeBindings.
 */
public class BindingAdapters {

    /**
     * Writes the text only when it differs, so a rebind leaves the text a key press just typed
     * (and its cursor) alone. A null text empties the view and shows its hint.
     */
    public static void setText(TextView view, String text) {
        if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }
}
