/*
 * Stand-in for recyclerview-animators' scale-in adapter (jp.wasabeef:recyclerview-animators, not
 * served by any registry): each bound row grows from half its size.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScaleAnimationAdapter extends AnimationAdapter {
    public ScaleAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)};
    }
}
