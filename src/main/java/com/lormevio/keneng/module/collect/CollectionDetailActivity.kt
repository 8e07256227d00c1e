/*
 * Displays one collection of albums and handles its wish-list and purchase actions. onCreate picks
 * the load path from the "type" extra: "customerUrl" runs the c_2 chain with the "id" extra, and
 * any other value fetches the "url" extra; both paths hand this activity to a callback object.
 * bindDetail parses a detail JSON string, keeps it in collectionDetail, sets purchasable and lays
 * out tags, prices, cover art, counts and the AlbumAdapter list. addPurchaseRecord, setWishRemote
 * and updateWishIcon read or change that stored object, so they depend on bindDetail having run
 * first; setWishRemote dereferences it with !!.
 */
package com.lormevio.keneng.module.collect

import common.util.UiUtils
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContext
import app.api.ApiService
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserSession
import app.image.loadRoundedCornersExceptCorners
import app.image.loadRoundedCornersForAlbum
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.collect.AlbumClickListener
import app.collect.CollectionArrangeListener
import app.collect.CollectionClickListener
import app.collect.CollectionConfirmListener
import app.collect.CollectionDetailCallback
import app.collect.DefaultKidMapper
import app.collect.DetailFinishCallback
import app.collect.DetailLoadCallback
import app.collect.DismissDialogClickListener
import app.collect.DismissDialogListener
import app.collect.EmptyCallback
import app.collect.ItemClickListener
import app.collect.ListContainerPreDrawListener
import app.collect.ProductPricesClickListener
import app.collect.PurchaseButtonPreDrawListener
import app.collect.PurchaseCallback
import app.collect.ScheduleToastClickListener
import app.collect.UserIdMapper
import app.collect.WishAddCallback
import app.collect.WishRemoveCallback
import app.collect.WishToggleClickListener
import app.dialog.GridDividerDecoration
import app.dialog.DialogHelper
import call.core.ApiCall as c_2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.widget.AlbumTabsView
import kotlinx.android.synthetic.main.activity_collect_detail.*
import okhttp3.MediaType
import okhttp3.RequestBody

class CollectionDetailActivity : BaseActivity() {

    /**
     * Parsed detail from the last bindDetail call, and null until then. updateWishIcon writes
     * wish_status back into it, and addPurchaseRecord reads its three price totals.
     */
    var collectionDetail: JSONObject? = null

    /**
     * bindDetail sets this to true but never back to false, so a later call with a non-YES value
     * keeps an earlier true.
     */
    var purchasable: Boolean = false // collection_purchase_available_album 为 YES

    /**
     * Switches the bottom bar to the purchased look: it hides the wish icon, the original price
     * and the discount badge, and applies the purchased background and text color.
     */
    fun showPurchasedState(viewStatusNo: Int) {
        llBottom.visibility = View.VISIBLE
        tvPurchaseCollection.text = "已购买"
        ivWish.visibility = View.GONE
        tvOriginalPrice.visibility = View.GONE
        tvPurchaseCollection.setTextColor(Color.parseColor("#686CC0"))
        rlShowPrice.visibility = View.GONE
        tvPurchaseCollection.setBackgroundResource(R.drawable.bg_album_purchaseed)
        // Kids keep a click handler on the button. With viewStatusNo 1, the button switches back
        // to the "我想听" style and shows the wish icon.
        if (UserSession.getInstance.isKid()) {
            tvPurchaseCollection.setOnClickListener(ScheduleToastClickListener(this))
            if (viewStatusNo == 1) {
                tvPurchaseCollection.setTextColor(Color.parseColor("#ffffff"))
                tvPurchaseCollection.text = "我想听"
                ivWish.visibility = View.VISIBLE
                tvPurchaseCollection.setBackgroundResource(R.drawable.bg_album_purchase)
            }
        } else {
            // For parents the button only shows "已购买", so its click handler is cleared.
            val layoutParams = tvPurchaseCollection.layoutParams as RelativeLayout.LayoutParams
            // Adds a 5dp top margin, converted to pixels with UiUtils.dpToPx. The cast requires
            // the button's parent to be a RelativeLayout.
            layoutParams.topMargin = UiUtils.dpToPx(this, 5F).toInt()
            tvPurchaseCollection.layoutParams = layoutParams
            tvPurchaseCollection.setOnClickListener(null)
        }
    }

    /**
     * Sends findMyMessages through the IO and main schedulers. The response goes to EmptyCallback
     * with the application context rather than this activity, and nothing here reads a result.
     */
    fun refreshPurchaseStatus() {
        ServiceFactory.getSecureService(ApiService::class.java).findMyMessages()
                .a(IoScheduler)
                .a(MainScheduler)
                .a(EmptyCallback(AppContext.applicationContext, false, false))
    }

    /**
     * Two-button alert: the negative button gets DismissDialogListener and the positive one gets
     * ProductPricesClickListener, which receives this activity.
     */
    fun showInsufficientDialog() {
        val alertDialog: Dialog = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("提示")
                .setMessage("可能点不足")
                .setNegativeButton("知道了", DismissDialogListener())
                .setPositiveButton("购买可能点", ProductPricesClickListener(this))
                .create()
        alertDialog.show()
    }

    /**
     * Layout manager and decoration are set before any load starts, so the adapter that bindDetail
     * assigns later lands in a list that is already configured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_detail)
        titleBar.showBack()
        titleBar.setTitle("合集详情")

        // May be null when the extra is absent. The comparison below puts the literal first, so a
        // null type takes the fetchUrl branch.
        val type = intent.getStringExtra("type")

        ivWish.setOnClickListener(WishToggleClickListener(this))
        // 原价设置删除线
        val strikeThroughFlag: Int = Paint.STRIKE_THRU_TEXT_FLAG
        tvOriginalPrice.paint.flags = strikeThroughFlag

        // When UiUtils.isPad is true, the list is a two-column grid with item spacing and pre-draw
        // listeners. Otherwise it is a single vertical list.
        if(UiUtils.isPad(this)) {
            // The pre-draw listeners are registered only in this branch, so phone layouts never
            // run them.
            tvPurchaseCollection.viewTreeObserver.addOnPreDrawListener(PurchaseButtonPreDrawListener(this))
            llListContainer.viewTreeObserver.addOnPreDrawListener(ListContainerPreDrawListener(this))
            // Two columns on tablets. The GridDividerDecoration below takes its horizontal and
            // vertical gaps from two dimension resources.
            collectRecycleView.layoutManager = GridLayoutManager(this, 2)

            val resources = resources
            val itemHorizontalSpace = resources.getDimensionPixelSize(R.dimen.channel_browser_grid_three_row_padding)
            val itemVerticalSpace = resources.getDimensionPixelSize(R.dimen.channel_browser_grid_three_column_padding)
            val decoration = GridDividerDecoration(itemHorizontalSpace, itemVerticalSpace, -1, true, null)
            collectRecycleView.addItemDecoration(decoration)
        } else {
            collectRecycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }

        // start() in the companion always sets this value, together with the collection id under
        // "id".
        if ("customerUrl" == type) {
            val id = intent.getStringExtra("id")
            // The chain starts from an empty string and passes through UserIdMapper and
            // DefaultKidMapper, which holds the id extra. It then switches to the IO and main
            // schedulers and ends in DetailFinishCallback, which gets this activity twice.
            c_2
                .a("")
                .a(UserIdMapper.INSTANCE)
                .a(DefaultKidMapper(id)).a(IoScheduler).a(MainScheduler)
                .a(DetailFinishCallback(this, this, true, true))
        } else {
            // Any other type reads a full URL extra and loads it with fetchUrl. DetailLoadCallback
            // gets this activity and the application context.
            val url = intent.getStringExtra("url")
            val callback = DetailLoadCallback(this, AppContext.applicationContext)
            ServiceFactory.getSecureService(ApiService::class.java).fetchUrl(url)
                    .a(IoScheduler)
                    .a(MainScheduler)
                    .a(callback)
        }
    }

    fun payCollection(collectionId: String) {
        // Opens the content weight settings dialog with the fixed arguments "1", "alone" and
        // false, passing a CollectionArrangeListener bound to this activity and collectionId.
        DialogHelper.showContentWeightSettings(this, "1", "alone", false, CollectionArrangeListener(this, collectionId))
    }

    /**
     * 绑定样式数据
     */
    fun bindDetail(detailStr: String) {
        // The parsed object becomes collectionDetail only after the kid layout changes below.
        val data = JSON.parseObject(detailStr)
        var originalPrice = 0.0F
        // collection_price_show is read as a string and parsed with toFloat, so "30" becomes 30.0
        // and the label reads "原价：30.0可能点". A missing key leaves 0.0.
        if (data.containsKey("collection_price_show")) {
            val priceShow = data.getString("collection_price_show")
            originalPrice = priceShow.toFloat()
        }
        tvOriginalPrice.text = "原价：${originalPrice}可能点"
        // 不显示原价，调整其他元素布局
        if (UserSession.getInstance.isKid()) {
            tvOriginalPrice.visibility = View.GONE
            // Kids never see the original price, so the purchase button and the wish icon each get
            // a 5dp top margin. The casts require their parents to be a RelativeLayout and a
            // LinearLayout.
            val layoutParams = tvPurchaseCollection.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = UiUtils.dpToPx(this, 5F).toInt()
            tvPurchaseCollection.layoutParams = layoutParams

            val wishLayoutParams = ivWish.layoutParams as LinearLayout.LayoutParams
            wishLayoutParams.topMargin = UiUtils.dpToPx(this, 5F).toInt()
            ivWish.layoutParams = wishLayoutParams
        }
        // Stored before the purchase branch below, which reads collection_price_show and
        // actual_collection_price back through collectionDetail.
        collectionDetail = data
        if (data.containsKey("collection_purchase_available_album")) {
            val available = data.getString("collection_purchase_available_album")
            if (available.equals("YES")) {
                purchasable = true
            }
        }
        // 1. 标签 2. 心愿单 3. 可能点，是否购买 4. 专辑列表
        // 显示 标签
        val tags = data.getJSONArray("collection_labels")
        if (tags != null && tags.isNotEmpty()) {
            // At most three tags are taken, and empty strings among them are dropped. Five labels
            // with an empty second one therefore give two tags.
            val tagSize = if (tags.size > 3) 3 else tags.size
            val tabArray = ArrayList<String>()
            for (i in 0 until tagSize) {
                val tagName = tags.get(i) as String
                if (!TextUtils.isEmpty(tagName)) {
                    tabArray.add(tagName)
                }
            }
            tagsContainer.visibility = View.VISIBLE

            tagsContainer.setTags(tabArray)
        } else {
            tagsContainer.visibility = View.GONE
        }

        // updateWishIcon also writes this value back into collectionDetail, which was assigned
        // above.
        val isWish = data.getBoolean("wish_status")
        updateWishIcon(isWish)

        tv_collection_name.text = data.getString("collection_name")
        tv_collection_intro.text = data.getString("collection_intro")
        val albumList = data.getJSONArray("album_contents")
        val isPurchaseAvailable = data.getString("collection_purchase_available")
        // collectionId here holds actual_collection_price as an Int, which is 0 when the key is
        // absent. It is the price shown on the button and passed to ItemClickListener; the
        // collection's own id is read from _id.$id further down.
        val collectionId = data.getIntValue("actual_collection_price")

        // 0 means the buy button is active, and 1 means purchased or not for sale. Only 0 lets the
        // kid override at the end replace the button with "我想听".
        var viewStatusNo = 0
        if (isPurchaseAvailable.equals("YES")) {
            // 1. 可购买 && 2. 用户未购买 => 显示可购买状态
            if ((collectionId >= 0) && !data.getBoolean("purchase_status")) {
                rlShowPrice.visibility = View.GONE
                // collectionDetail was just set to data, so both prices here come from the same
                // parsed object.
                if(collectionDetail != null) {
                    var showPrice = 0F
                    if (collectionDetail!!.containsKey("collection_price_show")) {
                        // 原价大于0时显示折扣率
                        showPrice = collectionDetail!!.getString("collection_price_show").toFloat()
                    }
                    val actualPrice = collectionDetail!!.getString("actual_collection_price").toFloat() // 实际售价

                    // The discount badge needs a positive original price and a parent. Otherwise
                    // rlShowPrice stays hidden.
                    if(showPrice > 0 && !UserSession.getInstance.isKid()) {
                        rlShowPrice.visibility = View.VISIBLE
                        // The discount is (showPrice - actualPrice) / showPrice, truncated to a
                        // whole percentage. 100 and 80 give "-20%"; 90 and 60 give 33.33, shown as
                        // "-33%".
                        tvShowPrice.text = "-" + ((showPrice - actualPrice) / showPrice * 100).toInt() + "%"
                    }
                }

                llBottom.visibility = View.VISIBLE
                // With a price of 50, the button reads "50可能点解锁合集".
                tvPurchaseCollection.text = "${collectionId}可能点解锁合集"
                tvPurchaseCollection.setOnClickListener(ItemClickListener(this, collectionId, data))
                viewStatusNo = 0
            } else { // 已购买
                // showPurchasedState still receives 0 here, because viewStatusNo becomes 1 only on
                // the next line. Its value of 1 matters for the kid's "我想听" override at the
                // end of bindDetail.
                showPurchasedState(viewStatusNo)
                viewStatusNo = 1
            }
        } else { // 不可购买
            // Not for sale: the whole bottom bar is hidden, and viewStatusNo 1 keeps the kid
            // override from running.
            llBottom.visibility = View.GONE
            viewStatusNo = 1
        }

        // Cover choice: an explicit cover_pic_url wins. Without one, no albums gives the default
        // image, four or more albums give a four-image cover from the first four albums, and one
        // to three albums reuse the first album's cover.
        var picUrl = ""
        if (data.containsKey("cover_pic_url")) {
            picUrl = data.getString("cover_pic_url")
        }
        if (!TextUtils.isEmpty(picUrl)) {
            llCoverPicContainer.visibility = View.GONE
            ivCoverPic.visibility = View.VISIBLE
            ivCoverPic.loadRoundedCornersForAlbum(this, picUrl, 12F, R.mipmap.icon_default_album)
        } else {
            if (albumList == null || albumList.size <= 0) { // 未设置
                llCoverPicContainer.visibility = View.GONE
                ivCoverPic.visibility = View.VISIBLE
                // Loads with an empty URL and icon_default_album as the default resource.
                ivCoverPic.loadRoundedCornersForAlbum(this, "", 12F, R.mipmap.icon_default_album)
            } else {
                if (albumList.size >= 4) {
                    llCoverPicContainer.visibility = View.VISIBLE
                    ivCoverPic.visibility = View.GONE
                    // 显示四张图
                    this.ivAlbumCover1.loadRoundedCornersExceptCorners(this, albumList.getJSONObject(0).getString("cover_pic_url"), 12F, false, true, true, true, R.mipmap.icon_default_album)
                    this.ivAlbumCover2.loadRoundedCornersExceptCorners(this, albumList.getJSONObject(1).getString("cover_pic_url"), 12F, true, false, true, true, R.mipmap.icon_default_album)
                    this.ivAlbumCover3.loadRoundedCornersExceptCorners(this, albumList.getJSONObject(2).getString("cover_pic_url"), 12F, true, true, false, true, R.mipmap.icon_default_album)
                    this.ivAlbumCover4.loadRoundedCornersExceptCorners(this, albumList.getJSONObject(3).getString("cover_pic_url"), 12F, true, true, true, false, R.mipmap.icon_default_album)
                } else {
                    llCoverPicContainer.visibility = View.GONE
                    ivCoverPic.visibility = View.VISIBLE
                    ivCoverPic.loadRoundedCornersForAlbum(this, albumList.getJSONObject(0).getString("cover_pic_url"), 12F, R.mipmap.icon_default_album)
                }
            }
        }

        // The adapter is set only when there are albums, so an empty result leaves any earlier
        // adapter in place.
        if (albumList != null && albumList.size > 0) {
            collectRecycleView.adapter = AlbumAdapter(albumList)
        }
        if (albumList != null && albumList.size > 0) {
            tvAlbumCount.visibility = View.VISIBLE
            tvAlbumCount.text = "${albumList.size}个专辑"
        } else {
            tvAlbumCount.visibility = View.GONE
        }

        // Sums the album_songs sizes over all albums: two albums with 3 and 5 songs give "8个内容". A
        // null albumList gives a range of 0, so the loop body never runs.
        var contentCount = 0
        for (i in 0 until (albumList?.size ?: 0)) {
            val albumInfo = albumList.getJSONObject(i)
            contentCount += albumInfo.getJSONArray("album_songs").size
        }

        if (contentCount > 0) {
            tvContentCount.visibility = View.VISIBLE
            tvContentCount.text = "${contentCount}个内容"
        } else {
            tvContentCount.visibility = View.GONE
        }

        // 可购买 && 显示可购买状态 => 我想听
        if (isPurchaseAvailable.equals("YES") && viewStatusNo == 0 && UserSession.getInstance.isKid()) {
            // Here collectionId is the $id string inside _id, shadowing the price value of the
            // same name above. CollectionClickListener replaces the ItemClickListener set earlier.
            val collectionId = data.getJSONObject("_id").getString("\$id")

            tvPurchaseCollection.text = "我想听"
            tvPurchaseCollection.setOnClickListener(CollectionClickListener(this, collectionId))
        }
    }

    /**
     * 购买
     * @param cost 购买花费的可能点点数
     * @param collectionId 合集ID
     */
    fun addPurchaseRecord(cost: String, collectionId: String) {
        // Posts a collection purchase, with cost sent as price and collectionId sent as
        // content_id. Each price total defaults to an empty string when collectionDetail is null
        // or lacks that key, so the request is still sent.
        val callback = PurchaseCallback(this, collectionId, this, true, true)
        val bodyMap = JSONObject()
        var totalAlbumPrice = "";
        var totalPurchasedPrice = "";
        var totalUnpurchasePrice = "";
        if(collectionDetail != null) {
            if(collectionDetail!!.containsKey("total_album_price")) {
                totalAlbumPrice = collectionDetail!!.getString("total_album_price")
            }
            if(collectionDetail!!.containsKey("total_purchased_price")) {
                totalPurchasedPrice = collectionDetail!!.getString("total_purchased_price")
            }
            if(collectionDetail!!.containsKey("total_unpurchase_price")) {
                totalUnpurchasePrice = collectionDetail!!.getString("total_unpurchase_price")
            }
        }

        // price_info is nested as its own object and carries the three totals as strings.
        val priceInfoObj = JSONObject()
        priceInfoObj.put("total_album_price", totalAlbumPrice)
        priceInfoObj.put("total_purchased_price", totalPurchasedPrice)
        priceInfoObj.put("total_unpurchase_price", totalUnpurchasePrice)

        bodyMap["purchase_type"] = "collection"
        bodyMap["content_id"] = collectionId // 合集ID
        bodyMap["price"] = cost // 本次购买价格
        bodyMap["price_info"] = priceInfoObj
        bodyMap["user_id"] = UserSession.getInstance.userId
        bodyMap["function"] = "addPurchase" // 新增记录

        // fastjson's JSONObject is a Map, so Gson writes its entries as a JSON object. The body is
        // sent as UTF-8 JSON.
        val request = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), Gson().toJson(bodyMap))
        val service = ServiceFactory.getSecureService(ApiService::class.java)
        service.addPurchase(request)
                .a(IoScheduler)
                .a(MainScheduler)
                .a(callback)
    }

    /**
     * 设置内容播放权重
     * @param contentId 内容ID
     * @param count 权重
     * @param arrangeType 安排类型
     * @param contentType 内容类型
     * @param section 时段
     */
    fun updateAlbumWeight(contentId: String, count: String,
                          arrangeType: String,
                          contentType: String,
                          section: String) {
        // Every parameter is sent as a string, with count under content_weight and section under
        // content_subject.
        val bodyMap = JSONObject()
        bodyMap["user_id"] = UserSession.getInstance.userId
        bodyMap["content_id"] = contentId
        bodyMap["content_type"] = contentType
        bodyMap["content_weight"] = count
        bodyMap["content_subject"] = section
        bodyMap["arrange_type"] = arrangeType
        bodyMap["function"] = "updateContentWeightSetting"

        val postBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), Gson().toJson(bodyMap))
        val callback = CollectionDetailCallback(this, AppContext.applicationContext, false, false)
        ServiceFactory.getSecureService(ApiService::class.java).updateContentWeightSetting(postBody)
                .a(IoScheduler)
                .a(MainScheduler)
                .a(callback)
    }

    /**
     * wish true sends dewishAlbum and false sends wishAlbum, both with type "collection" and the
     * _id.$id of collectionDetail. collectionDetail must already be set, since it is dereferenced
     * with !!.
     */
    fun setWishRemote(wish: Boolean) {
        if (wish) {
            val callback = WishRemoveCallback(this, wish, this, true, true)
            ServiceFactory.getSecureService(ApiService::class.java)
                    .dewishAlbum("collection", collectionDetail!!.getJSONObject("_id").getString("\$id"))
                    .a(IoScheduler)
                    .a(MainScheduler)
                    .a(callback)
        } else {
            val callback = WishAddCallback(this, wish, this, true, true)
            ServiceFactory.getSecureService(ApiService::class.java)
                    .wishAlbum("collection", collectionDetail!!.getJSONObject("_id").getString("\$id"))
                    .a(IoScheduler)
                    .a(MainScheduler)
                    .a(callback)
        }
    }

    /**
     * 显示购买专辑合集提示框
     */
    fun showBuyAlbumDialog(price: String, collectionId: String) {
        val alertDialog: Dialog = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("提示")
                .setMessage("购买专辑合集需要消耗${price}可能点，您确定购买吗？")
                .setNegativeButton("取消", DismissDialogClickListener())
                .setPositiveButton("购买", CollectionConfirmListener(this, price, collectionId))
                .create()
        alertDialog.show()
    }

    fun updateWishIcon(isWish: Boolean) {
        // Writes the state into collectionDetail when it exists, so later reads of wish_status see
        // the latest value, and then swaps the icon.
        collectionDetail?.put("wish_status", isWish)
        if (isWish) {
            ivWish.setImageResource(R.mipmap.icon_wish_selected)
        } else {
            ivWish.setImageResource(R.mipmap.icon_wish_unselected)
        }
    }

    /**
     * Binds each element of albums, which must be JSON objects, to an item_collect_detail row. The
     * activity field gives code outside this class a plain reference to the enclosing activity.
     */
    internal inner class AlbumAdapter(@JvmField val albums: JSONArray) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
        @JvmField val activity = this@CollectionDetailActivity

        override fun onBindViewHolder(holder: AlbumViewHolder, i: Int) {
            val albumData = albums.getJSONObject(i)
            // album_songs is required: its size gives the "共N个内容" count, so an album with 7 songs
            // shows "共7个内容".
            val albumArr = albumData.getJSONArray("album_songs")

            val albumTags = albumData.getJSONArray("album_tag_arr")
            if (albumTags != null && albumTags.isNotEmpty()) {
                // Up to three tags are shown, the same cap as for the collection tags, but empty
                // strings are not filtered here.
                val tagSize = if (albumTags.size > 3) 3 else albumTags.size
                val tabArray = ArrayList<String>()
                for (i in 0 until tagSize) {
                    val tagName = albumTags.get(i) as String
                    tabArray.add(tagName)
                }
                holder.albumTagsView.setTags(tabArray)
                holder.albumTagsView.visibility = View.VISIBLE
            } else {
                holder.albumTagsView.visibility = View.GONE
            }

            holder.albumName.text = albumData.getString("album_name")
            holder.albumSubName.text = albumData.getString("album_name_sub")

            holder.albumCounts.text = "共${albumArr.size}个内容"

            // Album covers use a radius of 6, half the 12 used for the collection cover.
            holder.albumCover.loadRoundedCornersForAlbum(this@CollectionDetailActivity, albumData.getString("cover_pic_url"), 6F, R.mipmap.icon_default_album)
        }

        override fun getItemCount(): Int {
            return albums.size
        }

        override fun onCreateViewHolder(group: ViewGroup, i: Int): AlbumViewHolder {
            // Inflates against the parent with attachToRoot false, so RecyclerView attaches the
            // row itself.
            val contentView = LayoutInflater.from(group.context).inflate(R.layout.item_collect_detail, group, false)
            return AlbumViewHolder(contentView)
        }

        internal inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Views are looked up once per holder, and !! makes a missing id fail when the holder
             * is created. The first three ids come from com.wuyuan.keneng.R and the rest from this
             * module's R.
             */
            val albumCover: ImageView = itemView.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover)!!
            val albumName: TextView = itemView.findViewById(com.wuyuan.keneng.R.id.tvAlbumName)!!
            val albumSubName: TextView = itemView.findViewById(com.wuyuan.keneng.R.id.tvAlbumSubName)!!
            val albumCounts: TextView = itemView.findViewById(R.id.tvCounts)!!
            val albumTagsView: AlbumTabsView = itemView.findViewById(R.id.albumTagsView)!!
            @JvmField val adapter = this@AlbumAdapter

            init {
                // AlbumClickListener receives this holder. Through its adapter field, and that
                // adapter's albums and activity fields, the listener can reach the album data and
                // the activity.
                itemView.setOnClickListener(AlbumClickListener(this, itemView))
            }
        }
    }

    companion object {

        /**
         * @param context     调用方上下文
         * @param collectionId 合集ID
         */
        @JvmStatic
        fun start(context: Context, collectionId: String) {
            // Always takes the customerUrl path, so onCreate loads through the c_2 chain with
            // collectionId as the id extra.
            val starter = Intent(context, CollectionDetailActivity::class.java)
            starter.putExtra("type", "customerUrl")
            starter.putExtra("id", collectionId)
            context.startActivity(starter)
        }
    }
}
