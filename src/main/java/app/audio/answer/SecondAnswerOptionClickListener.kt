/*
 * Works like AnswerOptionClickListener, but for AudioAnswerFragment2. After the audio check, and
 * only while no answer is recorded, it stores index + 1, selects submit and marks the option.
 */
package app.audio.answer

import android.view.View
import app.dialog.AppHelper
import com.lormevio.keneng.module.audio.AudioPlayActivity

class SecondAnswerOptionClickListener(val index: Int, val fragment: AudioAnswerFragment2) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!AppHelper.checkAudioAllowed(fragment.context as AudioPlayActivity)) {
            return
        }
        if (!fragment.hasUserRecord) {
            fragment.userAnswer = index + 1
            fragment.selectSubmitButton()
            fragment.selectOption(index)
        }
    }
}
