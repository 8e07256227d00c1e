package app.dialog

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class DialogDismissListener2(val dialogRef: Ref.ObjectRef<Any>) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        (dialogRef.element as CountdownTimerAdapter).cancel()
    }
}
