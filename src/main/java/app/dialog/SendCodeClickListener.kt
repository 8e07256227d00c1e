/*
 * Sends a request for the given phone on click, but only while the shared flag is true; this
 * listener itself is passed to the callback, with its fields exposed as plain Java fields.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

class SendCodeClickListener(
    @JvmField val enabledFlag: Ref.BooleanRef,
    @JvmField val hostActivity: Activity,
    val phone: String,
    @JvmField val codeView: TextView,
    @JvmField val stateRef: Ref.ObjectRef<CountdownTimerAdapter>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (enabledFlag.element) {
            DialogHelper.instance.sendRequest(hostActivity, phone, SendCodeCallback(this, hostActivity, false, true))
        }
    }
}
