/*
 * Stand-in for the Android data-binding runtime (android.databinding 3.x, not served by any
 * registry): sets a data-bound layout as an activity's content and returns its binding, found
 * through the app's mapper (com.u.weather.DataBinderMapperImpl, which the data-binding compiler
 * would otherwise reference from its generated merged mapper) and the mappers it depends on.
 */
package android.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper MAPPER = new com.u.weather.DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return (T) bind(MAPPER, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    private static ViewDataBinding bind(DataBinderMapper mapper, View root, int layoutId) {
        ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            if (binding == null) {
                binding = bind(dependency, root, layoutId);
            }
        }
        return binding;
    }
}
