/*
 * Shows a package's introduction as one text view per paragraph in a vertical container. The JSON
 * arrives through setIntroJson, which renders at once only if the view already exists. Otherwise
 * initView renders it after finding the container, then registers the page with
 * PackageDetailActivity at index 0.
 */
package app.packagedetail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import common.util.UiUtils
import app.fragment.BaseFragment
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.package_.PackageDetailActivity
import com.wuyuan.keneng.R

class IntroFragment : BaseFragment() {
    private var container: LinearLayout? = null
    private var bean: JSONObject? = null
    fun renderIntro() {
        // The container is cleared first, so repeated calls replace the paragraphs instead of
        // adding to them. It needs the container, so it can only be called once initView has run.
        container!!.removeAllViews()
        if (bean == null)
        {
            return
        }
        // Each entry of simple_intro_paragraphs is shown through its toString.
        val intro = bean!!.getJSONArray("simple_intro_paragraphs")
        val count = intro.size
        for (i in 0..count - 1)
        {
            val textView = TextView(context)
            textView.setTextColor(Color.parseColor("#FF454651"))
            textView.textSize = 14F
            textView.setLineSpacing(5F, 1F)
            // Two full-width spaces indent the first line of each paragraph.
            textView.text = "　　" + intro.get(i).toString()
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (i != 0)
            {
                // Puts a 15dp gap between paragraphs, with none above the first.
                layoutParams.topMargin = UiUtils.dpToPx(context!!, 15F).toInt()
            }
            container!!.addView(textView, layoutParams)
        }
    }

    fun setIntroJson(bean: JSONObject) {
        this.bean = bean
        // Before the view exists, the JSON is only stored, and initView renders it later.
        if (isViewCreated())
        {
            renderIntro()
        }
    }

    override fun lazyLoad(visible: Boolean) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_package_detail_kecheng
    }


    override fun initView(view: View?, bundle: Bundle?) {
        if (view == null)
        {
            return
        }
        container = view.findViewById(R.id.llSimpleIntro)
        renderIntro()
        (view.context as PackageDetailActivity).addPageView(view,0)
    }
}
