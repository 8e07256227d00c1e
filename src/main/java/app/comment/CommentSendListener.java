/*
 * On a send tap, reads the comment input box; empty text only shows a prompt toast, and any other
 * text goes to the activity's postReply.
 */
package app.comment;

import common.util.UiUtils;
import android.text.TextUtils;
import android.view.View;

import com.lormevio.keneng.module.comment.CommentActivity;


public final class CommentSendListener implements View.OnClickListener {
    public final CommentActivity activity;

    public CommentSendListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String comment = activity.getInputView().getEtComment().getText().toString();
        // TextUtils.isEmpty treats whitespace-only text as not empty, so "  " is still posted.
        if (TextUtils.isEmpty(comment)) {
            UiUtils.showToast(activity, "请输入内容");
        } else {
            activity.postReply(comment);
        }
    }
}
