/*
 * One-shot pre-draw listener that sets the skip button of an AudioAnswerFragment2 to 260 by 48 dp,
 * converting the sizes through the given view, and then unregisters itself.
 */
package app.audio.answer;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import common.util.UiUtils;

public final class SkipButtonPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    @Override
    public boolean onPreDraw() {
        ViewGroup.LayoutParams params =  owner.getSkipButton().getLayoutParams();
        params.width = UiUtils.dp2px(view, 260.0F);
        params.height = UiUtils.dp2px(view, 48.0F);
        // Unregistering first keeps the relayout from setLayoutParams from calling this again.
        owner.getSkipButton().getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener)this);
         owner.getSkipButton().setLayoutParams(params);
        // Returning false drops the current frame so the button appears at its new size.
        return false;
    }


    public SkipButtonPreDrawListener(View view, AudioAnswerFragment2 owner) {
        super();
        this.view = view;
        this.owner = owner;
    }


    public final View view;
    public final AudioAnswerFragment2 owner;
}
