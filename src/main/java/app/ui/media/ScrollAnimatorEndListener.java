/*
 * End listener for a ScrollPickerView scroll animation that passes on the resetFlag chosen when
 * the listener was created.
 */
package app.ui.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lormevio.keneng.widget.ScrollPickerView;

public class ScrollAnimatorEndListener extends AnimatorListenerAdapter {
    public final boolean resetFlag;
    public final ScrollPickerView view;

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Cleared first, so the end handler sees the view as no longer animating.
        ScrollPickerView.setScrollAnimating(this.view, false);
        ScrollPickerView.onScrollAnimationEnd(this.view, this.resetFlag);
    }

    public ScrollAnimatorEndListener(ScrollPickerView view, boolean resetFlag) {
        this.view = view;
        this.resetFlag = resetFlag;
    }
}
