/*
 * Switches an AudioPlayPadView between its pages or closes the screen. Type 0 finishes
 * audioPlayView as an Activity, and types 1 and 2 treat that same object as an AudioPlayPadView,
 * so the object passed in must fit the chosen type. Any other type throws NullPointerException.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lormevio.keneng.R
import com.lormevio.keneng.module.audio.widget.AudioPlayPadView

class AudioPadClickListener(typeArg: Int, t: Any) : View.OnClickListener {
    @JvmField val type: Int
    @JvmField val audioPlayView: Any

    init {
        type = typeArg
        audioPlayView = t
    }

    override fun onClick(view: View?) {
        // type selects the action: 0 closes the screen, 1 and 2 switch to the audio or answer page
        when (type) {
            0 -> {
                (audioPlayView as Activity).finish()
            }
            1 -> {
                val audioPlayPadView = audioPlayView as AudioPlayPadView
                // The tabs are updated before the pager moves, and both use the same index
                // constant, so the highlighted tab matches the shown page. The !! throws if
                // padRecycleView is not found in this view.
                audioPlayPadView.updateTabs(audioPlayPadView.INDEX_AUDIO)
                val viewPager = audioPlayPadView.findViewById<ViewPager>(R.id.padRecycleView)!!
                viewPager.currentItem = audioPlayPadView.INDEX_AUDIO
            }
            2 -> {
                val audioQuestionView = audioPlayView as AudioPlayPadView
                audioQuestionView.updateTabs(audioQuestionView.INDEX_ANSWER)
                val viewPager = audioQuestionView.findViewById<ViewPager>(R.id.padRecycleView)!!
                viewPager.currentItem = audioQuestionView.INDEX_ANSWER
            }
            else -> throw NullPointerException()
        }
    }
}
