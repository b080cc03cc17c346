package app.data;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

/**
 * Finds the support Fragment whose view holds a given view, so that a click inside a fragment
 * can start an activity for a result through that fragment.
 */
public class FragmentHelper {

    public static Fragment getFragment(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            return null;
        }
        return find(((FragmentActivity) context).getSupportFragmentManager().getFragments(), view);
    }

    /** The innermost fragment whose view is the view or one of its ancestors. */
    private static Fragment find(List<Fragment> fragments, View view) {
        for (Fragment fragment : fragments) {
            View root = fragment.getView();
            for (View v = view; root != null && v != null;
                 v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v == root) {
                    Fragment child = find(fragment.getChildFragmentManager().getFragments(), view);
                    return child != null ? child : fragment;
                }
            }
        }
        return null;
    }
}
