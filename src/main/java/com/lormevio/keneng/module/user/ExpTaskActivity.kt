/*
 * Experience screen with a phone-masked header and a two-page pager for records and tasks.
 * onCreate creates both fragments before setting ExpTaskPagerAdapter, since the adapter returns
 * those lateinit fields. The two text tabs get a PagerClickListener with their page index, the
 * pager gets an ExpTaskPageListener, and selectTab styles the tabs for a given index. onResume
 * starts two requests each time the screen comes to the front: a level and experience chain
 * sharing two counters with ExpLevelCallback, and a kids-by-user lookup built with
 * ExpTaskCallback.
 */
package com.lormevio.keneng.module.user

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.api.ApiService
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadWithDefault
import app.user.ui.ExpLevelCallback
import app.user.ui.ExpLevelQueryFunction
import app.user.ui.ExpTaskCallback
import app.user.ui.ExpTaskPageListener
import app.user.ui.UserIdMapper
import app.velmefen.page.ExpRecordFragment
import app.velmefen.page.ExpTaskFragment
import app.update.LormevioDataManager as DataManager
import app.update.ServiceFactory
import call.core.ApiCall as c_2
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import kotlinx.android.synthetic.main.activity_exp_task.*
import kotlin.jvm.internal.Ref
import unnamed.PagerClickListener

class ExpTaskActivity:BaseActivity() {

    private lateinit var mRecordFragment: ExpRecordFragment
    private lateinit var mTaskFragment: ExpTaskFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exp_task)
        titleBar.setTitle("可能经验")
        titleBar.setTitleColor(Color.parseColor("#FFFFFF"))
        titleBar.useLightStyle()

        //头部状态栏
        val userPhone = DataManager.UserSession.getInstance.phone
        // The middle four digits are masked: "13812345678" shows as "138****5678". A null phone or
        // one shorter than seven characters throws inside the try, and the catch shows the raw
        // value instead.
        try {
            tvUserName.text = "${userPhone!!.substring(0, 3)}****${userPhone.substring(7, userPhone.length)}"
        } catch (e:Exception) {
            tvUserName.text = userPhone
        }
        ivUserAvatar.loadWithDefault(this, "", R.mipmap.icon_default_avator)

        //ViewPager导航栏
        mTaskFragment = ExpTaskFragment()
        mRecordFragment = ExpRecordFragment()

        // Index 0 is the record page and 1 the task page, matching the adapter's getItem.
        tvRecord.setOnClickListener(PagerClickListener(0, this))
        tvTask.setOnClickListener(PagerClickListener(1, this))
        recycleView.adapter = ExpTaskPagerAdapter()
        recycleView.currentItem = 0
        recycleView.addOnPageChangeListener(ExpTaskPageListener(this))

        //默认选中记录页
        selectTab(0)
    }

    /**
     * Index 0 highlights the record tab and 1 the task tab: the chosen one turns black and gets
     * the slider underline, the other turns gray with its drawable cleared. Any other index
     * changes nothing. Bounds are set by hand because setCompoundDrawables draws a drawable at its
     * current bounds.
     */
    fun selectTab(position: Int) {
        if (position == 0) {
            tvRecord.setTextColor(Color.parseColor("#000000"))
            tvTask.setTextColor(Color.parseColor("#FF9698A2"))
            tvTask.setCompoundDrawables(null, null, null, null)
            val dra_t2 = ContextCompat.getDrawable(application, R.mipmap.album_list_slider)
            dra_t2?.setBounds(0, 0, 90, 30)
            tvRecord.setCompoundDrawables(null, null, null, dra_t2)
        } else if (position == 1) {
            tvTask.setTextColor(Color.parseColor("#000000"))
            tvRecord.setTextColor(Color.parseColor("#FF9698A2"))
            tvRecord.setCompoundDrawables(null, null, null, null)
            val dra_t2 = ContextCompat.getDrawable(application, R.mipmap.album_list_slider)
            dra_t2?.setBounds(0, 0, 90, 30)
            tvTask.setCompoundDrawables(null, null, null, dra_t2)
        }
    }

    override fun onResume() {
        super.onResume()
        // Fresh zeroed holders on each resume, shared by ExpLevelQueryFunction and
        // ExpLevelCallback so both refer to the same two values.
        val levelRef = Ref.IntRef()
        levelRef.element = 0
        val expRef = Ref.IntRef()
        expRef.element = 0
        c_2.a("123").a(UserIdMapper.INSTANCE).a(ExpLevelQueryFunction(levelRef, expRef)).a(IoScheduler).a(MainScheduler).a(ExpLevelCallback(this,expRef,levelRef,this,false,true))
        ServiceFactory.getSecureService(ApiService::class.java).findKidsByUser(DataManager.UserSession.getInstance.userId)
                .a(IoScheduler)
                .a(MainScheduler)
                .a(ExpTaskCallback(this,this,false,false))
    }

    private inner class ExpTaskPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {

        override fun getCount(): Int {
            return 2
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                mRecordFragment
            } else {
                mTaskFragment
            }
        }
    }
}
