/*
 * Picker callback that writes the string at the picked position of types into the shared selected
 * ref. It shows weightInfoView only when that value is "0"; otherwise the view is INVISIBLE and
 * keeps its layout space.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import com.lormevio.keneng.widget.ScrollPickerView
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class AudioTypeSelectListener constructor(
    val selected: Ref.ObjectRef<String>,
    val types: ArrayList<*>,
    val weightInfoView: TextView
) : ScrollPickerView.OnItemSelectedListener {

    override fun onItemSelected(view: ScrollPickerView<*>, position: Int) {
        selected.element = types[position] as String
        if ("0" == selected.element) {
            weightInfoView.visibility = View.VISIBLE
        } else {
            weightInfoView.visibility = View.INVISIBLE
        }
    }
}
