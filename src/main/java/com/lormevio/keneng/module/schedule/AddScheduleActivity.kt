/*
 * Lets the user edit the weekly time slots of one collection and shows that collection's name,
 * intro and cover. onCreate reads the collection id from the intent and starts two background
 * requests, and their callbacks receive this activity. The list shown by ScheduleAdapter is
 * scheduleModels itself, seeded with one type 1 entry that renders as the add button, while real
 * slots are type 0. Adding or removing a slot changes a copy of that list and posts every type 0
 * slot to the server through saveSchedules. updateSessions separately sends settingId to a second
 * endpoint.
 */
package com.lormevio.keneng.module.schedule

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.ApiService
import app.dialog.DialogHelper
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadRoundedCornersExceptCorners
import app.image.loadRoundedCornersForAlbum
import app.schedule.courses.TotalTimeComparator
import app.schedule.view.ScheduleIdCallback
import app.schedule.view.ScheduleLoadCallback
import app.schedule.view.ScheduleRefreshCallback
import app.schedule.view.ScheduleTimeSelectListener
import app.schedule.view.ScheduleUpdateCallback
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserDataManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.model.ScheduleModel
import com.lormevio.keneng.model.ScheduleTime

import kotlinx.android.synthetic.main.activity_add_schedule.*

import unnamed.ScheduleItemClickListener

import java.util.Calendar

import okhttp3.MediaType
import okhttp3.RequestBody

class AddScheduleActivity : BaseActivity() {

    /**
     * Stays null until onCreate builds it over scheduleModels.
     */
    var adapter: ScheduleAdapter? = null
    /**
     * The adapter holds this same list as its items, so a change here appears once the adapter is
     * notified.
     */
    val scheduleModels = ArrayList<ScheduleModel>()
    /**
     * Set in onCreate before any request starts, and every request method reads it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var collectionId: String

    /**
     * Nothing in this class assigns it after construction. saveSchedules falls back to
     * collectionId while it is empty, and updateSessions sends it unchanged.
     */
    var settingId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_schedule)

        titleBar.setTitle("")
        titleBar.init()
        tvUpdateCourse.setOnClickListener { updateSessions() }

        recycleView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The type 1 entry is the add button row; saveSchedules skips it when building the
        // request.
        scheduleModels.add(ScheduleModel().apply {
            type = 1
        })
        adapter = ScheduleAdapter(scheduleModels)
        recycleView.adapter = adapter

        // The !! throws NullPointerException when the activity is started without a
        // "collection_id" extra.
        collectionId = intent.getStringExtra("collection_id")!!
        // The two requests run at the same time, so their callbacks may arrive in either order.
        loadCollectionDetail(collectionId)

        getCollectionInfo()
    }

    private fun getCollectionInfo() {
        ServiceFactory.getSecureService(ApiService::class.java)
            .getCollection(collectionId)
            .subscribeOn(IoScheduler.instance)
            .observeOn(MainScheduler.instance)
            .subscribe(ScheduleIdCallback(this, this))
    }

    fun loadCollectionDetail(collectionId: String) {
        ServiceFactory.getSecureService(ApiService::class.java)
            .getSessionSettingByCollectionId(collectionId)
            .subscribeOn(IoScheduler.instance)
            .observeOn(MainScheduler.instance)
            .subscribe(ScheduleLoadCallback(this, this))
    }


    /**
     * Fills the header from a JSON response. A missing "album_contents" array makes contents null,
     * and the size read below then throws.
     */
    fun showCollectionInfo(response: String) {
        val jo = JSON.parseObject(response)
        tv_collection_name.text = jo.getString("collection_name")

        tv_collection_intro.text = jo.getString("collection_intro")

        val contents = jo.getJSONArray("album_contents")
        tvContentCount.text = "共${contents.size}个内容"

        var picUrl = ""
        if (jo.containsKey("cover_pic_url")) {
            picUrl = jo.getString("cover_pic_url")
        }
        // The four-tile cover is built only when the collection has no cover of its own and at
        // least four contents carry distinct cover URLs. Every other case shows a single image.
        if (TextUtils.isEmpty(picUrl)) {
            if (contents.size > 0) {
                if (contents.size >= 4) {
                    val list = arrayListOf<String>()
                    var count = 0
                    for (i in 0 until contents.size) {
                        // The loop stops once count passes 4, so it can collect up to five
                        // distinct URLs; only the first four are drawn.
                        if (count > 4) {
                            break
                        }
                        val ac = contents.getJSONObject(i)
                        var albumPic = ac.getString("cover_pic_url")
                        // This skips repeated URLs, so several albums that share one cover count
                        // once.
                        if (!list.contains(albumPic)) {
                            list.add(albumPic)
                            count++
                        }
                    }
                    // Covers A, A, B, C, D give the list A, B, C, D and the grid. Covers A, A, B,
                    // B give A, B, so the else branch shows A alone.
                    if (list.size >= 4) {
                        llCoverPicContainer.visibility = View.VISIBLE
                        ivCoverPic.visibility = View.GONE
                        // Each of the four tiles leaves a different single corner unrounded, in
                        // the order top-left, top-right, bottom-left, bottom-right.
                        ivAlbumCover1.loadRoundedCornersExceptCorners(
                            activity = this,
                            imageUrl = list[0],
                            radius = 12f,
                            holderRes = R.mipmap.icon_default_album,
                            isTopLeft = false,
                            isTopRight = true,
                            isBottomLeft = true,
                            isBottomRight = true
                        )
                        ivAlbumCover2.loadRoundedCornersExceptCorners(
                            activity = this,
                            imageUrl = list[1],
                            radius = 12f,
                            holderRes = R.mipmap.icon_default_album,
                            isTopLeft = true,
                            isTopRight = false,
                            isBottomLeft = true,
                            isBottomRight = true
                        )
                        ivAlbumCover3.loadRoundedCornersExceptCorners(
                            activity = this,
                            imageUrl = list[2],
                            radius = 12f,
                            holderRes = R.mipmap.icon_default_album,
                            isTopLeft = true,
                            isTopRight = true,
                            isBottomLeft = false,
                            isBottomRight = true
                        )
                        ivAlbumCover4.loadRoundedCornersExceptCorners(
                            activity = this,
                            imageUrl = list[3],
                            radius = 12f,
                            holderRes = R.mipmap.icon_default_album,
                            isTopLeft = true,
                            isTopRight = true,
                            isBottomLeft = true,
                            isBottomRight = false
                        )
                    } else {
                        // Too few distinct covers, so the first content's cover is shown.
                        llCoverPicContainer.visibility = View.GONE
                        ivCoverPic.visibility = View.VISIBLE
                        ivCoverPic.loadRoundedCornersForAlbum(
                            activity = this,
                            imageUrl = contents.getJSONObject(0).getString("cover_pic_url"),
                            radius = 12f,
                            holderRes = R.mipmap.icon_default_album
                        )
                    }
                } else {
                    llCoverPicContainer.visibility = View.GONE
                    ivCoverPic.visibility = View.VISIBLE
                    ivCoverPic.loadRoundedCornersForAlbum(
                        activity = this,
                        imageUrl = contents.getJSONObject(0).getString("cover_pic_url"),
                        radius = 12f,
                        holderRes = R.mipmap.icon_default_album
                    )
                }
            } else {
                // The collection has no contents, so picUrl is passed as it is. It is empty on
                // this path.
                llCoverPicContainer.visibility = View.GONE
                ivCoverPic.visibility = View.VISIBLE
                ivCoverPic.loadRoundedCornersForAlbum(
                    activity = this,
                    imageUrl = picUrl,
                    radius = 12f,
                    holderRes = R.mipmap.icon_default_album
                )
            }
        } else {
            llCoverPicContainer.visibility = View.GONE
            ivCoverPic.visibility = View.VISIBLE
            ivCoverPic.loadRoundedCornersForAlbum(
                activity = this,
                imageUrl = picUrl,
                radius = 12f,
                holderRes = R.mipmap.icon_default_album
            )
        }
    }

    fun showAddScheduleDialog() {
        DialogHelper.instance.showAddSchedule(
            this,
            "",
            "",
            "",
            ScheduleTimeSelectListener(this)
        )
    }

    /**
     * Scans linearly for an entry with the same concatenated hour and minute string and the same
     * day index from weekIndex. Both values must match.
     */
    fun isScheduleExists(scheduleTime: ScheduleTime): Boolean {
        var exists = false
        for (i in 0 until scheduleModels.size) {
            val scheduleModel = scheduleModels[i]
            if (scheduleModel.timeValue == scheduleTime.hour + scheduleTime.minute
                && scheduleModel.dayValue == DialogHelper.instance.weekIndex(scheduleTime.week)
            ) {
                exists = true
                break
            }
        }
        return exists
    }

    /**
     * Removes the first entry equal to scheduleModel from a copy. scheduleModels stays unchanged
     * and the server receives the reduced set.
     */
    fun removeScheduleModel(scheduleModel: ScheduleModel) {
        val schedules = ArrayList<ScheduleModel>()
        schedules.addAll(scheduleModels)
        schedules.remove(scheduleModel)
        saveSchedules(schedules)
    }

    /**
     * Builds a type 0 slot whose timeValue is the hour and minute strings joined together, for
     * example "08" and "30" give "0830". The same string feeds computeTimeMillis.
     */
    fun addSchedule(scheduleTime: ScheduleTime) {
        val scheduleModel = ScheduleModel()
        scheduleModel.timeValue = scheduleTime.hour + scheduleTime.minute
        scheduleModel.dayValue = DialogHelper.instance.weekIndex(scheduleTime.week)
        scheduleModel.type = 0
        scheduleModel.totalTime =
            computeTimeMillis(scheduleModel.dayValue, scheduleTime.hour + scheduleTime.minute)
        val schedules = ArrayList<ScheduleModel>()
        schedules.addAll(scheduleModels)
        schedules.add(scheduleModel)
        // TotalTimeComparator orders the copy using the totalTime set above.
        if (schedules.size > 1) {
            schedules.sortWith(TotalTimeComparator())
        }
        saveSchedules(schedules)
    }

    // time is given as "HHmm"; the result is now plus the day offset and that hour and minute
    fun computeTimeMillis(day: Int, time: String): Long {
        // Requires time to hold at least four digit characters. A shorter string throws
        // StringIndexOutOfBoundsException, and a non-digit throws NumberFormatException in
        // parseTwoDigits.
        val calendar = Calendar.getInstance()
        var totalMillis = calendar.timeInMillis
        // The product is computed in Int before it is added to the Long total, so it stays exact
        // only up to day 24.
        val dayMillis = day * 24 * 60 * 60 * 1000
        totalMillis += dayMillis
        val hourStr = time.substring(0, 2)
        val minuteStr = time.substring(2, 4)
        // Day 2 with "0830" adds 172,800,000 plus 28,800,000 plus 1,800,000, so the result is now
        // plus 203,400,000 ms.
        totalMillis += parseTwoDigits(hourStr) * 60 * 60 * 1000 + parseTwoDigits(minuteStr) * 60 * 1000
        return totalMillis
    }

    private fun parseTwoDigits(time: String): Int {
        // Reads two single digits, so "08" gives 0 * 10 + 8 = 8. Characters past the second are
        // ignored.
        return Integer.parseInt(time.substring(0, 1)) * 10 + Integer.parseInt(time.substring(1, 2))
    }

    fun saveSchedules(schedules: List<ScheduleModel>) {
        // This local shadows the field. The request uses settingId when it is set and collectionId
        // otherwise.
        var settingId = collectionId
        if (!TextUtils.isEmpty(this.settingId)) {
            settingId = this.settingId
        }
        val timeSlots = JSONArray()
        for (i in 0 until schedules.size) {
            val jo = JSONObject()
            val scheduleModel = schedules[i]
            // Only type 0 entries become slots, so the add button row never reaches the server.
            if (scheduleModel.type == 0) {
                jo["day"] = scheduleModel.dayValue
                jo["time"] = scheduleModel.timeValue
                timeSlots.add(jo)
            }
        }
        val requestContent = JSONObject()
        requestContent["collection_id"] = collectionId
        // The user id comes from the shared session singleton, so a user session is expected to
        // exist when this runs.
        requestContent["user_id"] = UserDataManager.UserSession.getInstance.userId
        requestContent["setting_id"] = settingId
        requestContent["function"] = "updateSessionSetting"
        requestContent["time_slots"] = timeSlots
        // The fastjson object is a Map, so Gson writes it as a plain JSON object with these five
        // keys.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"),
            Gson().toJson(requestContent)
        )
        ServiceFactory.getSecureService(ApiService::class.java)
            .updateSessionSetting(requestBody)
            .subscribeOn(IoScheduler.instance)
            .observeOn(MainScheduler.instance)
            .subscribe(ScheduleRefreshCallback(this, this))
    }

    /**
     * Sends settingId as it stands, which is still empty if nothing has assigned it.
     */
    fun updateSessions() {
        ServiceFactory.getSecureService(ApiService::class.java)
            .updateSessionsBySetting(settingId)
            .subscribeOn(IoScheduler.instance)
            .observeOn(MainScheduler.instance)
            .subscribe(ScheduleUpdateCallback(this, this))
    }

    /**
     * Reads items, which is scheduleModels, on every bind, so a row reflects the list at bind
     * time.
     */
    inner class ScheduleAdapter(val items: List<ScheduleModel>) :
        RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>() {
        val activity get() = this@AddScheduleActivity

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_add_schedule, parent, false)
            return ScheduleViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
            // A type 1 row shows only the add icon. Any other type shows the day and time names
            // and hides the icon.
            when (items[position].type) {
                1 -> {
                    holder.ivAdd.visibility = View.VISIBLE
                    holder.rlContent.visibility = View.GONE
                }

                else -> {
                    holder.tvWeek.text = items[position].dayName
                    holder.tvTime.text = items[position].timeName

                    holder.ivAdd.visibility = View.GONE
                    holder.rlContent.visibility = View.VISIBLE
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }


        /**
         * The adapter and activity getters let a click listener reach the list and the activity
         * through the holder.
         */
        inner class ScheduleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val adapter get() = this@ScheduleAdapter
            val tvWeek: TextView
            val tvTime: TextView
            val ivDec: ImageView
            val ivAdd: ImageView
            val rlContent: RelativeLayout

            init {
                // Each !! throws during inflation if item_add_schedule lacks that id.
                tvWeek = itemView.findViewById(R.id.tvWeek)!!
                tvTime = itemView.findViewById(R.id.tvTime)!!
                ivDec = itemView.findViewById(R.id.ivDec)!!
                ivAdd = itemView.findViewById(R.id.ivAdd)!!
                rlContent = itemView.findViewById(R.id.rlContent)!!

                // Both listeners receive the holder; the first argument, 0 or 1, is the only
                // difference between them.
                ivDec.setOnClickListener(ScheduleItemClickListener(0, this))
                ivAdd.setOnClickListener(ScheduleItemClickListener(1, this))
            }


        }
    }
}
