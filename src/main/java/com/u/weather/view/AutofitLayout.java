package com.u.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.u.weather.R;

import me.grantland.widget.AutofitHelper;

import java.util.WeakHashMap;

/**
 * A {@link FrameLayout} that attaches an autofit helper to every child
 * {@link TextView}, using the enabled flag, minimum text size and precision
 * read from the {@code AutofitTextView} attributes.
 */
public class AutofitLayout extends FrameLayout {

    public float minTextSize = -1;

    public float precision = -1;

    public boolean autofitEnabled = true;

    /**
     * Each helper holds its view, so entries are dropped when a child is removed.
     */
    public WeakHashMap<View, AutofitHelper> autofitHelpers =
        new WeakHashMap<>();

    public AutofitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public AutofitLayout(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    /**
     * Reads the attributes and sets the default values according to the
     * defStyle provided.
     *
     * @param context      {@link Context}
     * @param attrs        {@link AttributeSet}
     * @param defStyleAttr Attribute resource reference
     */
    public final void readAttributes(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        // -1 marks a value as not set. addView applies precision and minimum size only when they
        // are positive.
        int minTextSize = -1;
        float precision = -1.0f;
        boolean autofitEnabled = true;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes
                (attrs, R.styleable.AutofitTextView, defStyleAttr, 0);
            autofitEnabled = ta.getBoolean
                (R.styleable.AutofitTextView_autofitEnabled, true);
            // The size is read in pixels, hence COMPLEX_UNIT_PX when it is applied.
            minTextSize = ta.getDimensionPixelSize
                (R.styleable.AutofitTextView_xl_minTextSize, -1);
            precision = ta.getFloat
                (R.styleable.AutofitTextView_xl_precision, -1f);
            ta.recycle();
        }

        // Settings are read only at construction. Changing these fields later affects only
        // children added afterwards.
        this.autofitEnabled = autofitEnabled;
        this.minTextSize = minTextSize;
        this.precision = precision;
    }

    /**
     * The other ViewGroup addView overloads route here, so both inflated and programmatic children
     * get a helper.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(child, index, layoutParams);

        // Every child must be a TextView. Any other view throws ClassCastException after
        // super.addView has already attached it.
        TextView widget = (TextView) child;
        AutofitHelper autofitWidget = AutofitHelper.create(widget);
        autofitWidget.setEnabled(autofitEnabled);
        if (precision > 0) {
            autofitWidget.setPrecision(precision);
        }
        if (minTextSize > 0) {
            autofitWidget.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }

        autofitHelpers.put(widget, autofitWidget);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        autofitHelpers.remove(child);
    }
}
