/*
 * Shows paged progress records for kidId in a vertical list. loadPage fetches records for the
 * session user before a base time and passes them, with a refresh mode, to ProgressPageCallback.
 * showList then replaces the rows in mode 0 or appends them in any other mode, and stores the last
 * row's create_time. The adapter reads the same JSONArray that showList mutates in place before
 * notifying.
 */
package com.lormevio.keneng.module.user

import common.util.UiUtils
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.update.LormevioDataManager as UserDataManager
import app.update.ServiceFactory
import app.user.ui.KidIdQueryFunction
import app.user.ui.ProgressCallback
import app.user.ui.ProgressLoadMoreListener
import app.user.ui.ProgressPageCallback
import app.user.ui.ProgressRefreshListener
import app.user.ui.UserWishMapper
import call.core.ApiCall
import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import kotlinx.android.synthetic.main.activity_progress.*
import kotlin.jvm.internal.Ref

class ProgressActivity : BaseActivity() {

    /**
     * Created on the first non-empty mode-0 page in showList and reused afterwards; its array is
     * cleared or appended to in place.
     */
    var adapter: ProgressAdapter? = null
    var lastCreateTime: String? = null
    /**
     * Must be non-null by the time loadPage runs, because loadPage dereferences it with !! and
     * throws otherwise.
     */
    var kidId: String? = null


    /**
     * The base time is the current epoch time in whole seconds, e.g. 1700000000123 ms / 1000 gives
     * "1700000000"; mode 0 makes showList replace the list instead of appending.
     */
    fun refresh() {
        loadPage(((System.currentTimeMillis()) / 1000).toString(), 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_progress)
        titleBar.setTitle("成长轨迹")
        titleBar.setTitleColor(Color.parseColor("#000000"))
        titleBar.showBack()

        refreshLayout.h(true)
        refreshLayout.e(true)
        refreshLayout.c(30f)
        refreshLayout.a(
            ProgressLoadMoreListener(this@ProgressActivity)
        )
        refreshLayout.a(
            ProgressRefreshListener(this@ProgressActivity)
        )

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        progressRecycleView.layoutManager = layoutManager
        //开始时间
        val beginTime = System.currentTimeMillis() / 1000

        ApiCall.create("")
            .a(UserWishMapper.INSTANCE)
            .a(
                KidIdQueryFunction(this@ProgressActivity, Ref.LongRef().apply {
                    element = beginTime
                })
            )
            .a(IoScheduler)
            .a(MainScheduler)
            .a(ProgressCallback(this@ProgressActivity, this@ProgressActivity, true, true))
    }

    /**
     * Requests quiz records for the session user and kidId relative to baseTime, subscribing on
     * IoScheduler and observing on MainScheduler; refreshMode goes to ProgressPageCallback
     * together with this activity.
     */
    fun loadPage(baseTime: String, refreshMode: Int) {
        val callback =
            ProgressPageCallback(this@ProgressActivity, refreshMode, this@ProgressActivity, true, true)
        ServiceFactory.getSecureService(ApiService::class.java)
            .getMyQuizRecords(
                UserDataManager.UserSession.getInstance.userId, kidId!!, baseTime
            )
            .subscribeOn(IoScheduler)
            .observeOn(MainScheduler)
            .subscribe(callback)
    }

    /**
     * Precondition: proArr is non-empty, since an empty array would ask for index -1; with three
     * rows it reads index 2. showList calls it only after its empty check.
     */
    fun updateLastCreateTime(proArr: JSONArray) {
        lastCreateTime = proArr.getJSONObject(proArr.size - 1).getString("create_time")
    }

    fun showList(proArr: JSONArray?, refreshMode: Int) {
        // A null or empty page still runs the refreshLayout calls below, but only mode 0 swaps the
        // list for llNoData, so an empty append page leaves the rows already shown.
        if (proArr == null || proArr.size <= 0) {
            refreshLayout.f()
            refreshLayout?.c()
            refreshLayout?.a()
            refreshLayout?.b()
            if (refreshMode == 0) {
                progressRecycleView.visibility = View.GONE
                llNoData.visibility = View.VISIBLE
            }
            return
        }

        progressRecycleView.visibility = View.VISIBLE
        llNoData.visibility = View.GONE

        // Mode 0 replaces all rows, creating the adapter on first use; any other mode appends to
        // an existing adapter and does not create one.
        if (refreshMode == 0) {
            refreshLayout.f()
            refreshLayout?.c()
            adapter.let {
                if (it == null) {
                    adapter = ProgressAdapter(proArr)
                    progressRecycleView.adapter = adapter
                } else {
                    it.array.clear()
                    it.array.addAll(proArr)
                    it.notifyDataSetChanged()
                }
            }
        } else {
            refreshLayout?.a()
            adapter?.also {
                it.array.addAll(proArr)
                it.notifyDataSetChanged()
            }
        }
        updateLastCreateTime(proArr)
    }

    inner class ProgressAdapter(var array: JSONArray) : RecyclerView.Adapter<ProgressViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
            return ProgressViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_progress, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
            val json = array.getJSONObject(position)
            position.also {
                // Both branches set visibility and margin because holders are recycled: without
                // the else, a holder reused from row 0 would keep its hidden top line and 20dp
                // margin at other positions.
                if (it == 0) {
                    holder.ivLineTop.visibility = View.GONE
                    val layoutParams = holder.ivProgress.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = UiUtils.dpToPx(this@ProgressActivity, 20f).toInt()
                    holder.ivProgress.layoutParams = layoutParams
                } else {
                    holder.ivLineTop.visibility = View.VISIBLE
                    val layoutParams = holder.ivProgress.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = 0
                    holder.ivProgress.layoutParams = layoutParams
                }
            }
            holder.dateLabel.text = json.getString("date_label")
            holder.songName.text = json.getString("song_name")
            holder.songNameAbbrev.text = json.getString("song_name_abbrev")
        }

        override fun getItemCount(): Int {
            return array.size
        }
    }


    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivLineTop: ImageView = itemView.findViewById(R.id.ivLineTop)!!
        val ivProgress: ImageView = itemView.findViewById(com.wuyuan.keneng.R.id.ivProgress)!!
        val dateLabel: TextView = itemView.findViewById(R.id.date_label)!!
        val songName: TextView = itemView.findViewById(R.id.song_name)!!
        val songNameAbbrev: TextView = itemView.findViewById(R.id.song_name_abbrev)!!
    }
}
