package app.dialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date and time texts. Times are epoch milliseconds; callers from other versions use several names
 * for the same helper (Times is this companion under another name).
 */
class DateUtils {
    companion object DateHelper {
        @JvmField
        val helper = this

        // Pattern texts are not in the code; these are the plain forms the names describe (unsure).
        val FORMAT_YMD = "yyyy-MM-dd"
        val FORMAT_MMYY = "MM月dd日 HH:mm"
        val FORMAT_YMDHM = "yyyy-MM-dd HH:mm"
        val FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss"
        val FORMAT_YMDHM_CN_1 = "yyyy年MM月dd日 HH:mm"
        val FORMAT_YMDHMS_CN = "yyyy年MM月dd日 HH:mm:ss"
        val FORMAT_YMD_SIMP = "yyyy.MM.dd"

        fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

        fun formatTime(millis: Long, pattern: String): String = formatDate(millis, pattern)

        /** A play time in milliseconds as "mm:ss". */
        fun formatTime(millis: Int): String {
            val seconds = millis / 1000
            return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
        }

        /** "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; 0 when the text does not parse. */
        fun parseDateTime(text: String): Long =
            try { SimpleDateFormat(FORMAT_YMDHMS, Locale.CHINA).parse(text)?.time ?: 0L } catch (e: Exception) { 0L }

        /** The day's name, 星期一 to 星期日. */
        fun getWeekDay(millis: Long): String = formatDate(millis, "EEEE")
    }
}
