package app.audio.answer

import android.view.View
import app.dialog.AppHelper
import com.lormevio.keneng.module.audio.AudioPlayActivity

class SecondAnswerOptionClickListener(val index: Int, val fragment: AudioAnswerFragment2) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!AppHelper.checkAudioAllowed(fragment.context as AudioPlayActivity)) {
            return
        }
        // Once hasUserRecord is set, taps are ignored; the stored answer is index + 1, so option 0
        // stores 1.
        if (!fragment.hasUserRecord) {
            AudioAnswerFragment2.setUserAnswer(fragment, index + 1)
            AudioAnswerFragment2.selectSubmitButton(fragment)
            AudioAnswerFragment2.selectOption(fragment, index)
        }
    }
}
