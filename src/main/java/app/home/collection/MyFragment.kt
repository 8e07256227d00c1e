/*
 * Builds the personal page. initView binds every view, sets the item labels and gives each item
 * its click listener. onResume and MinePurchaseUpdater call loadUserData, which fires two requests
 * whose callbacks fill in the points and the kid nickname. The private context field gates every
 * request: both onAttach overloads and initView set it, onDestroyView clears it, and loadRecord
 * uses it too when it asks for next-level points for ProgressCallback. The parent-identity rule
 * for rlMiddle and the purchase label also appears in MinePurchaseUpdater, so the two must stay in
 * step.
 */
package app.home.collection

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.ApiService
import app.fragment.BaseFragment
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadWithDefault
import app.update.LormevioDataManager as UserDataManager
import app.update.ServiceFactory
import com.lormevio.keneng.widget.MyItemView
import com.lormevio.keneng.widget.Titlebar
import com.wuyuan.keneng.R
import unnamed.CollectTypeClickListener
import unnamed.NavigationClickListener

class MyFragment : BaseFragment() {
    /**
     * These views are lateinit and set only in initView, so any callback that touches them before
     * initView runs throws.
     */
    lateinit var itemExchangeId: MyItemView
    lateinit var itemWish: MyItemView
    lateinit var itemFeedback: MyItemView
    lateinit var itemPurchaseRecord: MyItemView
    lateinit var itemSettings: MyItemView
    lateinit var itemChild: MyItemView
    lateinit var itemTrace: MyItemView
    lateinit var itemFav: MyItemView
    lateinit var itemRecentlyPlay: MyItemView
    lateinit var itemDaka: MyItemView
    lateinit var titleBar: Titlebar
    lateinit var ivUserAvatar: ImageView
    lateinit var tvUserName: TextView
    lateinit var tvNickName: TextView
    lateinit var tvPoints: TextView
    lateinit var llCharge: LinearLayout
    lateinit var llReward: LinearLayout
    lateinit var tvExp: TextView
    lateinit var ivProgress: ProgressBar
    lateinit var tvLevel: TextView
    lateinit var rlExp: RelativeLayout
    lateinit var rlMiddle: RelativeLayout

    /**
     * Set by both onAttach overloads and initView, and cleared in onDestroyView. loadUserData and loadRecord
     * send nothing while it is null.
     */
    private var context: Context? = null

    // Gives the click and update callbacks access to the base fragment's activity
    val hostActivity: Activity?
        get() = mActivity

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    /**
     * Sends two independent requests. User data goes to PointsCallback, and the kids go to
     * KidInfoCallback, which fills the nickname. Their order of arrival is not fixed.
     */
    fun loadUserData() {
        // Reading the field once into a local lets the non-null check cover both requests.
        var ctx = this@MyFragment.context
        if (ctx != null) {
            // Each request is routed through IoScheduler and then MainScheduler before reaching
            // its subscriber, with loadLayout and showFailToast both false, so no loading layout
            // or failure toast is asked for.
            ServiceFactory.getSecureService(ApiService::class.java).getUserByUserId(UserDataManager.UserSession.getInstance.userId).a(IoScheduler).a(MainScheduler).a(PointsCallback(ctx, ctx, false, false, this@MyFragment))
            ServiceFactory.getSecureService(ApiService::class.java).findKidsByUser(UserDataManager.UserSession.getInstance.userId).a(IoScheduler).a(MainScheduler).a(KidInfoCallback(ctx, ctx, false, false, this@MyFragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the context cleared, later loadUserData or loadRecord calls return without sending
        // anything once the view is gone.
        this.context = null
    }

    /**
     * Left empty, so changes in visibility load nothing, and loading depends on onResume.
     */
    override fun lazyLoad(isVisibleToUser: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so points and nickname changed on other screens show up again.
        loadUserData()
    }

    /**
     * The Activity and Context overloads both store the context, so it is set whichever one the
     * framework calls.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.context = activity
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (view != null) {
            // Replaces the attached context with the view's own context before any request can be
            // made from this view.
            this.context = view.context
            itemExchangeId = view.findViewById(R.id.itemExchangeId)!!
            rlMiddle = view.findViewById(R.id.rlMiddle)!!
            rlExp = view.findViewById(R.id.rlExp)!!
            // Across this method the NavigationClickListener codes 0 through 9 are each used
            // exactly once, so a new item needs a code not yet taken.
            rlExp.setOnClickListener(NavigationClickListener (2, view, this))
            tvLevel = view.findViewById(R.id.tvLevel)!!
            ivProgress = view.findViewById(R.id.ivProgress)!!
            tvExp = view.findViewById(R.id.tvExp)!!
            llCharge = view.findViewById(R.id.llCharge)!!
            llCharge.setOnClickListener(NavigationClickListener (3, view, this))
            llReward = view.findViewById(R.id.llReward)!!
            llReward.setOnClickListener(NavigationClickListener (4, view, this))
            titleBar = view.findViewById(R.id.titleBar)!!
            titleBar.setTitle("我的孩子")
            ivUserAvatar = view.findViewById(R.id.ivUserAvatar)!!
            loadWithDefault(ivUserAvatar, view.context!!, "", R.mipmap.icon_default_avator)
            tvPoints = view.findViewById(R.id.tvPoints)!!
            tvUserName = view.findViewById(R.id.tvUserName)!!
            tvNickName = view.findViewById(R.id.tvNickName)!!
            val phone = UserDataManager.UserSession.getInstance.phone
            try {
                // Masks the middle of the phone number, for example "12345678901" keeps "123",
                // adds "****", then keeps index 7 onward, giving "123****8901".
                tvUserName.text = phone!!.substring(0, 3) + "****" + phone.substring(7, phone.length)
            } catch (e: Exception) {
                // A null phone, or one shorter than seven characters, makes the substring calls
                // throw, and the raw value is shown unmasked.
                tvUserName.text = phone
            }
            itemWish = view.findViewById(R.id.itemWish)!!
            itemFeedback = view.findViewById(R.id.itemFeedback)!!
            itemSettings = view.findViewById(R.id.itemSettings)!!
            itemPurchaseRecord = view.findViewById(R.id.itemPurchaseRecord)!!
            itemChild = view.findViewById(R.id.itemChild)!!
            itemTrace = view.findViewById(R.id.itemTrace)!!
            itemFav = view.findViewById(R.id.itemFav)!!
            itemRecentlyPlay = view.findViewById(R.id.itemRecentlyPlay)!!
            itemDaka = view.findViewById(R.id.itemDaka)!!
            itemWish.setTypeAndName(R.mipmap.icon_wish_list, "心愿清单")
            itemFeedback.setTypeAndName(R.mipmap.icon_feedback, "意见反馈")
            itemSettings.setTypeAndName(R.mipmap.icon_settings, "设置")
            // This is the same parent check that MinePurchaseUpdater.refresh repeats after an
            // identity switch.
            if (UserDataManager.UserSession.getInstance.isParentIdentity()) {
                itemPurchaseRecord.setTypeAndName(R.mipmap.icon_my_purchase, "我的购买")
            } else {
                itemPurchaseRecord.setTypeAndName(R.mipmap.icon_purchase_record, "购买记录")
            }
            itemChild.setTypeAndName(R.mipmap.icon_child, "成就殿堂")
            itemTrace.setTypeAndName(R.mipmap.icon_trace, "成长轨迹")
            itemFav.setTypeAndName(R.mipmap.icon_fav, "我的收藏")
            itemRecentlyPlay.setTypeAndName(R.mipmap.icon_recently_play, "最近播放")
            itemDaka.setTypeAndName(R.mipmap.icon_daka, "收听打卡")
            itemExchangeId.setTypeAndName(R.mipmap.icon_exchange_id, "切换身份")
            // The identity-switch item is the only one given a PointsClickListener built from this
            // fragment.
            itemExchangeId.setOnClickListener(PointsClickListener(this))
            itemWish.setOnClickListener(NavigationClickListener (5, view, this))
            itemFeedback.setOnClickListener(NavigationClickListener (6, view, this))
            itemPurchaseRecord.setOnClickListener(NavigationClickListener (7, view, this))
            itemSettings.setOnClickListener(NavigationClickListener (8, view, this))
            itemChild.setOnClickListener(NavigationClickListener (9, view, this))
            itemTrace.setOnClickListener(NavigationClickListener (0, view, this))
            // Favourites and recent plays use CollectTypeClickListener with types 0 and 1 and get
            // no fragment reference.
            itemFav.setOnClickListener(CollectTypeClickListener (0, view))
            itemRecentlyPlay.setOnClickListener(CollectTypeClickListener (1, view))
            itemDaka.setOnClickListener(NavigationClickListener (1, view, this))
            // rlMiddle is hidden only at creation here; MinePurchaseUpdater makes it visible again
            // when the identity is no longer parent.
            if (UserDataManager.UserSession.getInstance.isParentIdentity()) {
                rlMiddle.visibility = View.GONE
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    companion object {

        /**
         * JvmStatic lets Java callers use MyFragment.loadRecord directly. The level goes out as a
         * string, so 3 becomes "3". The call returns silently when the fragment's context is null,
         * and ProgressCallback receives toLevel before from.
         */
        @JvmStatic
        fun loadRecord(fragment: MyFragment, from: Int, toLevel: Int) {
            val ctx = fragment.context ?: return
            ServiceFactory.getSecureService(ApiService::class.java).getNextLevelPoints("" + toLevel).a(IoScheduler).a(MainScheduler)
                    .a(ProgressCallback(ctx, ctx, false, false, fragment, toLevel, from))
        }
    }

}
