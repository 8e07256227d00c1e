/*
 * Fills the experience screen when the response arrives. The level label and experience text use
 * values read from the two shared refs, and the progress bar shows that experience against the
 * parsed maximum. The refs are only read here, so another step must fill them first, or they show
 * 0.
 */
package app.user.ui

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import app.http.subscriber.LoadingSubscriber
import com.lormevio.keneng.R
import com.lormevio.keneng.http.exception.ApiException
import com.lormevio.keneng.module.user.ExpTaskActivity
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody

class ExpLevelCallback(
    val expTaskActivity: ExpTaskActivity,
    val levelRef: Ref.IntRef,
    val expRef: Ref.IntRef,
    context: Context,
    showLoading: Boolean,
    showToast: Boolean
) : LoadingSubscriber<ResponseBody>(context, showLoading, showToast) {

    override fun handleNext(responseBody: ResponseBody) {
        // The body is a plain integer used as the progress maximum
        val s = String(responseBody.bytes(), charset("utf-8"))
        // parseInt throws NumberFormatException if the body is not a bare integer.
        val expMax = Integer.parseInt(s)

        val tvLevel = expTaskActivity.findCachedView(R.id.tvLevel) as TextView
        tvLevel.text = "Lv. ${levelRef.element}"

        val tvExp = expTaskActivity.findCachedView(R.id.tvExp) as TextView
        tvExp.text = "经验值：${expRef.element} / $expMax"

        val pbExp2 = expTaskActivity.findCachedView(R.id.ivProgress) as ProgressBar
        // The max is set before the progress so that the progress is clamped against the new
        // maximum. For example, 150 stays 150 under max 200 instead of being cut to the default
        // max of 100.
        pbExp2.max = expMax

        val pbExp = expTaskActivity.findCachedView(R.id.ivProgress) as ProgressBar
        pbExp.progress = expRef.element
    }

    override fun logApiException(e: ApiException) {

    }
}
