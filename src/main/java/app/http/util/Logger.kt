package app.http.util

import android.util.Log

/**
 * Log lines of the network helpers.
 */
object Logger {
    @JvmStatic
    fun log(msg: String) {
        Log.d("http", msg)
    }
}
