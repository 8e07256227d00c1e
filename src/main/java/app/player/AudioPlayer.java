/*
 * Wraps one MediaPlayer that streams a URL. The constructor sets the music stream type, registers
 * this object as the prepared, completion and error listener, sets the data source and starts
 * asynchronous preparation. The prepared flag gates start and isPlaying, so before onPrepared,
 * start does nothing and isPlaying returns false. Player events are forwarded to PlayerCallback.
 * release clears the flag and hands stop and release to a ReleaseTask on a background thread,
 * which then nulls the player field through the static accessors.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import d.b.b.Intrinsics;

import java.io.IOException;
import java.util.concurrent.Executors;

public final class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

   public MediaPlayer player;
   public boolean prepared;
   public final AudioPlayer.PlayerCallback callback;

   public AudioPlayer(Context context, AudioPlayer.PlayerCallback callback, String url) {
       if (context == null) Intrinsics.a("context");
       if (callback == null) Intrinsics.a("callback");
       if (url == null) Intrinsics.a("url");
       this.callback = callback;
       player = new MediaPlayer();
       if (player != null) {
           MediaPlayer mediaPlayer = player;
           mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
           mediaPlayer.setOnPreparedListener(this);
           mediaPlayer.setOnCompletionListener(this);
           mediaPlayer.setOnErrorListener(this);
           try {
               mediaPlayer.setDataSource(url);
           } catch (IOException e) {
               // 受检异常不声明，原样向上抛出
               throw sneakyThrow(e);
           }
           // This returns at once; onPrepared later sets prepared and notifies the callback. If
           // setDataSource threw, this line is never reached.
           mediaPlayer.prepareAsync();
       }

       if (player == null) {
           prepared = false;
           PlayerCallback playerCallback = this.callback;
           if (playerCallback != null) {
               playerCallback.onError("初始化失败！");
           }
       }

   }

   public final boolean isPlaying() {
       if (prepared) {
           MediaPlayer mediaPlayer = player;
           if (mediaPlayer != null) {
               return mediaPlayer.isPlaying();
           }
       }

       return false;
   }

   public final void start() {
       if (prepared) {
           MediaPlayer mediaPlayer = player;
           if (mediaPlayer != null) {
               mediaPlayer.start();
           }
       }

   }

   public final void release() {
       prepared = false;
       // The flag is cleared before the background task runs, so start and isPlaying stop using
       // the player right away. Each call creates a new cached thread pool to run the task.
       Executors.newCachedThreadPool().submit(new ReleaseTask(this));
   }

   @Override
   public void onPrepared(MediaPlayer mp) {
       if (mp == null) Intrinsics.a("mp");
       prepared = true;
       callback.onPrepared(mp);
   }

   @Override
   public void onCompletion(MediaPlayer mp) {
       if (mp == null) Intrinsics.a("mp");
       callback.onComplete(mp);
   }

   @Override
   public boolean onError(MediaPlayer mp, int what, int extra) {
       if (mp == null) Intrinsics.a("mp");
       callback.onError("播放失败！");
       // After reporting the error, the player is released, so later start calls do nothing.
       this.release();
       // Returning false makes MediaPlayer also call onCompletion, so onComplete can
       // follow onError.
       return false;
   }

   // 供 ReleaseTask 读取播放器
   public static final MediaPlayer getPlayer(AudioPlayer audioPlayer) {
       return audioPlayer.player;
   }

   // 供 ReleaseTask 置换播放器
   public static final void setPlayer(AudioPlayer audioPlayer, MediaPlayer mediaPlayer) {
       audioPlayer.player = mediaPlayer;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
       throw (T) thrown;
   }

   public interface PlayerCallback {
      void onPrepared(MediaPlayer player);
      void onComplete(MediaPlayer player);
      void onError(String msg);
   }
}
