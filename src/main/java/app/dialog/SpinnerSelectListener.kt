/*
 * Stores DialogHelper.yearLabel for each selected spinner position in the shared ref. Clearing the
 * selection leaves the last stored label untouched.
 */
package app.dialog

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class SpinnerSelectListener constructor(val selected: Ref.ObjectRef<String>) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selected.element = DialogHelper.yearLabel(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
