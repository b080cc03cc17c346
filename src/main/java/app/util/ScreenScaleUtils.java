package app.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public class ScreenScaleUtils {

    /**
     * Applies a font scale to the resources, so sp sizes grow or shrink by that factor.
     */
    public static void setScale(Resources resources, float fontScale) {
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = fontScale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void setFontScale(Resources resources, float fontScale) {
        setScale(resources, fontScale);
    }
}
