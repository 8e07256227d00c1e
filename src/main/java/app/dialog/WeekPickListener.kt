/*
 * Copies DialogHelper.WEEKS at the picked position into the ref, with no check that a dialog is
 * showing.
 */
package app.dialog

import com.lormevio.keneng.widget.ScrollPickerView
import kotlin.jvm.internal.Ref

class WeekPickListener constructor(val selected: Ref.ObjectRef<String>) :
    ScrollPickerView.OnItemSelectedListener {
    override fun onItemSelected(view: ScrollPickerView<*>, position: Int) {
        selected.element = DialogHelper.WEEKS[position]
    }
}
