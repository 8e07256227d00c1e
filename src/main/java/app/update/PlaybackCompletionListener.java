/*
 * Player callback for a PlayTask's main AudioPlayer. Completion and error both detach the player
 * from the task. Preparation marks the task prepared, starts its player, informs the manager and
 * passes the MediaPlayer to the task's progress handler.
 */
package app.update;

import android.media.MediaPlayer;

import app.player.AudioPlayer;
import app.player.ProgressHandler;

public final class PlaybackCompletionListener implements AudioPlayer.PlayerCallback {


    public final AudioPlayManager.PlayTask owner;


    @Override
    public void onComplete(MediaPlayer mp) {

        owner.setPlayer((AudioPlayer) null);


        owner.refreshAudioBroadcast();


        owner.getManager().reportCompletion(owner.getAudioInfo().getSongId());
    }

    @Override public void onError(String info){


        owner.setPrepared(false);

        owner.setPlayer((AudioPlayer) null);

        // Pending messages with the refresh code are removed so none runs after the player is
        // cleared.
        owner.getHandler().removeMessages(ProgressHandler.Companion.getREFRESH_PLAT_TIME());

        owner.getManager().notifyStarted(owner.getAudioInfo());


    }

    @Override public void onPrepared(MediaPlayer mp) {

        owner.setPrepared(true);

        AudioPlayer player = owner.getPlayer();

        if (null != player) player.start();

        owner.getManager().notifyPrepared(owner.getAudioInfo(), mp);

        // The handler gets mp before ON_PREPARED is sent, so it already holds the player when that
        // message is handled.
        owner.getHandler().setMediaPlayer(mp);

        owner.getHandler().sendEmptyMessage(ProgressHandler.Companion.getON_PREPARED());

    }

    public PlaybackCompletionListener(AudioPlayManager.PlayTask owner){ this.owner = owner;}
}
