package app.dialog

import android.content.DialogInterface
import app.update.callback.DismissableCallback
import kotlin.jvm.internal.Ref

class DismissSaveListener constructor(
    val callback: DismissableCallback,
    val selected: Ref.ObjectRef<String>
) : DialogInterface.OnDismissListener {

    /**
     * Reports the selection on every dismissal, so it may still be empty.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        callback.onSuccess(selected.element)
    }
}
