/*
 * Passes each frame of a ScrollPickerView scroll animation to updateScrollAnimation with the
 * animated integer, the fixed target index and the elapsed fraction.
 */
package app.ui.media;

import android.animation.ValueAnimator;

import com.lormevio.keneng.widget.ScrollPickerView;

public class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrollPickerView view;
    public final int targetIndex;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Play time divided by duration, for example 150 ms into 300 ms gives 0.5. This is linear
        // and ignores any interpolator.
        float fraction = (float) animator.getCurrentPlayTime() * 1.0F / (float) animator.getDuration();
        ScrollPickerView pickerView = this.view;
        // The animator has to produce Integer values for this cast to succeed.
        int value = (Integer) animator.getAnimatedValue();
        int target = this.targetIndex;
        ScrollPickerView.updateScrollAnimation(pickerView, value, target, fraction);
    }

    public ScrollAnimatorUpdateListener(ScrollPickerView view, int targetIndex) {
        this.view = view;
        this.targetIndex = targetIndex;
    }
}
