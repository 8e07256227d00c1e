/*
 * Handles a tap on a single lesson row. Kid accounts may open a lesson only if its time is not
 * later than the end of today and the lesson before it already has a submitted answer. Other
 * accounts go straight to playback. When the tap is allowed, the lesson's songInfo is passed to
 * the fragment's playFromList together with the adapter's weeks.
 */
package app.schedule.courses

import android.app.Activity
import android.view.View
import app.dialog.DateUtils
import app.dialog.DialogHelper
import app.update.LormevioDataManager as UserSession
import common.util.UiUtils
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.model.EveryWeekInfo

class LessonClickListener(private val owner: EveryWeekScheduleFragment.ChildAdapter, private val view: View, private val time: Long, private val groupPosition: Int, private val childPosition: Int, private val songs: ArrayList<EveryWeekInfo.WeekData>?, private val songInfo: JSONObject?) : View.OnClickListener {

    @Override
    override fun onClick(v: View?) {
        val activity = view.context as Activity
        var ableSubmit = true
        if (UserSession.getInstance.isKid()) {
            // time is in milliseconds, so any lesson at or before the end of today passes. A later
            // lesson shows a hint naming its date and the tap stops there.
            if (owner.fragment.readTodayEndTime() < time) {
                val content = "上课的时间还没到\n记得" + DateUtils.helper.formatDate(time, DateUtils.FORMAT_MMYY) + "再来上课哦"
                DialogHelper.showNotArriveHint(owner.fragment.context as Activity, content)
                return
            }
            // The very first lesson of the first group has no predecessor, so it is always open.
            if (groupPosition == 0 && childPosition == 0) {
                ableSubmit = true
            } else {
                // The previous lesson is the last one of the previous group when this is a group's first
                val preSessionInfo: JSONObject?
                if (childPosition == 0) {
                    // groupPosition is at least 1 here, because group 0 with child 0 was handled
                    // above; the predecessor comes from dayGroups, while songs holds the current
                    // group's lessons.
                    val preDataList = owner.dayGroups[groupPosition - 1]
                    val preWeekData = preDataList[preDataList.size - 1]
                    preSessionInfo = preWeekData.song_info
                } else {
                    val preWeekData = songs!![childPosition - 1]
                    preSessionInfo = preWeekData.song_info
                }
                // A missing user_have_answer key is treated the same as an empty answer.
                val haveSubmitAnswer: String = if (preSessionInfo!!.containsKey("user_have_answer")) {
                    preSessionInfo.getString("user_have_answer")
                } else ""
                // An empty value and the literal text null both mean the previous lesson is
                // unanswered. The toast is skipped when no host activity is attached, but playback
                // is still blocked.
                if (haveSubmitAnswer == "" || haveSubmitAnswer == "null") {
                    if (owner.fragment.hostActivity != null)
                        UiUtils.showToast(owner.fragment.hostActivity!!, "请先完成上一节课的问答")
                    ableSubmit = false
                } else {
                    ableSubmit = true
                }
            }
        } else {
            ableSubmit = true
        }
        if (!ableSubmit) return
        owner.fragment.playFromList(owner.weeks, songInfo!!)
    }

}
