package app.audio.answer

import android.view.View
import com.lormevio.keneng.module.audio.AudioPlayActivity
import com.lormevio.keneng.module.comment.CommentActivity

/**
 * Taps on the phone's audio page (AudioPlayFragment), as AudioPadClickListener2 does for the pad:
 * 2 the page itself (target its View) turns to the next page, 0 the comment icon opens the song's
 * comments, 1 the favourite icon toggles the favourite (target the fragment).
 */
class AudioViewClickListener(val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            2 -> ((target as View).context as AudioPlayActivity).setPlayProgress(0)
            0 -> (target as AudioPlayFragment).run {
                val album = AudioPlayFragment.playSourceOf(this) ?: return
                CommentActivity.start(requireContext(), songId, album, tvSongName.text.toString())
            }
            1 -> (target as AudioPlayFragment).songId?.let { (target.requireContext() as AudioPlayActivity).loadAudioPlayInfo(it) }
        }
    }
}
