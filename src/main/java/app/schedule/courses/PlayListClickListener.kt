/*
 * Handles a tap on a whole week. For kid accounts, a week whose start lies after the end of today
 * only shows a hint. Otherwise every lesson's song_info in that week becomes the player's list,
 * and playback starts from the first one.
 */
package app.schedule.courses

import android.app.Activity
import android.view.View
import app.dialog.DateUtils
import app.dialog.DialogHelper
import app.update.AudioPlayManager
import app.update.LormevioDataManager as UserSession
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

class PlayListClickListener(private val holder: EveryWeekScheduleFragment.EveryWeekAdapter.EveryWeekHolder, private val view: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        val ac = view.context as Activity
        val adapter = holder.adapter
        val everyWeekInfo = adapter.weeks[holder.adapterPosition]
        // time_stamp is in seconds while readTodayEndTime is compared in milliseconds, so a stamp
        // of 60 becomes 60000.
        val tsInMillis = everyWeekInfo.time_stamp * 1000L
        if (adapter.fragment.readTodayEndTime() < tsInMillis && UserSession.getInstance.isKid()) {
            val content = "上课的时间还没到\n记得" + DateUtils.helper.formatDate(tsInMillis, DateUtils.FORMAT_MMYY) + "再来上课哦"
            DialogHelper.showNotArriveHint(adapter.fragment.context as Activity, content)
            return
        }
        val playList = JSONArray()
        // Playlist order follows the key iteration order of week_datas, then each list's own
        // order.
        for (key in everyWeekInfo.week_datas!!.keys) {
            val dataList = everyWeekInfo.week_datas!![key]
            for (data in dataList!!) {
                playList.add(data.song_info)
            }
        }
        // A week without lessons returns here and leaves the player's current list untouched.
        if (playList.isEmpty()) return
        AudioPlayManager.getInstance.setPlayList(playList)
        adapter.fragment.playFromList(adapter.weeks, playList[0] as JSONObject)
    }
}
