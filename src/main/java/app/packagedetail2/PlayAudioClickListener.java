/*
 * Toggles trial audio for one song on the detail page. With no trial player yet, it asks the
 * activity to start one from the song's song_audio_address, and AudioPlayerListener starts
 * playback once that player is prepared. With a player, it pauses or resumes and swaps the button
 * icon.
 */
package app.packagedetail2;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import app.player.AudioPlayer;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class PlayAudioClickListener implements View.OnClickListener {
    public final PackageDetailActivity activity;
    public final JSONObject song;

    public PlayAudioClickListener(PackageDetailActivity activity, JSONObject song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        AudioPlayer player = activity.getTrialPlayer();
        if (player != null) {
            ((ImageView) activity.findCachedView(R.id.btnPlay)).setVisibility(View.VISIBLE);
            if (player.isPlaying()) {
                // pause
                if (player.prepared) {
                    // The pause goes straight to the wrapped MediaPlayer, and only when the player
                    // is prepared and that MediaPlayer is non-null. Otherwise only the icon
                    // changes.
                    MediaPlayer p = player.player;
                    if (p != null && player.isPlaying()) {
                        p.pause();
                    }
                }
                ((ImageView) activity.findCachedView(R.id.btnPlay)).setImageResource(com.wuyuan.keneng.R.mipmap.icon_audio_play);
            } else {
                // playing
                ((ImageView) activity.findCachedView(R.id.btnPlay)).setImageResource(com.wuyuan.keneng.R.mipmap.icon_audio_pause);
                // Resuming calls start on the wrapper, not on the MediaPlayer directly.
                player.start();
            }
        } else {
            activity.startTrialPlayer(song.getString("song_audio_address"));
        }

    }
}
