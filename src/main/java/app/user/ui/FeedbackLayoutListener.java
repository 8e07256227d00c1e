/*
 * One-shot pre-draw listener: it stores the height of the reply view's root view in
 * FeedbackActivity just before a draw, then unregisters itself.
 */
package app.user.ui;

import android.view.ViewTreeObserver;

import com.lormevio.keneng.module.user.FeedbackActivity;

public final class FeedbackLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    public final FeedbackActivity activity;

    public FeedbackLayoutListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public boolean onPreDraw() {
        FeedbackActivity.setRootHeight(this.activity, FeedbackActivity.getReplyView(this.activity).getRootView().getHeight());
        FeedbackActivity.getReplyView(this.activity).getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this draw pass; because the listener has already been removed,
        // later passes are not cancelled again.
        return false;
    }
}
