/*
 * Shows one course package identified by the collection_id extra, with a header (name, intro,
 * tags, cover), a bottom purchase or wish bar and a tabbed pager of fragments. Each onResume
 * fetches the collection again, and bindCollectionDetail fills the views, sets the unlocked flag
 * and hands the same JSON to the page fragments. The number of tabs and the bottom-bar behaviour
 * depend on AppContext.getInstance.isRegularUser(): regular users get two pages and the wish/trial
 * options, and other users get a third parent page. Purchase, wish and content-weight actions
 * build requests from mCollectionDetail, so they need a bound detail first.
 */
package com.lormevio.keneng.module.package_

import androidx.fragment.app.FragmentPagerAdapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import app.core.AppContext as App
import app.api.ApiService
import app.dialog.DialogHelper
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadRoundedCornersExceptCorners
import app.image.loadRoundedCornersForAlbum
import app.player.AudioPlayer
import app.packagedetail2.AddFavoriteCallback
import app.packagedetail2.ApplyLessonClickListener
import app.packagedetail2.ArrangeSelectListener
import app.packagedetail2.AudioPlayerListener
import app.packagedetail2.CancelDialogListener
import app.packagedetail2.CollectClickListener
import app.packagedetail2.ConfirmDialogListener
import app.packagedetail2.DetailDataCallback
import app.packagedetail2.DismissDialogListener
import app.packagedetail2.EmptyCallback
import app.packagedetail2.ItemClickListener
import app.packagedetail2.OpenPricesListener
import app.packagedetail2.PackageInfoCallback
import app.packagedetail2.PageChangeListener
import app.packagedetail2.PlayAudioClickListener
import app.packagedetail2.PurchaseCallback
import app.packagedetail2.RefreshCallback
import app.packagedetail2.RemoveFavoriteCallback
import app.packagedetail.AlbumListFragment as ContentListFragment
import app.packagedetail.IntroFragment as KechengFragment
import app.packagedetail.PackageIntroFragment
import app.update.LormevioDataManager as AppContext
import app.update.ServiceFactory

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.widget.AlbumTabs2View
import com.lormevio.keneng.widget.Titlebar
import com.lormevio.keneng.widget.WrapContentViewPager

import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.PackageDetailClickListener

class PackageDetailActivity : BaseActivity() {

    /**
     * Last parsed collection JSON; it stays null until bindCollectionDetail runs, and
     * setWishStatus writes back into it.
     */
    var mCollectionDetail: JSONObject? = null
    /**
     * Set by bindCollectionDetail: false only when purchase is available, the price is above zero
     * and the package is not yet bought.
     */
    var unlocked = false
    /**
     * Filled from the launch intent in onCreate and used as the request id on every onResume.
     */
    var collectionId = ""
    /**
     * Created by startTrialPlayer; onDestroy and hideTrialSong release it.
     */
    var trialPlayer: AudioPlayer? = null
    /**
     * Read on every onResume and passed to the detail callback, so a change takes effect on the
     * next reload.
     */
    var showLoading = true

    /**
     * The three page fragments are created once in onCreate and returned by the pager adapter, so
     * this activity keeps ownership of them.
     */
    lateinit var mKechengFragment: KechengFragment
        private set
    lateinit var mContentList: ContentListFragment
        private set
    lateinit var mParentIntroFragment: PackageIntroFragment
        private set

    companion object {
        /**
         * Only supported entry point; onCreate throws if the collection_id extra is missing.
         */
        @JvmStatic
        fun start(context: Context, collection_id: String) {
            val intent = Intent(context, PackageDetailActivity::class.java)
            intent.putExtra("collection_id", collection_id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any findViewById call below, or they return null and the
        // !! throws.
        setContentView(R.layout.activity_package_detail)
        findViewById<Titlebar>(R.id.titleBar)!!.init()
        // The !! makes a launch without the extra fail right here rather than later in a request.
        collectionId = intent.getStringExtra("collection_id")!!

        // The fragments must exist before the adapter is attached on the next lines, because
        // getItem returns these fields.
        mKechengFragment = KechengFragment()
        mContentList = ContentListFragment()
        mParentIntroFragment = PackageIntroFragment()

        // The same listener type is used with indexes 0 to 3 to tell the wish icon and the three
        // tab headers apart.
        findViewById<ImageView>(R.id.ivWish)!!.setOnClickListener(PackageDetailClickListener(0,this))
        findViewById<WrapContentViewPager>(R.id.viewPager)!!.adapter = ContentPagerAdapter()
        findViewById<WrapContentViewPager>(R.id.viewPager)!!.currentItem = 0
        findViewById<LinearLayout>(R.id.llKecheng)!!.setOnClickListener(PackageDetailClickListener(1,this))
        findViewById<LinearLayout>(R.id.llContent)!!.setOnClickListener(PackageDetailClickListener(2,this))
        findViewById<LinearLayout>(R.id.llParent)!!.setOnClickListener(PackageDetailClickListener(3,this))
        // Regular users get only two pages from getCount, so the third tab header is hidden to
        // keep headers and pages aligned.
        if (AppContext.getInstance.isRegularUser()) {
            findViewById<LinearLayout>(R.id.llParent)!!.visibility = View.GONE
        }
        // The listener is attached after currentItem is set to 0, and updateTabIcons(0) paints the
        // first state by hand.
        findViewById<WrapContentViewPager>(R.id.viewPager)!!.addOnPageChangeListener(PageChangeListener(this))
        updateTabIcons(0)

        findViewById<Titlebar>(R.id.titleBar)!!.setTitle("课程包")

        // The must-read request runs only for logged-in users who are not regular users.
        if (AppContext.getInstance.isLoggedIn() && !AppContext.getInstance.isRegularUser()) {
            getKechengMustRead()
        }
    }

    /**
     * Fire-and-forget request whose result goes to PackageInfoCallback; this method only starts
     * it.
     */
    private fun getKechengMustRead() {
        val packageInfoCallback = PackageInfoCallback(this,this)
        ServiceFactory.getSecureService(ApiService::class.java)
            .kechengMustRead
            .a(IoScheduler.INSTANCE)
            .a(MainScheduler.INSTANCE)
            .a(packageInfoCallback)
    }

    /**
     * Releasing the trial audio before the super call stops playback from outliving the screen.
     */
    override fun onDestroy() {
        if(trialPlayer != null) trialPlayer!!.release()
        super.onDestroy()
    }

    /**
     * The detail is reloaded on every resume, so a return from a purchase or login screen shows
     * fresh purchase and wish state.
     */
    override fun onResume() {
        super.onResume()
        val id = collectionId
        val callback = DetailDataCallback(this,this, false, showLoading)
        ServiceFactory.getSecureService(ApiService::class.java)
            .getCollection(id)
            .a(IoScheduler.INSTANCE)
            .a(MainScheduler.INSTANCE)
            .a(callback)
    }

    /**
     * Maps pager positions to the fixed fragment fields; for regular users position 0 is the intro
     * and any other position is the album list, and for others 0, 1 and a fallback third page.
     */
    @Suppress("DEPRECATION")
    private inner class ContentPagerAdapter : FragmentPagerAdapter(this@PackageDetailActivity.supportFragmentManager) {

        override fun getItem(position: Int): Fragment {
            if (AppContext.getInstance.isRegularUser()) {
                return when (position) {
                    0 -> mKechengFragment
                    else -> mContentList
                }
            }
            return when (position) {
                0 -> mKechengFragment
                1 -> mContentList
                else -> mParentIntroFragment
            }
        }

        /**
         * Must match getItem and the visible tab headers: 2 for regular users, 3 otherwise.
         */
        override fun getCount(): Int =
            if (AppContext.getInstance.isRegularUser()) 2 else 3
    }

    /**
     * Swaps icons so only the tab at index is shown as selected; an index with no branch (for
     * example 2 for a regular user) leaves the icons unchanged.
     */
    fun updateTabIcons(index: Int) {
        if (AppContext.getInstance.isRegularUser()) {
            when (index) {
                0 -> {
                    findViewById<ImageView>(R.id.ivKecheng)!!.setImageResource(R.mipmap.iv_album_tab_keshi_selected)
                    findViewById<ImageView>(R.id.ivContent)!!.setImageResource(R.mipmap.iv_album_tab_content_unselected)
                }
                1 -> {
                    findViewById<ImageView>(R.id.ivKecheng)!!.setImageResource(R.mipmap.iv_album_tab_keshi_unselected)
                    findViewById<ImageView>(R.id.ivContent)!!.setImageResource(R.mipmap.iv_album_tab_content_selected)
                }
            }
        } else {
            // Non-regular users use different icon sets and also have the third parent tab.
            when (index) {
                0 -> {
                    findViewById<ImageView>(R.id.ivKecheng)!!.setImageResource(R.mipmap.iv_album_tab_kecheng_selected)
                    findViewById<ImageView>(R.id.ivContent)!!.setImageResource(R.mipmap.iv_album_tab_course_list_unselected)
                    findViewById<ImageView>(R.id.ivParent)!!.setImageResource(R.mipmap.iv_album_tab_parent_unselected)
                }
                1 -> {
                    findViewById<ImageView>(R.id.ivKecheng)!!.setImageResource(R.mipmap.iv_album_tab_kecheng_unselected)
                    findViewById<ImageView>(R.id.ivContent)!!.setImageResource(R.mipmap.iv_album_tab_course_list_selected)
                    findViewById<ImageView>(R.id.ivParent)!!.setImageResource(R.mipmap.iv_album_tab_parent_unselected)
                }
                2 -> {
                    findViewById<ImageView>(R.id.ivKecheng)!!.setImageResource(R.mipmap.iv_album_tab_kecheng_unselected)
                    findViewById<ImageView>(R.id.ivContent)!!.setImageResource(R.mipmap.iv_album_tab_course_list_unselected)
                    findViewById<ImageView>(R.id.ivParent)!!.setImageResource(R.mipmap.iv_album_tab_parent_selected)
                }
            }
        }
    }

    /**
     * Resets the bottom bar to the purchased look first, then for regular users turns page 1 into
     * a wish button; bindCollectionDetail calls it with 0 when the package needs no purchase.
     */
    fun updatePurchaseButton(position: Int) {
        findViewById<LinearLayout>(R.id.llBottom)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPurchaseCollection)!!.text = "已购买"
        findViewById<ImageView>(R.id.ivWish)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tvPurchaseCollection)!!.setBackgroundResource(R.drawable.bg_album_purchaseed)

        // Regular users keep a click listener on every page; for other users the button is made
        // inert with a null listener.
        if (AppContext.getInstance.isRegularUser()) {
            findViewById<TextView>(R.id.tvPurchaseCollection)!!.setOnClickListener(ApplyLessonClickListener(this))
            if (position == 1) {
                findViewById<TextView>(R.id.tvPurchaseCollection)!!.text = "我想听"
                findViewById<ImageView>(R.id.ivWish)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPurchaseCollection)!!.setBackgroundResource(R.drawable.bg_album_purchase)
            }
        } else {
            findViewById<TextView>(R.id.tvPurchaseCollection)!!.setOnClickListener(null)
        }
    }

    /**
     * Opens the content-weight dialog with fixed arguments; ArrangeSelectListener receives the
     * choice for packageId.
     */
    fun requestAlbumSong(packageId: String) {
        val arrangeSelectListener = ArrangeSelectListener(this, packageId)
        DialogHelper.instance.showContentWeightSettings(this, "1", "alone", false, arrangeSelectListener)
    }

    fun startTrialPlayer(url: String) {
        // Any earlier player held in trialPlayer is replaced by the new one.
        trialPlayer = AudioPlayer(this, AudioPlayerListener(this), url)
    }

    /**
     * Parses the detail JSON, keeps it in mCollectionDetail and then fills header, cover, wish
     * icon, count, bottom bar and the page fragments in that order.
     */
    fun bindCollectionDetail(dataJson: String) {
        val json = JSON.parseObject(dataJson)
        mCollectionDetail = json

        findViewById<TextView>(R.id.tv_collection_name)!!.text = json.getString("collection_name")
        findViewById<TextView>(R.id.tv_collection_intro)!!.text = json.getString("collection_intro")

        // Either array may be null; every use below checks for null or uses a fallback.
        val album_contents = json.getJSONArray("album_contents")
        val collectionLabels = json.getJSONArray("collection_labels")

        // 处理标签显示
        if (collectionLabels != null && collectionLabels.size > 0) {
            // At most three labels are looked at and empty ones dropped, so labels [a, "", b, c]
            // show only a and b.
            val labelCount = minOf(collectionLabels.size, 3)
            val tags = mutableListOf<String>()
            for (i in 0 until labelCount) {
                // The cast assumes every label element is a string.
                val label = collectionLabels[i] as String
                if (!android.text.TextUtils.isEmpty(label)) tags.add(label)
            }
            findViewById<AlbumTabs2View>(R.id.tagsContainer)!!.apply {
                visibility = View.VISIBLE
                setTags(tags)
            }
        } else {
            findViewById<AlbumTabs2View>(R.id.tagsContainer)!!.visibility = View.GONE
        }

        // 处理封面图片
        var coverUrl: String = if(json.containsKey("cover_pic_url")){
            // An explicit cover_pic_url wins; without it the cover is taken from the album list
            // below.
            json.getString("cover_pic_url");
        }else{
            ""
        }

        if (!android.text.TextUtils.isEmpty(coverUrl)) {
            findViewById<LinearLayout>(R.id.llCoverPicContainer)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.ivCoverPic)!!.apply {
                visibility = View.VISIBLE
                loadRoundedCornersForAlbum(this@PackageDetailActivity, coverUrl, 12f, R.mipmap.icon_default_album)
            }
        } else if (album_contents != null && album_contents.size > 0) {
            // With one to three albums the first album's cover is used alone.
            if (album_contents.size < 4) {
                findViewById<LinearLayout>(R.id.llCoverPicContainer)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.ivCoverPic)!!.apply {
                    visibility = View.VISIBLE
                    loadRoundedCornersForAlbum(this@PackageDetailActivity, album_contents.getJSONObject(0).getString("cover_pic_url"), 12f, R.mipmap.icon_default_album)
                }
            } else {
                // 收集不重复的专辑封面地址，够四张时拼成宫格封面
                val urlSet = mutableListOf<String>()
                // Duplicate URLs are skipped; because the size test runs before each add, up to
                // five URLs can be collected, but only the first four are shown.
                for (i in 0 until album_contents.size) {
                    if (urlSet.size > 4) break
                    val contentJson = album_contents.getJSONObject(i)
                    val url = contentJson.getString("cover_pic_url")
                    if (!urlSet.contains(url)) urlSet.add(url)
                }
                // Example: album covers A, A, B, C, D give four distinct URLs and a 2x2 grid; A,
                // A, B, B give two and fall back to the single first cover.
                if (urlSet.size >= 4) {
                    findViewById<LinearLayout>(R.id.llCoverPicContainer)!!.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCoverPic)!!.visibility = View.GONE
                    // Each tile passes a different single false flag to the loader, one per grid
                    // position.
                    findViewById<ImageView>(R.id.ivAlbumCover1)!!.loadRoundedCornersExceptCorners(this, urlSet[0], 12f, false, true, true, true, R.mipmap.icon_default_album)
                    findViewById<ImageView>(R.id.ivAlbumCover2)!!.loadRoundedCornersExceptCorners(this, urlSet[1], 12f, true, false, true, true, R.mipmap.icon_default_album)
                    findViewById<ImageView>(R.id.ivAlbumCover3)!!.loadRoundedCornersExceptCorners(this, urlSet[2], 12f, true, true, false, true, R.mipmap.icon_default_album)
                    findViewById<ImageView>(R.id.ivAlbumCover4)!!.loadRoundedCornersExceptCorners(this, urlSet[3], 12f, true, true, true, false, R.mipmap.icon_default_album)
                } else {
                    findViewById<LinearLayout>(R.id.llCoverPicContainer)!!.visibility = View.GONE
                    findViewById<ImageView>(R.id.ivCoverPic)!!.apply {
                        visibility = View.VISIBLE
                        loadRoundedCornersForAlbum(this@PackageDetailActivity, album_contents.getJSONObject(0).getString("cover_pic_url"), 12f, R.mipmap.icon_default_album)
                    }
                }
            }
        } else {
            // No cover URL and no albums: the placeholder image is shown by loading an empty URL.
            findViewById<LinearLayout>(R.id.llCoverPicContainer)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.ivCoverPic)!!.apply {
                visibility = View.VISIBLE
                loadRoundedCornersForAlbum(this@PackageDetailActivity, "", 12f, R.mipmap.icon_default_album)
            }
        }

        // Written back through setWishStatus so the icon and mCollectionDetail agree.
        val wished = json.getBoolean("wish_status")
        setWishStatus(wished)
        // A missing album list shows a count of 0.
        findViewById<TextView>(R.id.tvCount)!!.text = "共" + (album_contents?.size ?: 0) + "个专辑"

        val collectionPurchaseStatus = json.getString("collection_purchase_available")
        // getIntValue gives 0 when the price is absent, which lands in the unlocked branch below.
        val needPoints = json.getIntValue("actual_collection_price")

        // Example: status YES, price 30, not bought gives a locked package with the button text 30
        // followed by the points label; price 0 or already bought unlocks; any other status
        // unlocks and hides the bar.
        if (collectionPurchaseStatus.equals("YES")) {
            if (needPoints > 0 && !json.getBoolean("purchase_status")) {
                // The trial song row is offered only to regular users and only when the detail
                // carries trial_song_info.
                if (json.containsKey("trial_song_info") && AppContext.getInstance.isRegularUser()) {
                    val songJson = json.getJSONObject("trial_song_info")
                    findViewById<LinearLayout>(R.id.llTrialSong)!!.apply {
                        visibility = View.VISIBLE
                        setOnClickListener(PlayAudioClickListener(this@PackageDetailActivity,songJson))
                    }
                    findViewById<TextView>(R.id.tvSongName)!!.text = songJson.getString("song_name")
                    findViewById<TextView>(R.id.tvSongSubName)!!.text = songJson.getString("song_name_sub")
                } else {
                    findViewById<LinearLayout>(R.id.llTrialSong)!!.visibility = View.GONE
                }
                unlocked = false
                findViewById<LinearLayout>(R.id.llBottom)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPurchaseCollection)!!.text = needPoints.toString() + "可能点解锁课程包"
                // The click handler gets the price and the whole detail JSON to drive the purchase
                // flow.
                findViewById<TextView>(R.id.tvPurchaseCollection)!!.setOnClickListener(ItemClickListener(this,needPoints, json))
            } else {
                unlocked = true
                // Position 0 gives the purchased look and, for regular users, the apply listener.
                updatePurchaseButton(0)
            }
        } else {
            unlocked = true
            findViewById<LinearLayout>(R.id.llBottom)!!.visibility = View.GONE
        }

        // For a locked package, regular users see a wish button in place of the buy button, which
        // overrides the text and listener set above.
        if (collectionPurchaseStatus.equals("YES") && !unlocked && AppContext.getInstance.isRegularUser()) {
            findViewById<TextView>(R.id.tvPurchaseCollection)!!.text = "我想听"
            findViewById<TextView>(R.id.tvPurchaseCollection)!!.setOnClickListener(CollectClickListener(this))
        }

        // Both branches give the albums and intro JSON; only non-regular users have the parent
        // page to fill.
        if (AppContext.getInstance.isRegularUser()) {
            mContentList.setAlbums(album_contents)
            mKechengFragment.setIntroJson(json)
        } else {
            mContentList.setAlbums(album_contents)
            mParentIntroFragment.setSongInfo(json)
            mKechengFragment.setIntroJson(json)
        }
    }

    /**
     * Read by other classes to decide whether content may be opened; it reflects the last
     * bindCollectionDetail.
     */
    fun isUnlocked(): Boolean {
        return unlocked
    }

    /**
     * Lets a page register its view so the wrap-content pager can size itself for that position.
     */
    fun addPageView(view: View, index: Int) {
        findViewById<WrapContentViewPager>(R.id.viewPager)!!.setViewForPosition(view, index)
    }

    /**
     * Sends one content-weight update as a JSON body; all five values are passed through as
     * strings, and RefreshCallback handles the reply.
     */
    fun updateContentWeight(contentId: String, contentWeight: String, arrangeType: String, contentType: String, contentSubject: String) {
        val map = JSONObject()
        map["user_id"] = AppContext.getInstance.userId
        map["content_id"] = contentId
        map["content_type"] = contentType
        map["content_weight"] = contentWeight
        map["content_subject"] = contentSubject
        map["arrange_type"] = arrangeType
        // The function field is part of the request body alongside the data fields.
        map["function"] = "updateContentWeightSetting"
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), Gson().toJson(map))

        // The callback is given the application context, not the activity.
        val subscriber = RefreshCallback(this, App.instance.applicationContext, false, false)
        ServiceFactory.getSecureService(ApiService::class.java)
            .updateContentWeightSetting(requestBody)
            .a(IoScheduler.INSTANCE)
            .a(MainScheduler.INSTANCE)
            .a(subscriber)
    }

    /**
     * Starts the findMyMessages request; EmptyCallback receives the result.
     */
    fun loadPurchasedList() {
        val emptyCallback = EmptyCallback(App.instance.applicationContext, false, false)
        ServiceFactory.getSecureService(ApiService::class.java)
            .findMyMessages()
            .a(IoScheduler.INSTANCE)
            .a(MainScheduler.INSTANCE)
            .a(emptyCallback)
    }

    /**
     * The collectionId parameter shadows the field of the same name and is the value sent as
     * content_id.
     */
    fun addPurchase(payPoints: String, collectionId: String) {
        var totalAlbumPrice = ""
        var totalPurchasedPrice = ""
        var totalUnpurchasePrice = ""

        // Price totals come from the last bound detail; any key that is missing, or a null detail,
        // leaves that total as an empty string.
        mCollectionDetail?.let {
            if (it.containsKey("total_album_price")) {
                totalAlbumPrice = it.getString("total_album_price")
            }
            if (it.containsKey("total_purchased_price")) {
                totalPurchasedPrice = it.getString("total_purchased_price")
            }
            if (it.containsKey("total_unpurchase_price")) {
                totalUnpurchasePrice = it.getString("total_unpurchase_price")
            }
        }

        val priceInfo = JSONObject()
        priceInfo.put("total_album_price", totalAlbumPrice)
        priceInfo.put("total_purchased_price", totalPurchasedPrice)
        priceInfo.put("total_unpurchase_price", totalUnpurchasePrice)

        // Body sent to the purchase endpoint: type, id, price, the nested totals, user id and
        // function name.
        val requestMap = JSONObject()
        requestMap["purchase_type"] = "collection"
        requestMap["content_id"] = collectionId
        requestMap["price"] = payPoints
        requestMap["price_info"] = priceInfo
        requestMap["user_id"] = AppContext.getInstance.userId
        requestMap["function"] = "addPurchase"

        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), Gson().toJson(requestMap))
        // PurchaseCallback receives the collection id to act on after the purchase reply.
        val subscriber = PurchaseCallback(this, collectionId, this, true, true)
        ServiceFactory.getSecureService(ApiService::class.java)
            .addPurchase(requestBody)
            .a(IoScheduler.INSTANCE)
            .a(MainScheduler.INSTANCE)
            .a(subscriber)
    }

    /**
     * isWished is the current state: true sends the remove request and false the add request, each
     * with its own callback.
     */
    fun updateWish(isWished: Boolean) {
        if (isWished) {
            val subscriber = RemoveFavoriteCallback(this, isWished, this, true, true)
            // Needs a bound detail with an _id object holding the $id key; called before the first
            // bindCollectionDetail, the !! throws.
            val collectionIdJson = mCollectionDetail!!.getJSONObject("_id").getString("\$id")
            ServiceFactory.getSecureService(ApiService::class.java)
                .dewishAlbum("collection", collectionIdJson)
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(subscriber)
        } else {
            val subscriber = AddFavoriteCallback(this, isWished, this, true, true)
            val collectionIdJson = mCollectionDetail!!.getJSONObject("_id").getString("\$id")
            ServiceFactory.getSecureService(ApiService::class.java)
                .wishAlbum("collection", collectionIdJson)
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(subscriber)
        }
    }

    /**
     * Also keeps mCollectionDetail in step so the next updateWish call sees the new state; safe to
     * call before a detail is bound.
     */
    fun setWishStatus(wished: Boolean) {
        mCollectionDetail?.put("wish_status", wished)
        if (wished) {
            findViewById<ImageView>(R.id.ivWish)!!.setImageResource(R.mipmap.icon_wish_selected)
        } else {
            findViewById<ImageView>(R.id.ivWish)!!.setImageResource(R.mipmap.icon_wish_unselected)
        }
    }

    /**
     * The positive button leads to buying more points through OpenPricesListener.
     */
    fun showInsufficientPointsDialog() {
        val builder = AlertDialog.Builder(this@PackageDetailActivity, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle("提示").setMessage("可能点不足").setNegativeButton("知道了",DismissDialogListener())
        builder.setPositiveButton("购买可能点", OpenPricesListener(this))
        builder.create().show()
    }

    /**
     * price is shown in the message, and both price and payPoints go to ConfirmDialogListener for
     * the purchase.
     */
    fun showPurchaseDialog(price: String, payPoints: String) {
        val builder = AlertDialog.Builder(this@PackageDetailActivity, R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setTitle("提示").setMessage("购买课程包需要消耗$price" + "可能点，您确定购买吗？")
            .setNegativeButton("取消",CancelDialogListener())
            .setPositiveButton("购买",ConfirmDialogListener(this@PackageDetailActivity,price, payPoints))
            .create()
        builder.show()
    }

    /**
     * Releases the player but keeps the reference, and clears the listener so the hidden row
     * cannot start playback again.
     */
    fun hideTrialSong() {
        trialPlayer?.release()
        findViewById<LinearLayout>(R.id.llTrialSong)!!.apply {
            setOnClickListener(null)
            visibility = View.GONE
        }
    }
}
