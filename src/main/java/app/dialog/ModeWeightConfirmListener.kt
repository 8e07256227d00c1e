/*
 * Confirm-button handler that checks a scheduling mode was chosen and copies the matching picker's
 * weight into weight. It then checks that weight is set and passes both values to the callback
 * before dismissing the dialog.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import app.update.callback.PairCallback
import common.util.UiUtils
import kotlin.jvm.internal.Ref

class ModeWeightConfirmListener constructor(
    val mode: Ref.ObjectRef<String>,
    val activity: Activity,
    val weight: Ref.ObjectRef<String>,
    val mixWeight: Ref.ObjectRef<String>,
    val aloneWeight: Ref.ObjectRef<String>,
    val callback: PairCallback,
    val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (TextUtils.isEmpty(mode.element)) {
            UiUtils.showToast(activity, "请选择排课模式！")
            return
        }
        // The chosen mode decides which weight picker applies
        if ("mix" == mode.element) {
            weight.element = mixWeight.element
        } else if ("alone" == mode.element) {
            weight.element = aloneWeight.element
        }
        if (TextUtils.isEmpty(weight.element)) {
            UiUtils.showToast(activity, "请选择课程权重！")
            return
        }
        // Called only with non-empty mode and weight, and before the dialog is dismissed.
        callback.onResult(weight.element, mode.element)
        dialog.dismiss()
    }
}
