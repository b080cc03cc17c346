/*
 * Stand-in for recyclerview-animators' slide-in adapter (jp.wasabeef:recyclerview-animators, not
 * served by any registry): each bound row slides up into place from below.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInAnimationAdapter extends AnimationAdapter {
    public SlideInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        int height = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : view.getResources().getDisplayMetrics().heightPixels / 10;
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", height, 0)};
    }
}
