/*
 * Opens the audio player for a song on click, taking the track id from the "$id" key inside the
 * "_id" object and the source label from the record.
 */
package app.ui.media

import android.app.Activity
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.audio.AudioPlayActivity
import com.lormevio.keneng.widget.MediaPlayerView
import app.model.SongRecord

class AudioPlayClickListener(
    val playerView: MediaPlayerView,
    val songInfo: JSONObject,
    val source: SongRecord
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = playerView.coverImage.context as Activity
        val context = playerView.context
        // A missing "_id" yields null here and the chained getString throws.
        val tid = songInfo.getJSONObject("_id").getString("\$id")
        AudioPlayActivity.launch(context, tid, source.from)
    }
}
