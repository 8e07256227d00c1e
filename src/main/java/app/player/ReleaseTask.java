/*
 * A Runnable that stops and releases its owner AudioPlayer's MediaPlayer, reading the field again
 * through AudioPlayer's static accessors before each step, and then sets it to null. Any exception
 * is printed and not rethrown.
 */
package app.player;

import android.media.MediaPlayer;

public final class ReleaseTask implements Runnable {

   @Override
   public final void run() {
      try {
         if (AudioPlayer.getPlayer(this.owner) != null) {
            MediaPlayer player = AudioPlayer.getPlayer(this.owner);
            if(player != null){
                player.stop();
            }
            player = AudioPlayer.getPlayer(this.owner);
            if(player != null){
                player.release();
            }
            // Nulling the field makes any later ReleaseTask for the same owner skip all of these
            // steps.
            AudioPlayer.setPlayer(this.owner, null);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public ReleaseTask(AudioPlayer owner) {
      this.owner = owner;
   }

   public final AudioPlayer owner;
}
