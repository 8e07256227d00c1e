/*
 * Resizes two views of the download screen just before its first drawing pass: the top
 * RelativeLayout becomes 356×180 dp and the content LinearLayout 356 dp wide, after which the
 * listener detaches itself.
 */
package app.ui

import common.util.UiUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.lormevio.keneng.R
import com.lormevio.keneng.module.DownloadActivity

class PreDrawListener (
  val activity:DownloadActivity
):ViewTreeObserver.OnPreDrawListener {
  /**
   * Runs once only, because it removes itself from rlTop's observer before returning. Returning
   * false cancels the current frame, so the next frame is drawn with the new sizes.
   */
  override fun onPreDraw(): Boolean {
    val rlTop=activity.findViewById<RelativeLayout>(R.id.rlTop)!!

    val layoutParams =
      rlTop.layoutParams

    layoutParams.width=
      UiUtils.dpToPx(activity, 356f).toInt()
    layoutParams.height=
      UiUtils.dpToPx(activity, 180f).toInt()

    activity.findViewById<RelativeLayout>(R.id.rlTop)!!.layoutParams=layoutParams

    val layoutParams1 =
      activity.findViewById<LinearLayout>(
        R.id.llContent
      )!!.layoutParams

    // This cast throws ClassCastException if llContent's parent does not give it margin-capable
    // params.
    val params =

      layoutParams1 as ViewGroup.MarginLayoutParams

    params.width= UiUtils.dpToPx(activity, 356f).toInt()
    activity.findViewById<LinearLayout>(R.id.llContent)!!.layoutParams=
      params

    activity.findViewById<RelativeLayout>(R.id.rlTop)!!.viewTreeObserver.removeOnPreDrawListener(
      this
    )
    return false
  }
}
