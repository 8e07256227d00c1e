/*
 * Shows the user's purchase records in a refreshable list backed by a JSONArray. onCreate builds
 * the screen and sends the first getMyPurchases request, stamped with the current Unix time in
 * seconds and handled by OrderListCallback. requestMyAlbums sends later requests with a status
 * value, handled by OrderListPageCallback. showOrders takes a page of rows plus that status: 0
 * replaces the adapter's rows and any other value appends them. Each non-empty page also stores
 * its last row's create_time in lastCreateTime. OrderAdapter binds each JSONObject to a row and
 * picks a single cover, a four-image grid or a default image from purchase_type, cover_url and
 * pic_arr.
 */
package com.lormevio.keneng.module.user

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.dialog.DateUtils
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadRoundedCorners
import app.image.loadRoundedCornersExceptCorners
import app.image.loadRoundedCornersForAlbum
import app.update.LormevioDataManager as UserDataManager
import app.update.ServiceFactory
import app.user.ui.OrderItemClickListener
import app.user.ui.OrderListCallback
import app.user.ui.OrderListPageCallback
import app.user.ui.OrderLoadMoreListener
import app.user.ui.OrderRefreshListener
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_order_list.*

class MyOrderListActivity : BaseActivity() {

    // Stays null until the first non-empty page with status 0 arrives, which is where it gets
    // created.
    var adapter: OrderAdapter? = null

    // Holds the create_time string of the last row of the most recent non-empty page, whatever its
    // status; it is null until such a page arrives.
    var lastCreateTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_list)
        titleBar.setTitle("购买记录")
        titleBar.setTitleColor(Color.parseColor("#000000"))
        titleBar.applyDefaultStyle()

        refreshLayout.h(true)
        refreshLayout.e(true)
        refreshLayout.c(30f)
        // Both listeners are given this activity before the request below is sent, so they are
        // already in place when a response comes back.
        refreshLayout.a(OrderRefreshListener(this))
        refreshLayout.a(OrderLoadMoreListener(this))
        recycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val userId = UserDataManager.UserSession.getInstance.userId
        // The time is converted to whole seconds, e.g. 1700000000123 ms becomes "1700000000";
        // requestLatestOrders uses the same conversion.
        val time = System.currentTimeMillis() / 1000

        // The request runs on the IO scheduler and its callback on the main scheduler, so any view
        // work done by the callback happens on the UI thread.
        ServiceFactory.getSecureService(ApiService::class.java)
            .getMyPurchases(userId, time.toString())
            .compose(IoScheduler)
            .compose(MainScheduler)
            .subscribe(OrderListCallback(this, this, true, true))
    }

    // The status is passed to OrderListPageCallback together with the response; showOrders treats
    // 0 as a replace and any other value as an append.
    fun requestMyAlbums(time: String, status: Int) {

        val userId = UserDataManager.UserSession.getInstance.userId
        ServiceFactory.getSecureService(ApiService::class.java)
            .getMyPurchases(userId, time)
            . // 请求在IO线程中执行
            compose(IoScheduler).
        // 回调在主线程中执行
            compose(MainScheduler).
            subscribe(OrderListPageCallback(this, status, this, true, true))
    }

    // Requests from the current moment with status 0, so the result replaces whatever rows are
    // shown.
    fun requestLatestOrders() {
        val time = System.currentTimeMillis() / 1000
        requestMyAlbums(time.toString(), 0)
    }

    fun showOrders(dataArr: JSONArray?, status: Int) {
        if (dataArr != null && dataArr.size > 0) {
            //有数据
            recycleView.visibility = View.VISIBLE
            llNoData.visibility = View.GONE

            if (status == 0) {

                refreshLayout.f()
                refreshLayout?.c()

                //第一次加载的时候adapter一定是为null的
                // 如果adapter==null ,那么一定要创建一个adapter
                if (adapter == null) {

                    // The adapter wraps this JSONArray itself, so a later refresh clears and
                    // refills this same array.
                    adapter = OrderAdapter(dataArr)
                    recycleView.adapter = adapter
                } else {
                    // 刷新时替换全部数据
                    adapter?.apply {
                        // Clearing before adding keeps only the new page; without the clear, every
                        // refresh would duplicate the rows.
                        this.items.clear()
                        items.addAll(dataArr)
                        notifyDataSetChanged()
                    }

                }
            } else {
                // 加载更多,其实就是更新数据
                refreshLayout?.a()
                // If adapter is still null here, the appended page is never shown, but
                // lastCreateTime below still moves to its last row.
                adapter?.apply {
                    this.items.addAll(dataArr)
                    notifyDataSetChanged()
                }

            }

            // This is the only call, and it sits inside the non-empty branch, which
            // updateLastCreateTime relies on.
            updateLastCreateTime(dataArr)

        } else {
            //无数据
            refreshLayout.f()
            refreshLayout?.c()
            refreshLayout?.a()
            refreshLayout?.b()
            // When status is not 0, an empty page leaves the current rows visible; only status 0
            // swaps the list out for llNoData.
            if (status == 0) {
                //显示无数据
                recycleView.visibility = View.GONE
                llNoData.visibility = View.VISIBLE
            }
        }


    }


    // Reads create_time of the element at size - 1, e.g. index 19 for a 20-row page; dataArr must
    // be non-empty, since size 0 would give index -1.
    fun updateLastCreateTime(dataArr: JSONArray) {
        //只有后台返回数据才需要更新
        //更新分页标签
        lastCreateTime = dataArr.getJSONObject(dataArr.size - 1).getString("create_time")
    }

    inner class OrderAdapter(var items: JSONArray) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            return OrderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_my_order_list, parent, false)
            )

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = (holder as OrderViewHolder)
            var data: JSONObject = items.getJSONObject(position)
            var price = data.getString("price")
            item.nameText.setText(data.getString("title"))
            // The price is joined as text, e.g. "30" shows as "30可能点".
            item.pointsText.setText(price + "可能点")
            // create_time is in seconds and is multiplied by 1000 for formatDate, e.g.
            // "1700000000" becomes 1700000000000 ms.
            item.timeText.setText(
                DateUtils.formatDate(
                    data.getString("create_time").toLong() * 1000,
                    DateUtils.FORMAT_YMDHMS
                )
            )

            // Only purchase_type "collection" uses collection_intro and the cover/grid logic;
            // every other type shows album_name_sub with a single cover_url image.
            if (data.getString("purchase_type").equals("collection")) {
                item.contentText.setText(data.getString("collection_intro"))

                // Visibilities are set on every bind because holders are recycled, so a row could
                // otherwise keep the grid or cover state of an earlier item.
                item.coverPic.visibility = View.GONE
                item.coverPicContainer.visibility = View.VISIBLE
                // A missing or null cover_url both become "", which sends the row to the pic_arr
                // branch.
                val coverUrl: String = if (data.containsKey("cover_url")) data.getString("cover_url") ?: "" else ""
                if (!TextUtils.isEmpty(coverUrl)) {
                    // 显示单张封面
                    item.coverPicContainer.visibility = View.GONE
                    item.coverPic.visibility = View.VISIBLE
                    item.coverPic.loadRoundedCornersForAlbum(item.coverPic.context, coverUrl, 12.0F, R.mipmap.icon_default_album)
                } else {
                    // pic_arr: [string]
                    var picArr: JSONArray? = data.getJSONArray("pic_arr")
                    picArr?.apply {
                        // With four or more entries, the grid is filled from the first four, e.g.
                        // six URLs show entries 0 to 3. With one to three entries, only the first
                        // is shown as a single cover. An empty or missing array shows the default
                        // album image.
                        if (this.size >= 4) {
                            // A null entry becomes "", so the call still runs with
                            // icon_default_album passed as the placeholder.
                            val url1: String = if (this.get(0) != null) this.get(0) as String else ""
                            item.coverPicContainer.visibility = View.VISIBLE
                            item.coverPic.visibility = View.GONE
                            // Each of the four grid calls passes false in a different one of the
                            // four boolean slots, one position per image.
                            item.albumCover1.loadRoundedCornersExceptCorners(
                                this@MyOrderListActivity, url1, 12f,
                                false, true, true, true, R.mipmap.icon_default_album
                            )

                            val url2: String = if (this.get(1) != null) this.get(1) as String else ""
                            item.albumCover2.loadRoundedCornersExceptCorners(
                                this@MyOrderListActivity, url2, 12f,
                                true, false, true, true, R.mipmap.icon_default_album
                            )

                            val url3 : String = if (this.get(2) != null) this.get(2) as String else ""
                            item.albumCover3.loadRoundedCornersExceptCorners(
                                this@MyOrderListActivity, url3, 12f,
                                true, true, false, true, R.mipmap.icon_default_album
                            )

                            val url4: String = if (this.get(3) != null) this.get(3) as String else ""
                            item.albumCover4.loadRoundedCornersExceptCorners(
                                this@MyOrderListActivity, url4, 12f,
                                true, true, true, false, R.mipmap.icon_default_album
                            )
                        } else if(this.size > 0) {
                            val url: String = if (get(0) != null) this.get(0) as String else ""
                            item.coverPicContainer.visibility = View.GONE
                            item.coverPic.visibility = View.VISIBLE
                            item.coverPic.loadRoundedCornersForAlbum(item.coverPic.context, url, 12.0F, R.mipmap.icon_default_album)
                        } else {
                            // 默认显示封面
                            item.coverPicContainer.visibility = View.GONE
                            item.coverPic.visibility = View.VISIBLE
                            item.coverPic.loadRoundedCornersForAlbum(item.coverPic.context, "", 12.0F, R.mipmap.icon_default_album)
                        }
                    } ?: run {
                        // 默认显示封面
                        item.coverPicContainer.visibility = View.GONE
                        item.coverPic.visibility = View.VISIBLE
                        item.coverPic.loadRoundedCornersForAlbum(item.coverPic.context, "", 12.0F, R.mipmap.icon_default_album)
                    }
                }
            } else {
                item.contentText.setText(data.getString("album_name_sub"))

                item.coverPic.visibility = View.VISIBLE
                item.coverPicContainer.visibility = View.GONE
                // This branch uses a 6f radius, unlike the 12f used for collections.
                item.coverPic.loadRoundedCorners(this@MyOrderListActivity, data.getString("cover_url"), 6f)
            }
        }

        /**
         * Reads the live size of items, so clears and additions made in showOrders show up after
         * notifyDataSetChanged.
         */
        override fun getItemCount(): Int = items.size

        /**
         * Looks up each child view once per holder; each !! makes construction fail at once if
         * item_my_order_list lacks one of these ids.
         */
        inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val pointsText = itemView.findViewById<TextView>(R.id.tvPoints)!! //消耗点数
            val coverPic = itemView.findViewById<ImageView>(com.wuyuan.keneng.R.id.ivCoverPic)!!
            val coverPicContainer = itemView.findViewById<LinearLayout>(com.wuyuan.keneng.R.id.llCoverPicContainer)!!
            val albumCover1 = itemView.findViewById<ImageView>(com.wuyuan.keneng.R.id.ivAlbumCover1)!!
            val albumCover2 = itemView.findViewById<ImageView>(com.wuyuan.keneng.R.id.ivAlbumCover2)!!
            val albumCover3 = itemView.findViewById<ImageView>(com.wuyuan.keneng.R.id.ivAlbumCover3)!!
            val albumCover4 = itemView.findViewById<ImageView>(com.wuyuan.keneng.R.id.ivAlbumCover4)!!
            val nameText = itemView.findViewById<TextView>(com.wuyuan.keneng.R.id.tvName)!! //标题
            val timeText = itemView.findViewById<TextView>(R.id.tvTime)!!
            val contentText = itemView.findViewById<TextView>(R.id.tvContent)!! // 内容


            init {
                val countText = itemView.findViewById<TextView>(com.wuyuan.keneng.R.id.tvCount)!!
                // The click listener receives this holder and is attached once per holder, not on
                // every bind.
                itemView.setOnClickListener(OrderItemClickListener(this))
            }

        }
    }

}
