/*
 * Sends setPlayProgress(2) to the AudioPlayActivity that hosts the given view.
 */
package app.audio.answer

import android.view.View
import com.lormevio.keneng.module.audio.AudioPlayActivity

class TabClickListener (val activity: View): View.OnClickListener {

    override fun onClick(v: View?) {
        (activity.context as AudioPlayActivity).setPlayProgress(2)

    }

}
