package app.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A pager fragment that is told when it comes into view and leaves it: onFragmentVisibleChange
 * runs once its view exists and the pager shows or hides it.
 */
public class BaseFragment extends Fragment {

    /**
     * The fragment's view, for subclasses that build it once and keep it.
     */
    public View rootView;
    public boolean fragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null && isVisibleToUser != fragmentVisible) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint() && !fragmentVisible) {
            onFragmentVisibleChange(true);
        }
    }

    public void onFragmentVisibleChange(boolean isVisible) {
        fragmentVisible = isVisible;
    }
}
