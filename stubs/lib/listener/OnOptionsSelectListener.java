/*
 * Stand-in for Android-PickerView's listener (com.contrarywind:Android-PickerView, not served by any
 * registry): told the indexes of the chosen options, see picker.OptionsPickerView.
 */
package listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
