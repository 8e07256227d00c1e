/*
 * Reads the measured heights and margins of several views in the activity and passes each to a
 * static MagProductActivity method. It then sets the view pager's height to the screen space left
 * over. Heights are zero until layout has run, so the task must run after the views have been laid
 * out. setPosition has to be called before getPosition is read for the pager height.
 */
package app.mag.layout

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import app.dialog.ScreenUtils
import com.lormevio.keneng.R
import com.lormevio.keneng.module.mag.MagProductActivity
import net.lucode.hackware.magicindicator.MagicIndicator

class MagProductLayoutTask(private val activity: MagProductActivity) : Runnable {
    override fun run() {
        val topH = (activity.findViewById<LinearLayout>(R.id.llList)!!
            .layoutParams as ViewGroup.MarginLayoutParams).topMargin
        MagProductActivity.onSecondTabSelected(activity, topH)
        val coverH = activity.findViewById<ImageView>(R.id.ivCollectBg)!!.height
        MagProductActivity.onFifthTabSelected(activity, coverH)
        val tabH = activity.findViewById<LinearLayout>(R.id.ll_top)!!.height
        MagProductActivity.onThirdTabSelected(activity, tabH)
        //底部高度
        val bottomH = activity.findViewById<LinearLayout>(R.id.llBottom)!!.height
        MagProductActivity.onFirstTabSelected(activity, bottomH)

        MagProductActivity.onFourthTabSelected(activity,
            (activity.findViewById<LinearLayout>(R.id.ll_top)!!
                .layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        // The title bar's height is stored with setPosition and read back just below with
        // getPosition, so these two calls must stay in this order.
        val position = activity.findViewById<RelativeLayout>(R.id.rlTitlebar)!!.height
        MagProductActivity.setPosition(activity, position)
        val viewPager = activity.findViewById<ViewPager>(R.id.viewPager)!!
        val layoutParams = viewPager.layoutParams
        // The content height is the real screen height minus the stored title bar height, the
        // bottom bar height and the indicator height less one. For example, 2000 - 150 - 120 -
        // (100 - 1) gives 1631.
        var contentHeight: Int =ScreenUtils.getRealHeight(activity.applicationContext) - MagProductActivity.getPosition(activity)
        contentHeight-=activity.findViewById<LinearLayout>(R.id.llBottom)!!.getHeight()
        val indicator = activity.findViewById<MagicIndicator>(R.id.magic_indicator)!!
        contentHeight -= (indicator.height) - 1
        layoutParams.height = contentHeight
        // Assigning the layout params back makes the pager lay itself out again with the new
        // height.
        viewPager.layoutParams = layoutParams
    }
}
