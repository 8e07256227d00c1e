/*
 * When run, starts playback of the activity's video player, looking the player up through the
 * activity's view cache each time.
 */
package app.common.ui;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.common.VideoActivity;
import com.yc.video.player.VideoPlayer;

public final class VideoStartRunnable implements Runnable {

    public final VideoActivity activity;

    public VideoStartRunnable(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The cast assumes the view with id video_player is a VideoPlayer.
        VideoPlayer vp = (VideoPlayer) activity.findCachedView(R.id.video_player);
        vp.start();
    }
}
