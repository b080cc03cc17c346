/*
 * Stand-in for Android-PickerView's OptionsPickerBuilder (com.contrarywind:Android-PickerView, not
 * served by any registry): collects the listener and the colours for picker.OptionsPickerView.
 */
package builder;

import android.content.Context;

import listener.OnOptionsSelectListener;
import picker.OptionsPickerView;

/**
 * Only the listener and these colours are kept; the library's builder also takes texts, sizes,
 * cyclic flags and default selections, which this stub has no setters for.
 */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public int backgroundColor = 0xFFFFFFFF;
    public int titleBackgroundColor = 0xFFF5F5F5;
    public int cancelColor = 0xFF3F7FE0;
    public int submitColor = 0xFF3F7FE0;
    public int dividerColor = 0xFFDDDDDD;
    public int textColorCenter = 0xFF333333;
    public int textColorOut = 0xFF999999;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBackgroundColor(int color) {
        titleBackgroundColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int color) {
        textColorOut = color;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
