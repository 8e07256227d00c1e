/*
 * Moves the activity's reply view along with the on-screen keyboard. A positive height places the
 * view's top at the root height minus the keyboard height and shows its reply button. Zero or less
 * resets both margins and hides the button, and onKeyboardHidden does nothing.
 */
package app.user.ui

import android.view.ViewGroup
import app.dialog.KeyboardHeightWatcher
import com.lormevio.keneng.module.user.FeedbackActivity

class FeedbackKeyboardListener(val activity: FeedbackActivity) : KeyboardHeightWatcher.KeyboardStatusListener {

    override fun onKeyboardShown(height: Int) {
        if (height <= 0) {// 收起键盘
            val layoutParams = activity.replyView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = 0
            layoutParams.topMargin = 0
            // The params are assigned back so that the changed margins trigger a new layout.
            activity.replyView.layoutParams = layoutParams
            activity.replyView.setBtnReplyShown(false)
        } else {// 弹出键盘
            // Top margin is rootHeight minus the keyboard height, e.g. 1800 - 700 = 1100. A height
            // above rootHeight gives a negative margin.
            val topMargin = activity.rootHeight - height

            val layoutParams = activity.replyView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = topMargin
            activity.replyView.layoutParams = layoutParams
            activity.replyView.setBtnReplyShown(true)
        }
    }

    override fun onKeyboardHidden(height: Int) {

    }
}
