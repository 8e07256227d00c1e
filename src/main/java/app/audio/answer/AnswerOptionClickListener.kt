/*
 * Handles a tap on one answer option of an AudioAnswerFragment. It stops if the audio check fails
 * or an answer is already recorded; otherwise it stores the choice and updates the submit button
 * and options.
 */
package app.audio.answer

import android.view.View
import app.dialog.AppHelper
import com.lormevio.keneng.module.audio.AudioPlayActivity

class AnswerOptionClickListener constructor(val index: Int, val fragment: AudioAnswerFragment): View.OnClickListener{

    override fun onClick(v: View?) {
        if (!AppHelper.checkAudioAllowed(fragment.context as AudioPlayActivity)) {
            return
        }
        if (!fragment.hasUserRecord) {
            // index is the option's 0-based child position, but the stored answer is 1-based: the
            // third option, index 2, stores 3.
            AudioAnswerFragment.setUserAnswer(fragment, index + 1)
            AudioAnswerFragment.highlightSubmit(fragment)
            AudioAnswerFragment.selectOption(fragment, index)
        }
    }
}
