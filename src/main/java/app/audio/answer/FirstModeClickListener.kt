/*
 * Clicking calls setPlayProgress(0) on the AudioPlayActivity hosting the target view.
 */
package app.audio.answer

import android.view.View
import com.lormevio.keneng.module.audio.AudioPlayActivity

class FirstModeClickListener(val target: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        (target.context as AudioPlayActivity).setPlayProgress(0)
    }

}
