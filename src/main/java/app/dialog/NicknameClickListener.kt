package app.dialog

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import app.update.callback.DismissableCallback
import kotlin.jvm.internal.Ref
import util.ui.UiUtils

class NicknameClickListener(
    val nicknameInput: EditText,
    val activity: Activity,
    val messageRef: Ref.ObjectRef<Any>,
    val listener: DismissableCallback,
    val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val nickname = nicknameInput.text.toString()
        if (TextUtils.isEmpty(nickname)) {
            UiUtils.showToast(activity, messageRef.element as String)
            return
        }
        listener.onSuccess(nickname)
        dialog.dismiss()
    }
}
