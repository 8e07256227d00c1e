/*
 * Applies the edit dialog's result to the slot at position. A picked day and time that match an
 * existing slot are ignored. Otherwise the entry is rewritten in place and the real slots are
 * re-sorted, with a fresh add entry appended last. model is the entry editSchedule read at that
 * position, so reading model after the writes sees the new day and time.
 */
package app.schedule.courses

import app.dialog.DialogHelper
import app.update.callback.DismissableCallback
import com.lormevio.keneng.model.ScheduleModel
import com.lormevio.keneng.model.ScheduleTime
import java.util.Collections

class TimePickCallback(private val fragment: ScheduleFragment, private val position: Int, private val model: ScheduleModel) : DismissableCallback.NoOpDismissableCallback() {

    override fun onSuccess(content: Any?) {
        if (content != null) {
            val time = content as ScheduleTime
            // Picking the slot's own unchanged day and time also matches, so such an edit changes
            // nothing.
            if (fragment.hasScheduleTime(time)) return
            fragment.scheduleModels[position].dayValue = DialogHelper.weekIndex(time.week)
            fragment.scheduleModels[position].dayName = DialogHelper.getWeekName(model.dayValue)
            fragment.scheduleModels[position].timeValue = time.hour + time.minute
            // timeName needs a timeValue of at least four characters; for example, hour 08 and
            // minute 30 give 08:30.
            fragment.scheduleModels[position].timeName = "" + model.timeValue.substring(0, 2) + ":" + model.timeValue.substring(2, 4)
            fragment.scheduleModels[position].type = 0
            fragment.scheduleModels[position].totalTime = fragment.computeTimestamp(model.dayValue, time.hour + time.minute)

            // The edited model is already in the list; only re-sort it
            val newList = ArrayList<ScheduleModel>()
            val total = fragment.scheduleModels.size
            // Assumes the last entry is the add entry. Removing it first leaves only real slots in
            // the sort.
            fragment.scheduleModels.removeAt(total - 1)
            newList.addAll(fragment.scheduleModels)
            if (newList.size > 1) {
                Collections.sort(newList, TotalTimeComparator())
            }
            fragment.scheduleModels.clear()
            fragment.scheduleModels.addAll(newList)
            val addModel = ScheduleModel()
            addModel.type = 1
            fragment.scheduleModels.add(addModel)
            fragment.scheduleAdapter?.notifyDataSetChanged()
        }


    }
}
