/*
 * Confirm handler that keeps the dialog open and shows a grade prompt toast while timeRef is
 * empty. It dismisses the dialog once any value is set.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import app.update.LormevioDataManager as UserSession
import common.util.UiUtils
import kotlin.jvm.internal.Ref

class TimeRequiredClickListener constructor(
    val timeRef: Ref.ObjectRef<String>, val activity: Activity,
    val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (TextUtils.isEmpty(timeRef.element)) {
            var msg = "请选择今年9月1日后，孩子将就读的年级"
            // Kid sessions get the second-person version of the prompt.
            if (UserSession.getInstance.isKid()) {
                msg = "请选择今年9月1日后，你将就读的年级"
            }
            UiUtils.showToast(activity, msg)
            return
        }

        dialog.dismiss()
    }
}
