/*
 * Updates a text view as a countdown runs, clearing it, swapping its background and setting a
 * shared flag on start.
 */
package app.dialog

import android.widget.TextView
import app.update.callback.LongCallback
import com.wuyuan.keneng.R
import kotlin.jvm.internal.Ref

class CountdownCallback(
    val countdownView: TextView,
    val finishedFlag: Ref.BooleanRef
) : LongCallback {

    override fun onStart() {
        countdownView.setBackgroundResource(R.drawable.shape_f5753b0_12)
        finishedFlag.element = true
        countdownView.text = ""
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the remainder, so 4999 ms shows as 4.
        countdownView.text = "${millisUntilFinished / 1000}" + ""
    }
}
