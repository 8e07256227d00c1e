package common.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * The app's shared UI helpers (toasts, screen class, dp conversion, cache size). Callers import it
 * under several package names from other versions; this is the one class.
 */
object UiUtils {
    @JvmStatic
    fun showToast(context: Context?, msg: String?) {
        if (context != null && !msg.isNullOrEmpty()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast4Long(context: Context?, msg: String?) {
        if (context != null && !msg.isNullOrEmpty()) Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showMessage(context: Context?, msg: String?) = showToast(context, msg)

    /** A large or extra-large screen counts as a pad. */
    @JvmStatic
    fun isPad(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun isTablet(context: Context): Boolean = isPad(context)

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(view: View, dp: Float): Int = (dpToPx(view.context, dp) + 0.5f).toInt()

    @JvmStatic
    fun setTextColor(textView: TextView, color: Int) = textView.setTextColor(color)

    /** Year, month (1 to 12) and day of the date. */
    @JvmStatic
    fun getYMD(date: Date): IntArray {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return intArrayOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
    }

    /** Size of the app's cache folder, e.g. "1.5MB". */
    @JvmStatic
    fun getCacheSize(context: Context): String {
        val bytes = context.cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        return when {
            bytes < 1024 -> "${bytes}B"
            bytes < 1024 * 1024 -> String.format("%.1fKB", bytes / 1024.0)
            else -> String.format("%.1fMB", bytes / 1024.0 / 1024.0)
        }
    }

    /** Deletes what the folder holds, and the folder itself when deleteThisPath is true. */
    @JvmStatic
    fun deleteDirectory(path: String, deleteThisPath: Boolean) {
        val dir = File(path)
        dir.listFiles()?.forEach { it.deleteRecursively() }
        if (deleteThisPath) dir.delete()
    }

    /** Shows the experience a reply's exp_record gained (its expo_points; key unsure); nothing for none. */
    @JvmStatic
    fun showExpRecord(activity: Activity?, json: String?) {
        if (json.isNullOrEmpty()) return
        val record = try { JSON.parseObject(json) } catch (e: Exception) { null } ?: return
        val points = record.getString("expo_points")
        if (!points.isNullOrEmpty() && points != "0") showToast(activity, "经验+$points")
    }
}
