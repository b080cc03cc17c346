/*
 * Slides views up out of sight and back down into place with translate animations, through one
 * shared instance. A single isAnimating flag covers every view, so a hide requested while any hide
 * is running is ignored. showWithAnimation can interrupt a running hide by detaching its listener,
 * so the end callback no longer hides the view.
 */
package app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * <p>SlideAnimator:</p>
 * Single instance class for animating views.
 */
public class SlideAnimator {

    public static SlideAnimator instance;
    /**
     * Set by the hide animation's start callback, and cleared by its end callback or by an
     * interrupting show.
     */
    public boolean isAnimating = false;

    public static SlideAnimator getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (SlideAnimator.class) {
                if (instance == null) {
                    instance = new SlideAnimator();
                }
            }
        }
        return instance;
    }

    /**
     * Hide view by sliding it up.
     *
     * @param v        view wanted to hide
     * @param duration time of the effect in milliseconds
     */
    public void hideWithAnimation(final View v, long duration) {
        // Views that are not VISIBLE are left alone, and a hide starts only when no hide is in
        // progress.
        if (v.getVisibility() == View.VISIBLE) {
            if (isAnimating) {
                return;
            }
            // Moves from the view's own position to one full height above it on the Y axis; the X
            // offsets are zero.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f
                    , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                    , 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            anim.setDuration(duration);
            v.clearAnimation();
            v.setAnimation(anim);

            // The view becomes GONE only when this animation ends, so it stays visible while
            // sliding.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.setVisibility(View.GONE);
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
    }

    /**
     * Show view by sliding it down from above.
     *
     * @param v        view wanted to show
     * @param duration time of the effect in milliseconds
     */
    public void showWithAnimation(View v, long duration) {
        Animation current = v.getAnimation();
        // hiding is true when the shared flag is set and this view's own animation has not ended.
        // A visible view caught mid-hide is still shown again, while a visible idle view returns
        // early.
        boolean hiding = isAnimating && current != null && !current.hasEnded();
        if (v.getVisibility() == View.VISIBLE && !hiding) {
            return;
        }
        if (hiding) {
            // Removing the listener stops the pending end callback from setting the view GONE
            // after it is shown.
            current.setAnimationListener(null);
            isAnimating = false;
        }

        v.setVisibility(View.VISIBLE);
        // Starts one full height above the view and ends at its own position.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                , -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(duration);
        v.clearAnimation();
        v.setAnimation(anim);
    }
}
