/*
 * Fills four LinearLayouts with paragraph TextViews taken from four arrays of one JSON object.
 * setSongInfo may arrive before or after the view exists. It always stores the JSON, and it
 * renders at once only when the view is created; otherwise initView renders it after binding the
 * containers. Each render first empties all four containers, so calling it again replaces the
 * paragraphs instead of adding to them. initView also registers the root view with the host as
 * page 2, so the fragment only works inside a PackageDetailActivity.
 */
package app.packagedetail

import common.util.UiUtils
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.fragment.BaseFragment
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.package_.PackageDetailActivity
import com.wuyuan.keneng.R

class PackageIntroFragment : BaseFragment() {

    /**
     * Null until setSongInfo is called, and renderIntro draws nothing while it is null.
     */
    private var songInfo: JSONObject? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_package_detail_parent_intro
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        if (rootView == null) return
        llSongs1 = rootView.findViewById(R.id.llSongs1)!!
        llSongs2 = rootView.findViewById(R.id.llSongs2)!!
        llSongs3 = rootView.findViewById(R.id.llSongs3)!!
        llSongs4 = rootView.findViewById(R.id.llSongs4)!!
        // Renders any JSON that setSongInfo stored before the view existed.
        renderIntro()
        // The cast throws ClassCastException if the context is any activity other than
        // PackageDetailActivity.
        val activity = rootView.context as PackageDetailActivity
        activity.addPageView(rootView, 2)
    }

    override fun lazyLoad(isVisibleToUser: Boolean) {
    }

    private fun renderIntro() {
        if (songInfo != null) {
            // Without clearing, a second render after setSongInfo would duplicate every paragraph.
            llSongs1.removeAllViews()
            llSongs2.removeAllViews()
            llSongs3.removeAllViews()
            llSongs4.removeAllViews()
            // The keys map to the containers in order: simple_intro_paragraphs to llSongs1,
            // highlights_paragraphs to llSongs2, values_paragraphs to llSongs3 and
            // targets_paragraphs to llSongs4.
            val songsInfo1: JSONArray = songInfo!!.getJSONArray("simple_intro_paragraphs")
            for (i in 0 until songsInfo1.size) {
                val singerView = TextView(context)
                singerView.setTextColor(Color.parseColor("#FF454651"))
                singerView.setTextSize(14f)
                singerView.setLineSpacing(5f, 1.0f)
                // Two ideographic spaces, U+3000, indent the first line of each paragraph.
                singerView.setText("\u3000\u3000" + songsInfo1.get(i).toString())
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Only paragraphs after the first get a margin, so three paragraphs give gaps of
                // 0, 15dp and 15dp above each, converted to pixels and truncated to Int.
                if (i != 0)
                    layoutParams.topMargin = UiUtils.dpToPx(context!!, 15f).toInt()
                llSongs1.addView(singerView, layoutParams)
            }
            val songsInfo2: JSONArray = songInfo!!.getJSONArray("highlights_paragraphs")
            for (i in 0 until songsInfo2.size) {
                val singerView = TextView(context)
                singerView.setTextColor(Color.parseColor("#FF454651"))
                singerView.setTextSize(14f)
                singerView.setLineSpacing(5f, 1.0f)
                singerView.setText("\u3000\u3000" + songsInfo2.get(i).toString())
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                if (i != 0)
                    layoutParams.topMargin = UiUtils.dpToPx(context!!, 15f).toInt()
                llSongs2.addView(singerView, layoutParams)
            }
            val songsInfo3: JSONArray = songInfo!!.getJSONArray("values_paragraphs")
            for (i in 0 until songsInfo3.size) {
                val singerView = TextView(context)
                singerView.setTextColor(Color.parseColor("#FF454651"))
                singerView.setTextSize(14f)
                singerView.setLineSpacing(5f, 1.0f)
                singerView.setText("\u3000\u3000" + songsInfo3.get(i).toString())
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                if (i != 0)
                    layoutParams.topMargin = UiUtils.dpToPx(context!!, 15f).toInt()
                llSongs3.addView(singerView, layoutParams)
            }
            val songsInfo4: JSONArray = songInfo!!.getJSONArray("targets_paragraphs")
            for (i in 0 until songsInfo4.size) {
                val singerView = TextView(context)
                singerView.setTextColor(Color.parseColor("#FF454651"))
                singerView.setTextSize(14f)
                singerView.setLineSpacing(5f, 1.0f)
                singerView.setText("\u3000\u3000" + songsInfo4.get(i).toString())
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                if (i != 0)
                    layoutParams.topMargin = UiUtils.dpToPx(context!!, 15f).toInt()
                llSongs4.addView(singerView, layoutParams)
            }
        }
    }

    fun setSongInfo(json: JSONObject) {
        this.songInfo = json
        // The containers are lateinit and only set in initView, so rendering before the view
        // exists would throw UninitializedPropertyAccessException.
        if (isViewCreated()) {
            renderIntro()
        }
    }

    /**
     * The four containers are bound in initView and refilled by renderIntro.
     */
    lateinit var llSongs1 : LinearLayout

    lateinit var llSongs2 : LinearLayout

    lateinit var llSongs3 : LinearLayout

    lateinit var llSongs4 : LinearLayout



}
