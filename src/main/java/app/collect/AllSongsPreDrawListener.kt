/*
 * Gives the allSongs text view on the collect screen a 158 dp left margin once, just before it is
 * drawn.
 */
package app.collect

import common.util.UiUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.lormevio.keneng.R
import com.lormevio.keneng.module.collect.CollectActivity

class AllSongsPreDrawListener(private val activity: CollectActivity) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        var layoutParams : ViewGroup.MarginLayoutParams = this.activity.findViewById<TextView>(R.id.allSongs)!!.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = UiUtils.dp2px(activity, 158f).toInt()
        // Removing itself stops the margin from being reapplied on every later draw.
        activity.findViewById<TextView>(R.id.allSongs)!!.viewTreeObserver.removeOnPreDrawListener(this)
        activity.findViewById<TextView>(R.id.allSongs)!!.setLayoutParams(layoutParams)
        // Returning false cancels the current drawing pass, which would still use the old margin.
        return false
    }
}
