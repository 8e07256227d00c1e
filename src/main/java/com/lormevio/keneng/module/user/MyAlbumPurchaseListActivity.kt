/*
 * Shows the user's purchased albums as a list that can be refreshed and paged by time. onCreate
 * sets up the refresh layout and list, then sends a first query stamped with the current time in
 * seconds. fetchPurchases asks the secure ApiService for the albums purchased relative to a time
 * string. It hands the response to a callback that carries the loadMore flag. renderPurchases uses
 * that same flag to replace or append the adapter's rows, then records the last row's purchase
 * create_time in lastCreateTime.
 */
package com.lormevio.keneng.module.user

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.update.ServiceFactory
import app.api.ApiService
import app.user.ui.AlbumPurchaseListCallback
import app.user.ui.AlbumPurchaseLoadMoreListener
import app.user.ui.AlbumPurchasePageCallback
import app.user.ui.AlbumPurchaseRefreshListener
import app.user.ui.ItemQueryFunction
import app.image.loadRoundedCornersForAlbum

import call.core.ApiCall as c_2

import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.fragment_my_album_purchase_list.*

class MyAlbumPurchaseListActivity : BaseActivity() {

    // Null until a non-empty page has been rendered. An empty page leaves the previous value in
    // place.
    var lastCreateTime : String? = null

    // Null until the first non-empty page arrives with loadMore 0. A load-more page that arrives
    // while it is still null is not displayed, but lastCreateTime is still updated from it.
    var adapter : MyAlbumPurchaseAdapter? = null


    fun reloadFirstPage() {
        // Integer division turns milliseconds into whole seconds, so 1700000000123 becomes
        // "1700000000". A loadMore of 0 makes renderPurchases replace the list instead of
        // appending to it.
        fetchPurchases((System.currentTimeMillis()/1000).toString(), 0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_my_album_purchase_list)

        refreshLayout.h(true)
        refreshLayout.e(true)
        refreshLayout.c(30f)



        refreshLayout.a(AlbumPurchaseRefreshListener(this))
        refreshLayout.a(AlbumPurchaseLoadMoreListener(this))
        recycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        //首次加载列表
        val timestamp = Ref.LongRef()
        // The time is kept in a LongRef so that ItemQueryFunction receives a mutable holder rather
        // than a copied long.
        timestamp.element = System.currentTimeMillis() / 1000
        c_2.a("")
            .a(ItemQueryFunction(timestamp))
            .a(IoScheduler)
            .a(MainScheduler)
            .a(AlbumPurchaseListCallback(this, this, true, true))
    }

    /**按时间分页加载，loadMore为0时为首次加载或刷新*/
    fun fetchPurchases(time : String, loadMore : Int) {
        // The loadMore value is stored in the callback so the response can later be treated as a
        // first page (0) or as an appended page.
        val listener = AlbumPurchasePageCallback(this, loadMore, this, true, true)
        ServiceFactory.getSecureService(ApiService::class.java)
            .getAlbumsPurchased(time)
            .a(IoScheduler)
            .a(MainScheduler)
            .a(listener)
    }

    fun renderPurchases(purchases : JSONArray?, loadMore: Int) {

        // The empty case still runs the refresh-layout calls for both modes. Only a first-page
        // load swaps in the no-data view; on load-more the rows already shown stay. Returning here
        // also keeps updateLastCreateTime from reading index -1.
        if (purchases == null || purchases.size == 0) {
            refreshLayout.f()
            refreshLayout?.c()
            refreshLayout?.a()
            refreshLayout?.b()

            if (loadMore == 0) {
                recycleView.visibility = View.GONE
                llNoData.visibility = View.VISIBLE
            }
            return
        }

        // Any non-empty page shows the list again, undoing an earlier no-data state.
        recycleView.visibility = View.VISIBLE
        llNoData.visibility = View.GONE

        if (loadMore == 0) {

            //刷新
            refreshLayout.f()
            refreshLayout?.c()
            // An existing adapter is refilled in place. Otherwise a new adapter wraps the received
            // array itself, so later appends change that same array.
            adapter?.let {
                it.array.clear()
                it.array.addAll(purchases)
                it.notifyDataSetChanged()
            } ?: run {
                adapter = MyAlbumPurchaseAdapter(purchases)
                recycleView.adapter = adapter
            }

        } else {
            //加载更多
            refreshLayout?.a()
            adapter?.let {
                it.array.addAll(purchases)
                it.notifyDataSetChanged()
            }
        }

        updateLastCreateTime(purchases)
    }

    // Requires a non-empty array, which renderPurchases guarantees. With 3 items it reads index 2.
    fun updateLastCreateTime(purchases : JSONArray) {
        //更新最后创建时间
        val lastItem = purchases.getJSONObject(purchases.size - 1)
        lastCreateTime = lastItem.getJSONObject("purchase_info").getString("create_time")
    }


    inner class MyAlbumPurchaseAdapter(val array : JSONArray) : RecyclerView.Adapter<AlbumViewHolder>() {
        override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
            // getItemCount returns array.size, so every bound position is a valid index.
            val purchase = array.getJSONObject(position)
            holder.tvName.text = purchase.getString("album_name")
            val intro = purchase.getString("album_intro")
            if (TextUtils.isEmpty(intro)) {
                holder.tvIntro.visibility = View.GONE
            } else {
                holder.tvIntro.visibility = View.VISIBLE
                holder.tvIntro.text = intro
            }

            val courses = purchase.getJSONArray("album_songs")
            holder.tvCount.text = "共${courses.size}个内容"

            loadRoundedCornersForAlbum(holder.ivCover, this@MyAlbumPurchaseListActivity,
                imageUrl = purchase.getString("cover_pic_url") ,
                radius = 12f,
                holderRes = R.mipmap.icon_default_album)

            var purchase_answer_count = purchase.getIntValue("album_answer_count")
            holder.tvAnswerCount.text = "已答:${purchase_answer_count}个"
            //进度：已答数量 / 内容总数
            holder.progressBar.max = courses.size
            // With 10 songs and 4 answered, the secondary bar fills 4 of 10 steps.
            holder.progressBar.secondaryProgress = purchase_answer_count
        }

        override fun getItemCount(): Int { return array.size }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
            return AlbumViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_album_purchase, parent, false))
        }
    }




    // Each findViewById with !! throws while the holder is being built if item_album_purchase
    // lacks that id.
    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivCover : ImageView = itemView.findViewById(R.id.ivCover)!!
        val tvName : TextView = itemView.findViewById(R.id.tvName)!!
        val tvIntro : TextView = itemView.findViewById(R.id.tvIntro)!!

        val tvCount : TextView = itemView.findViewById(R.id.tvCount)!!
        val tvAnswerCount : TextView = itemView.findViewById(R.id.tvAnswerCount)!!
        val progressBar : ProgressBar = itemView.findViewById(R.id.progressBar)!!
    }


}
