/*
 * Sends setPlayProgress(1) instead; the view's context must be an AudioPlayActivity or the cast
 * throws.
 */
package app.audio.answer

import android.view.View
import com.lormevio.keneng.module.audio.AudioPlayActivity

class TabClickListener2(val activity: View): View.OnClickListener {

    override fun onClick(v: View?) {
        (activity.context as AudioPlayActivity).setPlayProgress(1)
    }

}
