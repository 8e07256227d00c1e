/*
 * Turns every stream failure into an ApiException and reports it, and can show a progress dialog
 * from subscription until completion or error. The constructor uses the given context, or the
 * application context if none is given. It creates a ProgressDialogHandler only when loading is
 * requested and that context is an Activity. onStart shows the dialog, and onComplete or onError
 * dismisses it. Success goes from onNext to handleNext to onSuccess. Errors go to showError when
 * toasts are on, then to onApiError, which subclasses implement.
 */
package app.http.subscriber

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ParseException
import android.text.TextUtils
import app.core.AppContext
import app.dialog.LogUtils
import app.update.LormevioDataManager as UserSession
import com.google.gson.JsonParseException
import com.lormevio.keneng.http.exception.ApiException
import com.lormevio.keneng.http.exception.ServerException
import com.lormevio.keneng.module.login.WaitForLoginActivity
import io.reactivex.subscribers.DisposableSubscriber
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class ApiObserver<T>(context: Context? = null, showToast: Boolean = false, showLoading: Boolean = false, loadingLayoutId: Int = 0, customerLoadingStyle: Int = 0) : DisposableSubscriber<T>() {

    lateinit var context: Context

    var showLoading = false

    var toastMessage = true

    /**
     * This is null when no dialog is used or after dismissProgress has run, so every later dismiss
     * call does nothing.
     */
    var mProgressDialogHandler: ProgressDialogHandler? = null

    init {
        this.context = context ?: AppContext.applicationContext
        this.toastMessage = showToast
        this.showLoading = showLoading
        if (showLoading && this.context is Activity) {
            mProgressDialogHandler = ProgressDialogHandler((this.context as Activity), LoadingConfig().apply {
                this.showLoading = showLoading
                this.toastMessage = showToast
                this.loadingLayoutId = loadingLayoutId
                this.customerLoadingStyle = customerLoadingStyle
            })
        }
    }

    public override fun onStart() {
        // Requesting Long.MAX_VALUE items turns off backpressure, so every onNext is delivered
        // without further request calls.
        request(java.lang.Long.MAX_VALUE)
        if (showLoading) {
            mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)?.sendToTarget()
        }
    }

    fun dismissProgress() {
        mProgressDialogHandler?.apply {
            obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget()
            // Clearing the handler here means the dialog is dismissed at most once, even if both
            // onComplete and onError lead here.
            mProgressDialogHandler = null
        }
    }

    open fun disposeIfActive() {
        if (!isDisposed) {
            dispose()
        }
    }

    override fun onComplete() {
        // onError calls dismissProgress without this check. That is harmless because the handler
        // is null whenever no dialog was created.
        if (showLoading) {
            dismissProgress()
        }
    }

    override fun onError(throwable: Throwable) {
        dismissProgress()
        var apiException: ApiException? = null
        if (throwable is HttpException) {
            // For example, a 504 becomes NETWORK_ERROR with the connection try-again message,
            // while a 500 falls to HTTP_ERROR with the server try-again message.
            apiException = when (throwable.code()) {
                401, 403 -> ApiException(throwable, ApiErrors.PERMISSION_ERROR, ApiErrors.ERROR_FORBIDDEN)
                408, 504 -> ApiException(throwable, ApiErrors.NETWORK_ERROR, ApiErrors.ERROR_CONNET_TRYAGAIN)
                else -> ApiException(throwable, ApiErrors.HTTP_ERROR, ApiErrors.ERROR_SERVER_TRYAGAIN)
            }
        } else if (throwable is ConnectException || throwable is SocketTimeoutException || throwable is UnknownHostException) {
            apiException = ApiException(throwable, ApiErrors.NETWORK_ERROR, ApiErrors.ERROR_CONNET_TRYAGAIN)
        } else if (throwable is ServerException) {
            apiException = ApiException(throwable, ApiErrors.RETURN_ERROR).apply {
                // The server's own message is kept when present; otherwise the generic server
                // try-again message is used.
                setMessage(if (TextUtils.isEmpty(throwable.message)) ApiErrors.ERROR_SERVER_TRYAGAIN else throwable.message)
            }
        } else if (throwable is JsonParseException || throwable is JSONException || throwable is ParseException) {
            apiException = ApiException(throwable, ApiErrors.PARSE_ERROR, ApiErrors.ERROR_SERVER_TRYAGAIN)
        } else {
            apiException = ApiException(throwable, ApiErrors.UNKNOWN).apply {
                setMessage(if (TextUtils.isEmpty(throwable.message)) ApiErrors.ERROR_SERVER_TRYAGAIN else throwable.message)
            }
        }
        apiException?.apply {
            // error code -9: clear the session and open the login screen
            if (this.errorCode == "-9") {
                UserSession.getInstance.clearUserData()
                val intent = Intent(AppContext.applicationContext, WaitForLoginActivity::class.java)
                // Together these flags start the login screen from the application context in a
                // fresh task and clear the existing back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                AppContext.applicationContext.startActivity(intent)
            }
            // The toast is optional, but logging and onApiError run for every mapped error, after
            // any login redirect.
            if (toastMessage) {
                showError(this)
            }
            LogUtils.logHttp(this.toString())
            onApiError(this)
        }
    }

    override fun onNext(t: T) {
        // Routing through handleNext lets subclasses intercept success before onSuccess.
        this.handleNext(t)
    }

    abstract fun showError(apiException: ApiException)

    abstract fun onApiError(apiException: ApiException)

    /** Success goes to onSuccess unless a subclass handles it here. */
    open fun handleNext(t: T) = onSuccess(t)

    open fun onSuccess(t: T) {}
}
