/*
 * Save-button handler for a week, hour and minute picker dialog. It waits until no picker is
 * scrolling and lets DialogHelper.checkSchedule validate the three refs. It then strips 时 and 分
 * from the hour and minute, hands a ScheduleTime to the callback and dismisses.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.update.callback.DismissableCallback
import com.lormevio.keneng.model.ScheduleTime
import com.lormevio.keneng.widget.StringScrollPicker
import kotlin.jvm.internal.Ref

class ScheduleSaveClickListener constructor(
    val weekPicker: StringScrollPicker, val hourPicker: StringScrollPicker, val minutePicker: StringScrollPicker,
    val activity: Activity, val weekRef: Ref.ObjectRef<String>, val hourRef: Ref.ObjectRef<String>,
    val minuteRef: Ref.ObjectRef<String>, val callback: DismissableCallback, val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Ignore the click while any picker is still moving
        if (weekPicker.isScrolling()) return
        if (hourPicker.isScrolling()) return
        if (minutePicker.isScrolling()) return
        val checked: Boolean = DialogHelper.checkSchedule(
            activity, weekRef.element,
            hourRef.element, minuteRef.element
        )
        if (!checked) {
            return
        }

        // The !! calls throw if the hour or minute ref is null at this point. Stripping writes
        // back into the shared refs, so a later click finds no 时 and skips it; for example, "8时"
        // becomes "8" only once.
        if (hourRef.element!!.contains("时")) {
            hourRef.element = hourRef.element!!.replace("时", "")
        }

        if (minuteRef.element!!.contains("分")) {
            minuteRef.element = minuteRef.element!!.replace("分", "")
        }

        callback.onSuccess(ScheduleTime(weekRef.element, hourRef.element, minuteRef.element))
        dialog.dismiss()
    }


}
