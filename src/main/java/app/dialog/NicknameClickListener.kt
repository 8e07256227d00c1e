/*
 * Confirms a nickname dialog: empty input shows a toast and keeps the dialog open, otherwise the
 * text goes to the callback.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import app.update.callback.DismissableCallback
import common.util.UiUtils

class NicknameClickListener(
    val nicknameInput: EditText,
    val activity: Activity,
    val message: String,
    val listener: DismissableCallback,
    val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val nickname = nicknameInput.text.toString()
        if (TextUtils.isEmpty(nickname)) {
            UiUtils.showToast(activity, message)
            return
        }
        // The callback runs before dismiss, so it still sees the dialog open.
        listener.onSuccess(nickname)
        dialog.dismiss()
    }
}
