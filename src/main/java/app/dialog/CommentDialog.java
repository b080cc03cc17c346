/*
 * Shows the rating prompt layout and forwards its two buttons to the listener passed in. The
 * layout is set in onCreate, so the buttons exist only once the dialog has been created.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.u.weather.R;

/**
 * The prompt asking the user to rate the app: "cancel" and "confirm" go to the listener, which
 * decides what each does.
 */
public class CommentDialog extends ThemedDialog {

    public CommentDialogListener listener;

    public interface CommentDialogListener {
        void onCancel();

        void onConfirm();
    }

    public CommentDialog(Activity activity, int themeResId, CommentDialogListener listener) {
        super(activity, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        findViewById(R.id.comment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog itself; the listener has to do that if it is
                // wanted.
                listener.onCancel();
            }
        });
        findViewById(R.id.comment_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }
}
