package app.dialog

import android.util.Log

/**
 * The app's log: plain, error, network and tagged info lines.
 */
object LogUtils {
    private const val TAG = "Lormevio"

    val instance get() = this

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun logError(msg: String) {
        Log.e(TAG, msg)
    }

    fun logHttp(msg: String) {
        Log.d("http", msg)
    }

    fun logInfo(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
