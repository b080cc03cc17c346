/*
 * Stand-in for recyclerview-animators' alpha-in adapter (jp.wasabeef:recyclerview-animators, not
 * served by any registry): each bound row fades in from transparent.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FadeInAnimationAdapter extends AnimationAdapter {
    public FadeInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
