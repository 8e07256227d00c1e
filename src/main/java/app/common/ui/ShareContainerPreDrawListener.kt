/*
 * Gives the share container on the invite-friends screen 100 dp side margins and a 130 dp bottom
 * margin once, right before it is drawn.
 */
package app.common.ui

import common.util.UiUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.lormevio.keneng.R
import com.lormevio.keneng.module.common.InviteFriendsActivity

class ShareContainerPreDrawListener(private val activity: InviteFriendsActivity) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        var layoutParams : ViewGroup.MarginLayoutParams = activity.findViewById<RelativeLayout>(R.id.rlShareContainer)!!.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = UiUtils.dp2px(activity, 100f).toInt()
        layoutParams.rightMargin = UiUtils.dp2px(activity, 100f).toInt()
        layoutParams.bottomMargin = UiUtils.dp2px(activity, 130f).toInt()
        activity.findViewById<RelativeLayout>(R.id.rlShareContainer)!!.layoutParams = layoutParams
        // Here the params are set before the listener is removed, but both happen in the same
        // call, so this still runs only once.
        activity.findViewById<RelativeLayout>(R.id.rlShareContainer)!!.viewTreeObserver.removeOnPreDrawListener(this)
        // Returning false cancels this draw pass, which would still show the old margins.
        return false
    }
}
