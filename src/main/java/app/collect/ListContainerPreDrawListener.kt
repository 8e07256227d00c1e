/*
 * Gives the llListContainer layout on the collection detail screen 40 dp margins on both sides,
 * just before it is drawn.
 */
package app.collect

import common.util.UiUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.lormevio.keneng.R
import com.lormevio.keneng.module.collect.CollectionDetailActivity

// 给外部容器设置margin
class ListContainerPreDrawListener(private val activity: CollectionDetailActivity) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        var layoutParams : ViewGroup.MarginLayoutParams = activity.findViewById<LinearLayout>(R.id.llListContainer)!!.layoutParams as ViewGroup.MarginLayoutParams
        // The dp value goes through UiUtils.dp2px and is truncated to whole pixels by toInt.
        layoutParams.leftMargin = UiUtils.dp2px(activity, 40f).toInt()
        layoutParams.rightMargin = UiUtils.dp2px(activity, 40f).toInt()
        // 绘制一次监听后请移除
        activity.findViewById<LinearLayout>(R.id.llListContainer)!!.viewTreeObserver.removeOnPreDrawListener(this)
        // The params are set after the listener is removed, so the layout pass they trigger does
        // not run this code again.
        activity.findViewById<LinearLayout>(R.id.llListContainer)!!.setLayoutParams(layoutParams)
        // Returning false cancels the current draw pass, which still had the old margins.
        return false
    }
}
