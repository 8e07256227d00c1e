/*
 * Shows and edits a user's weekly lesson time slots in a list that ends in an add entry (type 1),
 * with real slots (type 0) before it. Slots are fetched from the server through
 * ScheduleTimeSlotsLoader and added through a dialog and ScheduleTimeSelectionCallback. They are
 * edited through TimePickCallback and deleted by uploading the shortened list through
 * ScheduleSaveCallback. addSchedule and TimePickCallback set totalTime from computeTimestamp, sort
 * the real slots with TotalTimeComparator, then put the add entry back at the end.
 */
package app.schedule.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.dialog.DialogHelper
import app.fragment.BaseFragment
import app.home.collection.ScheduleHomeFragment
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserSession
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.lormevio.keneng.model.ScheduleModel
import com.lormevio.keneng.model.ScheduleTime
import com.wuyuan.keneng.R
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Calendar
import java.util.Collections

class ScheduleFragment : BaseFragment() {

    override fun lazyLoad(lazy: Boolean) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_schedule_idle
    }

    /**
     * The adapter holds this same list object, so in-place edits from addSchedule,
     * TimePickCallback and others appear after notifyDataSetChanged.
     */
    var scheduleModels = ArrayList<ScheduleModel>()
    private lateinit var recyclerView: RecyclerView
    var scheduleAdapter: ScheduleAdapter? = null
    lateinit var noDataHint: TextView
    lateinit var noDataLayout: LinearLayout

    override fun initView(inflatedView: View?, savedInstanceState: Bundle?) {
        if (inflatedView != null) {
            noDataHint = inflatedView.findViewById(R.id.tvNoDataHint)!!
            noDataLayout = inflatedView.findViewById(R.id.llNoData)!!
            recyclerView = inflatedView.findViewById(R.id.recycleView)!!
            recyclerView.layoutManager = LinearLayoutManager(inflatedView.context)
            // Start with only the "add" entry
            val models = ArrayList<ScheduleModel>()
            val model = ScheduleModel()
            model.type = 1
            models.add(model)
            scheduleModels.clear()
            scheduleModels.addAll(models)
            scheduleAdapter = ScheduleAdapter(scheduleModels)
            recyclerView.adapter = scheduleAdapter
            inflatedView.findViewById<TextView>(R.id.tvUpdateCourse)!!.setOnClickListener(AddSlotClickListener(this))
            // The first fetch passes -1 as toScheduleId, while a lazy reset passes 0.
            loadSchedule(false, -1)
        }
    }

    override fun onLazyReset() {
        loadSchedule(false, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sent as setting_id by uploadSchedule.
     */
    var settingId = ""
    var scheduleFragment: ScheduleHomeFragment? = null
        private set

    fun setScheduleFragment(fragment: ScheduleHomeFragment) {
        scheduleFragment = fragment
    }

    private fun loadScheduleTimes() {
        // Opens the add dialog with no preset day, hour or minute.
        DialogHelper.showAddSchedule(mActivity!!, "", "", "", ScheduleTimeSelectionCallback(this))
    }

    fun loadSchedule(pause: Boolean, toScheduleId: Int) {
        // The selection is reset before each fetch attempt. Without an attached activity, no
        // request is made.
        selectedPosition = 0
        if (mActivity != null) {
            val service = ServiceFactory.getSecureService(ApiService::class.java)
            service.userSessionSetting
                    .a(IoScheduler)
                    .a(MainScheduler)
                    .a(ScheduleTimeSlotsLoader(mActivity!!, mActivity!!, false, false, this, pause, toScheduleId))
        }
    }

    var selectedPosition = 0

    inner class ScheduleAdapter(var models: List<ScheduleModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return models.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ScheduleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_add_schedule, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val h = holder as ScheduleViewHolder
            val model = models[position]
            // Type 1 is the add entry and shows only its plus icon; every other type shows the day
            // and time names instead.
            if (model.type == 1) {
                h.addIcon.visibility = View.VISIBLE
                h.contentLayout.visibility = View.GONE
            } else {
                h.weekText.text = model.dayName
                h.timeText.text = model.timeName
                h.addIcon.visibility = View.GONE
                h.contentLayout.visibility = View.VISIBLE
            }
        }

        inner class ScheduleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val weekText: TextView
            val timeText: TextView
            val decIcon: ImageView
            val addIcon: ImageView
            val editLayout: RelativeLayout
            val contentLayout: RelativeLayout

            init {
                weekText = itemView.findViewById<TextView>(R.id.tvWeek)!!
                timeText = itemView.findViewById<TextView>(R.id.tvTime)!!
                decIcon = itemView.findViewById(R.id.ivDec)!!
                addIcon = itemView.findViewById(R.id.ivAdd)!!
                contentLayout = itemView.findViewById(R.id.rlContent)!!
                editLayout = itemView.findViewById(R.id.rlEdit)!!
                // adapterPosition is read when the click happens, so the index matches the current
                // list even after inserts or re-sorts.
                editLayout.setOnClickListener { editSchedule(adapterPosition) }
                decIcon.setOnClickListener {
                    // The copy lacks the tapped slot and is uploaded, but scheduleModels itself is
                    // not changed here. The removed index is passed on to ScheduleSaveCallback.
                    val newList = ArrayList<ScheduleModel>(scheduleModels)
                    newList.removeAt(adapterPosition)
                    uploadSchedule(newList, adapterPosition)
                }
                addIcon.setOnClickListener { loadScheduleTimes() }
            }
        }
    }


    // Current time shifted by the given number of days plus the "HHmm" time of day
    fun computeTimestamp(add: Int, time: String): Long {
        val calendar = Calendar.getInstance()
        val todayStamp = calendar.timeInMillis
        val millisOfDay = todayStamp + add * 24 * 60 * 60 * 1000
        val hour = time.substring(0, 2)
        val minute = time.substring(2, 4)
        // Counts from the current moment, not from midnight. For example, add 2 with 0830 gives
        // now + 172800000 + 28800000 + 1800000 ms.
        return millisOfDay + parseTwoDigits(hour) * 60 * 60 * 1000 + parseTwoDigits(minute) * 60 * 1000
    }

    /**
     * Reads the first two characters as decimal digits, so 08 gives 8; a non-digit character
     * throws NumberFormatException.
     */
    private fun parseTwoDigits(time: String) = Integer.parseInt(time.substring(0, 1)) * 10 + Integer.parseInt(time.substring(1, 2))

    fun addSchedule(time: ScheduleTime) {
        val model = ScheduleModel()
        // timeValue is the hour and minute text joined together, expected as four digits such as
        // 0830, because timeName and computeTimestamp cut it at 2 and 4.
        model.timeValue = time.hour + time.minute
        model.dayValue = DialogHelper.weekIndex(time.week)
        model.type = 0
        // The weekday index serves as the day count, so index 1 at 0900 lands exactly one day
        // after index 0 at 0900.
        model.totalTime = computeTimestamp(model.dayValue, time.hour + time.minute)
        model.dayName = DialogHelper.getWeekName(model.dayValue)
        model.timeName = "" + model.timeValue.substring(0, 2) + ":" + model.timeValue.substring(2, 4)

        // Drop the trailing "add" entry, insert, sort, then append the "add" entry again
        val newList = ArrayList<ScheduleModel>()
        val total = scheduleModels.size
        // Needs a non-empty list whose last entry is the add entry; on an empty list, removeAt(-1)
        // throws.
        scheduleModels.removeAt(total - 1)
        newList.addAll(scheduleModels)
        newList.add(model)
        if (newList.size > 1) {
            Collections.sort(newList, TotalTimeComparator())
        }
        scheduleModels.clear()
        scheduleModels.addAll(newList)
        val addModel = ScheduleModel()
        addModel.type = 1
        scheduleModels.add(addModel)
        scheduleAdapter?.notifyDataSetChanged()
    }

    fun hasScheduleTime(time: ScheduleTime): Boolean {
        var has = false
        for (i in 0 until scheduleModels.size) {
            val model = scheduleModels[i]
            // A slot counts as taken only when both the four-digit time and the weekday index
            // match. TimePickCallback uses this to skip an edit that would duplicate a slot.
            if (model.timeValue == time.hour + time.minute && model.dayValue == DialogHelper.weekIndex(time.week)) {
                has = true
                break
            }
        }
        return has
    }

    private fun editSchedule(adapterPosition: Int) {
        val model = scheduleModels[adapterPosition]
        // timeName has the form HH:mm, so the split gives the hour and minute presets for the
        // dialog.
        val time1 = model.timeName.split(":")
        DialogHelper.showAddSchedule(mActivity!!, model.dayName, time1[0], time1[1], TimePickCallback(this, adapterPosition, model))
    }


    fun uploadSchedule(models: List<ScheduleModel>, position: Int) {
        val timeList = JSONArray()
        // Only type 0 entries become day and time pairs and the add entry is never sent, so a list
        // holding only the add entry uploads an empty time_slots array.
        for (i in 0 until models.size) {
            val item = JSONObject()
            if (models[i].type == 0) {
                item["day"] = models[i].dayValue
                item["time"] = models[i].timeValue
                timeList.add(item)
            }
        }
        val body = JSONObject()
        body["user_id"] = UserSession.getInstance.userId
        body["setting_id"] = settingId
        body["function"] = "updateUserSessionSetting"
        body["time_slots"] = timeList
        // The fastjson object is serialized with Gson into the JSON request body.
        val json = Gson().toJson(body)
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)
        ServiceFactory.getSecureService(ApiService::class.java).updateUserSessionSetting(requestBody)
                .a(IoScheduler)
                .a(MainScheduler)
                .a(ScheduleSaveCallback(this, position, mActivity!!))
    }


}
