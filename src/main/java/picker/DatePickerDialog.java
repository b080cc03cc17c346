/*
 * Builds a vertical layout with a title over three equal-width NumberPicker wheels and shows it in
 * an AlertDialog. Every wheel change runs update, which trims the day wheel to the length of the
 * picked month and rewrites the title, adding the LunarCalendar date when asked. The positive
 * button hands the dialog itself to the listener, which then reads getYear, getMonth and getDay.
 */
package picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import app.data.LunarCalendar;

/**
 * A dialog to pick a day of 1901-2099 with year, month and day wheels; month is 0-based as in
 * java.util.Calendar. With showLunar the title shows the lunar date of the day on the wheels.
 */
public class DatePickerDialog extends AlertDialog {

    /**
     * The listener gets the dialog rather than the values; remember that getMonth is 0-based.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final TextView title;
    private final boolean showLunar;
    private OnDateSetListener listener;

    public DatePickerDialog(Context context, boolean showLunar, int year, int month, int day) {
        super(context);
        this.showLunar = showLunar;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        title.setPadding(0, 24, 0, 8);
        root.addView(title);
        LinearLayout wheels = new LinearLayout(context);
        yearPicker = wheel(wheels, 1901, 2099, year);
        // The wheel shows 1-12, while callers pass the 0-based Calendar month, hence the +1.
        monthPicker = wheel(wheels, 1, 12, month + 1);
        // The day wheel starts at 1-31; the update call at the end of the constructor cuts it to
        // the real length of the month.
        dayPicker = wheel(wheels, 1, 31, day);
        root.addView(wheels);
        setView(root);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDateSet(DatePickerDialog.this);
                }
            }
        });
        update();
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                update();
            }
        });
        // Zero width with weight 1 splits the row evenly among the three wheels.
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Keeps the day within the month and shows the picked day in the title. */
    private void update() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear resets the time fields, and day 1 lets the actual maximum be taken for the picked
        // month whatever the day wheel holds.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // Lowering the maximum also pulls a larger current value down: 31 on the wheel becomes 29
        // when February 2024 is picked.
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        String text = getYear() + "年" + (getMonth() + 1) + "月" + getDay() + "日";
        title.setText(showLunar ? text + "  农历" + new LunarCalendar(c).getLunarDate() : text);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /** Sets the wheels (month 0-based). */
    public void setDate(int year, int month, int day) {
        yearPicker.setValue(year);
        monthPicker.setValue(month + 1);
        update();
        // The first update gives the day wheel the new month's length before the day is set.
        // setValue does not call the change listener, so update runs again to refresh the title.
        dayPicker.setValue(day);
        update();
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue() - 1;
    }

    public int getDay() {
        return dayPicker.getValue();
    }
}
