/*
 * Click handler for feedback submission: it reads the comment field of the reply view and submits
 * the text through FeedbackActivity, or shows a fixed toast and sends nothing when the field is
 * empty.
 */
package app.user.ui;

import android.text.TextUtils;
import android.view.View;

import com.lormevio.keneng.module.user.FeedbackActivity;

import common.util.UiUtils;

public final class FeedbackSubmitListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackSubmitListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onClick(View view) {
        String comment = FeedbackActivity.getReplyView(this.activity).getEtComment().getText().toString();
        // isEmpty is true for null and zero length, so a comment made only of spaces counts as
        // non-empty and is submitted.
        if (TextUtils.isEmpty(comment)) {
            UiUtils.showToast(this.activity, "");
        } else {
            FeedbackActivity.submitFeedback(this.activity, comment);
        }
    }
}
