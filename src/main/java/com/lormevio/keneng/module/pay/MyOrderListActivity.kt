/*
 * Shows the signed-in user's purchase records in a list with pull-to-refresh and load-more.
 * onCreate sets up the title bar and refresh layout, then sends a first request keyed by the
 * current Unix time in seconds. requestOrders sends the same request for any page and passes the
 * page number to a PageObserver along with this activity. showOrders takes a JSON array of orders
 * and either replaces the adapter's contents (page 0) or appends to them, then stores the last
 * order's create_time. OrderAdapter binds each JSON order to a row and picks either a single cover
 * image or four album tiles.
 */
package com.lormevio.keneng.module.pay

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.shared.api.ApiService
import app.image.loadRoundedCorners
import app.image.loadRoundedCornersExceptCorners
import app.image.loadRoundedCornersForAlbum
import app.core.shared.net.RetrofitManager
import app.update.LormevioDataManager as UserConfig
import app.core.shared.rx.ResponseTransformers
import app.core.shared.rx.SchedulerTransformers
import app.core.shared.ui.order.FirstPageObserver
import app.core.shared.ui.order.ItemClickListener
import app.core.shared.ui.order.LoadMoreListener
import app.core.shared.ui.order.PageObserver
import app.core.shared.ui.order.RefreshListener
import app.dialog.DateUtils
import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_order_list.*

class MyOrderListActivity : BaseActivity() {

    // Created by showOrders on the first non-empty page 0 result and reused afterwards; it stays
    // null until then.
    var adapter: OrderAdapter? = null

    /**
     * 最后一条订单数据的时间
     */
    var lastCreateTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_list)
        titleBar.setTitle("购买记录")
        titleBar.setTitleColor(Color.parseColor("#000000"))
        titleBar.applyStyle()
        refreshLayout.g(true)
        refreshLayout.e(true)
        refreshLayout.c(30f)
        refreshLayout.a(RefreshListener(this))
        refreshLayout.a(LoadMoreListener(this))
        recycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The cursor is the current time in whole seconds, sent as a string; for example, 12345678
        // ms becomes "12345".
        val timestamp = System.currentTimeMillis() / 1000
        // Unlike requestOrders, this first request subscribes a FirstPageObserver and is not
        // passed through ResponseTransformers.
        val observer = FirstPageObserver(this, this, true, true)
        RetrofitManager
            .create(ApiService::class.java)
            .getOrderList(UserConfig.getInstance.userId, timestamp.toString())
            .a(SchedulerTransformers)
            .a(observer)
    }


    // Keeps the JSONArray it was built with in a mutable property, so showOrders can refresh it in
    // place with clear and addAll instead of building a new adapter.
    inner class OrderAdapter(var orders: JSONArray) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return orders.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false so the row gets the parent's layout params while RecyclerView
            // adds the row itself.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_my_order_list, parent, false)
            return OrderViewHolder(itemView)
        }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only returns OrderViewHolder, so this cast lets the fields below
            // be used directly.
            holder as OrderViewHolder
            val jsonObject = orders.getJSONObject(position)

            var stringNumber = jsonObject.getString("price")
            var text = "共计：${stringNumber}可能点"
            var ssb = SpannableString(text)
            // The price starts after the three-character prefix 共计：, so the span runs from 3 to 3
            // + length; for price "120" the text is 共计：120可能点, and indices 3 to 6 cover exactly
            // "120", which is enlarged 1.43 times and tinted.
            ssb.setSpan(RelativeSizeSpan(1.43f), 3, 3 + stringNumber.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(ForegroundColorSpan(Color.parseColor("#FF7270C0")), 3, 3 + stringNumber.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.tvName.text = jsonObject.getString("title")
            holder.tvPoints.text = ssb
            // create_time is in seconds, and multiplying by 1000 gives the milliseconds formatDate
            // takes; for example, "5" becomes 5000. A missing or non-numeric value throws in
            // toLong.
            holder.tvTime.text = DateUtils.formatDate(
                jsonObject.getString("create_time").toLong() * 1000,
                DateUtils.FORMAT_YMDHMS
            )

            // Collection purchases show collection_intro and a cover chosen from cover_url or
            // pic_arr; every other purchase_type uses album_name_sub and a single cover_url image.
            if (jsonObject.getString("purchase_type").equals("collection")) {
                holder.tvContent.text = jsonObject.getString("collection_intro")

                var coverPic = holder.ivCoverPic
                // Visibility is set in every branch because a recycled holder keeps whatever the
                // previous row left.
                coverPic.visibility = View.GONE
                var llContainer = holder.llCoverPicContainer
                llContainer.visibility = View.VISIBLE

                // A missing key falls back to an empty string, which then takes the pic_arr path
                // below.
                var coverUrl = if (jsonObject.containsKey("cover_url")) {
                    jsonObject.getString("cover_url")
                } else {
                    ""
                }
                if (TextUtils.isEmpty(coverUrl)) {
                    val imageArr = jsonObject.getJSONArray("pic_arr")

                    // No cover_url and no pictures: the single cover view is loaded with an empty
                    // URL and the default album icon resource.
                    if (imageArr == null || imageArr.size <= 0) {
                        llContainer.visibility = View.GONE
                        coverPic.visibility = View.VISIBLE
                        loadRoundedCornersForAlbum(
                            coverPic,
                            coverPic.context,
                            "",
                            12f,
                            R.mipmap.icon_default_album
                        )
                    } else {
                        // Four or more pictures fill the four album tiles with the first four
                        // URLs, and any extra pictures are not shown. Each call passes false in a
                        // different one of the four boolean positions. Elements must be Strings,
                        // or the cast throws.
                        if (imageArr.size >= 4) {
                            llContainer.visibility = View.VISIBLE
                            coverPic.visibility = View.GONE
                            loadRoundedCornersExceptCorners(
                                holder.ivAlbumCover1,
                                this@MyOrderListActivity,
                                imageArr[0] as String,
                                12f,
                                false,
                                true,
                                true,
                                true, R.mipmap.icon_default_album
                            )
                            loadRoundedCornersExceptCorners(
                                holder.ivAlbumCover2,
                                this@MyOrderListActivity,
                                imageArr[1] as String,
                                12f,
                                true,
                                false,
                                true,
                                true, R.mipmap.icon_default_album
                            )
                            loadRoundedCornersExceptCorners(
                                holder.ivAlbumCover3,
                                this@MyOrderListActivity,
                                imageArr[2] as String,
                                12f,
                                true,
                                true,
                                false,
                                true, R.mipmap.icon_default_album
                            )
                            loadRoundedCornersExceptCorners(
                                holder.ivAlbumCover4,
                                this@MyOrderListActivity,
                                imageArr[3] as String,
                                12f,
                                true,
                                true,
                                true,
                                false, R.mipmap.icon_default_album
                            )
                        } else {
                            // One to three pictures: only the first one is shown, in the single
                            // cover view.
                            llContainer.visibility = View.GONE
                            coverPic.visibility = View.VISIBLE
                            loadRoundedCornersForAlbum(
                                coverPic,
                                coverPic.context,
                                imageArr[0] as String,
                                12f,
                                R.mipmap.icon_default_album
                            )
                        }
                    }
                } else {
                    // A non-empty cover_url takes priority over pic_arr.
                    llContainer.visibility = View.GONE
                    coverPic.visibility = View.VISIBLE
                    loadRoundedCornersForAlbum(
                        coverPic,
                        coverPic.context,
                        coverUrl,
                        12f,
                        R.mipmap.icon_default_album
                    )
                }
            } else {
                holder.tvContent.text = jsonObject.getString("album_name_sub")

                var coverPic = holder.ivCoverPic
                coverPic.visibility = View.VISIBLE
                var llContainer = holder.llCoverPicContainer
                llContainer.visibility = View.GONE
                // Non-collection covers use a 6f radius instead of the 12f used above.
                coverPic.loadRoundedCorners(this@MyOrderListActivity, jsonObject.getString("cover_url"), 6f)
            }

        }


        /**
         * Looks up every row view once per holder, so binding makes no findViewById calls.
         */
        inner class OrderViewHolder(orderListItemView: View) : RecyclerView.ViewHolder(orderListItemView) {

            val tvPoints: TextView = orderListItemView.findViewById(R.id.tvPoints)
            val ivCoverPic: ImageView = orderListItemView.findViewById(R.id.ivCoverPic)
            val llCoverPicContainer: LinearLayout = orderListItemView.findViewById(R.id.llCoverPicContainer)
            val ivAlbumCover1: ImageView = orderListItemView.findViewById(R.id.ivAlbumCover1)
            val ivAlbumCover2: ImageView = orderListItemView.findViewById(R.id.ivAlbumCover2)
            val ivAlbumCover3: ImageView = orderListItemView.findViewById(R.id.ivAlbumCover3)
            val ivAlbumCover4: ImageView = orderListItemView.findViewById(R.id.ivAlbumCover4)
            val tvName: TextView = orderListItemView.findViewById(R.id.tvName)
            val tvTime: TextView = orderListItemView.findViewById(R.id.tvTime)
            val tvContent: TextView = orderListItemView.findViewById(R.id.tvContent)

            init {
                // The listener receives the holder rather than a position, so it is created once
                // per holder and not on every bind.
                orderListItemView.setOnClickListener(ItemClickListener(this))
            }

        }
    }


    // Requests page 0 with the current time in seconds as the cursor, the same key onCreate uses.
    fun loadFirstPage() {
        val timestamp = System.currentTimeMillis() / 1000
        requestOrders(timestamp.toString(), 0)
    }

    /**
     * 以时间戳为游标请求订单，page 为 0 表示刷新首页，否则为加载更多
     */
    fun requestOrders(stamp: String, page: Int) {
        // PageObserver receives the page number and this activity together with the request.
        val observer = PageObserver(this, page, this, true, true)
        RetrofitManager
            .create(ApiService::class.java)
            .getOrderList(UserConfig.getInstance.userId, stamp)
            .a(SchedulerTransformers)
            .a(ResponseTransformers)
            .a(observer)
    }

    fun showOrders(orders: JSONArray?, page: Int) {
        // For a null or empty result, the same four refreshLayout calls run for any page. Only on
        // page 0 does the list give way to llNoData, so an empty later page keeps the rows already
        // shown.
        if (orders == null || orders.size <= 0) {
            refreshLayout.f()
            refreshLayout?.c()
            refreshLayout?.a()
            refreshLayout?.b()
            if (page == 0) {
                recycleView.setVisibility(View.GONE)
                llNoData.setVisibility(View.VISIBLE)
            }
        } else {
            recycleView.setVisibility(View.VISIBLE)
            llNoData.setVisibility(View.GONE)
            if (page == 0) {
                refreshLayout.f()
                refreshLayout?.c()
                // apply returns the adapter, so the elvis branch runs only when no adapter exists
                // yet; a new one is then built around this array and attached to the RecyclerView.
                adapter?.apply {
                    this.orders.clear()
                    this.orders.addAll(orders)
                    notifyDataSetChanged()
                } ?: OrderAdapter(orders).also {
                    adapter = it
                    recycleView.adapter = it
                }
            } else {
                refreshLayout?.a()
                // Later pages are appended to the adapter's array, and the whole list is redrawn.
                adapter?.apply {
                    this.orders.addAll(orders)
                    notifyDataSetChanged()
                }
            }
            // This runs only for non-empty batches, so orders.size - 1 is at least 0 here.
            updateLastCreateTime(orders)
        }
    }

    fun updateLastCreateTime(orders: JSONArray) {
        // Reads the create_time string of the final element; for example, a batch of 20 orders
        // reads index 19.
        lastCreateTime = orders.getJSONObject(orders.size - 1).getString("create_time")
    }
}
