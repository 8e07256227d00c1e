package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

class SendCodeClickListener(
    val enabledFlag: Ref.BooleanRef,
    val hostActivity: Activity,
    val phone: String,
    val codeView: TextView,
    val stateRef: Ref.ObjectRef<Any>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (enabledFlag.element) {
            ScheduleOptions.instance.sendRequest(hostActivity, phone, SendCodeCallback(this, hostActivity, false, true))
        }
    }
}
