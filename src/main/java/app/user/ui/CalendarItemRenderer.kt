/*
 * Supplies the view for each day cell of the daily-check calendar, reusing the passed-in view when
 * there is one and otherwise inflating a 48dp square cell. Each plain day shows its number and,
 * when the activity's checkedDays map holds that day's date key, a flower image.
 */
package app.user.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import common.util.UiUtils
import app.ui.media.calendar.CalendarDay
import app.ui.media.calendar.CalendarDayProvider
import com.lormevio.keneng.module.user.DailyCheckActivity
import com.wuyuan.keneng.R

class CalendarItemRenderer(val activity: DailyCheckActivity) : CalendarDayProvider {

    override fun getView(view: View?, viewGroup: ViewGroup, calendarDay: CalendarDay): View {
        var convertView = view
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_calendar, null)
            // The cell is inflated with a null parent, so its layout params are set here
            // explicitly. The dp2px result is truncated to whole pixels by toInt.
            convertView!!.layoutParams = ViewGroup.LayoutParams(UiUtils.dp2px(activity, 48.0f).toInt(),
                    UiUtils.dp2px(activity, 48.0f).toInt())
        }
        val title = convertView.findViewById<View>(com.lormevio.keneng.R.id.text)!! as TextView
        val ivFlower = convertView.findViewById<View>(R.id.ivFlower)!! as ImageView
        // Date key: year followed by the month and day labels
        val key = "${calendarDay.year}${activity.formatTwoDigits(calendarDay.month)}${activity.formatTwoDigits(calendarDay.day)}"
        // Days with a non-zero kind show no number and no flower image.
        if (calendarDay.kind != 0) {
            title.text = ""
            ivFlower.setImageDrawable(null)
        } else {
            title.text = "${calendarDay.day}"
            // Every branch sets both the text and the image, so a reused cell keeps nothing from
            // the day it showed before.
            if (activity.checkedDays.containsKey(key)) {
                ivFlower.setImageResource(R.mipmap.ic_dailycheck_flower)
            } else
                ivFlower.setImageDrawable(null)
        }
        return convertView
    }
}
