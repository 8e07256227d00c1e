/*
 * Keeps the trial-audio controls on the detail page in step with the player's lifecycle. When the
 * player is prepared, the play button appears with the pause icon and playback starts. On
 * completion or error, the label returns to its prompt text, the button is hidden and the
 * activity's trial player is cleared, so the next tap in PlayAudioClickListener goes through
 * startTrialPlayer again.
 */
package app.packagedetail2;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.player.AudioPlayer;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class AudioPlayerListener implements AudioPlayer.PlayerCallback {
    public final PackageDetailActivity activity;

    public AudioPlayerListener(PackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ((ImageView) activity.findCachedView(R.id.btnPlay)).setVisibility(View.VISIBLE);
        ((TextView) activity.findCachedView(R.id.tvShowSong)).setVisibility(View.GONE);
        ((ImageView) activity.findCachedView(R.id.btnPlay)).setImageResource(com.wuyuan.keneng.R.mipmap.icon_audio_pause);
        AudioPlayer player = activity.getTrialPlayer();
        // Playback uses the player held by the activity rather than mp, and starting is skipped
        // when the activity holds none.
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onComplete(MediaPlayer mp) {
        ((TextView) activity.findCachedView(R.id.tvShowSong)).setText("试听音频 >");
        ((TextView) activity.findCachedView(R.id.tvShowSong)).setVisibility(View.VISIBLE);
        ((ImageView) activity.findCachedView(R.id.btnPlay)).setVisibility(View.INVISIBLE);
        activity.setTrialPlayer(null);
    }

    @Override
    public void onError(String info) {
        ((TextView) activity.findCachedView(R.id.tvShowSong)).setText("试听音频 >");
        ((TextView) activity.findCachedView(R.id.tvShowSong)).setVisibility(View.VISIBLE);
        ((ImageView) activity.findCachedView(R.id.btnPlay)).setVisibility(View.INVISIBLE);
        activity.setTrialPlayer(null);
    }
}
