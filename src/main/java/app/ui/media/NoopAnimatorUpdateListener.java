/*
 * Animator update listener whose callback does nothing on any frame.
 */
package app.ui.media;

import android.animation.ValueAnimator;

public class NoopAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
