/*
 * Callbacks for playback events of a SongRecord: start, progress, pause, resume, stop, finish and
 * prepared.
 */
package app.player;

import android.media.MediaPlayer;

import app.model.SongRecord;

public interface PlaybackListener {
   void onStart(SongRecord record);
   void onProgress(SongRecord record, int position, int duration);
   void onPause(SongRecord record);
   void onResume2(SongRecord record);
   void onStop(SongRecord record);
   void onFinish(SongRecord record);
   void onPrepared(SongRecord record, MediaPlayer player);
}
