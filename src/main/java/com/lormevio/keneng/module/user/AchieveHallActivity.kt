/*
 * Achievement hall screen with one pager page per known category. onCreate starts a call chain
 * built from KidListMapper, TrackCategoriesMapper and an AchieveHallCallback holding this
 * activity. setupTabs takes a JSONArray of category names, fills mFragments and titles in step,
 * then wires the ViewPager, a CommonNavigator with AchieveHallTabAdapter and the magic indicator
 * together. The pager adapter reads both lists by position, so they must stay the same length.
 */
package com.lormevio.keneng.module.user

import net.lucode.hackware.magicindicator.ViewPagerHelper
import androidx.fragment.app.FragmentPagerAdapter
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.fragment.BaseFragment
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.user.ui.AchieveHallCallback
import app.user.ui.AchieveHallTabAdapter
import app.user.ui.KidListMapper
import app.user.ui.TrackCategoriesMapper
import app.velmefen.page.AchieveAnswerFragment
import app.velmefen.page.AchieveAudioFragment
import app.velmefen.page.AchieveSessionFragment
import app.velmefen.page.AchieveSpecialFragment
import call.core.ApiCall as c_2
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import kotlinx.android.synthetic.main.activity_achieve_hall.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class AchieveHallActivity: BaseActivity() {

    /**
     * Pages in the same order as titles; entries are only appended, never removed.
     */
    var mFragments = ArrayList<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achieve_hall)
        titleBar.setTitle("")
        titleBar.useLightStyle()
        getTrackCategories()
    }

    private fun getTrackCategories() {
        c_2.a("123").a(KidListMapper.INSTANCE).a(
                TrackCategoriesMapper<Any, Any>(this)).a(IoScheduler).a(MainScheduler).a(
                AchieveHallCallback(this,this,false,true))
    }

    fun setupTabs(categories: JSONArray) {
        // Only the four listed names add a page; any other is skipped without a title, so ["收听",
        // "x", "答题"] gives two tabs. Each element is cast to String, which throws if the array
        // holds anything else.
        for (index in 0 until categories.size) {
            val category = categories.get(index) as String
            if (category == "收听") {
                mFragments.add(AchieveAudioFragment.newInstance(categories.get(index) as String))
                titles.add(categories.get(index) as String)
            } else if (category == "答题") {
                mFragments.add(AchieveAnswerFragment.newInstance(categories.get(index) as String))
                titles.add(categories.get(index) as String)
            } else if (category == "专项") {
                mFragments.add(AchieveSpecialFragment.newInstance(categories.get(index) as String))
                titles.add(categories.get(index) as String)
            } else if (category == "听课") {
                mFragments.add(AchieveSessionFragment.newInstance(categories.get(index) as String))
                titles.add(categories.get(index) as String)
            }
        }
        // Keeping as many offscreen pages as there are tabs keeps every fragment alive while
        // swiping.
        viewPager.offscreenPageLimit = titles.size
        viewPager.adapter = AchieveHallPagerAdapter()

        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = AchieveHallTabAdapter(this)

        magic_indicator.navigator = commonNavigator

        // Binding makes the indicator track the pager's scrolling and selected page.
        ViewPagerHelper.bind(magic_indicator, viewPager)
    }

    val titles = ArrayList<String>()

    /**
     * Reading kidInfo before anything assigns it throws a NullPointerException, because the getter
     * asserts non-null despite the nullable type.
     */
    var kidInfo : JSONObject? = null
        get() = field!!

    private inner class AchieveHallPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return titles.size
        }
    }

}
