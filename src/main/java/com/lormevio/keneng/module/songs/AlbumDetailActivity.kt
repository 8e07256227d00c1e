/*
 * Shows one album's detail screen: each resume starts a load of the album and its song list, and
 * bindAlbumDetail then fills the header, builds the tab pager and sets up the bottom purchase bar
 * from the album JSON. Normal albums get three pages and Keshi albums get two, and albumType
 * selects the layout for the adapter, the tab icons and the tab clicks that get wired. Wish,
 * purchase, unlock and weight-setting actions each send one ApiService request through the same
 * two scheduling steps and pass the result to a callback built with this activity. albumInfo,
 * albumPrice and purchased are shared state that keep their defaults until a bind has run, and the
 * dialogs and requests read them. Launcher.start builds the intent extras that onCreate reads.
 */
package com.lormevio.keneng.module.songs

import common.util.UiUtils
import androidx.fragment.app.FragmentStatePagerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.core.AppContext
import app.api.ApiService
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserDataManager
import app.dialog.DialogHelper
import app.image.loadRoundedCornersForAlbum
import app.album.AddFavoriteCallback as AddWishObserver
import app.album.AlbumSongsCallback as AlbumDetailObserver
import app.album.AlbumRequestMapper as AlbumInfoRequest
import app.album.AlbumSongsMapper as AlbumSongsRequest
import app.album.OpenPricesListener as BuyPointsClickListener
import app.album.CancelDialogListener as CancelClickListener
import app.album.ConfirmPurchaseListener as ConfirmPurchaseClickListener
import app.album.AlbumRefreshCallback as ContentWeightObserver
import app.album.DismissCancelListener as DismissClickListener
import app.album.EmptyResponseCallback
import app.album.PurchaseCallback as PurchaseAlbumObserver
import app.album.PurchaseButtonSizer as PurchaseButtonPreDrawListener
import app.album.CourseApplyHintListener as PurchasedAlbumClickListener
import app.album.RemoveFavoriteCallback as RemoveWishObserver
import app.album.PageChangeListener as TabPageChangeListener
import app.album.AlbumActionClickListener as UnlockAlbumClickListener
import app.album.AlbumDismissListener as UnlockDialogListener
import app.album.AlbumFilterListener as WeightSettingsListener
import app.album.CourseApplyClickListener as WishClickListener
import app.album.detail.AlbumDetailFragment
import app.album.detail.AlbumSimpleIntroFragment as SimpleIntroFragment
import app.album.detail.AlbumSongsFragment as SongsFragment
import app.http.subscriber.MainScheduler as ResultTransformer
import app.http.subscriber.IoScheduler as SchedulersTransformer
import call.core.ApiCall as c_2
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.widget.AlbumTabs2View
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody

class AlbumDetailActivity : BaseActivity() {
    /**
     * Two layout modes. albumType holds one of these values, and the pager adapter and setTabIcons
     * branch on it.
     */
    private val typeNormal = 1
    private val typeKeshi = 2
    lateinit var album_id: String
    /**
     * Stays normal until bindAlbumDetail reads album_type, so setTabIcons before a bind uses the
     * three-tab mapping.
     */
    private var albumType: Int = typeNormal
    /**
     * Null until the first bind. updateWishIcon writes wish_status back into it, which keeps the
     * next ivWish click in step with the icon.
     */
    var albumInfo: JSONObject? = null
    private var albumDetailFragment: AlbumDetailFragment? = null
    private var simpleIntroFragment: SimpleIntroFragment? = null
    /**
     * Readable from outside but replaced only here, with a new instance on every bind.
     */
    var songsFragment: SongsFragment? = null
        private set
    /**
     * Holds FROM_ALBUM_LIST or FROM_COLLECTION from the intent. bindAlbumDetail uses it to decide
     * whether the purchase bar is allowed at all.
     */
    private var from: Int = 0
    /**
     * Set from purchase_status on each bind and forced true for Keshi albums. setPurchased lets
     * other code change it between binds.
     */
    private var purchased = false
    /**
     * Only has an effect when from is FROM_COLLECTION. Other origins always enable the purchase
     * bar.
     */
    private var collectionPurchaseAvailable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_detail)
        // Tablets get their own background image here and a pre-draw sizer on the purchase button
        // below.
        if (UiUtils.isPad(this)) {
            findViewById<ImageView>(R.id.ivBg)!!.setImageResource(R.mipmap.pad_album_detail_bg)
        }

        findViewById<RelativeLayout>(R.id.ivBack)!!.setOnClickListener { finish() }
        // Asks for the opposite of the stored wish_status. Before any bind albumInfo is null, the
        // test sees "not true" and the click asks to add the wish.
        findViewById<ImageView>(R.id.ivWish)!!.setOnClickListener { v ->
            toggleWish(albumInfo?.getBoolean("wish_status") != true)
        }
        findViewById<TextView>(R.id.tvOriginalPrice)!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The album id extra is required and the !! throws if it is missing. Launcher.start always
        // supplies it.
        this.album_id = intent.getStringExtra("album_id")!!
        // A missing extra counts as coming from the album list.
        this.from = intent.getIntExtra("from", FROM_ALBUM_LIST)
        this.collectionPurchaseAvailable = intent.getBooleanExtra("collection_purchase_available_album", false)
        if (UiUtils.isPad(this)) {
            val tv = findViewById<TextView>(R.id.tvPurchaseAlbum)!!
            tv.viewTreeObserver.addOnPreDrawListener(PurchaseButtonPreDrawListener(this))
        }

    }

    override fun onResume() {
        super.onResume()
        val albumId = this.album_id
        // The holder starts empty on every resume. The songs request fills it with the song list
        // for the observer, and the page is rebound each time the activity resumes.
        val localAlbumInfo_ = Ref.ObjectRef<JSONArray>()
        localAlbumInfo_.element = null
        // The chain runs in this order: the album info request, the songs step that shares the
        // holder, the two scheduler steps, then the observer, which gets this activity and the
        // same holder.
        c_2.a("123").a(AlbumInfoRequest(albumId)).a(AlbumSongsRequest(localAlbumInfo_, albumId)).a(SchedulersTransformer).a(ResultTransformer).a(AlbumDetailObserver(this, localAlbumInfo_, this, true, true))
    }

    /**
     * Page order depends on the album type. Normal albums use 0 for the intro, 1 for songs and 2
     * for the detail page. Keshi albums use 0 for songs and 1 for the intro. The fragment fields
     * must already be set by bindAlbumDetail before the pager asks for a page, or the !! throws.
     * A new adapter removes the old pages, so each bind shows its own new fragments.
     */
    private inner class SongsPagerAdapter(private val pagerType: Int) : FragmentStatePagerAdapter(getSupportFragmentManager()) {
        /**
         * The caller's index must match the tab mapping in setTabIcons. For example, index 1 is
         * songs on a normal album but the intro on a Keshi album.
         */
        override fun getItem(i: Int): Fragment {
            if (pagerType == typeNormal) {
                when (i) {
                    0 -> return simpleIntroFragment!!
                    1 -> return songsFragment!!
                    else -> return albumDetailFragment!!
                }
            } else {
                when (i) {
                    0 -> return songsFragment!!
                    else -> return simpleIntroFragment!!
                }
            }
        }

        /**
         * The count matches the number of getItem branches for each type, so no index outside
         * these cases is ever asked for.
         */
        override fun getCount(): Int {
            if (pagerType == typeNormal) {
                return 3//课程   内容   父母的话
            } else {
                return 2
            }
        }
    }

    /**
     * Only the image resources change here; the pager page is set by the caller. An index with no
     * branch, such as 2 on a Keshi album, changes nothing.
     */
    fun setTabIcons(i: Int) {
        if (albumType == typeNormal){
            when (i) {
                0 -> {
                    //课程
                    findViewById<ImageView>(R.id.ivKecheng)!!.setImageResource(R.mipmap.iv_album_tab_kecheng_selected)
                    findViewById<ImageView>(R.id.ivContent)!!.setImageResource(R.mipmap.iv_album_tab_content_unselected)
                    findViewById<ImageView>(R.id.ivParent)!!.setImageResource(R.mipmap.iv_album_tab_parent_unselected)
                }
                1 -> {
                    //内容
                    findViewById<ImageView>(R.id.ivKecheng)!!.setImageResource(R.mipmap.iv_album_tab_kecheng_unselected)
                    findViewById<ImageView>(R.id.ivContent)!!.setImageResource(R.mipmap.iv_album_tab_content_selected)
                    findViewById<ImageView>(R.id.ivParent)!!.setImageResource(R.mipmap.iv_album_tab_parent_unselected)
                }
                2 -> {
                    //父母的话
                    findViewById<ImageView>(R.id.ivKecheng)!!.setImageResource(R.mipmap.iv_album_tab_kecheng_unselected)
                    findViewById<ImageView>(R.id.ivContent)!!.setImageResource(R.mipmap.iv_album_tab_content_unselected)
                    findViewById<ImageView>(R.id.ivParent)!!.setImageResource(R.mipmap.iv_album_tab_parent_selected)
                }
            }
        } else {
            // In Keshi mode ivKecheng shows the content icon and ivContent shows the keshi icon,
            // matching page 0 as songs and page 1 as the intro.
            when (i) {
                0 -> {
                    //内容
                    findViewById<ImageView>(R.id.ivKecheng)!!.setImageResource(R.mipmap.iv_album_tab_content_selected)
                    findViewById<ImageView>(R.id.ivContent)!!.setImageResource(R.mipmap.iv_album_tab_keshi_unselected)
                }
                1 -> {
                    //课时
                    findViewById<ImageView>(R.id.ivKecheng)!!.setImageResource(R.mipmap.iv_album_tab_content_unselected)
                    findViewById<ImageView>(R.id.ivContent)!!.setImageResource(R.mipmap.iv_album_tab_keshi_selected)
                }
            }
        }
    }

    /**
     * The positive button gets this activity so its listener can act from this screen. The
     * negative button gets a listener with no reference to the activity.
     */
    fun showInsufficientPointsDialog() {
        val dialog = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("提示")
                .setMessage("可能点不足")
                .setNegativeButton("知道了", DismissClickListener())
                .setPositiveButton("购买可能点", BuyPointsClickListener(this))
                .create()
        dialog.show()
    }

    /**
     * Set only when a bind finds purchase_status equal to "no". Otherwise it keeps its earlier
     * value, which may still be null.
     */
    private var albumPrice: String? = null
    /**
     * The message shows albumPrice, or "0" when no unpurchased album has been bound yet.
     */
    fun showPurchaseConfirmDialog() {
        val dialog = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("提示")
                .setMessage("购买专辑需要消耗${albumPrice ?: "0" }可能点，您确定购买吗？")
                .setNegativeButton("取消", CancelClickListener())
                .setPositiveButton("购买", ConfirmPurchaseClickListener(this))
                .create()
        dialog.show()
    }

    /**
     * The messages request goes through the same scheduling steps. The callback gets the
     * application context rather than this activity, and nothing from the reply is stored here.
     */
    fun loadMessages() {
        ServiceFactory.getSecureService(ApiService::class.java)
                .findMyMessages()
                .a(SchedulersTransformer)
                .a(ResultTransformer)
                .a(EmptyResponseCallback(AppContext.instance.applicationContext, false, false))
    }

    /**
     * Shows the purchased look first. Icon state 1 then overrides it with the wish style for
     * kids. Parents get a shifted button with no click action.
     */
    fun showPurchaseState(iconState: Int) {
        // These first lines always run and give the purchased look. The kid and parent branches
        // below only add to it or change parts of it.
        findViewById<LinearLayout>(R.id.llBottom)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPurchaseAlbum)!!.text = "已购买"
        findViewById<ImageView>(R.id.ivWish)!!.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlShowPrice)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tvPurchaseAlbum)!!.setBackgroundResource(R.drawable.bg_album_purchaseed)
        findViewById<TextView>(R.id.tvOriginalPrice)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tvPurchaseAlbum)!!.setTextColor(Color.parseColor("#686CC0"))
        if (UserDataManager.UserSession.getInstance.isKid()) {
            // For kids the click listener gets the icon state, so the same button behaves
            // differently for state 0 and state 1.
            findViewById<TextView>(R.id.tvPurchaseAlbum)!!.setOnClickListener(PurchasedAlbumClickListener(this, iconState))
            if (iconState == 1) {
                findViewById<TextView>(R.id.tvPurchaseAlbum)!!.setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.tvPurchaseAlbum)!!.text = "我想听"
                findViewById<ImageView>(R.id.ivWish)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPurchaseAlbum)!!.setBackgroundResource(R.drawable.bg_album_purchase)
            }
        } else {
            // A cast to MarginLayoutParams works with any margin-aware parent. The 5dp top margin
            // matches the one bindAlbumDetail gives kids.
            val params = findViewById<TextView>(R.id.tvPurchaseAlbum)!!.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = UiUtils.dpToPx(this, 5f).toInt()
            findViewById<TextView>(R.id.tvPurchaseAlbum)!!.layoutParams = params
            // Clearing the listener stops any earlier unlock or wish click from firing on the
            // purchased button.
            findViewById<TextView>(R.id.tvPurchaseAlbum)!!.setOnClickListener(null)
        }
    }

    /**
     * Read by code outside this class. Only bindAlbumDetail and setPurchased write the flag.
     */
    fun isPurchased(): Boolean = purchased

    fun setPurchased(purchased: Boolean) {
        this.purchased = purchased
    }

    /**
     * Updates the model before the icon. When albumInfo is null only the image changes, and the
     * next ivWish click again asks to add the wish.
     */
    fun updateWishIcon(wished: Boolean) {
        albumInfo?.apply {
            put("wish_status", wished)
        }
        if (wished) {
            findViewById<ImageView>(R.id.ivWish)!!.setImageResource(R.mipmap.icon_wish_selected)
        } else {
            findViewById<ImageView>(R.id.ivWish)!!.setImageResource(R.mipmap.icon_wish_unselected)
        }
    }

    /**
     * Picks add or remove by the requested state, not the current one. The observer gets the
     * current state and shows its opposite once the call finishes.
     */
    fun toggleWish(wished: Boolean) {
        if (wished) {
            // The observer gets !wished, the state before the request. For example, adding a wish
            // passes false.
            val adapter = AddWishObserver(this, !wished, this, true, true)
            ServiceFactory.getSecureService(ApiService::class.java)
                    .wishAlbum("album", album_id)
                    .a(SchedulersTransformer)
                    .a(ResultTransformer)
                    .a(adapter)
        } else {
            val adapter = RemoveWishObserver(this, !wished, this, true, true)
            ServiceFactory.getSecureService(ApiService::class.java)
                    .dewishAlbum("album", album_id)
                    .a(SchedulersTransformer)
                    .a(ResultTransformer)
                    .a(adapter)
        }
    }

    /**
     * obj must carry points_after. The album name comes from tvTitle, which bindAlbumDetail
     * filled.
     */
    fun showUnlockPoints(obj: JSONObject) {
        val userPoints = obj.getString("points_after")
        val albumName = findViewById<TextView>(R.id.tvTitle)!!.text
        DialogHelper.instance.showPurchaseSuccess(this, "恭喜你解锁$albumName", userPoints, UnlockDialogListener(this))
    }

    fun showWeightSettings() {
        // Fixed values are passed to the dialog. What the user picks reaches the listener, which
        // gets this activity.
        DialogHelper.instance.showContentWeightSettings(this, "1", "alone", false, WeightSettingsListener(this))
    }

    /**
     * All four values are sent as strings. The other fields come from the current user session and
     * album_id.
     */
    fun updateContentWeight(sliderProgress: String,
                            arrangeType: String,
                            contentType: String,
                            contentSubject: String) {
        // A fastjson JSONObject is used as a map of request fields. Gson turns it into the JSON
        // string that becomes the utf-8 request body.
        val params = JSONObject()
        params["user_id"] = UserDataManager.UserSession.getInstance.userId
        params["content_id"] = album_id
        params["content_type"] = contentType
        params["content_weight"] = sliderProgress
        params["content_subject"] = contentSubject
        params["arrange_type"] = arrangeType
        // The function field names the server action inside the body, along with the endpoint
        // called below.
        params["function"] = "updateContentWeightSetting"
        val body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), Gson().toJson(params))
        ServiceFactory.getSecureService(ApiService::class.java)
                .updateContentWeightSetting(body)
                .a(SchedulersTransformer)
                .a(ResultTransformer)
                .a(ContentWeightObserver(this, AppContext.instance.applicationContext, false, false))

    }

    /**
     * Main binding step. It resets albumType and purchased, builds new fragments and a new
     * adapter, and sets the bottom bar. Calling it again rebuilds the whole screen from the new
     * albumInfo.
     */
    fun bindAlbumDetail(albumInfo: JSONObject, songs: JSONArray) {
        this.albumInfo = albumInfo
        // A missing album_price_show gives 0.0. A present but non-numeric value makes toFloat
        // throw. For example, "99" is shown as 99.0.
        val showPrice = if (albumInfo.containsKey("album_price_show")) {
            albumInfo.getString("album_price_show").toFloat()
        } else {
            0.0f
        }
        findViewById<TextView>(R.id.tvOriginalPrice)!!.text = "原价：$showPrice"+ "可能点"
        // For a kid, the original price is hidden. The purchase button and wish icon are
        // moved down by the same UiUtils.dpToPx(this, 5f) margin.
        if (UserDataManager.UserSession.getInstance.isKid()) {
            findViewById<TextView>(R.id.tvOriginalPrice)!!.visibility = View.GONE
            // This cast needs tvPurchaseAlbum inside a RelativeLayout, and the ivWish cast below
            // needs a LinearLayout parent.
            val paramsPrice = findViewById<TextView>(R.id.tvPurchaseAlbum)!!.layoutParams as RelativeLayout.LayoutParams
            paramsPrice.topMargin = UiUtils.dpToPx(this, 5f).toInt()
            findViewById<TextView>(R.id.tvPurchaseAlbum)!!.layoutParams = paramsPrice

            val paramsWish = findViewById<ImageView>(R.id.ivWish)!!.layoutParams as LinearLayout.LayoutParams
            paramsWish.topMargin = UiUtils.dpToPx(this, 5f).toInt()
            findViewById<ImageView>(R.id.ivWish)!!.layoutParams = paramsWish
        }
        val albumTag = albumInfo.getString("album_type")
        findViewById<TextView>(R.id.tvTitle)!!.text = albumInfo.getString("album_name")
        findViewById<TextView>(R.id.tvAlbumName)!!.text = albumInfo.getString("album_name")
        findViewById<TextView>(R.id.tvAlbumSubName)!!.text = albumInfo.getString("album_name_sub")
        val wished: Boolean = albumInfo.getBoolean("wish_status")
        updateWishIcon(wished)
        // getJSONArray can return null for a missing key, which the null check handles.
        val tags: JSONArray? = albumInfo.getJSONArray("album_tag_arr")
        if (tags != null && tags.size > 0) {
            var showTagsCount = tags.size
            // At most the first three tags are read, and empty ones are skipped. For example, five
            // tags with the second empty show two tags.
            if (showTagsCount > 3) {
                showTagsCount = 3
            }
            val tagList = ArrayList<String>()
            for (i in 0..(showTagsCount - 1)) {
                val tag: String = tags[i] as String
                if (!TextUtils.isEmpty(tag)) {
                    tagList.add(tag)
                }
            }
            findViewById<AlbumTabs2View>(R.id.tagsContainer)!!.setTags(tagList)
            findViewById<LinearLayout>(R.id.tagsContainer)!!.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.tagsContainer)!!.visibility = View.GONE
        }
        // The count comes from album_songs in albumInfo, not from the songs argument.
        findViewById<TextView>(R.id.tvCount)!!.text = "共" + albumInfo.getJSONArray("album_songs").size + "个内容"
        val albumCover = findViewById<ImageView>(R.id.ivCover)!!
        loadRoundedCornersForAlbum(
                albumCover,
                this,
                albumInfo.getString("cover_pic_url"),
                6.0f,
                R.mipmap.icon_default_album
        )

        // Only an album_type exactly equal to this value selects the Keshi layout. Any other value
        // gives the normal layout.
        if (albumTag.equals("课时")) {
            albumType = typeKeshi
        } else {
            albumType = typeNormal
        }

        // Only the exact value "no" counts as unpurchased. Any other status is treated as
        // purchased and leaves albumPrice unchanged.
        if (albumInfo.getString("purchase_status").equals("no")) {
            albumPrice = albumInfo.getString("album_price")
            purchased = false
        } else {
            purchased = true
        }
        // Keshi albums always count as purchased, so when the bar is enabled they get the
        // purchased state and never an unlock price.
        if (albumType == typeKeshi) {
            purchased = true
        }
        // Keshi albums create no detail fragment and hide the third tab. The normal branch creates
        // all three fragments that its adapter can return.
        if (albumType == typeKeshi) {
            findViewById<LinearLayout>(R.id.llParent)!!.visibility = View.GONE
            simpleIntroFragment = SimpleIntroFragment()
            songsFragment = SongsFragment()
            songsFragment!!.setSongsList(songs)
            simpleIntroFragment!!.setViewData(albumInfo)
        } else {
            albumDetailFragment = AlbumDetailFragment()
            simpleIntroFragment = SimpleIntroFragment()
            songsFragment = SongsFragment()
            albumDetailFragment!!.setDetailInfo(albumInfo)
            songsFragment!!.setSongsList(songs)
            simpleIntroFragment!!.setViewData(albumInfo)
        }
        // The fragments above must already exist, because the adapter dereferences them with !!.
        findViewById<ViewPager>(R.id.recycleViewSongs)!!.adapter = SongsPagerAdapter(albumType)
        findViewById<ViewPager>(R.id.recycleViewSongs)!!.currentItem = 0 //默认为第一页

        // The first two tab views are wired for both layouts. The index they set means different
        // pages depending on albumType.
        findViewById<LinearLayout>(R.id.llKecheng)!!.setOnClickListener { v ->
            findViewById<ViewPager>(R.id.recycleViewSongs)!!.currentItem = 0
            setTabIcons(0)
        }
        findViewById<LinearLayout>(R.id.llContent)!!.setOnClickListener { v ->
            findViewById<ViewPager>(R.id.recycleViewSongs)!!.currentItem = 1
            setTabIcons(1)
        }
        // Only normal albums have a third page. On Keshi albums llParent stays hidden and no
        // listener is set.
        if (albumType == typeNormal) {
            findViewById<LinearLayout>(R.id.llParent)!!.setOnClickListener { v ->
                findViewById<ViewPager>(R.id.recycleViewSongs)!!.currentItem = 2
                setTabIcons(2)
            }
        }
        // The page-change listener gets this activity, so swipes can update the tabs the same way
        // the clicks do.
        findViewById<ViewPager>(R.id.recycleViewSongs)!!.addOnPageChangeListener(TabPageChangeListener(this))
        setTabIcons(0)

        val pageFrom = from
        var enablePurchased = false
        // For example, from = FROM_COLLECTION with the flag false hides the bottom bar, and no
        // purchase or price view is configured.
        if (pageFrom == FROM_COLLECTION) {
            enablePurchased = collectionPurchaseAvailable
            if (!collectionPurchaseAvailable) {
                findViewById<LinearLayout>(R.id.llBottom)!!.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llBottom)!!.visibility = View.VISIBLE
            }
        } else {
            enablePurchased = true
            findViewById<LinearLayout>(R.id.llBottom)!!.visibility = View.VISIBLE
        }
        // If enablePurchased is false, none of the purchase or wish views below are touched.
        if (enablePurchased) {
            if (purchased) {
                showPurchaseState(0)
            } else {
                // A kid sees the wish button instead of a price. Only a parent sees the price and
                // the unlock button.
                if (UserDataManager.UserSession.getInstance.isKid()) {
                    findViewById<LinearLayout>(R.id.llBottom)!!.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlShowPrice)!!.visibility = View.GONE
                    findViewById<TextView>(R.id.tvPurchaseAlbum)!!.text = "我想听"
                    findViewById<TextView>(R.id.tvPurchaseAlbum)!!.setOnClickListener(WishClickListener(this))
                } else {
                    findViewById<RelativeLayout>(R.id.rlShowPrice)!!.visibility = View.GONE
                    // Both prices start at 0, so a missing album_price_show leaves price at 0 and
                    // skips the discount badge.
                    var price = 0f
                    var newsaleprice = 0f
                    this.albumInfo?.let {
                        if (it.containsKey("album_price_show")) {
                            price = it.getString("album_price_show").toFloat()
                        }
                        newsaleprice = it.getString("album_price").toFloat()
                        // The price > 0 check avoids dividing by zero. For example, price 100 and
                        // sale price 80 give (100-80)/100*100 = 20, shown as "-20%".
                        if (price > 0) {
                            findViewById<RelativeLayout>(R.id.rlShowPrice)!!.visibility = View.VISIBLE
                            val result = (price - newsaleprice) / price * 100
                            findViewById<TextView>(R.id.tvShowPrice)!!.text = "-" + result.toInt() + "%"
                        }
                    }
                    findViewById<LinearLayout>(R.id.llBottom)!!.visibility = View.VISIBLE
                    // albumPrice was set earlier in this same bind, because this branch runs only
                    // when purchase_status was "no".
                    findViewById<TextView>(R.id.tvPurchaseAlbum)!!.text = "${albumPrice}可能点解锁专辑"
                    findViewById<TextView>(R.id.tvPurchaseAlbum)!!.setOnClickListener(UnlockAlbumClickListener(this))
                }
            }
        }
    }

    /**
     * Sends albumPrice, or "0" when no unpurchased album has been bound. The callback gets this
     * activity twice.
     */
    fun doRequestPurchaseAlbum() {
        val price = albumPrice ?: "0"
        val bindSongsList = PurchaseAlbumObserver(this, this, true, true)
        ServiceFactory.getSecureService(ApiService::class.java)
                .addPurchase("album", album_id, price)
                .a(SchedulersTransformer)
                .a(ResultTransformer)
                .a(bindSongsList)
    }

    /**
     * Launcher holds the origin codes and the helpers that build the intent extras onCreate reads.
     */
    companion object Launcher {
        val FROM_ALBUM_LIST = 0
        val FROM_COLLECTION = 1

        /**
         * Defaults to the album-list origin with the collection flag true. Because the origin is
         * not FROM_COLLECTION, the flag has no effect on the screen.
         */
        fun start(context: Context, album_id: String) {
            start(context, album_id, FROM_ALBUM_LIST, true)
        }

        fun start(context: Context, album_id: String, from: Int, collectionPurchaseAvailable: Boolean) {
            val intent = Intent(context, AlbumDetailActivity::class.java)
            intent.putExtra("album_id", album_id)
            intent.putExtra("from", from)
            intent.putExtra("collection_purchase_available_album", collectionPurchaseAvailable)
            context.startActivity(intent)
        }
    }
}
