package app.comment;

import android.view.ViewTreeObserver;

import com.lormevio.keneng.module.comment.CommentActivity;

/**
 * Passes the height of the input bar's root view to the activity once, then stops listening.
 */
public final class CommentLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    public final CommentActivity activity;

    public CommentLayoutListener(CommentActivity acticity) {
        this.activity = acticity;
    }

    @Override
    public boolean onPreDraw() {
        // The height is read in pre-draw, after layout has measured the views; before that it would
        // be zero.
        activity.setRootHeight(activity.getInputView().getRootView().getHeight());
        CommentLayoutListener.this.activity.getInputView().getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this drawing pass, so the next frame is drawn with the new list
        // height.
        return false;
    }
}
