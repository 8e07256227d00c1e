/*
 * Shows a nine-week strip of weekly lesson schedules and lists the booked time slots of the
 * selected week, grouped by content. Navigation arrows and resetToCurrentWeek move weekStartTime
 * and weekEndTime together with weekOffset, and getMySessions sends the week start to the server.
 * The reply goes to ScheduleParseCallback with this fragment, and showSessions turns a JSON object
 * keyed by slot time in seconds into EveryWeekInfo rows. EveryWeekAdapter draws one row per slot
 * and nests a ChildAdapter per content group. The views are lateinit and bound in initView, so
 * every method that touches them needs initView to have run first.
 */
package app.schedule.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.ApiService
import app.fragment.BaseFragment
import app.dialog.GridDividerDecoration
import app.dialog.DateUtils.DateHelper as Times
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.player.PlaylistKeys
import app.update.AudioPlayManager
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserDataManager

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.model.EveryWeekInfo
import com.lormevio.keneng.module.audio.AudioPlayActivity
import com.lormevio.keneng.module.home.widget.EveryWeekScheduleChildNoDataView
import com.lormevio.keneng.module.home.widget.EveryWeekScheduleParentNoDataView
import com.wuyuan.keneng.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random

class EveryWeekScheduleFragment : BaseFragment() {

    /**
     * Created in initView; it stays null until then, which is why its callers use a safe call.
     */
    private var lineAdapter: LineAdapter? = null

    /**
     * Epoch milliseconds of Monday 00:00:00 of the shown week. getMySessions sends this value in
     * seconds.
     */
    var weekStartTime: Long = 0L
    /**
     * Epoch milliseconds of Sunday 23:59:59 of the shown week. It is shifted in step with
     * weekStartTime.
     */
    var weekEndTime: Long = 0L

    //课表标题
    private lateinit var tvDays: TextView

    private lateinit var tvLastWeek: TextView

    private lateinit var tvNextWeek: TextView

    //课表列表
    private lateinit var recycleView: RecyclerView

    //周标题列表
    private lateinit var lineRecycleView: RecyclerView

    //家长空白提示
    private lateinit var parentNoDataView: EveryWeekScheduleParentNoDataView

    //学生空白提示
    private lateinit var childNoDataView: EveryWeekScheduleChildNoDataView

    //当前周显示的当前时间
    private lateinit var llCurrentWeekSessionTime: LinearLayout
    private lateinit var tvWeekCurrentTime: TextView

    //当前周早晨6-10点、晚上18-22点没有课时的提示
    private lateinit var llNightHint: LinearLayout
    private lateinit var llMorningHint: LinearLayout
    private lateinit var tvMorningHint: TextView
    private lateinit var tvNightHint: TextView

    //当前选中周的下标，4为本周
    private var weekOffset: Int = 4

    /**
     * Both formatters use the default locale and time zone. Their output is re-parsed by
     * Times.parseDateTime to pin times to midnight or the end of day.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val titleDateFormat = SimpleDateFormat("MM月dd日")

    /**
     * Only feeds the percentage shown in the morning and night hints.
     */
    private val random = Random()

    /**
     * Passed to parentNoDataView.updateContent on every empty-state refresh. The fragment only
     * defaults them to true and never changes them itself.
     */
    var showParentTip: Boolean = true
    var showChildTip: Boolean = true

    //显示时拉取预约数据
    override fun lazyLoad(isVisibleToUser: Boolean) {
        // The guard matters because getMySessions depends on weekStartTime, which initView sets,
        // and the reply writes to views bound there.
        if (isViewCreated) getMySessions()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_schedule_every_week
    }

    override fun onLazyReset() {
        // On a reset, sessions are fetched again for whatever week is currently selected, and the
        // setting flags are requested again too.
        refreshSessions()
        this.getUserHaveSetContentOrSessionSetting()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called before any view exists. Its callback receives this fragment, so anything it does
        // to views must cope with initView not having run yet.
        this.getUserHaveSetContentOrSessionSetting()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        if (view != null) {
            llCurrentWeekSessionTime = view.findViewById(R.id.llCurrentWeekSessionTime)!!
            tvWeekCurrentTime = view.findViewById(R.id.tvWeekCurrentTime)!!

            childNoDataView = view.findViewById(R.id.childNoDataView)!!
            parentNoDataView = view.findViewById(R.id.parentNoDataView)!!
            llNightHint = view.findViewById(R.id.llNightHint)!!
            llMorningHint = view.findViewById(R.id.llMorningHint)!!

            tvMorningHint = view.findViewById(R.id.tvMorningHint)!!
            tvNightHint = view.findViewById(R.id.tvNightHint)!!

            //孩子课表列表
            recycleView = view.findViewById(R.id.recycleView)!!
            // Nested scrolling is off so these lists scroll with their parent instead of on their
            // own.
            recycleView.isNestedScrollingEnabled = false
            lineRecycleView = view.findViewById(R.id.lineRecycleView)!!
            lineRecycleView.isNestedScrollingEnabled = false
            recycleView.layoutManager = LinearLayoutManager(view.context)

            //标题列表
            tvDays = view.findViewById(R.id.tvDays)!!
            tvLastWeek = view.findViewById(R.id.tvLastWeek)!!
            tvLastWeek.setOnClickListener {
                // Moves exactly one week back. With isRequest true the strip's arrow follows as
                // long as the offset stays within 0..8.
                shiftWeekBackward(1, true)
            }

            tvNextWeek = view.findViewById(R.id.tvNextWeek)!!
            tvNextWeek.setOnClickListener {
                offsetWeek(1, true)
            }

            // Nine entries, indices 0 to 8. Index 4 is the current week, so the strip spans four
            // weeks before it and four after. Only the count is used by LineAdapter.
            val weekList = arrayListOf<Int>()
            for (i in 0..8) {
                weekList.add(i)
            }

            lineAdapter = LineAdapter(weekList)

            val resources = context!!.resources
            val verticalSpacing =
                resources.getDimensionPixelSize(R.dimen.home_grid_three_row_padding)
            val horizontalSpacing =
                resources.getDimensionPixelSize(R.dimen.home_grid_three_column_padding)
            val itemDecoration =
                GridDividerDecoration(verticalSpacing, horizontalSpacing, -1, true, null)
            // Nine columns, so the nine week bars sit in a single row.
            val gridLayoutManager = GridLayoutManager(context, 9)

            lineRecycleView.layoutManager = gridLayoutManager
            lineRecycleView.addItemDecoration(itemDecoration)
            lineRecycleView.adapter = lineAdapter

            // Shows the empty view for the current role until the first reply arrives.
            updateEmptyState()

            // This sets the dates and the selection without fetching. lazyLoad performs the first
            // request.
            resetToCurrentWeek(false, true)
        }
    }

    fun refreshSessions() {
        getMySessions()
    }

    /**
     * Returns today's 23:59:59 as parsed by Times.parseDateTime. playFromList compares it with
     * slot times multiplied by 1000, so it is treated as milliseconds.
     */
    fun readTodayEndTime(): Long {
        val calendar = Calendar.getInstance()
        val todayDate = dateFormat.format(calendar.time)
        val todayEnd = "$todayDate 23:59:59"
        val todayEndTime = Times.parseDateTime(todayEnd)

        return todayEndTime
    }

    /**
     * Builds the play queue and opens the player on the tapped song, whose id is read from
     * audioUser._id.$id. Outside child mode the queue holds only that song. In child mode it holds
     * the song_info of every content group in each slot that starts no later than the end of
     * today.
     */
    fun playFromList(datas: List<EveryWeekInfo>, audioUser: JSONObject) {

        var lines = JSONArray()

        val todayEndTime = readTodayEndTime()
        val isHaveAlbumImg = !UserDataManager.UserSession.getInstance.isChildMode()

        val selected_song_id = audioUser.getJSONObject("_id").getString("\$id")


        if (isHaveAlbumImg) {
            lines.add(audioUser)
        } else {
            for (data in datas) {
                if (todayEndTime >= data.time_stamp * 1000) {

                    // week_datas is a HashMap, so groups and their songs are queued in the map's
                    // iteration order, not in booking order.
                    data.week_datas!!.keys.forEach {
                        val weekDatas = data.week_datas

                        weekDatas!!.get(it)!!.forEach { sonData ->
                            val songInfo = sonData.song_info
                            lines.add(songInfo)
                        }
                    }
                }
            }
        }

        // The list must be set before the activity is launched so the player finds the selected id
        // in it.
        AudioPlayManager.getInstance.setPlayList(lines)

        AudioPlayActivity.launch(mActivity!!, selected_song_id, PlaylistKeys.ALBUM)
    }


    private fun getMySessions() {
        // Nothing is requested while the fragment is detached. The server expects the week start
        // in whole seconds, for example 1,000,000 ms is sent as "1000".
        mActivity?.let {
            val timeStamp = StringBuilder()
            timeStamp.append(weekStartTime / 1000)

            ServiceFactory.getSecureService(ApiService::class.java)
                .getUserWeekSessions(timeStamp.toString())
                .a(IoScheduler)
                .a(MainScheduler)
                .a(ScheduleParseCallback(it, it, false, false, this))
        }
    }

    /**
     * isRequest decides whether to fetch; isHaveBy decides whether the strip's arrow moves back to
     * index 4. initView passes false and true, so the first fetch is left to lazyLoad.
     */
    fun resetToCurrentWeek(isRequest: Boolean, isHaveBy: Boolean) {

        weekOffset = 4

        val calendar = Calendar.getInstance()
        // With the week starting on Monday, setting DAY_OF_WEEK to MONDAY and later to SUNDAY
        // gives the Monday and the Sunday that bound the current week. On a Sunday this still
        // gives the Monday six days earlier.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)

        // The date is formatted and then re-parsed so the start lands exactly on midnight,
        // whatever the current time of day is.
        val startDate = dateFormat.format(calendar.time) + " 00:00:00"
        weekStartTime = Times.parseDateTime(startDate)
        val tempStart = titleDateFormat.format(calendar.time)

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        val endDate = dateFormat.format(calendar.time)  + " 23:59:59"
        weekEndTime = Times.parseDateTime(endDate)
        val tempEnd = titleDateFormat.format(calendar.time)
        tvDays.text = "$tempStart-$tempEnd"


        if(isHaveBy){
            lineAdapter?.apply {
                selectedIndex = weekOffset
                notifyDataSetChanged()
            }
        }
        if(isRequest)
        getMySessions()
    }

    /**
     * Formats as month and day, weekday, then hours and minutes. It is used both for the banner
     * above the list and for the slot row marked as current.
     */
    private fun formatCurrentTime(): String {
        val time = System.currentTimeMillis()
        val date = Times.formatTime(time, "MM月dd")
        val time1 = Times.formatTime(time, "HH:mm")
        return date + " " + Times.getWeekDay(time) + " " + time1
    }

    fun showSessions(sessions: JSONObject?) {

        // The current-time banner is hidden first and only shown again below when no slot of this
        // week is still ahead.
        llCurrentWeekSessionTime.visibility = View.GONE

        // A null or empty object means no bookings for the week, so the role-specific empty view
        // is shown instead of the list.
        if (sessions == null || sessions.size <= 0) {
            updateEmptyState()
        } else {
            parentNoDataView.visibility = View.GONE
            childNoDataView.visibility = View.GONE
            recycleView.visibility = View.VISIBLE

            val weeks = mutableListOf<EveryWeekInfo>()

            // Each key is a slot start time in epoch seconds, and its value is the array of
            // bookings at that time. A key that is not numeric makes toLong throw.
            val times = sessions.keys
            for (timeStr in times) {
                val sr = EveryWeekInfo()
                sr.time_stamp = timeStr.toLong()

                val day = sessions.get(timeStr) as com.alibaba.fastjson.JSONArray

                //根据content_id来分组
                val infos = hashMapOf<String, ArrayList<EveryWeekInfo.WeekData>>()

                for (i in 0..day.size - 1) {
                    val item = day.getJSONObject(i)

                    var sessionTecherId = item.getString("content_id")

                    if (infos.containsKey(sessionTecherId)) {
                        val values = infos.get(sessionTecherId)
                        val v1 = EveryWeekInfo.WeekData()
                        v1.time_stamp = timeStr
                        v1.arrange_type = item.getString("arrange_type")
                        v1.content_type = item.getString("content_type")
                        v1.content_info = item.getJSONObject("content_info")
                        v1.song_info = item.getJSONObject("song_info")
                        values!!.add(v1)

                        infos[sessionTecherId] = values
                    } else {
                        val v1 = EveryWeekInfo.WeekData()
                        v1.time_stamp = timeStr
                        v1.arrange_type = item.getString("arrange_type")
                        v1.content_type = item.getString("content_type")
                        v1.content_info = item.getJSONObject("content_info")
                        v1.song_info = item.getJSONObject("song_info")
                        var newArr = arrayListOf<EveryWeekInfo.WeekData>()
                        newArr.add(v1)
                        infos[sessionTecherId] = newArr
                    }
                }
                sr.week_datas = infos
                weeks.add(sr)
            }

            if (weeks.size > 1) {
                // ScheduleWeekComparator fixes the row order. The current-slot search below
                // depends on that order.
                weeks.sortWith(ScheduleWeekComparator())
            }


            //判断当前时间，获得当前时间对应的预约内容
            if (weekOffset == 4) {
                var b2 = false
                val tempTime = System.currentTimeMillis() / 1000
                weeks.forEach {
                    if (it.time_stamp >= tempTime && !b2) {
                        b2 = true
                        it.isInCurrentTime = true
                    }
                }
                if (!b2) {
                    tvWeekCurrentTime.text = formatCurrentTime()
                    llCurrentWeekSessionTime.visibility = View.VISIBLE
                }
            }


            recycleView.adapter = EveryWeekAdapter(weeks)


            //本周显示无交互时间段
            if (weekOffset == 4) {
                var b6 = false
                var b10 = false

                for (week in weeks) {
                    val showTime = Times.formatTime(week.time_stamp * 1000, "HH:mm")!!
                    val hourStr = showTime.split(":")[0]
                    val hour = parseHour(hourStr)

                    if (hour >= 6 && hour <= 10) {
                        b6 = true
                        break
                    }
                }
                for (week in weeks) {
                    val showTime = Times.formatTime(week.time_stamp * 1000, "HH:mm")!!
                    val hourStr = showTime.split(":")[0]
                    val hour = parseHour(hourStr)

                    if (hour >= 18 && hour <= 22) {
                        b10 = true
                        break
                    }
                }

                if (!b6) {
                    // nextInt(10) yields 0 to 9, so the morning figure is between 46 and 55 and
                    // the night figure below is between 66 and 75. A new value is drawn on every
                    // reply.
                    val rr = random.nextInt(10) + 45 + 1

                    tvMorningHint.text = "$rr%的家长在早晨6-10点的时间段给孩子安排了课时"
                    llMorningHint.visibility = View.VISIBLE
                } else {
                    llMorningHint.visibility = View.GONE
                }

                if (!b10) {
                    val rr = random.nextInt(10) + 65 + 1
                    tvNightHint.text = "$rr%的家长在晚上18-22点的时间段给孩子安排了课时"
                    llNightHint.visibility = View.VISIBLE
                } else {
                    llNightHint.visibility = View.GONE
                }

            } else {
                // In other weeks both hints are always hidden.
                llNightHint.visibility = View.GONE
                llMorningHint.visibility = View.GONE
            }
        }
    }

    //把两位数字的字符串解析为整数
    private fun parseHour(hourStr: String): Int {

        // Reads exactly the first two characters as digits, so "09" becomes 0*10+9 = 9. A shorter
        // string or a non-digit throws. The method is also used for the minute part of "HH:mm".
        val item1 = hourStr.substring(0, 1).toInt()
        val item2 = hourStr.substring(1, 2).toInt()

        return item1 * 10 + item2
    }

    /**
     * Hides the list, the banner and both hints, then shows exactly one empty view based on
     * isChildMode.
     */
    fun updateEmptyState() {

        llCurrentWeekSessionTime.visibility = View.GONE
        llNightHint.visibility = View.GONE
        llMorningHint.visibility = View.GONE
        recycleView.visibility = View.GONE
        parentNoDataView.visibility = View.GONE
        childNoDataView.visibility = View.GONE

        if (!(UserDataManager.UserSession.getInstance.isChildMode())) {

            parentNoDataView.visibility = View.VISIBLE

            parentNoDataView.updateContent(
                if(weekOffset<4)false else true,
                showParentTip,
                showChildTip
            )
        } else {
            childNoDataView.visibility = View.VISIBLE
            childNoDataView.setEmptyState(if(weekOffset<4)false else true)
        }
    }

    /**
     * 向后切换offset周
     */
    fun offsetWeek(offset: Int, isRequest: Boolean) {
        // Start and end are each moved by 7*offset days and then re-anchored to 00:00:00 and
        // 23:59:59 through the formatter, so a shifted time of day is snapped back to the day
        // boundary.
        val calendar = Calendar.getInstance()
        calendar.time = Date(weekStartTime)
        calendar.add(Calendar.DATE, 7 * offset)
        var startDate = dateFormat.format(calendar.time) + " 00:00:00"

        val tempStart = titleDateFormat.format(calendar.time)

        weekStartTime = Times.parseDateTime(startDate)


        calendar.time = Date(weekEndTime)
        calendar.add(Calendar.DATE, 7 * offset)
        var endDate = dateFormat.format(calendar.time) + " 23:59:59"
        weekEndTime = Times.parseDateTime(endDate)

        val tempEnd = titleDateFormat.format(calendar.time)
        tvDays.text = "$tempStart-$tempEnd"

        // weekOffset is not clamped. Stepping past either end of the strip leaves the arrow where
        // it was, while the dates and the fetch still move. For example, from 8 one step forward
        // gives 9 and the arrow stays on 8.
        weekOffset += offset

        if (weekOffset >= 0 && weekOffset <= 8 && isRequest) {
            lineAdapter?.apply {
                selectedIndex = weekOffset
                notifyDataSetChanged()
            }
        }

        // This fetch runs whatever isRequest is; isRequest only gates the arrow update.
        getMySessions()
    }

    /**
     * 向前切换offset周
     */
    fun shiftWeekBackward(offset: Int, isRequest: Boolean) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(weekStartTime)
        // Same as offsetWeek with the sign reversed: 7*-offset days. For example, offset 1 from
        // index 4 shows index 3.
        calendar.add(Calendar.DATE, 7 * -offset)

        var startDate = dateFormat.format(calendar.time) + " 00:00:00"
        weekStartTime = Times.parseDateTime(startDate)
        val tempStart = titleDateFormat.format(calendar.time)

        calendar.time = Date(weekEndTime)
        calendar.add(Calendar.DATE, 7 * -offset)
        var endDate = dateFormat.format(calendar.time) + " 23:59:59"
        weekEndTime = Times.parseDateTime(endDate)
        val tempEnd = titleDateFormat.format(calendar.time)
        tvDays.text = "$tempStart-$tempEnd"

        weekOffset -= offset
        if (weekOffset >= 0 && weekOffset <= 8 && isRequest) {
            lineAdapter?.apply {
                selectedIndex = weekOffset
                notifyDataSetChanged()
            }
        }
        getMySessions()
    }

    /**
     * Each row is one slot: a heading with its date, weekday and time range, the nested content
     * groups, and a marker for the current slot.
     */
    inner class EveryWeekAdapter(private var array: List<EveryWeekInfo>) :
        RecyclerView.Adapter<EveryWeekAdapter.EveryWeekHolder>() {
        val weeks get() = array
        val fragment get() = this@EveryWeekScheduleFragment

        //补零格式化为HH:mm
        fun formatTimeRange(hour: Int, minute: Int): String {
            // Pads to two digits, so (9, 5) gives "09:05".
            val hourString = if (hour < 10) "0$hour" else "$hour"
            val minuteString = if (minute < 10) "0$minute" else "$minute"
            return "$hourString:$minuteString"
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EveryWeekHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_every_week_content, parent, false)
            return EveryWeekHolder(view)
        }

        override fun onBindViewHolder(holder: EveryWeekHolder, position: Int) {
            val info = array[position]

            val timeStamp = info.time_stamp * 1000
            val showTime = Times.formatTime(timeStamp, "HH:mm")!!
            val time = showTime.split(":")

            val startHour = parseHour(time[0])
            // The minute string is read with parseHour too, since it also has exactly two digits.
            val startMinute = parseHour(time[1])
            var endHour = 0
            var endMinute = 0

            // A slot is shown as 15 minutes long. If the start minute is 45 or later, the end
            // rolls into the next hour, so 09:50 shows as 09:50-10:05.
            if (startMinute + 15 >= 60) {
                endMinute = startMinute + 15 - 60
                // The modulo wraps midnight, so 23:50 ends at 00:05.
                endHour = (startHour + 1) % 24
            } else {
                endHour = startHour
                endMinute = startMinute + 15
            }

            //标题日期
            val date = Times.formatTime(timeStamp, "M月d日")
            val day = Times.getWeekDay(timeStamp)

            holder.tvWeek.text = "$date  $day  ${formatTimeRange(
                startHour,
                startMinute
            )}-${formatTimeRange(endHour, endMinute)}"

            // Map values are copied into a list so ChildAdapter can index groups by position. The
            // order follows HashMap iteration.
            val list = arrayListOf<ArrayList<EveryWeekInfo.WeekData>>()

            info.week_datas!!.keys.forEach {
                info.week_datas!!.get(it)!!.also { item ->
                    list.add(item)
                }
            }

            holder.childRecycleView.layoutManager = LinearLayoutManager(holder.childRecycleView.context)
            holder.childRecycleView.setHasFixedSize(true)
            holder.childRecycleView.isNestedScrollingEnabled = false
            // A new layout manager and adapter are set on every bind, so a recycled row never
            // keeps the previous slot's groups.
            holder.childRecycleView.adapter = ChildAdapter(list, array)

            var showIng = false
            if (info.isInCurrentTime) {

                holder.llSessionTime.visibility = View.VISIBLE
                holder.tvIng.visibility = View.VISIBLE

                // 15 minutes in milliseconds (900,000), matching the slot length shown in the
                // heading.
                val tempTime = 60 * 1000 * 15
                val time1 = timeStamp
                val time2 = timeStamp + tempTime

                val chinaTime = System.currentTimeMillis()

                // While now is inside the slot's 15 minutes, the title switches to the in-progress
                // background and the time row is hidden. Before the slot starts, the row shows the
                // current time instead.
                if ((chinaTime >= time1 && chinaTime <= time2) || showIng) {
                    holder.llTitle.setBackgroundResource(R.drawable.shape_red_19_right)
                    holder.llSessionTime.visibility = View.GONE
                } else {
                    //当前时间
                    holder.tvCurrentTime.text = formatCurrentTime()
                }
            } else {
                holder.tvIng.visibility = View.GONE
                holder.llTitle.setBackgroundResource(R.drawable.shape_ffaf49_19_right)
                holder.llSessionTime.visibility = View.GONE
            }
        }

        override fun getItemCount(): Int {
            return array.size
        }

        inner class EveryWeekHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val adapter get() = this@EveryWeekAdapter
            val tvWeek: TextView = itemView.findViewById(R.id.tvWeek)!!
            val llSessionTime: LinearLayout = itemView.findViewById(R.id.llSessionTime)!!
            val tvCurrentTime: TextView = itemView.findViewById(R.id.tvCurrentTime)!!
            val childRecycleView: RecyclerView = itemView.findViewById(R.id.childRecycleView)!!
            val llTitle: LinearLayout = itemView.findViewById(R.id.llTitle)!!
            val tvIng: TextView = itemView.findViewById(R.id.tvIng)!!

            init {
                // Every slot row gets a click listener that receives the holder, which exposes
                // this adapter and, through it, the rows and the fragment.
                itemView.setOnClickListener(
                    PlayListClickListener(
                        this,
                        itemView
                    )
                )
            }
        }
    }

    /**
     * Draws the nine-bar week strip. The bar colour tells past, current and future weeks apart,
     * and an arrow marks selectedIndex.
     */
    inner class LineAdapter(private var lines: ArrayList<Int>) :
        RecyclerView.Adapter<LineAdapter.LineHolder>() {
        val fragment get() = this@EveryWeekScheduleFragment

        /**
         * Set from weekOffset by the fragment. Any value outside 0..8 shows no arrow.
         */
        var selectedIndex: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_everyday_line, parent, false)
            return LineHolder(view)
        }

        override fun onBindViewHolder(holder: LineHolder, position: Int) {
            // Bars before index 4 are past weeks, index 4 is the current week and later indices
            // are future weeks, each with its own shape.
            if (position < 4) {
                holder.ivLine.setBackgroundResource(R.drawable.shape_c4c6cc_corner_3)
            } else if (position == 4) {
                holder.ivLine.setBackgroundResource(R.drawable.shape_ff9b1c_corner_3)
            } else {
                holder.ivLine.setBackgroundResource(R.drawable.shape_6f76c6_corner_3)
            }

            if (position == selectedIndex) {

                holder.ivArrow.visibility = View.VISIBLE
                if (position == 4) {
                    // The arrow image matches the current-week bar only at index 4. Every other
                    // selected index gets the second arrow image.
                    holder.ivArrow.setImageResource(R.mipmap.arrow_down_yellow)
                } else {
                    holder.ivArrow.setImageResource(R.mipmap.arrow_down_purple)
                }
            } else {
                holder.ivArrow.visibility = View.INVISIBLE
            }
        }

        override fun getItemCount(): Int {
            return lines.size
        }

        inner class LineHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val adapter get() = this@LineAdapter
            val ivArrow: ImageView = itemView.findViewById(R.id.ivArrow)!!
            val ivLine: View = itemView.findViewById(R.id.ivLine)!!

            init {
                // Bar clicks are handled by ScheduleSlotClickListener, which receives the holder
                // and, through it, the adapter and the fragment.
                itemView.setOnClickListener(
                    ScheduleSlotClickListener(
                        this
                    )
                )
            }
        }
    }

    /**
     * Each item is one content group of a slot. parentArray is the whole week's slot list, so
     * click handlers can reach beyond the current slot.
     */
    inner class ChildAdapter(

        private var array: ArrayList<ArrayList<EveryWeekInfo.WeekData>>,
        private var parentArray: List<EveryWeekInfo>
    ) : RecyclerView.Adapter<ChildAdapter.ChildHolder>() {
        val dayGroups get() = array
        val weeks get() = parentArray
        val fragment get() = this@EveryWeekScheduleFragment

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_every_week_content_child, parent, false)
            return ChildHolder(view)
        }

        override fun onBindViewHolder(holder: ChildHolder, p1: Int) {
            val datas = array[p1]

            // Title data comes from the first booking of the group. An empty group would throw
            // here; showSessions only creates groups that hold at least one entry.
            val firstInfo = datas[0]

            var teahcerName = ""
            var albumName = ""

            if (firstInfo.content_type == "album") {
                val albumInfo = firstInfo.content_info
                if (albumInfo!!.containsKey("album_channel")) {
                    albumName = albumInfo.getString("album_channel")
                }
            } else {
                // For non-album content the label is the first entry of collection_labels. Any
                // failure while reading it is caught and the label stays empty.
                try {
                    val categoryInfo = firstInfo.content_info
                    val teacherLabels = categoryInfo!!.getJSONArray("collection_labels")

                    if (teacherLabels.size>0) {
                        teahcerName = "" + teacherLabels.get(0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val titleLabel = if (firstInfo.content_type == "album") albumName else teahcerName
            // The title is the label, a " • " separator, then the first song's album_name, for
            // example "Label • Album".
            holder.getTvTitle().text = titleLabel+" • "+firstInfo.song_info!!.getString("album_name")

            // The holder may be recycled, so old song rows are removed before new ones are added.
            holder.getLlSongContainer().removeAllViews()
            for ((index, data) in datas.withIndex()) {
                val songInfo = data.song_info!!
                // The slot key is in seconds and is converted to milliseconds for the click
                // listener.
                val timeStr = data.time_stamp.toLong() * 1000

                val songName = songInfo.getString("song_name")

                val songItem = LayoutInflater.from(mActivity!!).inflate(R.layout.item_every_week_content_child_item,null)
                val ivAnswer = songItem.findViewById<ImageView>(R.id.ivAnswer)!!
                val isHaveAnswer: String = when (songInfo.containsKey("user_have_answer")) {
                    true -> songInfo.getString("user_have_answer")
                    false -> ""
                }
                // The answered mark is shown only when user_have_answer exists and its text is
                // neither empty nor "null". INVISIBLE keeps the row layout the same either way.
                if (isHaveAnswer == "" || isHaveAnswer == "null") {
                    ivAnswer.visibility = View.INVISIBLE
                } else {
                    ivAnswer.visibility = View.VISIBLE
                }

                val tv1 = songItem.findViewById<TextView>(R.id.tv1)!!
                tv1.visibility = View.GONE

                val tv2 = songItem.findViewById<TextView>(R.id.tv2)!!

                tv2.text = songName

                // The listener receives the slot time, this group's position, the song's index
                // within the group, the group itself and that song's info.
                songItem.setOnClickListener(LessonClickListener(this,songItem,timeStr,p1,index,datas,songInfo))


                holder.getLlSongContainer().addView(songItem)
            }
        }

        override fun getItemCount(): Int {
            return array.size
        }

        inner class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)!!
            private val llSongContainer: LinearLayout = itemView.findViewById(R.id.llSongContainer)!!

            /**
             * The holder's views are private, and these getters are the only way the adapter
             * reaches them.
             */
            fun getLlSongContainer(): LinearLayout {
                return llSongContainer
            }

            fun getTvTitle(): TextView {
                return tvTitle
            }
        }
    }

    private fun getUserHaveSetContentOrSessionSetting() {
        // Like getMySessions, nothing is requested while detached. The reply and this fragment go
        // to ScheduleSettingCallback.
        mActivity?.let {

            ServiceFactory.getSecureService(ApiService::class.java)
                .getUserHaveSetContentOrSessionSetting()
                .a(IoScheduler)
                .a(MainScheduler)
                .a(ScheduleSettingCallback(it, it, false, false, this))
        }
    }
}
