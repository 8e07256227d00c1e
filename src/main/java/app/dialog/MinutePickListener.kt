/*
 * Stores the picked entry of minutes in minuteRef with the 分 character stripped. Events fired
 * while the dialog is not showing are skipped, and a non-String entry fails the cast.
 */
package app.dialog

import android.app.Dialog
import com.lormevio.keneng.widget.ScrollPickerView
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class MinutePickListener constructor(
    val dialog: Dialog,
    val minutes: ArrayList<*>,
    val minuteRef: Ref.ObjectRef<String>
) : ScrollPickerView.OnItemSelectedListener {
    override fun onItemSelected(view: ScrollPickerView<*>, position: Int) {
        if (!dialog.isShowing) {
            return
        }

        minuteRef.element = (minutes[position] as String).replace("分", "")
    }
}
