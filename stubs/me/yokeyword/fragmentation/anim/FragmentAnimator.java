// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword.fragmentation, not served by any
// registry): the slide a fragment makes when it is started or popped, built in code.
package me.yokeyword.fragmentation.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.DisplayMetrics;
import android.view.View;

public class FragmentAnimator {
    private static final long DURATION = 300;

    /** Where a started fragment comes in from, in screen widths and heights: (1, 0) is the right edge, (0, 0) no slide. */
    private final float fromX;
    private final float fromY;

    public FragmentAnimator(float fromX, float fromY) {
        this.fromX = fromX;
        this.fromY = fromY;
    }

    /**
     * On start the new fragment slides in from (fromX, fromY) and the one it covers leaves the
     * opposite way; a pop plays that backwards. Returns null for no animation.
     */
    public Animator create(final View view, boolean enter, boolean pop) {
        if (fromX == 0 && fromY == 0) {
            return null;
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        float s = pop ? -1 : 1;
        float x = s * fromX * metrics.widthPixels;
        float y = s * fromY * metrics.heightPixels;
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, enter ? x : 0, enter ? 0 : -x),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, enter ? y : 0, enter ? 0 : -y));
        if (!enter) {
            // A view that left is put back, so it is in place if it is shown again without a slide.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                }
            });
        }
        animator.setDuration(DURATION);
        return animator;
    }
}
