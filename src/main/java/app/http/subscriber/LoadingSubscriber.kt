/*
 * Fills in ApiObserver's error hooks. An error is shown as a message on the Activity, toasts are
 * on by default, and a custom loading layout is passed for the dialog. onApiError only forwards to
 * logApiException, an empty hook that subclasses may override.
 */
package app.http.subscriber

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.core.AppContext
import common.util.UiUtils
import com.lormevio.keneng.http.exception.ApiException
import com.wuyuan.keneng.R

abstract class LoadingSubscriber<T> @JvmOverloads constructor(context: Context, showLoading: Boolean = false, showToast: Boolean = true) : ApiObserver<T>(context, showToast, showLoading, R.layout.dialog_loading_custom_layout) {

    override fun onApiError(apiException: ApiException) {
        logApiException(apiException)
    }

    open fun logApiException(apiException: ApiException) {
    }

    override fun showError(apiException: ApiException) {
        // A blank exception message is replaced by the default network error string. The message
        // is skipped when the context is not an Activity or the Activity is no longer alive.
        var message = if (TextUtils.isEmpty(apiException.message)) AppContext.applicationContext.getString(R.string.common_net_error_default) else apiException.message
        val context = this.context
        if (context is Activity && !TextUtils.isEmpty(message)) {
            if (UiUtils.isActivityAlive(context)) {
                UiUtils.showMessage(context, message!!)
            }
        }
    }

    /**
     * Final, so subclasses put success handling in handleNext or onSuccess only.
     */
    final override fun onNext(t: T) {
        handleNext(t)
    }
}
