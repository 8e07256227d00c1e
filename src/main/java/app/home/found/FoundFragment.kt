/*
 * Builds a page of banner, announcements, navigation and content blocks for one item id. initView
 * finds the views, resizes the banner on tablets and calls loadContent, whose reply reaches
 * FoundDataCallback and from there finishRefresh and renderContent. renderContent shows or hides
 * the three header views depending on whether their arrays have entries, then rebuilds the main
 * container from block_contents. Each block view is added at once, but its data is bound later
 * through a main-looper handler in 50 ms steps. The handler and delayTime are shared state: they
 * are reset on each render, and pending binds are dropped in onDestroyView.
 */
package app.home.found

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.api.ApiService
import app.fragment.BaseFragment
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.update.ServiceFactory
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.home.HomeActivity
import com.lormevio.keneng.module.home.widget.BannerView
import com.lormevio.keneng.module.home.widget.CollegeNews
import com.lormevio.keneng.module.home.widget.NaviView
import com.lormevio.keneng.module.home.widget.impl.AlbumGridThreeColumnPageViewImpl
import com.lormevio.keneng.module.home.widget.impl.CollectionListPageViewImpl
import com.lormevio.keneng.module.home.widget.impl.CollectionPackageViewImpl
import com.lormevio.keneng.module.home.widget.impl.CollectionPageViewImpl
import com.lormevio.keneng.widget.MyRefreshLayout
import com.wuyuan.keneng.R
import common.util.UiUtils

class FoundFragment : BaseFragment() {

    private var itemId = ""
    private lateinit var mMainContainer: LinearLayout
    private lateinit var llFeedback: LinearLayout
    private lateinit var refreshLayout: MyRefreshLayout

    private lateinit var bannerView: BannerView
    private lateinit var collegeNewsView: CollegeNews
    private lateinit var naviView: NaviView

    override fun getLayoutId(): Int {
        return R.layout.fragment_found_chinese
    }

    /**
     * Needs the "id" argument that newInstance stores; a fragment created without it throws here,
     * since both the arguments and the string are force-unwrapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments.run {
            itemId = this!!.getString("id")!!
            this!!.getInt("index")
        }
    }

    /**
     * Nothing waits for visibility changes; the first request is started from initView instead.
     */
    override fun lazyLoad(visibility: Boolean) {
    }

    override fun initView(root: View?, savedInstanceState: Bundle?) {
        if (root == null) return
        val mNoDataLayout: LinearLayout = root.findViewById(R.id.llNoData)!!
        llFeedback = root.findViewById(R.id.llFeedback)!!
        llFeedback.setOnClickListener(FeedbackOpenListener(root, this))
        val nsv = root.findViewById<NestedScrollView>(R.id.nestedScrollView)
        bannerView = root.findViewById(R.id.bannerView)!!
        collegeNewsView = root.findViewById(R.id.collegeNewsView)!!
        naviView = root.findViewById(R.id.naviView)!!
        mMainContainer = root.findViewById(R.id.mMainContainer)!!
        refreshLayout = root.findViewById(R.id.refreshLayout)!!
        refreshLayout.a(FeedbackResultListener(this))

        val cxt = root.context
        if (UiUtils.isPad(cxt)) {
            val padding = UiUtils.dp2px(cxt, 15f).toInt()
            // On tablets the banner gets 15 dp margins on the left, right and top, and a height of
            // two fifths of the inner width minus 82 dp.
            val screenWidth = (cxt as Activity).windowManager.defaultDisplay.width
            val width = screenWidth - 2 * padding
            // Example: screen 1600 px, 15 dp = 30 px, 82 dp = 164 px gives width 1540 and height
            // (1540 − 164) × 2 / 5 = 550.4, truncated to 550.
            val height = (width.toFloat() - UiUtils.dp2px(cxt, 82f)) * 2 / 5
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height.toInt()
            )
            lp.leftMargin = padding
            lp.rightMargin = padding
            lp.topMargin = padding
            bannerView.layoutParams = lp
        }

        //加载数据
        loadContent()
    }

    /**
     * Requests the homepage for itemId with loading and toast display turned off; the result is
     * delivered to FoundDataCallback, which calls finishRefresh and then renderContent.
     */
    fun loadContent() {
        val cxt = context!!
        ServiceFactory.getSecureService(ApiService::class.java)
            .getHomepage(itemId)
            .a(IoScheduler.INSTANCE)
            .a(MainScheduler.INSTANCE)
            .a(FoundDataCallback(this, cxt, false, false))
    }

    /**
     * 停止刷新动画
     */
    fun finishRefresh() {
        refreshLayout.f()
        refreshLayout.c()
        refreshLayout.a()
        refreshLayout.b()
    }

    /**
     * 根据接口数据填充轮播、公告、导航以及各个内容区块，区块按顺序延迟加载。
     */
    fun renderContent(jsonBody: JSONObject) {
        // kidId is read once here and passed to every block's bindData.
        val kidId = (context as HomeActivity).kidId
        if (context != null) {
            val bannerContents = jsonBody.getJSONArray("banner_contents")
            // An absent or empty array clears the banner data as well as hiding it, so a previous
            // render's slides are not kept.
            if (bannerContents != null && bannerContents.size > 0) {
                bannerView.visibility = View.VISIBLE
                bannerView.setBannerData(bannerContents)
            } else {
                bannerView.setBannerData(null)
                bannerView.visibility = View.GONE
            }

            val announcementContents = jsonBody.getJSONArray("announcement_contents")
            if (announcementContents != null && announcementContents.size > 0) {
                collegeNewsView.visibility = View.VISIBLE
                collegeNewsView.setNewsData(announcementContents)
            } else {
                collegeNewsView.setNewsData(null)
                collegeNewsView.visibility = View.GONE
            }

            val navigatorContents = jsonBody.getJSONArray("navigator_contents")
            if (navigatorContents != null && navigatorContents.size > 0) {
                naviView.visibility = View.VISIBLE
                // Only the first entry of navigator_contents is used, and it must itself be an
                // array.
                naviView.bindNavis(navigatorContents.getJSONArray(0))
            } else {
                // Unlike the banner and news views, the navigator is hidden without being rebound.
                naviView.visibility = View.GONE
            }

            // A missing block_contents returns before anything is cleared, so blocks built by an
            // earlier render and their pending binds remain.
            val blockContents = jsonBody.getJSONArray("block_contents") ?: return
            mMainContainer.removeAllViews()
            // Drops binds still queued from a previous render so they cannot fill views that were
            // just removed, and restarts the stagger at zero.
            handler.removeCallbacksAndMessages(null)
            delayTime = 0
            // Binds are spread out in 50 ms steps: with three matching blocks, bindData runs at
            // 50, 100 and 150 ms.
            for (i in 0 until blockContents.size) {
                val block = blockContents.getJSONObject(i)
                // A UI_layout not listed below adds no view and does not advance delayTime.
                when (block.getString("UI_layout")) {
                    "collection-list-view" -> {
                        val view = CollectionListPageViewImpl(context!!)
                        val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        mMainContainer.addView(view, lp)
                        delayTime += 50
                        handler.postDelayed({ view.bindData(block, kidId) }, delayTime)
                    }
                    "collection-package-view" -> {
                        val view = CollectionPackageViewImpl(context!!)
                        val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        mMainContainer.addView(view, lp)
                        delayTime += 50
                        handler.postDelayed({ view.bindData(block, kidId) }, delayTime)
                    }
                    "collection-page-view" -> {
                        val view = CollectionPageViewImpl(context!!)
                        val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        mMainContainer.addView(view, lp)
                        delayTime += 50
                        handler.postDelayed({ view.bindData(block, kidId) }, delayTime)
                        // When enabled, a page-view block also gets a package view bound to the
                        // same block JSON, which uses one extra 50 ms step.
                        if (extraPackageEnabled) {
                            val packageView = CollectionPackageViewImpl(context!!)
                            val packageLp = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            mMainContainer.addView(packageView, packageLp)
                            delayTime += 50
                            handler.postDelayed({ packageView.bindData(block, kidId) }, delayTime)
                        }
                    }
                    "album-grid-view-3-column" -> {
                        val view = AlbumGridThreeColumnPageViewImpl(context!!)
                        val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        mMainContainer.addView(view, lp)
                        delayTime += 50
                        handler.postDelayed({ view.bindData(block, kidId) }, delayTime)
                    }
                    else -> {
                    }
                }
            }
        }
    }


    /**
     * Posts to the main looper so bindData runs on the UI thread; renderContent and onDestroyView
     * share it for queuing and cancelling binds.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Read only inside the "collection-page-view" case of renderContent.
     */
    var extraPackageEnabled = false
    /**
     * Running delay in milliseconds for the next block bind; it grows by 50 per added view and is
     * reset on each rebuild.
     */
    var delayTime: Long = 0

    companion object {
        /**
         * 创建带 id 与 index 参数的 [FoundFragment]。
         */
        @JvmStatic
        fun newInstance(id: String, index: Int): FoundFragment {
            val fragment = FoundFragment()
            val args = Bundle()
            args.putString("id", id)
            args.putInt("index", index)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        // Cancels queued binds before the view is torn down, so none run against a destroyed view
        // hierarchy.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
