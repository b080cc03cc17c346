/*
 * Builds a loading dialog from a fixed layout with an optional text line, and returns it without
 * showing it. createDialog is the case with the text hidden.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.u.weather.R;

public class TipDialogs {

    public static Dialog createDialog(Context ctx) {
        return createDialogWithText(ctx,false,"");
    }

    public static Dialog createDialogWithText(Context ctx, boolean show, String text) {
        Dialog dialog = new Dialog(ctx, R.style.loading_dlg_style);
        dialog.setContentView(R.layout.loading_dlg);
        // Touching outside does not close the dialog, but cancelable is left unchanged, so the
        // back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        TextView m_text_view = dialog.findViewById(R.id.loading_text);
        if (show) {
            m_text_view.setVisibility(View.VISIBLE);
            m_text_view.setText(text);
        } else {
            // GONE rather than INVISIBLE, so the hidden text takes up no space in the layout.
            m_text_view.setVisibility(View.GONE);
        }
        //设置背景透明
        if (dialog.getWindow()!=null) {
            // A transparent window background means only the layout's own drawing is visible
            // around the content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }
}
