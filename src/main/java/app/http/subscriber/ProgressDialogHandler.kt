/*
 * This Handler runs on the main looper, so callers may send it messages from any thread. It keeps
 * at most one Dialog, built on the first show from the LoadingConfig. That dialog is reused until
 * the drop message clears it.
 */
package app.http.subscriber

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ProgressBar

/**
 * Shows and dismisses an Activity's loading dialog on the main thread, driven by messages:
 * SHOW_PROGRESS_DIALOG, DISMISS_PROGRESS_DIALOG, and DISMISS_PROGRESS_DIALOG_1 (dismiss and drop
 * the dialog, so the next show builds a new one).
 */
class ProgressDialogHandler @JvmOverloads constructor(
    private val activity: Activity,
    private val config: LoadingConfig,
    private val cancelListener: DialogInterface.OnCancelListener? = null,
    private val cancelable: Boolean = false
) : Handler(Looper.getMainLooper()) {

    /**
     * The dialog is null before the first show and after DISMISS_PROGRESS_DIALOG_1.
     */
    private var dialog: Dialog? = null

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            SHOW_PROGRESS_DIALOG -> show()
            DISMISS_PROGRESS_DIALOG -> dialog?.dismiss()
            DISMISS_PROGRESS_DIALOG_1 -> {
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    private fun show() {
        // When loading is turned off or the activity is finishing, nothing is built or shown.
        if (!config.showLoading || activity.isFinishing) return
        // Theme 0 gives the default dialog theme, and layout 0 falls back to a bare ProgressBar.
        val d = dialog ?: Dialog(activity, config.customerLoadingStyle).apply {
            if (config.loadingLayoutId != 0) setContentView(config.loadingLayoutId) else setContentView(ProgressBar(activity))
            // The back key cancels the dialog, and calls cancelListener, only when cancelable is
            // true. A touch outside never cancels it.
            setCancelable(cancelable)
            setCanceledOnTouchOutside(false)
            setOnCancelListener(cancelListener)
        }
        dialog = d
        // Repeated SHOW messages do not show the dialog twice.
        if (!d.isShowing) d.show()
    }

    companion object {
        /**
         * Message codes other than these three are ignored.
         */
        val SHOW_PROGRESS_DIALOG = 1
        val DISMISS_PROGRESS_DIALOG = 2
        val DISMISS_PROGRESS_DIALOG_1 = 3
    }
}
