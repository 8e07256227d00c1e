package app.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

/**
 * Status bar looks: drawn over (transparent), light or dark icons, and its height.
 */
class StatusBarHelper {
    companion object {
        @JvmField
        val helper = this

        @JvmField
        val defaultColor = Color.BLACK

        /** Share of black blended over a colour, 0 to 1 (the value is unsure). */
        @JvmField
        val defaultAlpha = 0.44f

        /** Lays the screen out behind a transparent status bar; view, when given, moves down by its height. */
        fun setup(activity: Activity, view: View?) {
            val window = activity.window
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            view?.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
        }

        /** Dark icons, for light screens. */
        fun setLightMode(activity: Activity) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        /** Light icons, for dark screens. */
        fun setDarkMode(activity: Activity) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        @JvmStatic
        fun getStatusBarHeight(context: Context): Int {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

        /** The colour with alpha (0 to 1) of black blended over it. */
        @JvmStatic
        fun calculateStatusColor(color: Int, alpha: Float): Int {
            val keep = 1 - alpha
            return Color.rgb((Color.red(color) * keep + 0.5f).toInt(), (Color.green(color) * keep + 0.5f).toInt(), (Color.blue(color) * keep + 0.5f).toInt())
        }
    }
}
