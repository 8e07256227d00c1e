/*
 * Groups app-wide helpers that read state through AppContext. One gates audio: it returns false
 * and shows a toast unless the user session reports a kid account. Another reads the distribution
 * channel through PackerNg, and a third returns the class name of the top activity in the first
 * running task.
 */
package app.dialog

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import app.core.AppContext
import app.update.LormevioDataManager as UserSession
import common.util.UiUtils
import com.mcxiaoke.packer.helper.PackerNg
import com.wuyuan.keneng.R

object AppHelper {
    fun checkAudioAllowed(activity: Activity): Boolean {
        val isStudent: Boolean = UserSession.getInstance.isKid()
        if (isStudent) {
            return true
        }
        val kids = AppContext.applicationContext.resources.getString(R.string.toast_child_audio)
        UiUtils.showToast(activity, kids)
        return false
    }

    val channel: String
        get() {
            // Stays "generic" when PackerNg returns null or empty text. It also stays "generic"
            // when PackerNg throws, since any exception is printed and swallowed.
            var channel = "generic"
            try {
                val packerChannel: String? = PackerNg.getChannel(AppContext.applicationContext)
                if (packerChannel != null && !TextUtils.isEmpty(packerChannel)) {
                    channel = packerChannel
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return channel
        }

    fun getTopActivity(): String? {
        val am = AppContext.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Requests at most one task, so index 0 is the only entry read.
        val taskInfo = am.getRunningTasks(1)
        if (taskInfo != null) {
            val componentInfo = taskInfo[0].topActivity
            return componentInfo?.className
        }
        return null
    }

}
