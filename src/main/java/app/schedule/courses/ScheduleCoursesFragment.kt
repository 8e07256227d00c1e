/*
 * Shows the user's purchased albums and collections as a course list that can be filtered by tab
 * (all, in progress, finished, paused), and shows a separate panel in child mode. refreshView
 * switches between the parent and child layouts and starts a request chain. The course result
 * arrives through onCourseListLoaded, which copies any saved content-weight setting from
 * contentWeights into each course object, stores the list in allCourses and replays a click on the
 * current tab. filterCourses derives the visible rows from allCourses and selectedTab and gives
 * them to a fresh CourseListAdapter. Tapping a row's weight icon opens a settings dialog seeded
 * from contentWeights, and its callback can post the new setting through submitContentWeight.
 * contentWeights should be set before the course list arrives, or no row shows weight details.
 */
package app.schedule.courses

import common.util.UiUtils
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.dialog.DialogHelper
import app.fragment.BaseFragment
import app.home.album.AlbumListAdapter
import app.home.collection.ScheduleHomeFragment
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadRoundedCornersExceptCorners
import app.image.loadRoundedCornersForAlbum
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserSession
import call.core.ApiCall as c_2
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.lormevio.keneng.widget.MyRefreshLayout
import com.wuyuan.keneng.R
import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.ContentWeightMapper
import unnamed.PurchasedItemClickListener
import unnamed.ResponseMapper
import unnamed.TabSelectClickListener

/**
 * 课程安排列表
 */
class ScheduleCoursesFragment : BaseFragment() {
    /**
     * Parent-mode container; refreshView hides it in child mode and shows it otherwise.
     */
    private lateinit var llParent: LinearLayout
    private lateinit var childApplyRecycleView: RecyclerView
    private lateinit var llChildApply: LinearLayout
    /**
     * Child-mode container; visible only while the session reports child mode.
     */
    private lateinit var flChildren: LinearLayout
    private lateinit var tvChildApplyInfo: TextView
    private lateinit var refreshLayout: MyRefreshLayout
    private lateinit var recycleView: RecyclerView

    /**
     * Stays null until setScheduleFragment is called; other code reads it through
     * getScheduleFragmentFrom.
     */
    private var scheduleFragment: ScheduleHomeFragment? = null

    private lateinit var tvAll: TextView
    private lateinit var tvOnGoing: TextView
    private lateinit var tvFinished: TextView
    private lateinit var tvPause: TextView
    private lateinit var llNoData: LinearLayout
    private lateinit var tvNoData: TextView
    /**
     * Tab index read by selectCurrentTab and filterCourses: 0 all, 1 in progress, 2 finished, 3
     * paused; any other value selects nothing and filterCourses then shows the empty state.
     */
    private var selectedTab = 0
    /**
     * Full unfiltered result from onCourseListLoaded; filterCourses only copies entries out of it
     * and never changes it.
     */
    private var allCourses = JSONArray()
    /**
     * Null until setContentWeights runs; when present, its "content_weights" object is keyed by
     * content id, and each entry holds content_weight, arrange_type, content_type and optionally
     * content_subject.
     */
    private var contentWeights: JSONObject? = null

    fun setScheduleFragment(fragment: ScheduleHomeFragment) {
        this.scheduleFragment = fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_schedule_courses
    }

    /**
     * isFirst is ignored, so every lazy load does a full refresh and a new request.
     */
    override fun lazyLoad(isFirst: Boolean) {
        refreshView()
    }

    /**
     * Filtering is not called directly: a click is simulated on the current tab's view, so that
     * tab's TabSelectClickListener runs; the tab views must already be bound by initView, or the
     * lateinit access throws.
     */
    fun selectCurrentTab() {
        when (selectedTab) {
            0 -> tvAll.performClick()                             // 所有
            1 -> tvOnGoing.performClick()                         // 进行中
            2 -> tvFinished.performClick()                        // 已完成
            3 -> tvPause.performClick()                           // 已暂停
        }
    }

    /**
     * Does nothing while mRootView is null. In child mode only the two containers are flipped, so
     * the child-apply views keep whatever showChildApplyList last set; parent mode hides every
     * child view.
     */
    fun refreshView() {
        if (mRootView != null) {
            if (UserSession.getInstance.isChildMode()) {
                // 隐藏家长模块，显示孩子模块
                llParent.visibility = View.GONE
                flChildren.visibility = View.VISIBLE
            } else {
                tvChildApplyInfo.visibility = View.GONE
                llParent.visibility = View.VISIBLE
                flChildren.visibility = View.GONE
                childApplyRecycleView.visibility = View.GONE
                llChildApply.visibility = View.GONE
            }
            // Runs in both modes after the visibility switch, so each refresh also reloads the
            // data.
            getPurchasedCollections()
        }
    }

    /**
     * Loads the content-weight setting on the IO scheduler and hands the result to ScheduleLoader
     * on the main scheduler; mActivity!! throws if the fragment has no activity.
     */
    fun requestSchedule() {
        val contentWeightCall = ServiceFactory.getSecureService(ApiService::class.java).getContentWeightSetting()
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
        contentWeightCall.a(ScheduleLoader(this, mActivity!!, false, false))
    }

    /**
     * Child mode and parent mode build different chains and end in different loaders; context!!
     * throws if the fragment is detached when this runs.
     */
    private fun getPurchasedCollections() {
        if (UserSession.getInstance.isChildMode()) {
            c_2.a("123")
                    .a(ContentWeightMapper.CONTENT_WEIGHT)
                    .a(ResponseMapper(0, this))
                    .a(IoScheduler.INSTANCE)
                    .a(MainScheduler.INSTANCE)
                    .a(ScheduleListLoader(this, context!!, false, false))
        } else {
            // A new array on each call, with the same instance given both to ResponseMapper(1,
            // ...) and to ScheduleListAppendLoader, so both steps of this chain share one list.
            val list = JSONArray()
            // 已购合集
            val getCollectionList = c_2.a("123")
                    .a(ContentWeightMapper.KID_WANT)
                    .a(ResponseMapper(1, list))
            // The chain continues from the KID_WANT step, so this mapper gets the fragment, while
            // the earlier mapper got the shared list.
            getCollectionList.a(ResponseMapper(2, this))
                    .a(IoScheduler.INSTANCE)
                    .a(MainScheduler.INSTANCE)
                    .a(ScheduleListAppendLoader(this, list, context!!, false, false))
        }

    }

    /**
     * If view is null, nothing is bound, and any later access to these lateinit fields throws. The
     * last step calls lazyLoad, so the first request starts as soon as the views exist.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (view != null) {
            tvAll = view.findViewById(R.id.tvAll)!!
            tvAll.setOnClickListener(TabSelectClickListener(0, this))
            tvOnGoing = view.findViewById(R.id.tvOnGoing)!!
            tvOnGoing.setOnClickListener(TabSelectClickListener(1, this))
            tvFinished = view.findViewById(R.id.tvFinished)!!
            tvFinished.setOnClickListener(TabSelectClickListener(2, this))
            tvPause = view.findViewById(R.id.tvPause)!!
            tvPause.setOnClickListener(TabSelectClickListener(3, this))

            tvChildApplyInfo = view.findViewById(R.id.tvChildApplyInfo)!!
            llParent = view.findViewById(R.id.llParent)!!
            // The child-apply list needs its layout manager before showChildApplyList gives it an
            // adapter.
            childApplyRecycleView = view.findViewById(R.id.childApplyRecycleView)!!        //创建默认的线性LayoutManager
            childApplyRecycleView.layoutManager = LinearLayoutManager(view.context)
            llChildApply = view.findViewById(R.id.llChildApply)!!
            flChildren = view.findViewById(R.id.flChildren)!!

            // Held only locally; its listener shares the TabSelectClickListener type with the four
            // tabs but uses index 4.
            val tvChildFound = view.findViewById<TextView>(R.id.tvChildFound)!!
            tvChildFound.setOnClickListener(TabSelectClickListener(4, this))
            refreshLayout = view.findViewById(R.id.refreshLayout)!!
            recycleView = view.findViewById(R.id.recycleView)!!
            llNoData = view.findViewById(R.id.llNoData)!!
            // Looked up inside llNoData, not in the root view.
            tvNoData = llNoData.findViewById(R.id.tvNoData)!!
            // The same placeholder text that rows without session data show as their next course.
            tvNoData.text = "暂无安排"
            refreshLayout.h(true)
            refreshLayout.e(true)
            refreshLayout.c(30f)
            refreshLayout.g(false)
            refreshLayout.f(false)
            // The refresh listener gets this fragment, and other code can reach the layout again
            // through getRefreshLayoutFrom.
            refreshLayout.a(ScheduleRefreshListener(this))
            // The adapter is assigned later, by filterCourses each time the list is filtered.
            recycleView.layoutManager = LinearLayoutManager(view.context)
            // Triggers refreshView right away; by now mRootView is expected to be set, so the
            // first load starts.
            lazyLoad(true)
        }
    }

    /**
     * A non-empty list shows the info text and a new AlbumListAdapter; an empty one shows
     * llChildApply instead. Each branch hides the other branch's views.
     */
    fun showChildApplyList(hotList: JSONArray) {
        if (hotList.size > 0) {
            llChildApply.visibility = View.GONE
            tvChildApplyInfo.visibility = View.VISIBLE
            childApplyRecycleView.visibility = View.VISIBLE
            // A new adapter on every call replaces the previous one instead of updating it.
            childApplyRecycleView.adapter = AlbumListAdapter(hotList)
        } else {
            tvChildApplyInfo.visibility = View.GONE
            childApplyRecycleView.visibility = View.GONE
            llChildApply.visibility = View.VISIBLE
        }
    }

    /**
     * Holds the filtered array given by filterCourses (a new instance per filter) and binds each
     * JSONObject to an item_schedule_courses row.
     */
    inner class CourseListAdapter(val courses: JSONArray) : RecyclerView.Adapter<CourseListAdapter.CourseViewHolder>() {
        /**
         * Lets holders and their click listeners reach the outer fragment.
         */
        val fragment get() = this@ScheduleCoursesFragment

        /**
         * Looks up every child view once at creation; the click listeners get this holder, and
         * through adapter and fragment it leads back to the data and the fragment.
         */
        inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Path from a holder back to its adapter, and so to courses and fragment.
             */
            val adapter get() = this@CourseListAdapter
            val tvNextCourseInfo: TextView = itemView.findViewById(R.id.tvNextCourseInfo)!!
            val tvCollectionName = itemView.findViewById<TextView>(R.id.tvCollectionName)!!
            val tvCollectionIntro: TextView = itemView.findViewById(R.id.tvCollectionIntro)!!
            val tvAlbumCount: TextView = itemView.findViewById(R.id.tvAlbumCount)!!
            val ivAlbumCover1: ImageView = itemView.findViewById(R.id.ivAlbumCover1)!!
            val ivAlbumCover2: ImageView = itemView.findViewById(R.id.ivAlbumCover2)!!
            val ivAlbumCover3: ImageView = itemView.findViewById(R.id.ivAlbumCover3)!!
            val ivAlbumCover4: ImageView = itemView.findViewById(R.id.ivAlbumCover4)!!
            val llAlbumSec: LinearLayout = itemView.findViewById(R.id.llAlbumSec)!!
            val ivCoverPic: ImageView = itemView.findViewById(R.id.ivCoverPic)!!
            val llCoverPicContainer: LinearLayout = itemView.findViewById(R.id.llCoverPicContainer)!!
            val tvNextCourse: TextView = itemView.findViewById(R.id.tvNextCourse)!!
            val tvProgress: TextView = itemView.findViewById(R.id.tvProgress)!!
            val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)!!
            val ivContentWeightSetting: ImageView = itemView.findViewById(R.id.ivContentWeightSetting)!!
            val tvContentWeightInfo: TextView = itemView.findViewById(R.id.tvContentWeightInfo)!!
            val tvType: TextView = itemView.findViewById(R.id.tvType)!!
            val tvArrangeType: TextView = itemView.findViewById(R.id.tvArrangeType)!!
            val llWeight: LinearLayout = itemView.findViewById(R.id.llWeight)!!
            val llProgress: LinearLayout = itemView.findViewById(R.id.llProgress)!!

            /**
             * The child-mode check runs when the holder is built, not on bind, so a mode change
             * only affects holders created afterwards.
             */
            init {
                // 隐藏内容权重说明
                tvContentWeightInfo.visibility = View.GONE
                // 孩子模式下不显示内容权重设置
                if (UserSession.getInstance.isChildMode()) {
                    ivContentWeightSetting.visibility = View.GONE
                }
                // Three listeners of the same type, each given a distinct index (0 progress area,
                // 1 whole row, 2 weight icon) and this holder.
                llProgress.setOnClickListener(PurchasedItemClickListener(0, this))

                // 点击事件
                itemView.setOnClickListener(PurchasedItemClickListener(1, this))
                // 内容权重
                ivContentWeightSetting.setOnClickListener(PurchasedItemClickListener(2, this))
            }
        }

        /**
         * The view type i is ignored; every row uses the same layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): CourseViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_schedule_courses, parent, false)
            return CourseViewHolder(v)
        }

        /**
         * Binding has three parts: type, title and cover; progress; weight and arrange type. Each
         * branch sets visibility both ways, so a recycled row does not keep the previous row's
         * cover or progress state.
         */
        override fun onBindViewHolder(holder: CourseViewHolder, i: Int) {
            val data = courses.getJSONObject(i)!!
            // The literal is on the left; any other value, including a missing key, takes the
            // collection branch.
            if ("album" == data.getString("this_purchased_type")) {
                holder.tvType.text = "专辑"
                holder.tvCollectionName.text = data.getString("album_name")
                holder.llCoverPicContainer.visibility = View.GONE
                holder.ivCoverPic.visibility = View.VISIBLE
                // 封面
                loadRoundedCornersForAlbum(
                        holder.ivCoverPic,
                        holder.ivCoverPic.context,
                        data.getString("cover_pic_url"),
                        12f,
                        R.mipmap.icon_default_album
                )
            } else {
                // 合集
                if (data.getString("collection_type") == "课程包") {
                    holder.tvType.text = "课程包"
                } else {
                    holder.tvType.text = "合集"
                }
                holder.tvCollectionName.text = data.getString("collection_name")
                // Picks the cover layout by picture count: null or empty gives the placeholder, 1
                // to 3 gives a single cover from the first entry, 4 or more gives a 2x2 grid of
                // the first four, and extra entries are ignored.
                val picArr = data.getJSONArray("pic_arr")
                // 封面
                if (null != picArr && picArr.size > 0) {
                    if (picArr.size >= 4) {
                        // 合集封面，取4张
                        val album1 = if (picArr.get(0) == null) "" else picArr.get(0) as String
                        holder.llCoverPicContainer.visibility = View.VISIBLE
                        holder.ivCoverPic.visibility = View.GONE
                        // The four tiles pass the same arguments except the boolean flags, where
                        // the single false moves one position per tile: first flag for tile 1,
                        // second for tile 2, third for tile 3, fourth for tile 4.
                        loadRoundedCornersExceptCorners(
                                holder.ivAlbumCover1,
                                holder.ivAlbumCover1.context,
                                album1,
                                12f,
                                false,
                                true,
                                true,
                                true,
                                R.mipmap.icon_default_album)
                        val album2 = if (picArr.get(1) == null) "" else picArr.get(1) as String
                        loadRoundedCornersExceptCorners(
                                holder.ivAlbumCover2,
                                holder.ivAlbumCover2.context,
                                album2, 12f,
                                true,
                                false,
                                true,
                                true,
                                R.mipmap.icon_default_album)
                        val album3 = if (picArr.get(2) == null) "" else picArr.get(2) as String
                        loadRoundedCornersExceptCorners(
                                holder.ivAlbumCover3,
                                holder.ivAlbumCover3.context,
                                album3,
                                12f,
                                true,
                                true,
                                false,
                                true,
                                R.mipmap.icon_default_album)

                        val album4 = if (picArr.get(3) == null) "" else picArr.get(3) as String
                        loadRoundedCornersExceptCorners(
                                holder.ivAlbumCover4,
                                holder.ivAlbumCover4.context,
                                album4,
                                12f,
                                true,
                                true,
                                true,
                                false,
                                R.mipmap.icon_default_album)
                    } else {
                        // With 1 to 3 pictures, only the first is used, as a single cover.
                        val coverPicUrl = if (picArr.get(0) == null) "" else picArr.get(0) as String
                        holder.llCoverPicContainer.visibility = View.GONE
                        holder.ivCoverPic.visibility = View.VISIBLE
                        loadRoundedCornersForAlbum(
                                holder.ivCoverPic,
                                holder.ivCoverPic.context,
                                coverPicUrl,
                                12f,
                                R.mipmap.icon_default_album)
                    }
                } else {
                    // No pictures: the single cover is loaded with an empty URL, so the default
                    // album image is used.
                    holder.llCoverPicContainer.visibility = View.GONE
                    holder.ivCoverPic.visibility = View.VISIBLE
                    loadRoundedCornersForAlbum(
                            holder.ivCoverPic,
                            holder.ivCoverPic.context,
                            "",
                            12f,
                            R.mipmap.icon_default_album)
                }
            }
            // 进度
            val sessionInfo = data.getJSONObject("session_info")

            // 存在排课进度信息
            val sessionData = sessionInfo?.getJSONObject("data")
            // Progress is shown only when session_info contains a data object; a missing
            // session_info makes sessionData null, so the row falls back to "暂无安排".
            val showProgress = sessionData != null && !sessionData.equals("null")
            if (showProgress) {
                holder.progressBar.visibility = View.VISIBLE
                holder.tvNextCourseInfo.visibility = View.VISIBLE
                // fastjson getIntValue yields 0 for a missing key. For total_count 10 and
                // next_song_count 4, the bar gets max 10 and progress 4, and the text reads
                // "进度：4/10".
                val total = sessionInfo!!.getJSONObject("data")!!.getIntValue("total_count")
                val finished = sessionInfo.getJSONObject("data")!!.getIntValue("next_song_count")
                holder.progressBar.max = total
                holder.progressBar.progress = finished
                holder.tvProgress.text = "进度：$finished/$total"
                holder.tvNextCourse.text = sessionInfo.getJSONObject("data")!!.getString("song_name")
            } else {
                holder.tvNextCourseInfo.visibility = View.GONE
                // Resets every progress field so a recycled row shows no stale counts.
                holder.tvNextCourse.text = "暂无安排"
                holder.tvProgress.text = ""
                holder.progressBar.max = 0
                holder.progressBar.progress = 0
                holder.progressBar.visibility = View.GONE
            }

            // 内容权重、排课方式
            if (data.containsKey("content_weight") && data.containsKey("arrange_type")) {
                // Both keys exist only when onCourseListLoaded copied a saved setting into the
                // course, or when the server already sent them.
                holder.llWeight.visibility = View.VISIBLE
                val fixedArrangeWeight = data.getString("content_weight")
                val type = data.getString("arrange_type")
                // "mix" counts the weight in audios; any other arrange_type counts it in lessons.
                // For example, content_weight "3" with mix reads "每次学习3个音频".
                if (type == "mix") {
                    holder.tvCollectionIntro.text = "每次学习" + fixedArrangeWeight + "个音频"
                    holder.tvArrangeType.text = "混合排课"
                } else {
                    holder.tvCollectionIntro.text = "每次学习" + fixedArrangeWeight + "个课时"
                    holder.tvArrangeType.text = "单独排课"
                }
            } else {
                holder.llWeight.visibility = View.GONE
            }
        }

        override fun getItemCount(): Int {
            return courses.size
        }
    }

    /**
     * Builds a new list from allCourses for selectedTab, restyles all four tabs (the selected one
     * white on course_nav_selected, the others #5D5BB5 on course_nav_unselected), then shows
     * either a new adapter or the empty state.
     */
    fun filterCourses() {
        // 过滤后的课程
        val items = JSONArray()
        // In-progress and finished both leave out paused courses and need session_info.data, so an
        // unpaused course without session data appears only under All.
        when (selectedTab) {
            0 -> {
                // 顶部总Tab被选中，显示 所有课程
                UiUtils.setTextColor(tvAll, Color.parseColor("#ffffff"))
                tvAll.setBackgroundResource(R.drawable.course_nav_selected)
                UiUtils.setTextColor(tvOnGoing, Color.parseColor("#5D5BB5"))
                tvOnGoing.setBackgroundResource(R.drawable.course_nav_unselected)
                UiUtils.setTextColor(tvFinished, Color.parseColor("#5D5BB5"))
                tvFinished.setBackgroundResource(R.drawable.course_nav_unselected)
                UiUtils.setTextColor(tvPause, Color.parseColor("#5D5BB5"))
                tvPause.setBackgroundResource(R.drawable.course_nav_unselected)
                items.addAll(allCourses)
            }
            1 -> {
                // 进行中，筛除暂停或者已完成的（必须存在执行计划数据）
                UiUtils.setTextColor(tvAll, Color.parseColor("#5D5BB5"))
                tvAll.setBackgroundResource(R.drawable.course_nav_unselected)
                UiUtils.setTextColor(tvOnGoing, Color.parseColor("#ffffff"))
                tvOnGoing.setBackgroundResource(R.drawable.course_nav_selected)
                UiUtils.setTextColor(tvFinished, Color.parseColor("#5D5BB5"))
                tvFinished.setBackgroundResource(R.drawable.course_nav_unselected)
                UiUtils.setTextColor(tvPause, Color.parseColor("#5D5BB5"))
                tvPause.setBackgroundResource(R.drawable.course_nav_unselected)
                // Each check skips the course on the first missing piece, in order: paused, no
                // session_info key, no data key or null session object, null data object.
                for (i in 0 until allCourses.size) {
                    val data = allCourses.getJSONObject(i)!!
                    // 进行中状态，需要筛选出 非暂停状态&& 存在session_info&& 进度!=100%
                    if (data.getBoolean("pause_status")) continue
                    if (!data.containsKey("session_info")) continue
                    val sessionInfo = data.getJSONObject("session_info")
                    if (sessionInfo == null || sessionInfo.equals("null") || !sessionInfo.containsKey("data")) continue
                    val sessionData = sessionInfo.getJSONObject("data")
                    if (sessionData == null || sessionData.equals("null")) continue
                    val total = sessionData.getIntValue("total_count")
                    val finished = sessionData.getIntValue("next_song_count")
                    // Unequal counts mean not finished: total 10 with next 4 is listed here; total
                    // 10 with next 10 is not.
                    if (total != finished) {
                        // 未播完
                        items.add(data)
                    }
                }
            }
            2 -> {
                // 已完成，筛选条件要求：播放总进度和已播放进度，两个值相同。
                UiUtils.setTextColor(tvAll, Color.parseColor("#5D5BB5"))
                tvAll.setBackgroundResource(R.drawable.course_nav_unselected)
                UiUtils.setTextColor(tvOnGoing, Color.parseColor("#5D5BB5"))
                tvOnGoing.setBackgroundResource(R.drawable.course_nav_unselected)
                UiUtils.setTextColor(tvFinished, Color.parseColor("#ffffff"))
                tvFinished.setBackgroundResource(R.drawable.course_nav_selected)
                UiUtils.setTextColor(tvPause, Color.parseColor("#5D5BB5"))
                tvPause.setBackgroundResource(R.drawable.course_nav_unselected)
                for (i in 0 until allCourses.size) {
                    val data = allCourses.getJSONObject(i)!!
                    // 已完成状态，需要筛选出 非暂停状态&& 存在session_info&& 进度==100%
                    if (data.getBoolean("pause_status")) continue
                    if (!data.containsKey("session_info")) continue
                    val sessionInfo = data.getJSONObject("session_info")
                    if (sessionInfo == null || sessionInfo.equals("null") || !sessionInfo.containsKey("data")) continue
                    val sessionData = sessionInfo.getJSONObject("data")
                    if (sessionData == null || sessionData.equals("null")) continue
                    val total = sessionData.getIntValue("total_count")
                    val finished = sessionData.getIntValue("next_song_count")
                    // Equal counts count as finished, including total 0 with next 0, because
                    // getIntValue reads missing counts as 0.
                    if (total == finished) {
                        // 已播完
                        items.add(data)
                    }
                }
            }
            3 -> {
                // 暂停，筛选有暂停状态的课程
                UiUtils.setTextColor(tvAll, Color.parseColor("#5D5BB5"))
                tvAll.setBackgroundResource(R.drawable.course_nav_unselected)
                UiUtils.setTextColor(tvOnGoing, Color.parseColor("#5D5BB5"))
                tvOnGoing.setBackgroundResource(R.drawable.course_nav_unselected)
                UiUtils.setTextColor(tvFinished, Color.parseColor("#5D5BB5"))
                tvFinished.setBackgroundResource(R.drawable.course_nav_unselected)
                UiUtils.setTextColor(tvPause, Color.parseColor("#ffffff"))
                tvPause.setBackgroundResource(R.drawable.course_nav_selected)
                for (i in 0 until allCourses.size) {
                    val data = allCourses.getJSONObject(i)!!
                    // Paused courses are listed whatever their progress or session data.
                    val paused = data.getBoolean("pause_status")
                    if (paused) {
                        // 已暂停，进入显示列表
                        items.add(data)
                    }
                }
            }
        }

        // 展示列表
        if (items.size > 0) {
            // Each filter replaces the adapter with a new one holding the filtered copy.
            recycleView.visibility = View.VISIBLE
            llNoData.visibility = View.GONE
            recycleView.adapter = CourseListAdapter(items)
        } else
        // 空状态
        {
            // The old adapter stays attached but hidden behind the no-data view.
            recycleView.visibility = View.GONE
            llNoData.visibility = View.VISIBLE
        }
    }

    /**
     * Chooses the dialog's starting values: if contentWeights has an entry for albumId, for
     * example content_weight "2" and arrange_type "mix", the dialog opens with 2 and mix;
     * otherwise it opens with "0", "alone" and the item's this_purchased_type as content type.
     */
    fun onWeightSettingClick(albumId: String, data: JSONObject) {
        val type = data.getString("this_purchased_type")
        // The subject is only taken for non-album items that carry collection_subject, and it is
        // only used on the fallback path. The saved-setting path passes the saved content_subject,
        // or an empty subject when none is saved.
        var subject = ""
        if (type != "album" && data.containsKey("collection_subject")) {
            subject = data.getString("collection_subject")
        }
        // A null contentWeights and a missing albumId entry both reach the same default call.
        if (null != contentWeights) {
            val weightsInfo = contentWeights!!.getJSONObject("content_weights")
            if (weightsInfo != null && weightsInfo.containsKey(albumId)) {
                val weightInfo = weightsInfo.getJSONObject(albumId)
                val weight = weightInfo.getString("content_weight")
                val arrangeType = weightInfo.getString("arrange_type")
                val contentType = weightInfo.getString("content_type")
                var contentSubject = ""
                // content_subject is optional in a saved entry; without it the saved path passes
                // an empty subject.
                if (weightInfo.containsKey("content_subject")) contentSubject = weightInfo.getString("content_subject")
                submitContentWeightDialog(albumId, data, weight, arrangeType, contentType, contentSubject)
            } else {
                submitContentWeightDialog(albumId, data, "0", "alone", type, subject)
            }
        } else {
            submitContentWeightDialog(albumId, data, "0", "alone", type, subject)
        }
    }

    /**
     * Only weight and arrangeType go to the dialog; albumId, data, contentType and contentSubject
     * go to ArrangeWeightCallback. mActivity!! throws when the fragment is detached.
     */
    fun submitContentWeightDialog(albumId: String, data: JSONObject, weight: String, arrangeType: String, contentType: String, contentSubject: String) {
        DialogHelper.instance.showContentWeightSettings(mActivity!!, weight, arrangeType, true, ArrangeWeightCallback(this, albumId, data, contentType, contentSubject))
    }

    // 提交排课内容
    fun submitContentWeight(albumId: String, data: JSONObject, weight: String, arrangeType: String, contentType: String, contentSubject: String) {
        // The body has the user id from the session, the content id, and the content and arrange
        // values as given; data is accepted but not put into the body.
        val params = JSONObject()
        params["user_id"] = UserSession.getInstance.userId
        params["content_id"] = albumId
        params["content_type"] = contentType
        params["content_weight"] = weight
        params["content_subject"] = contentSubject
        params["arrange_type"] = arrangeType
        // The body names the operation in a "function" field, besides calling the
        // updateContentWeightSetting endpoint.
        params["function"] = "updateContentWeightSetting"

        // The fastjson object is serialized with Gson; since it is a Map, it is written as a plain
        // JSON object.
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), Gson().toJson(params))
        val apiService = ServiceFactory.getSecureService(ApiService::class.java)
        val call = apiService.updateContentWeightSetting(requestBody)
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
        // The response is handled on the main scheduler by ScheduleToastLoader, which gets this
        // fragment and the activity.
        call.a(ScheduleToastLoader(this, mActivity!!))
    }


    /**
     * Static, Java-callable entry points that let code outside this class read and write the
     * fragment's private state and call its methods.
     */
    companion object {

        @JvmStatic
        fun getActivityFrom(fragment: ScheduleCoursesFragment): Activity? {
            return fragment.mActivity
        }

        @JvmStatic
        fun getScheduleFragmentFrom(fragment: ScheduleCoursesFragment): ScheduleHomeFragment? {
            return fragment.scheduleFragment
        }

        /**
         * Throws if initView has not bound refreshLayout yet.
         */
        @JvmStatic
        fun getRefreshLayoutFrom(fragment: ScheduleCoursesFragment): MyRefreshLayout {
            return fragment.refreshLayout
        }

        @JvmStatic
        fun callSelectCurrentTab(fragment: ScheduleCoursesFragment) {
            fragment.selectCurrentTab()
        }

        @JvmStatic
        fun callRefreshView(fragment: ScheduleCoursesFragment) {
            fragment.refreshView()
        }

        @JvmStatic
        fun callFilterCourses(fragment: ScheduleCoursesFragment) {
            fragment.filterCourses()
        }

        /**
         * Must run before onCourseListLoaded for saved weights to be merged into the courses;
         * passing null makes later merges and the weight dialog use defaults.
         */
        @JvmStatic
        fun setContentWeights(fragment: ScheduleCoursesFragment, contentWeights: JSONObject?) {
            fragment.contentWeights = contentWeights
        }

        @JvmStatic
        fun applyChildApplyList(fragment: ScheduleCoursesFragment, content: JSONArray) {
            fragment.showChildApplyList(content)
        }

        /**
         * Only stores the index; the tabs are restyled and the list refiltered only when
         * selectCurrentTab or filterCourses runs next.
         */
        @JvmStatic
        fun setSelectedTab(fragment: ScheduleCoursesFragment, selectedTab: Int) {
            fragment.selectedTab = selectedTab
        }

        @JvmStatic
        fun callWeightSettingClick(fragment: ScheduleCoursesFragment, albumId: String, data: JSONObject) {
            fragment.onWeightSettingClick(albumId, data)
        }

        @JvmStatic
        fun callSubmitContentWeight(fragment: ScheduleCoursesFragment, albumId: String, data: JSONObject, weight: String, arrangeType: String, contentType: String, contentSubject: String) {
            fragment.submitContentWeight(albumId, data, weight, arrangeType, contentType, contentSubject)
        }

        /**
         * allCourses is cleared before parsing, so a null or empty response leaves it empty, and
         * the current tab then shows the empty state. After the merge, selectCurrentTab replays
         * the current tab's click, so the list is refiltered with the new data.
         */
        @JvmStatic
        fun onCourseListLoaded(fragment: ScheduleCoursesFragment, response: JSONArray?) {
            // 结束刷新
            fragment.refreshLayout.c()
            // 解析请求内容
            fragment.allCourses.clear()
            if (response != null && response.size > 0) {
                // Weights are merged only when contentWeights is set and has a "content_weights"
                // object; otherwise every course is stored as received.
                val containsKey = null != fragment.contentWeights && fragment.contentWeights!!.containsKey("content_weights")
                // 内容权重配置
                val weightsInfo = if (!containsKey) null else fragment.contentWeights!!.getJSONObject("content_weights")
                // 有内容权重
                val hasWeightsInfo = weightsInfo != null
                val allCourseInfos = JSONArray()
                for (i in 0 until response.size) {
                    val courseInfo = response.getJSONObject(i)!!
                    // The course id is the "$id" field inside the "_id" object; a course without
                    // "_id" throws a NullPointerException here.
                    val courseId = courseInfo.getJSONObject("_id").getString("\$id")
                    // Only courses whose id has a saved entry get the two keys; the others keep
                    // llWeight hidden when bound.
                    if (hasWeightsInfo && (weightsInfo!!.containsKey(courseId))) {
                        // 存在权重配置，拼接为allCourseInfos，用于子界面显示
                        val weightInfo = weightsInfo.getJSONObject(courseId)
                        val weight = weightInfo.getString("content_weight")
                        val arrangeType = weightInfo.getString("arrange_type")
                        // The response's own objects are changed in place, so allCourses holds
                        // these same edited instances.
                        courseInfo["content_weight"] = weight
                        courseInfo["arrange_type"] = arrangeType
                    }
                    allCourseInfos.add(courseInfo)
                }
                // Added only after the loop, so a throw partway through the loop leaves allCourses
                // empty.
                fragment.allCourses.addAll(allCourseInfos)
            }
            // 对结果集进行过滤
            fragment.selectCurrentTab()
        }


    }


}
