/*
 * Builds an achievement card for each kid of the logged-in user. onResume asks ApiService for the
 * kids of the session user id and passes the response to MyChildCallback. renderKids clears
 * kidInfoContainer and rebuilds it from a JSONArray. Each card gets a name, a click listener, two
 * rows of honor icons worked out from thresholds, and six statistics. kidInfoContainer is assigned
 * in onCreate and must be set before renderKids runs.
 */
package com.lormevio.keneng.module.user

import common.util.UiUtils
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import app.api.ApiService
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.update.LormevioDataManager as DataManager
import app.update.ServiceFactory
import app.user.ui.KidInfoClickListener
import app.user.ui.MyChildCallback

import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.widget.KidStatisticsItemView

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_mychild.*
import kotlinx.android.synthetic.main.layout_kid_info.view.*


class MyChildActivity : BaseActivity() {

    // This is a lateinit field assigned in onCreate. Reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var kidInfoContainer : LinearLayout

    fun renderKids(kids : JSONArray?) {

        // Clearing the container first keeps repeated calls from stacking duplicate cards.
        kidInfoContainer.removeAllViews()

        if (kids == null || kids.size <= 0) {
            kidInfoContainer.visibility = View.GONE
            llNoData.visibility = View.VISIBLE
            return
        } else {
            //kids != null
            val count = kids.size
            var i = 0
            while (i < count) {
                val kidItem = kids.getJSONObject(i)
                val kidInfoView = KidInfoView(this, null, 0, 6)
                val layoutParam = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                // This sets a 10dp gap below each card, converted to pixels for the current screen
                // density.
                layoutParam.bottomMargin = UiUtils.dpToPx(this, 10f).toInt()

                // Any exception in the try below leaves out this kid's card. A null kidItem keeps
                // render true, so a blank card is still added.
                var render = true
                if (kidItem != null) {

                    try {
                        val kid_name = Ref.ObjectRef<String>()
                        kid_name.element = ""
                        kid_name.element = kidItem.getString("kid_name")
                        if (!TextUtils.isEmpty(kid_name.element))
                            kidInfoView.tvKidNickName.text = kid_name.element

                        val kid_id = Ref.ObjectRef<String>()
                        kid_id.element = ""
                        // The nested try means a missing or malformed _id is only logged. kid_id
                        // stays "" and the card still renders.
                        try {
                            val _id = kidItem.getJSONObject("_id")
                            kid_id.element = _id.getString("\$id")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                        // The Ref holders themselves are passed, so the listener shares the same
                        // name and id objects that were filled in above.
                        kidInfoView.tvKidNickName.setOnClickListener(KidInfoClickListener(kid_id,kid_name,kidInfoView,kidItem))

                        if (kidItem.containsKey("total_quiz_correct")) {
                            // honor icons for total correct answers
                            kidInfoView.tvTotalHonor.visibility = View.VISIBLE
                            kidInfoView.totalHonor.visibility = View.VISIBLE
                            kidInfoView.totalHonor.removeAllViews()
                            // A threshold is earned only when the total is strictly greater, so a
                            // total equal to a level does not earn it.
                            val total_answer_count = kidItem.getIntValue("total_quiz_correct")

                            val honor_level_count = arrayListOf<String>()
                            var current_level_index = -1
                            // Each exceeded threshold adds a true icon and advances
                            // current_level_index. The next level is then looked up by count,
                            // which matches the next threshold only if answerCountLevels is
                            // ascending. For example, if the total exceeds the first two levels,
                            // the index is 1, there are two true icons, and a false icon follows
                            // for the third level if one exists.
                            for (level in KidInfoView.answerCountLevels) {
                                if (total_answer_count > level) {
                                    honor_level_count.add("http://cdn.example/icons/${level}_true.png")
                                    current_level_index ++
                                }
                            }
                            // If no level is earned, a single level-1 false icon is shown. If
                            // every level is earned, no false icon is added.
                            if (honor_level_count.size <= 0) {
                                honor_level_count.add("http://cdn.example/icons/1_false.png")
                            } else if ((current_level_index + 1) < KidInfoView.answerCountLevels.size){
                                honor_level_count.add("http://cdn.example/icons/${KidInfoView.answerCountLevels[current_level_index + 1]}_false.png")
                            }
                            kidInfoView.addHonorViews(kidInfoView.totalHonor, honor_level_count)
                        }

                        if (kidItem.containsKey("total_weekly_answer_more_than_four")) {
                            // honor icons for weekly persistence
                            kidInfoView.tvPersistHonor.visibility = View.VISIBLE
                            kidInfoView.persistHonor.visibility = View.VISIBLE
                            kidInfoView.persistHonor.removeAllViews()
                            val weekly_answer_count = arrayListOf<String>()
                            val total_weekly_answer_more_than_four = kidItem.getIntValue("total_weekly_answer_more_than_four")

                            var current_level_index = -1
                            // This uses the same earned-then-next rule as the answer honors,
                            // applied to rankLevels and the jianchi icons.
                            for (level in KidInfoView.rankLevels) {
                                if (total_weekly_answer_more_than_four > level) {
                                    weekly_answer_count.add("http://cdn.example/icons/${level}_jianchi_true.png")
                                    current_level_index ++
                                }
                            }
                            if (weekly_answer_count.size <= 0) {
                                weekly_answer_count.add("http://cdn.example/icons/1_jianchi_false.png")
                            } else if ((current_level_index + 1) < KidInfoView.rankLevels.size){
                                weekly_answer_count.add("http://cdn.example/icons/${KidInfoView.rankLevels[current_level_index + 1]}_jianchi_false.png")
                            }
                            kidInfoView.addHonorViews(kidInfoView.persistHonor, weekly_answer_count)
                        }


                        // A missing statistics object throws here and the outer catch drops the
                        // whole card, even though the honor rows are already built.
                        kidInfoView.weekAnswerCount.bindData(KidStatisticsItemView.TYPE_STA_WEEK_CORRECT, kidItem.getJSONObject("statistics").getString("current_week_correct"))

                        kidInfoView.weekRank.bindData(KidStatisticsItemView.TYPE_STA_WEEK_RANK, kidItem.getJSONObject("statistics").getString("current_week_rank"))

                        kidInfoView.monthAnswerCount.bindData(KidStatisticsItemView.TYPE_STA_MONTH_CORRECT, kidItem.getJSONObject("statistics").getString("current_month_correct"))
                        kidInfoView.monthRank.bindData(KidStatisticsItemView.TYPE_STA_MONTH_RANK, kidItem.getJSONObject("statistics").getString("current_month_rank"))

                        kidInfoView.yearAnswerCount.bindData(KidStatisticsItemView.TYPE_STA_YEAR_CORRECT, kidItem.getJSONObject("statistics").getString("current_year_correct"))
                        kidInfoView.yearRank.bindData(KidStatisticsItemView.TYPE_STA_YEAR_RANK, kidItem.getJSONObject("statistics").getString("current_year_rank"))

                    } catch (e: Exception) {
                        // The exception is swallowed without logging, so a dropped card leaves no
                        // trace.
                        render = false
                    }

                }

                if (render) {
                    kidInfoContainer.addView(kidInfoView, layoutParam)
                }
                i++
            }
        }
    }


    private fun getKids() {
        val callback = MyChildCallback(this, this, true, true)
        ServiceFactory.getSecureService(ApiService::class.java)
            .findKidsByUser(DataManager.UserSession.getInstance.userId)
            .a(IoScheduler)
            .a(MainScheduler)
            .a(callback)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mychild)

        titleBar.setTitle("成就殿堂")
        titleBar.setTitleColor(Color.parseColor("#000000"))
        titleBar.applyStyle()

        kidInfoContainer = findViewById(R.id.kidInfoContainer)!!
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume requests the kids again every time the activity returns to the
        // foreground, not only on creation.
        getKids()
    }
}
