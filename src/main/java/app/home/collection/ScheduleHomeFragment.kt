/*
 * Shows a schedule home screen: a tab strip over a ViewPager of schedule child fragments, under a
 * header whose wording, margins and background depend on whether UserSession reports a child
 * session. initView binds the views, writes zero-valued header text, then calls initSchedule,
 * which rebuilds the fragment list and tab titles, attaches a new pager adapter and MagicIndicator
 * navigator, and requests the user's session settings. Requests go through ServiceFactory, and
 * each result goes to a callback object that is given this fragment. Lazy-load and reset events
 * are passed on to every fragment in fragments, and attachedContext lets fetchPercentileFor skip a
 * request when no context is held.
 */
package app.home.collection

import net.lucode.hackware.magicindicator.ViewPagerHelper
import common.util.UiUtils
import androidx.fragment.app.FragmentPagerAdapter
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.api.ApiService
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserSession
import app.fragment.BaseFragment
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.schedule.courses.EveryWeekScheduleFragment
import app.schedule.courses.ScheduleCoursesFragment
import app.schedule.courses.ScheduleFragment
import app.schedule.courses.ScheduleSearchFragment
import com.lormevio.keneng.module.home.HomeActivity
import com.wuyuan.keneng.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ScheduleHomeFragment : BaseFragment() {
    internal lateinit var magicIndicator: MagicIndicator
    lateinit var viewPager: ViewPager
    private lateinit var totalAlbumsText: TextView
    internal lateinit var surpassPercentText: TextView
    private lateinit var scheduleBgImage: ImageView
    private lateinit var contentLayout: LinearLayout
    private lateinit var userRoleText: TextView
    private var pagerAdapter: SchedulePagerAdapter? = null
    private var attachedContext: Context? = null

    lateinit var everyWeekScheduleFragment: EveryWeekScheduleFragment
    val fragments = ArrayList<BaseFragment>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_purchase
    }

    /**
     * The cast assumes the host activity is a HomeActivity; with no activity the call does
     * nothing.
     */
    fun openFoundTab() {
        if (mActivity != null) {
            (mActivity as HomeActivity).setFragment(HomeActivity.FRAGMENT_FOUND)
        }
    }

    /**
     * Every view lookup uses !!, so a layout missing any of these ids throws here rather than
     * later.
     */
    override fun initView(view: View?, bundle: Bundle?) {
        if (null == view) {
            return
        }

        // Captured again here, although both onAttach overloads also set it, so the field is
        // filled before any request is made from this fragment.
        attachedContext = context
        view.findViewById<ImageView>(R.id.ivSearch)!!.setOnClickListener(SearchClickListener2(view))

        userRoleText = view.findViewById(R.id.tvUserRole)!!
        totalAlbumsText = view.findViewById(R.id.tvTotalAlbums)!!
        surpassPercentText = view.findViewById(R.id.tvSurpassPencent)!!
        magicIndicator = view.findViewById(R.id.magic_indicator)!!
        viewPager = view.findViewById(R.id.viewPager)!!
        viewPager.addOnPageChangeListener(PageSelectedListener(this))
        scheduleBgImage = view.findViewById(R.id.ivScheduleBg)!!
        contentLayout = view.findViewById(R.id.llContent)!!

        updateTotalAlbums(0)
        updateSurpassText("0")
        initSchedule(view.context)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        attachedContext = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * Resets every child fragment before fetching settings again, so the children are back in
     * their reset state when the new settings arrive.
     */
    override fun onLazyReset() {
        for (frag in fragments) {
            frag.onLazyReset()
        }
        getUserSessionSetting()
    }

    /**
     * The visible flag is not passed on: every child is always told to load as if visible.
     */
    override fun lazyLoad(visible: Boolean) {
        for (fragment in fragments) {
            fragment.lazyLoad(true)
        }
    }

    /**
     * Can be called again. It clears fragments first, so the list never holds duplicates, and it
     * replaces the adapter. A child session gets three pages (weekly, courses, search) but two
     * titles. A parent session gets four pages but three titles.
     */
    fun initSchedule(context: Context) {
        fragments.clear()
        if (UserSession.getInstance.isChild()) {
            userRoleText.text = "孩子版"
            val lp = userRoleText.layoutParams
            val marginLayoutParams = lp as ViewGroup.MarginLayoutParams
            // Negative top margin pulls the role label up over the header image: -20dp for the
            // child layout and -30dp for the parent layout below.
            marginLayoutParams.topMargin = UiUtils.dpToPx(contentLayout.context, -20f).toInt()
            marginLayoutParams.leftMargin = UiUtils.dpToPx(contentLayout.context, 45f).toInt()
            // The params object is assigned back so that the view lays itself out again with the
            // new margins.
            userRoleText.layoutParams = lp
            scheduleBgImage.setImageResource(R.mipmap.schedule_child)
        } else {
            userRoleText.text = "家长版"
            val lp = userRoleText.layoutParams
            val marginLayoutParams = lp as ViewGroup.MarginLayoutParams
            marginLayoutParams.topMargin = UiUtils.dpToPx(userRoleText.context, -30f).toInt()
            marginLayoutParams.leftMargin = UiUtils.dpToPx(contentLayout.context, 35f).toInt()
            userRoleText.layoutParams = lp
            scheduleBgImage.setImageResource(R.mipmap.schedule_parent)
        }

        everyWeekScheduleFragment = EveryWeekScheduleFragment()
        fragments.add(everyWeekScheduleFragment)
        val classListFragment = ScheduleCoursesFragment()
        classListFragment.setScheduleFragment(this)
        fragments.add(classListFragment)
        // The lesson arrangement page only exists in the parent version
        if (!UserSession.getInstance.isChild()) {
            val scheduleFragment = ScheduleFragment()
            scheduleFragment.setScheduleFragment(this)
            fragments.add(scheduleFragment)
        }
        val searchFragment = ScheduleSearchFragment()
        fragments.add(searchFragment)

        val titles = ArrayList<String>()
        if (UserSession.getInstance.isChild()) {
            titles.add("每周课表")
            titles.add("课程列表")
        } else {
            titles.add("每周课表")
            titles.add("课程列表")
            titles.add("课时安排")
        }
        // Tells the old adapter that the list changed before it is replaced, because fragments was
        // just cleared and refilled.
        if (pagerAdapter != null) {
            pagerAdapter!!.notifyDataSetChanged()
        }
        // A limit equal to the page count keeps every child page alive, so a page's state survives
        // when the user swipes away from it.
        viewPager.offscreenPageLimit = fragments.size
        pagerAdapter = SchedulePagerAdapter(titles)
        viewPager.adapter = pagerAdapter
        // A new listener is added on each call and earlier ones are not removed.
        viewPager.addOnPageChangeListener(IdlePageListener())

        val commonNavigator = CommonNavigator(this.context)
        // A pivot of 0.65 makes the selected tab scroll to slightly right of centre. Adjust mode
        // off lets the tabs keep their natural widths and scroll instead of being squeezed to fit.
        commonNavigator.setScrollPivotX(0.65f)
        commonNavigator.setAdjustMode(false)
        val adapter = PurchaseTabAdapter(this, titles)
        commonNavigator.adapter = adapter
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        getUserSessionSetting()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        attachedContext = null
    }

    /**
     * The span starts at 3 because the prefix is two characters plus a space. For value "85",
     * characters 3 to 5 are enlarged, which covers exactly "85".
     */
    fun updateSurpassText(value: String) {
        if (UserSession.getInstance.isChild()) {
            val spanStr = SpannableString("超过 " + value + "％ 的小朋友！")
            val span = RelativeSizeSpan(1.33f)
            // Enlarge the number that follows the prefix
            spanStr.setSpan(span, 3, 3 + value.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            surpassPercentText.text = spanStr
        } else {
            val spanStr = SpannableString("超过 " + value + "％ 的孩子！")
            val span = RelativeSizeSpan(1.33f)
            spanStr.setSpan(span, 3, 3 + value.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            surpassPercentText.text = spanStr
        }
    }

    /**
     * mActivity must be set, otherwise the !! throws before the request starts. notifyCurrentPager
     * is passed to the callback twice.
     */
    fun requestPercentile(refresh: Boolean, currentSessions: Int, notifyCurrentPager: Boolean) {
        ServiceFactory.getSecureService(ApiService::class.java).refreshFutureSessionArrangement()
                .a(IoScheduler)
                .a(MainScheduler)
                .a(StudyTimeCallback(this, currentSessions, notifyCurrentPager, refresh,
                        mActivity!!, false, notifyCurrentPager))
    }

    /**
     * Reads attachedContext from the given fragment, not from this one, and returns silently when
     * it is null, for example after onDestroyView.
     */
    fun fetchPercentileFor(fragment: ScheduleHomeFragment, n: Int) {
        val context = fragment.attachedContext
        if (context == null) {
            return
        }
        ServiceFactory.getSecureService(ApiService::class.java).getSessionsRank("" + n)
                .a(IoScheduler)
                .a(MainScheduler)
                .a(SurpassPercentCallback(context, context, false, false, fragment, n))
    }

    /**
     * The span offset is the prefix length: 6 characters in the child text, 9 in the parent text.
     * For n = 12 in the child text, characters 6 to 8 enlarge "12".
     */
    fun updateTotalAlbums(n: Int) {
        if (UserSession.getInstance.isChild()) {
            val spanStr = SpannableString(
                    "你本周已安排" + n + "课时的收听计划，")
            val span = RelativeSizeSpan(1.33f)
            spanStr.setSpan(span, 6, 6 + n.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            totalAlbumsText.text = spanStr
        } else {
            // A parent with no planned hours gets a plain message with no span. A child always
            // gets the numeric sentence, including "0".
            if (n <= 0) {
                totalAlbumsText.text = "您的孩子还未制定任何收听计划"
                return
            }
            val spanStr = SpannableString(
                    "本周您的孩子已安排" + n + "课时的收听计划，")
            val span = RelativeSizeSpan(1.33f)
            spanStr.setSpan(span, 9, 9 + n.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            totalAlbumsText.text = spanStr
        }
    }

    /**
     * Returns silently when the fragment has no activity. The callback is given both the activity
     * and this fragment.
     */
    fun getUserSessionSetting() {
        val activity = mActivity
        if (activity == null) {
            return
        }
        ServiceFactory.getSecureService(ApiService::class.java).getUserSessionSetting()
                .a(IoScheduler)
                .a(MainScheduler)
                .a(TimeSlotsCallback(activity, activity, false, false, this))
    }

    /**
     * Serves pages straight from the outer fragments list, so the page count always follows that
     * list. The titles argument is not used by this adapter.
     */
    private inner class SchedulePagerAdapter(titles: ArrayList<String>) : FragmentPagerAdapter(
            childFragmentManager) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
