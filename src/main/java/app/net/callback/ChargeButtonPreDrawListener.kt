package app.net.callback

import common.util.UiUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import com.lormevio.keneng.R
import com.lormevio.keneng.module.pay.ProductPricesListActivity

/**
 * Sizes btnCharge to 335f and 56f through UiUtils.dpToPx just before a draw, then unregisters itself so it
 * runs only once.
 */
class ChargeButtonPreDrawListener(val activity :ProductPricesListActivity) : ViewTreeObserver.OnPreDrawListener{
    override fun onPreDraw(): Boolean {
        val chargeBtn = activity.findViewById<Button>(R.id.btnCharge)!!
        val zhifuLayoutParams = chargeBtn.layoutParams as ViewGroup.MarginLayoutParams
        zhifuLayoutParams.width = UiUtils.dpToPx(activity, 335f).toInt()
        zhifuLayoutParams.height = UiUtils.dpToPx(activity, 56f).toInt()
        // Unregistering before setLayoutParams keeps the relayout that follows from calling this
        // listener again.
        activity.findViewById<Button>(R.id.btnCharge)!!.viewTreeObserver.removeOnPreDrawListener(this)
        activity.findViewById<Button>(R.id.btnCharge)!!.setLayoutParams(zhifuLayoutParams)
        // Returning false cancels the current draw, so the button is first drawn at its new size.
        return false
    }
}
