/*
 * Shows a content item's scheduled sessions, grouped by start time. start() passes an id, a type
 * and two arrangement settings in the intent, and onCreate sets the arrangement labels and
 * requests the session detail, handing the result to a SessionProgressCallback. renderInfo fills
 * the name and cover, then groups the session_list entries by arrange_time in a TreeMap. Each
 * group becomes one SessionArrange row in SessionDayAdapter, which shows a date and time-range
 * header and a nested SessionAdapter listing each session's song name and answer icon. The cover
 * images come from the shared UserSession instance, not from the JSON passed to renderInfo.
 */
package com.lormevio.keneng.module.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.common.ui.LongComparator
import app.common.ui.SessionProgressCallback
import app.dialog.DateUtils
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadRoundedCorners
import app.image.loadRoundedCornersExceptCorners
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserSession
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.model.SessionArrange
import kotlinx.android.synthetic.main.activity_show_session_arrange.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.TreeMap

class ShowSessionArrangeProgressActivity : BaseActivity() {
    /**
     * Set in onCreate and read in renderInfo, so renderInfo must not run before onCreate.
     */
    private lateinit var type: String
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_session_arrange)
        titleBar.setTitle("")
        titleBar.setup()

        val content_id = intent.getStringExtra("content_id")
        // The !! throws if the intent has no type extra; start() always puts one.
        type = intent.getStringExtra("type")!!
        val contentWeight = intent.getStringExtra("content_weight")
        val arrangeType = intent.getStringExtra("arrange_type")

        // Both extras must be non-empty for either label to be set, or the two views keep their
        // layout text. Any arrange_type other than "mix" is shown as a separate arrangement.
        if (!TextUtils.isEmpty(contentWeight) && !TextUtils.isEmpty(arrangeType)) {
            if (arrangeType == "mix") {
                tvCollectionIntro.text = "每次学习${contentWeight}个音频"
                tvArrangeType.text = "混合排课"
            } else {
                tvCollectionIntro.text = "每次学习${contentWeight}个课时"
                tvArrangeType.text = "单独排课"
            }
        }

        // The layout manager is set here, before any data arrives, so the adapter that renderInfo
        // later attaches has one.
        recycleView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The request runs on the IO scheduler and its result is delivered on the main scheduler,
        // where view updates are allowed.
        ServiceFactory.getSecureService(ApiService::class.java)
            .getUserContentDetailSession(content_id)
            .compose(IoScheduler)
            .compose(MainScheduler)
            .subscribe(SessionProgressCallback(this, this, true, true))
    }

    private fun getTodayEndTime():Long{
        val calendar:Calendar = Calendar.getInstance()
        val s = dateFormat.format(calendar.getTime()) + " 23:59:59"
        return DateUtils.parseDateTime(s)
    }

    // 解析两位数字字符串，如 "09"
    private fun parseTwoDigits(s: String): Int {
        // Only the first two characters are read, so "09" gives 0*10+9 = 9. A string shorter than
        // two characters throws StringIndexOutOfBoundsException, and a non-digit throws
        // NumberFormatException.
        return s.substring(0, 1).toInt() * 10 + s.substring(1, 2).toInt()
    }

    /**
     * Expects a "cotent_info" object and a "session_list" array. It replaces the list adapter on
     * each call, so calling it again rebuilds the whole list.
     */
    fun renderInfo(info: JSONObject) {
        val cotentObject = info.getJSONObject("cotent_info")
        if (type == "album") {
            tvCollectionName.text = cotentObject.getString("album_name")
        } else {
            tvCollectionName.text = cotentObject.getString("collection_name")
        }
        val picInfo = UserSession.getInstance.picInfo
        // Four or more entries give a four-tile grid built from the first four. One to three
        // entries give a single cover from the first entry. A null or empty list gives a single
        // cover with an empty path.
        if (picInfo != null && picInfo.size > 0) {
            if (picInfo.size >= 4) {
                // A null entry becomes an empty string, and R.mipmap.icon_default_album is passed
                // as the fallback image.
                val pic1 = if (picInfo[0] != null) picInfo[0] as String else ""
                llCoverPicContainer.visibility = View.VISIBLE
                ivCoverPic.visibility = View.GONE
                // Each of the four tile calls passes false in a different one of the four corner
                // flags.
                ivAlbumCover1.loadRoundedCornersExceptCorners(ivAlbumCover1.context, pic1, 12f, false, true, true, true, R.mipmap.icon_default_album)
                val pic2 = if (picInfo[1] != null) picInfo[1] as String else ""
                ivAlbumCover2.loadRoundedCornersExceptCorners(ivAlbumCover2.context, pic2, 12f, true, false, true, true, R.mipmap.icon_default_album)
                val pic3 = if (picInfo[2] != null) picInfo[2] as String else ""
                ivAlbumCover3.loadRoundedCornersExceptCorners(ivAlbumCover3.context, pic3, 12f, true, true, false, true, R.mipmap.icon_default_album)
                val pic4 = if (picInfo[3] != null) picInfo[3] as String else ""
                ivAlbumCover4.loadRoundedCornersExceptCorners(ivAlbumCover4.context, pic4, 12f, true, true, true, false, R.mipmap.icon_default_album)
            } else {
                val pic = if (picInfo[0] != null) picInfo[0] as String else ""
                llCoverPicContainer.visibility = View.GONE
                ivCoverPic.visibility = View.VISIBLE
                ivCoverPic.loadRoundedCorners(ivCoverPic.context, pic, 12f, R.mipmap.icon_default_album)
            }
        } else {
            llCoverPicContainer.visibility = View.GONE
            ivCoverPic.visibility = View.VISIBLE
            ivCoverPic.loadRoundedCorners(ivCoverPic.context, "", 12f, R.mipmap.icon_default_album)
        }

        // 组装排课信息
        val sessionArray = info.getJSONArray("session_list")
        // 按照上课时间分组展示
        val map = TreeMap<Long, ArrayList<SessionArrange.SessionInfo>>(LongComparator.INSTANCE)
        val len = sessionArray.size
        for (i in 0 until len) {
            val session = sessionArray.getJSONObject(i)
            val arrange_time = session.getLong("arrange_time")
            if (map.containsKey(arrange_time)) {
                val list = map[arrange_time]!!
                list.add(SessionArrange.SessionInfo(session, arrange_time))
                map[arrange_time] = list
            } else {
                val list = ArrayList<SessionArrange.SessionInfo>()
                list.add(SessionArrange.SessionInfo(session, arrange_time))
                map[arrange_time] = list
            }
        }
        // One SessionArrange per distinct arrange_time, in the map's key order.
        val daysArray = ArrayList<SessionArrange>()
        map.entries.forEach { (time, list) ->
            daysArray.add(SessionArrange(time, list))
        }
        recycleView.adapter = SessionDayAdapter(daysArray)
    }


    private inner class SessionDayAdapter(val array: ArrayList<SessionArrange>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_show_session_arragne_progress, parent, false)
            return DayViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val dayViewHolder = holder as DayViewHolder
            val day = array[position]
            // time_stamp is in seconds, and DateUtils.formatDate is given milliseconds.
            val timeStamp = day.time_stamp * 1000
            val timeStr = DateUtils.formatDate(timeStamp, "HH:mm")!!
            val arraytime = timeStr.split(":")
            // The hour and minute are read back from the "HH:mm" text, so both parts are always
            // two digits.
            val startHour = parseTwoDigits(arraytime[0])
            val startMin = parseTwoDigits(arraytime[1])
            var endHour = startHour
            // The slot is always shown as 15 minutes long. When that reaches 60, the end rolls
            // into the next hour, e.g. 10:50 gives 10:50-11:05.
            var endMin = startMin + 15
            if (endMin >= 60) {
                // The modulo wraps past midnight: 23:50 gives an end of 00:05.
                endHour = (endHour + 1) % 24
                endMin -= 60
            }
            dayViewHolder.tvWeek.text = DateUtils.formatDate(timeStamp, "M月d日") + "  " + DateUtils.getWeekDay(timeStamp) + "  " + formatTime(startHour, startMin) + "-" + formatTime(endHour, endMin)
            dayViewHolder.childRecycleView.layoutManager = LinearLayoutManager(dayViewHolder.childRecycleView.context)
            dayViewHolder.childRecycleView.setHasFixedSize(true)
            // Nested scrolling is disabled so that the outer list does the scrolling for these
            // inner rows.
            dayViewHolder.childRecycleView.isNestedScrollingEnabled = false
            // Each bind creates a new inner adapter for that day's sessions.
            dayViewHolder.childRecycleView.adapter = SessionAdapter(day.sessions, array, position)
        }

        private fun formatTime(startHour: Int, startMin: Int): String {
            var startHourTex = "$startHour"
            // Pads each part to two digits: (9, 5) gives "09:05". Inputs here are hours 0–23 and
            // minutes 0–59, so no part gets longer than two digits.
            startHourTex = if (startHour < 10) "0$startHourTex" else startHourTex
            var startMinTex = "$startMin"
            startMinTex = if (startMin < 10) "0$startMinTex" else startMinTex
            return "$startHourTex:$startMinTex"
        }

        override fun getItemCount(): Int {
            return array.size
        }


        private inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The !! throws at creation if the item layout lacks either id.
             */
            val tvWeek = itemView.findViewById<TextView>(R.id.tvWeek)!!
            val childRecycleView = itemView.findViewById<RecyclerView>(R.id.childRecycleView)!!
        }
    }

    private inner class SessionAdapter(private val array: ArrayList<SessionArrange.SessionInfo>, parentArray: ArrayList<SessionArrange>, parentPosition: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_every_week_content_child_item, parent, false)
            return SessionViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sessionViewHolder = holder as SessionViewHolder
            val session_info = array[position].session_info
            // A missing key counts as no answer.
            val hasAnswer: String = if (session_info.containsKey("user_have_answer")) session_info.getString("user_have_answer") else ""
            // The literal text "null" is also treated as no answer.
            if (hasAnswer != "" && hasAnswer != "null") {
                sessionViewHolder.ivAnswer.setVisibility(View.VISIBLE)
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so song names stay aligned
                // across rows.
                sessionViewHolder.ivAnswer.setVisibility(View.INVISIBLE)
            }
            val songName = session_info.getString("song_name")
            sessionViewHolder.tv2.text = songName
        }

        override fun getItemCount(): Int {
            return array.size
        }


        private inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivAnswer = itemView.findViewById<ImageView>(R.id.ivAnswer)!!
            /**
             * tv1 is hidden once when the holder is built and is never filled in.
             */
            val tv1 = itemView.findViewById<TextView>(R.id.tv1)!!.apply {
                visibility = View.GONE
            }
            val tv2 = itemView.findViewById<TextView>(R.id.tv2)!!
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, content_id: String, type: String, content_weight: String, arrange_type: String) {
            // The four extra keys must match the ones onCreate reads.
            val intent = Intent(activity, ShowSessionArrangeProgressActivity::class.java)
            intent.putExtra("content_id", content_id)
            intent.putExtra("type", type)
            intent.putExtra("content_weight", content_weight)
            intent.putExtra("arrange_type", arrange_type)
            activity.startActivity(intent)
        }
    }
}
