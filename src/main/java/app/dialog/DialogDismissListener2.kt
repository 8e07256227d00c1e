/*
 * Cancels the countdown adapter held in the shared reference whenever the dialog is dismissed.
 */
package app.dialog

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class DialogDismissListener2(val dialogRef: Ref.ObjectRef<CountdownTimerAdapter>) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        dialogRef.element.cancel()
    }
}
