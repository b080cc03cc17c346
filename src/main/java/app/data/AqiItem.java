package app.data;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * One point of the AQI curve: its value, label and colour, and where Aqi24HourView drew it.
 */
public class AqiItem {
    public int value;
    public int aqi;
    public String label;
    public String hourText;
    public int color;
    public int colorRes;
    public Point point;
    public Rect rect;
}
