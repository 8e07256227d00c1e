/*
 * One-shot pre-draw listener that sets the submit button of an AudioAnswerFragment to 260 by 48
 * dp, converting the sizes through the given view, and then unregisters itself.
 */
package app.audio.answer;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import common.util.UiUtils;

public final class ControlLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    @Override
    public boolean onPreDraw() {
        ViewGroup.LayoutParams params =  AudioAnswerFragment.getSubmitButton(owner).getLayoutParams();
        params.width = UiUtils.dp2px(view, 260.0F);
        params.height = UiUtils.dp2px(view, 48.0F);
        // Removing itself before applying the params stops the relayout caused by setLayoutParams
        // from running this resize again.
        AudioAnswerFragment.getSubmitButton(owner).getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener)this);
         AudioAnswerFragment.getSubmitButton(owner).setLayoutParams(params);
        // Returning false cancels the current frame, so the button is first drawn after the new
        // size has been laid out.
        return false;
    }

    public ControlLayoutPreDrawListener(View view, AudioAnswerFragment owner) {
        super();
        this.view = view;
        this.owner = owner;
    }

    public final View view;
    public final AudioAnswerFragment owner;
}
