package app.update;

import android.media.MediaPlayer;

import app.player.AudioPlayer;
import app.player.ProgressHandler;

public final class PlaybackCompletionListener implements AudioPlayer.PlayerCallback {


    public final AudioPlayManager.PlayTask owner;


    /**
     * The player is cleared before the broadcast refresh, then completion is reported by song id.
     */
    @Override
    public void onComplete(MediaPlayer mp) {

        AudioPlayManager.PlayTask.setPlayer(owner,(AudioPlayer) null);


        AudioPlayManager.PlayTask.refreshAudioBroadcast(owner);


        AudioPlayManager.reportCompletion(owner.manager, owner.getAudioInfo().getSongId());
    }

    @Override public void onError(String info){


        // Clears the prepared flag and the player, and drops pending progress refreshes so no
        // ticks follow a failed player.
        AudioPlayManager.PlayTask.setPrepared(owner,false);

        AudioPlayManager.PlayTask.setPlayer(owner,(AudioPlayer) null);

        AudioPlayManager.PlayTask.getHandler(owner).removeMessages(ProgressHandler.Companion.getREFRESH_PLAT_TIME());

        AudioPlayManager.reportError(owner.manager, owner.getAudioInfo());


    }

    @Override public void onPrepared(MediaPlayer mp) {

        // Marked prepared before start. The player may already be cleared by onComplete or
        // onError, hence the null check.
        AudioPlayManager.PlayTask.setPrepared(owner,true);

        AudioPlayer player = AudioPlayManager.PlayTask.getPlayer(owner);

        if (null != player) player.start();

        AudioPlayManager.reportPrepared(owner.manager, owner.getAudioInfo(), mp);

        // The handler gets mp before ON_PREPARED is sent, so the message handling has a player to
        // read.
        AudioPlayManager.PlayTask.getHandler(owner).setMediaPlayer(mp);

        AudioPlayManager.PlayTask.getHandler(owner).sendEmptyMessage(ProgressHandler.Companion.getON_PREPARED());

    }

    public PlaybackCompletionListener(AudioPlayManager.PlayTask owner){ this.owner = owner;}
}
