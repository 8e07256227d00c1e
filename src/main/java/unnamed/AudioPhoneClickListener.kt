/*
 * Switches an AudioPlayPhoneView among its audio, text and answer pages or closes the screen. Type
 * 0 casts audioPlayView to an Activity and finishes it. Types 1 to 3 cast the same object to an
 * AudioPlayPhoneView, so the object must fit whichever type the listener was built with. Any other
 * type throws NullPointerException.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lormevio.keneng.R
import com.lormevio.keneng.module.audio.widget.AudioPlayPhoneView

class AudioPhoneClickListener(typeArg: Int, t: Any) : View.OnClickListener {
    @JvmField val type: Int
    @JvmField val audioPlayView: Any

    init {
        type = typeArg
        audioPlayView = t
    }

    override fun onClick(view: View?) {
        // type selects the action: 0 closes the screen, 1..3 switch to the audio, text or answer page
        when (type) {
            0 -> {
                (audioPlayView as Activity).finish()
            }
            1 -> {
                val audioPlayPhoneView = audioPlayView as AudioPlayPhoneView
                // updateTabs and the ViewPager both receive the same index constant, so the
                // selected tab and the visible page stay in step. The !! throws if the view has no
                // audioRecycleView child.
                audioPlayPhoneView.updateTabs(audioPlayPhoneView.INDEX_AUDIO)
                val viewPager = audioPlayPhoneView.findViewById<ViewPager>(R.id.audioRecycleView)!!
                viewPager.currentItem = audioPlayPhoneView.INDEX_AUDIO
            }
            2 -> {
                val audioQuestionView = audioPlayView as AudioPlayPhoneView
                // This uses the same two steps as type 1, with INDEX_TEXT in place of INDEX_AUDIO.
                audioQuestionView.updateTabs(audioQuestionView.INDEX_TEXT)
                val viewPager = audioQuestionView.findViewById<ViewPager>(R.id.audioRecycleView)!!
                viewPager.currentItem = audioQuestionView.INDEX_TEXT
            }
            3 -> {
                val audioQuestionView = audioPlayView as AudioPlayPhoneView
                // This uses the same two steps with INDEX_ANSWER.
                audioQuestionView.updateTabs(audioQuestionView.INDEX_ANSWER)
                val viewPager = audioQuestionView.findViewById<ViewPager>(R.id.audioRecycleView)!!
                viewPager.currentItem = audioQuestionView.INDEX_ANSWER
            }
            else -> throw NullPointerException()
        }
    }
}
