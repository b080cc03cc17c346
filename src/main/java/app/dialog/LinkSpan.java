package app.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.u.weather.R;

/**
 * A tappable link inside a text: drawn in the highlight colour without an underline. Subclasses
 * say in onClick what the link opens.
 */
public class LinkSpan extends ClickableSpan {
    public int linkColor;

    public LinkSpan(Context context) {
        linkColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
