/*
 * Player callback for a PlayTask's quiz player. Completion and error both set the audio info's
 * play type to FINISH and call the manager's notifyCompleted. An error also clears the prepared
 * flag.
 */
package app.update;

import android.media.MediaPlayer;

import app.player.AudioPlayer;
import app.player.PlayMode;

public final class PlaybackFinishListener implements AudioPlayer.PlayerCallback {


    public final AudioPlayManager.PlayTask owner;


    @Override public void onComplete(MediaPlayer mp){

        owner.getAudioInfo().setPlayType(PlayMode.Companion.getFINISH());

        owner.getManager().notifyCompleted(owner.getAudioInfo());


        if (owner.getCancelled()) return;
    }

    @Override public void onError(String info){

        owner.getAudioInfo().setPlayType(PlayMode.Companion.getFINISH());

        owner.getManager().notifyCompleted(owner.getAudioInfo());

        owner.setPrepared(false);

        if (owner.getCancelled()) return;
    }

    @Override  public void onPrepared(MediaPlayer mp){

        // Once the task is cancelled, a prepared quiz player is left unstarted; otherwise the
        // task's quiz player, not mp, is started if present.
        if (owner.getCancelled()) return;

        AudioPlayer quizPlayer = owner.getQuizPlayer();

        if (null != quizPlayer) quizPlayer.start();
    }

    public PlaybackFinishListener(AudioPlayManager.PlayTask owner){ this.owner = owner;}
}
