/*
 * One-shot pre-draw listener that sets the skip button of an AudioAnswerFragment to 260 by 48 dp,
 * converting the sizes through the given view, and then unregisters itself.
 */
package app.audio.answer;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import common.util.UiUtils;

public final class SecondaryLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    @Override
    public boolean onPreDraw() {
        ViewGroup.LayoutParams params =  AudioAnswerFragment.getSkipButton(owner).getLayoutParams();
        params.width = UiUtils.dp2px(view, 260.0F);
        params.height = UiUtils.dp2px(view, 48.0F);
        // Unregistering before setLayoutParams keeps the relayout that call triggers from running
        // this listener again.
        AudioAnswerFragment.getSkipButton(owner).getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener)this);
         AudioAnswerFragment.getSkipButton(owner).setLayoutParams(params);
        // Returning false skips the current frame, so the old size is never shown.
        return false;
    }

    public SecondaryLayoutPreDrawListener(View view, AudioAnswerFragment owner) {
        super();
        this.view = view;
        this.owner = owner;
    }

    public final View view;
    public final AudioAnswerFragment owner;
}
