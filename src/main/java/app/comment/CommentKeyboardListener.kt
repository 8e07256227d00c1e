/*
 * Moves the comment input view with the soft keyboard. For a positive keyboard height, the view's
 * top margin is set so it sits that far above the root's bottom and the reply button is shown.
 * Otherwise both margins are reset and the button is hidden.
 */
package app.comment

import android.view.ViewGroup
import app.dialog.KeyboardHeightWatcher
import com.lormevio.keneng.module.comment.CommentActivity

class CommentKeyboardListener(private val activity: CommentActivity) :
    KeyboardHeightWatcher.KeyboardStatusListener {
    override fun onKeyboardShown(height: Int) {
        if(height <= 0){
            var layoutParams : ViewGroup.MarginLayoutParams = activity.inputView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = 0
            layoutParams.topMargin = 0
            activity.inputView.setLayoutParams(layoutParams)
            activity.inputView.setBtnReplyVisible(false)
        }else{
            // Example: with rootHeight 2000 and a keyboard height of 800, the top margin is 1200.
            val newTopMargin = activity.rootHeight - height
            var layoutParams : ViewGroup.MarginLayoutParams = activity.inputView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = newTopMargin
            activity.inputView.setLayoutParams(layoutParams)
            activity.inputView.setBtnReplyVisible(true)
        }

    }

    override fun onKeyboardHidden(height: Int) {

    }
}
