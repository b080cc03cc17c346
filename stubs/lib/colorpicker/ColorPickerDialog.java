/*
 * Stand-in for the colour picker popup of duanhong169's ColorPicker (com.github.duanhong169:
 * ColorPicker, ColorPickerPopup; served by no registry the build uses): a dialog with a hue slider,
 * an optional brightness slider, a colour indicator and the hex value; OK hands the colour on.
 */
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerDialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public final Builder builder;
    public final float[] hsv = new float[3];
    public AlertDialog dialog;

    public ColorPickerDialog(Builder builder) {
        this.builder = builder;
        // The library popup can keep alpha when alpha is enabled; here hsv holds no alpha, so
        // getColor always returns an opaque colour, and alphaEnabled is stored but no alpha slider
        // is ever built.
        Color.colorToHSV(builder.initialColor, hsv);
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    /** Opens the picker; the anchor only gives the window. */
    public void show(View anchor, final OnColorChangedListener listener) {
        Context context = anchor != null ? anchor.getContext() : builder.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        final TextView indicator = new TextView(context);
        indicator.setMinHeight(pad * 3);
        indicator.setGravity(android.view.Gravity.CENTER);
        if (builder.indicatorVisible || builder.valueVisible) {
            content.addView(indicator);
        }
        final Runnable paint = new Runnable() {
            @Override
            public void run() {
                int color = getColor();
                if (builder.indicatorVisible) {
                    indicator.setBackgroundColor(color);
                }
                if (builder.valueVisible) {
                    indicator.setText(String.format("#%06X", color & 0xFFFFFF));
                    indicator.setTextColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
                }
            }
        };
        // The library picks hue and saturation together on a colour wheel; here only hue has a
        // slider, and saturation keeps the initial colour's value.
        content.addView(slider(context, 360, (int) hsv[0], 0, paint));
        if (builder.brightnessEnabled) {
            content.addView(slider(context, 100, (int) (hsv[2] * 100), 2, paint));
        }
        paint.run();
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onColorChanged(getColor());
                    }
                })
                .setNegativeButton(builder.negativeText, null)
                .create();
        dialog.show();
    }

    /** A slider for hsv[index]: hue in degrees, brightness in percent. */
    public SeekBar slider(Context context, int max, int progress, final int index, final Runnable paint) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (index == 0) {
                    hsv[0] = value;
                    // A white, grey or black start has saturation 0, which would hide every hue,
                    // so the first hue move raises it to full.
                    if (hsv[1] == 0) {
                        hsv[1] = 1f;
                    }
                } else {
                    hsv[2] = value / 100f;
                }
                paint.run();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    public static class Builder {
        public final Context context;
        public int initialColor = Color.RED;
        public boolean brightnessEnabled = true;
        public boolean alphaEnabled;
        public String positiveText = "OK";
        public String negativeText = "Cancel";
        public boolean indicatorVisible = true;
        public boolean valueVisible = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInitialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder setBrightnessSliderEnabled(boolean enabled) {
            brightnessEnabled = enabled;
            return this;
        }

        public Builder setAlphaSliderEnabled(boolean enabled) {
            alphaEnabled = enabled;
            return this;
        }

        public Builder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setIndicatorVisible(boolean visible) {
            indicatorVisible = visible;
            return this;
        }

        public Builder setValueVisible(boolean visible) {
            valueVisible = visible;
            return this;
        }

        public ColorPickerDialog build() {
            return new ColorPickerDialog(this);
        }
    }
}
