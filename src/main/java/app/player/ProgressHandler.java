/*
 * A Handler on the main looper that polls playback progress once a second for a PlayTask.
 * MSG_ON_PREPARED reports position 0 and the duration, then starts MSG_REFRESH_PLAY_TIME. That
 * message reports the current position and duration and reschedules itself 1000 ms later for as
 * long as mediaPlayer is non-null. MSG_COMPLETED removes pending refreshes. setMediaPlayer has to
 * be called before these messages arrive for any progress to be reported.
 */
package app.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.update.AudioPlayManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import d.b.b.Intrinsics;

public final class ProgressHandler extends Handler {

   public static final MessageTypes Companion = new MessageTypes(null);
   public static final int MSG_ON_PREPARED = 1;
   public static final int MSG_REFRESH_PLAY_TIME = 2;
   public static final int MSG_COMPLETED = 3;
   // Static names for Kotlin (ProgressHandler.COMPLETED)
   public static final int ON_PREPARED = MSG_ON_PREPARED, REFRESH_PLAT_TIME = MSG_REFRESH_PLAY_TIME, COMPLETED = MSG_COMPLETED;

   public MediaPlayer mediaPlayer;

   public final void setMediaPlayer(MediaPlayer player) {
      mediaPlayer = player;
   }

   @Override
   public void handleMessage(Message msg) {
       if (msg == null) Intrinsics.a("msg");
       super.handleMessage(msg);
       switch(msg.what) {
       case 1:
           MediaPlayer player = mediaPlayer;
           if (player != null) {
               AudioPlayManager.PlayTask playTask = task;
               int total = player.getDuration();
               playTask.updateProgress(0, total);
           }

           // The refresh loop starts even when no player is set; in that case the first refresh
           // sees null and does not reschedule.
           this.sendEmptyMessage(MSG_REFRESH_PLAY_TIME);
           break;
       case MSG_REFRESH_PLAY_TIME:
           MediaPlayer mp2 = mediaPlayer;
           if (mp2 != null) {
               AudioPlayManager.PlayTask playTask = task;
               int current = mp2.getCurrentPosition();
               int total = mp2.getDuration();
               playTask.updateProgress(current, total);
               // Rescheduling happens only inside the non-null branch, so calling
               // setMediaPlayer(null) ends the loop at its next tick.
               this.sendEmptyMessageDelayed(MSG_REFRESH_PLAY_TIME, 1000L);
           }
           break;
       case 3:
           // 播放完成，停止刷新进度
           this.removeMessages(MSG_REFRESH_PLAY_TIME);
           break;
       }
   }

   public ProgressHandler(AudioPlayManager.PlayTask task) {
       // Binding to the main looper means every updateProgress call runs on the UI thread,
       // whichever thread sends the message.
       super(Looper.getMainLooper());
       if (task == null) Intrinsics.a("task");
       this.task = task;
   }

   public final AudioPlayManager.PlayTask getTask() {
        return task;
   }

   public final AudioPlayManager.PlayTask task;

   public static final int getMsgOnPrepared() {
       return MSG_ON_PREPARED;
   }

   public static final int getMsgRefreshPlayTime() {
       return MSG_REFRESH_PLAY_TIME;
   }

   public static final int getMsgCompleted() {
       return MSG_COMPLETED;
   }

   public static final class MessageTypes {
      public final int getON_PREPARED() {
         return ProgressHandler.getMsgOnPrepared();
      }

      public final int getREFRESH_PLAT_TIME() {
         return ProgressHandler.getMsgRefreshPlayTime();
      }

      public final int getCOMPLETED() {
         return ProgressHandler.getMsgCompleted();
      }

      public MessageTypes() {
      }

      public MessageTypes(DefaultConstructorMarker marker) {
         this();
      }
   }
}
