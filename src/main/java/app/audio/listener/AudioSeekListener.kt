/*
 * Marks the bottom pad view as seeking while the user drags the seek bar and, on release, clears
 * that flag and hands the bar's final progress to the playing activity.
 */
package app.audio.listener

import android.content.Context
import android.widget.SeekBar
import com.lormevio.keneng.module.audio.AudioPlayActivity
import com.lormevio.keneng.module.audio.widget.AudioPlayBottomPadView

class AudioSeekListener(val bottomPadView: AudioPlayBottomPadView, val context: Context) : SeekBar.OnSeekBarChangeListener{
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        bottomPadView.seekBarChanging = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The flag is cleared before the progress is recorded, and the context cast throws
        // ClassCastException if it is not an AudioPlayActivity.
        bottomPadView.seekBarChanging = false
        (context as AudioPlayActivity).recordPlayProgress(seekBar.progress)
    }

}
