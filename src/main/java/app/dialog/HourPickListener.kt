/*
 * Stores DialogHelper.HOURS at the picked position in hourRef without its 时 character. Events that
 * arrive while the dialog is not showing are ignored.
 */
package app.dialog

import android.app.Dialog
import com.lormevio.keneng.widget.ScrollPickerView
import kotlin.jvm.internal.Ref

class HourPickListener constructor(val dialog: Dialog, val hourRef: Ref.ObjectRef<String>) :
    ScrollPickerView.OnItemSelectedListener {
    override fun onItemSelected(view: ScrollPickerView<*>, position: Int) {
        if (!dialog.isShowing) {
            return
        }

        hourRef.element = DialogHelper.HOURS[position].replace("时", "")
    }
}
