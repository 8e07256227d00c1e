/*
 * Runs song playback over a playlist held as a fastjson array. Each song that is played gets a
 * PlayTask thread, which requests the song's data, owns one AudioPlayer for the song and another
 * for its quiz audio, and sends played time through ApiService. Tasks are cached in taskMap by
 * song id, and the one in focus is tracked as currentTask. playNext, playPrevious and playAt step
 * through the playlist by index and wrap at both ends. Counts of started screens decide whether
 * playback moves on or the playlist is cleared, and the notify methods pass events on to the
 * registered listeners.
 */
package app.update

import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import app.api.ApiService
import app.core.AppContext
import app.core.PushConfig
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.model.SongRecord
import app.player.AudioPlayer
import app.player.PlayMode
import app.player.PlaybackListener
import app.player.PlaylistKeys
import app.player.ProgressHandler
import app.update.LormevioDataManager as PlaybackStateManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.base.BaseNewResponse
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.CopyOnWriteArrayList

class AudioPlayManager private constructor() {

    /**
     * Registered listeners. addCallback skips duplicates, and every notify method iterates over a
     * snapshot copy, so a listener may add or remove itself during a notification without breaking
     * the loop.
     */
    private val callbacks: ArrayList<PlaybackListener> = ArrayList()

    /**
     * Started screens minus stopped ones, kept by onActivityStarted and onActivityStopped. A value
     * above zero lets playAt advance to the next song.
     */
    private var refCount = 0

    /**
     * Song id to task. Callers lock this map's own monitor, while playNext, playPrevious,
     * stopCurrentTask and clearPlayList lock the manager instance, and clearPlayList takes both. A
     * task removes its own entry in release.
     */
    private val taskMap = HashMap<String, PlayTask>()
    private var playList: JSONArray? = null

    /**
     * Task whose song is in focus. playSong sets it on a cache hit, and stopCurrentTask releases
     * it.
     */
    private var currentTask: PlayTask? = null

    val currentAudioInfo: SongRecord?
        get() = currentTask?.audioInfo

    fun setAnswerFinished(songId: String) {
        synchronized(taskMap) { taskMap[songId]?.markAnswerFinished() }
    }

    /**
     * Every cached task and the current one are released before the new list is adopted, so no
     * task keeps an index into the previous list.
     */
    fun setPlayList(array: JSONArray) {
        clearPlayList()
        playList = array
    }

    fun resumeSong(songId: String) {
        synchronized(taskMap) { taskMap[songId]?.resumePlayback() }
    }

    /**
     * A cached task is reused only if its record already has songInfo. Otherwise the current task
     * is stopped, and the list is scanned for the entry whose _id.$id equals playSongId. A new
     * task for that entry is stored, started and made current, and its record keeps the index i
     * for next and previous. Returns null when there is no list or no match.
     */
    fun playSong(playSongId: String, from: String): SongRecord? {
        synchronized(taskMap) {
            if (taskMap.containsKey(playSongId)) {
                val task = taskMap[playSongId]
                if (task?.audioInfo?.songInfo != null) {
                    currentTask = task
                    return task.audioInfo
                }
            }
            stopCurrentTask()
            playList?.let { list ->
                for (i in 0 until list.size) {
                    val obj = list[i] as JSONObject
                    val id = obj.getJSONObject("_id")
                    // The dollar sign is escaped, so the key is the literal "$id" and not a string
                    // template.
                    if (TextUtils.equals(playSongId, id?.getString("\$id"))) {
                        val record = SongRecord(from, playSongId,
                                null, PlayMode.DEFAULT, i)
                        val task = PlayTask(record)
                        taskMap[playSongId] = task
                        task.start()
                        currentTask = task
                        return record
                    }
                }
            }
            return null
        }
    }

    /**
     * Steps back one entry and wraps from the first entry to the last: with 5 entries, index 0
     * gives -1, which becomes 4. Without a playlist it only stops the current task.
     */
    @Synchronized
    fun playPrevious(index: Int) {
        stopCurrentTask()
        var prevIndex = index - 1
        playList?.let { list ->
            if (prevIndex < 0) prevIndex = list.size - 1
            val obj = list[prevIndex] as JSONObject
            // Throws if the entry lacks _id or $id.
            val id = obj.getJSONObject("_id")?.getString("\$id")!!
            val record = SongRecord(PlaylistKeys.LAST, id, null,
                    PlayMode.DEFAULT, prevIndex)
            val task = PlayTask(record)
            taskMap[id] = task
            task.start()
            currentTask = task
        }
    }

    /**
     * Sends finishedSongRecord for the song, with the response going to a SilentResponseHandler.
     */
    fun favoriteSong(songId: String) {
        ServiceFactory.getSecureService(ApiService::class.java)
                .finishedSongRecord(songId)
                .a(IoScheduler.scheduler)
                .a(MainScheduler.scheduler)
                .a(SilentResponseHandler(AppContext.getApplicationContext(), false, false))
    }

    /**
     * With restart, the cached task is released first, which also removes it from taskMap.
     * playSong then builds a fresh task instead of reusing the cached one.
     */
    fun startPlayRecord(playSongId: String, from: String, restart: Boolean): SongRecord? {
        synchronized(taskMap) {
            if (restart && taskMap.containsKey(playSongId)) taskMap[playSongId]?.release()
        }
        return playSong(playSongId, from)
    }

    fun notifyCompleted(audio: SongRecord) {
        // Sends onResume2 to each listener.
        for (callback in CopyOnWriteArrayList(callbacks)) {
            callback.onResume2(audio)
        }
    }

    /**
     * Steps forward one entry and wraps past the last entry: with 5 entries, index 4 gives 5,
     * which becomes 0.
     */
    @Synchronized
    fun playNext(index: Int) {
        stopCurrentTask()
        var nextIndex = index + 1
        playList?.let { list ->
            if (nextIndex > list.size - 1) nextIndex = 0
            val obj = list[nextIndex] as JSONObject
            val id = obj.getJSONObject("_id")?.getString("\$id")!!
            val record = SongRecord(PlaylistKeys.NEXT, id, null,
                    PlayMode.DEFAULT, nextIndex)
            val task = PlayTask(record)
            taskMap[id] = task
            task.start()
            currentTask = task
        }
    }

    /**
     * False when no task exists for the id. The same holds for isSongReady and isSongAnswered.
     */
    fun isSongPlaying(songId: String): Boolean {
        synchronized(taskMap) {
            return taskMap[songId]?.isPlayingNow() ?: false
        }
    }

    fun isSongReady(songId: String): Boolean {
        synchronized(taskMap) {
            return taskMap[songId]?.isPrepared() ?: false
        }
    }

    fun isSongAnswered(songId: String): Boolean {
        synchronized(taskMap) {
            // Returns the task's started flag, which setQuizInfo sets when answering is open.
            return taskMap[songId]?.isStarted() ?: false
        }
    }

    @Synchronized
    fun stopCurrentTask() {
        currentTask?.release()
        currentTask = null
    }

    /**
     * Seeks the cached task's player to position. The call is ignored until that player is
     * prepared.
     */
    fun saveSongState(songId: String, position: Int) {
        synchronized(taskMap) { taskMap[songId]?.seekTo(position) }
    }

    /**
     * Auto-advance happens only while a screen is started (onActivityStarted) or PlaybackStateManager
     * reports it is in use. Otherwise playback stops after this song.
     */
    fun playAt(index: Int) {
        if (refCount > 0 || PlaybackStateManager.getInstance.backgroundPlayAudio) {
            playNext(index)
        }
    }

    /** ActivityTracker counts the app's started screens here. */
    fun onActivityStarted() {
        refCount++
    }

    /** A finished song is recorded, then its task goes on to the quiz audio or the next song. */
    fun reportCompletion(songId: String) {
        favoriteSong(songId)
        // The task is looked up under the map lock, but handleAudioReady runs after the lock is
        // released. That call may release this task and start the next one.
        synchronized(taskMap) { taskMap[songId] }?.handleAudioReady()
    }

    fun addCallback(callback: PlaybackListener) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: PlaybackListener) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    fun notifyStarted(audio: SongRecord) {
        for (callback in CopyOnWriteArrayList(callbacks)) {
            // Sends onStop. notifyPaused sends onFinish, notifySongChanged sends onStart and
            // notifyStopped sends onPause.
            callback.onStop(audio)
        }
    }

    private fun notifyPaused(audio: SongRecord) {
        for (callback in CopyOnWriteArrayList(callbacks)) {
            callback.onFinish(audio)
        }
    }

    fun notifyProgress(record: SongRecord, pos: Int, total: Int) {
        for (callback in CopyOnWriteArrayList(callbacks)) {
            callback.onProgress(record, pos, total)
        }
    }

    fun notifyPrepared(record: SongRecord, player: MediaPlayer) {
        for (callback in CopyOnWriteArrayList(callbacks)) {
            callback.onPrepared(record, player)
        }
    }

    fun notifySongChanged(record: SongRecord) {
        for (callback in CopyOnWriteArrayList(callbacks)) {
            callback.onStart(record)
        }
    }

    fun pauseSong(songId: String) {
        synchronized(taskMap) { taskMap[songId]?.pausePlayback() }
    }

    fun notifyStopped(audio: SongRecord) {
        for (callback in CopyOnWriteArrayList(callbacks)) {
            callback.onPause(audio)
        }
    }

    /**
     * The played time arrives as whole seconds in string form and goes to endSongPlay. The
     * response is handed to a NoOpResponseHandler.
     */
    private fun reportPlayedTime(songId: String, playedTime: String) {
        ServiceFactory.getSecureService(ApiService::class.java)
                .endSongPlay(songId, playedTime)
                .a(IoScheduler.scheduler)
                .a(MainScheduler.scheduler)
                .a(NoOpResponseHandler(AppContext.getApplicationContext(), false, false))
    }

    /**
     * Once the count reaches zero or less and background play is off, all tasks are released and
     * ACTION_STOP_AUDIO is broadcast.
     */
    fun onActivityStopped() {
        refCount--
        if (refCount <= 0 && !PlaybackStateManager.getInstance.backgroundPlayAudio) {
            clearPlayList()
            val intent = Intent(PushConfig.ACTION_STOP_AUDIO)
            AppContext.getApplicationContext().sendBroadcast(intent)
        }
    }

    @Synchronized
    fun clearPlayList() {
        synchronized(taskMap) {
            // PlayTask.release() removes its own entry, so iterate over a copy of the keys
            for (key in ArrayList(taskMap.keys)) taskMap[key]?.release()
        }
        stopCurrentTask()
        playList = null
    }

    /**
     * Each task is a thread whose run issues the song request, with this task passed to the
     * response handler. The flags cancelled, prepared, started and answerFinished record where the
     * task is in its lifecycle and are read by the manager's query methods.
     */
    inner class PlayTask(val audioInfo: SongRecord) : Thread() {

        /**
         * Last position in milliseconds, set by updateProgress. It is reported as whole seconds,
         * so 83500 becomes "83".
         */
        private var progressMs = 0
        var songJson: JSONObject? = null
        var songDetail: JSONObject? = null

        val manager get() = this@AudioPlayManager
        val handler = ProgressHandler(this)
        private val listener = PlaybackCompletionListener(this)
        var player: AudioPlayer? = null
        var quizPlayer: AudioPlayer? = null

        var cancelled = false
        var prepared = false
        var started = false
        var answerFinished = false
        private var request: DisposableSubscriber<BaseNewResponse>? = null

        fun refreshAudioBroadcast() {
            val intent = Intent(PushConfig.ACTION_REFRESH_AUDIO)
            AppContext.getApplicationContext().sendBroadcast(intent)
        }

        fun release() {
            // The entry is removed first so lookups stop finding a task that is shutting down.
            // Played time is reported only when both a player and the song JSON exist. Marking
            // cancelled keeps handleAudioReady from opening quiz audio, and disposing the request
            // drops a song response still in flight.
            taskMap.remove(audioInfo.songId)
            if (player != null && songJson != null) {
                val id = songJson!!.getJSONObject("_id").getString("\$id")
                reportPlayedTime(id, "" + (progressMs / 1000))
            }
            player?.release()
            player = null
            cancelled = true
            request?.dispose()
            handler.removeMessages(ProgressHandler.REFRESH_PLAT_TIME)
            quizPlayer?.release()
            quizPlayer = null
        }

        fun markAnswerFinished() {
            answerFinished = true
        }

        fun resumePlayback() {
            player?.start()
        }

        fun isPlayingNow(): Boolean {
            // False until prepared. After that the main player takes precedence over the quiz
            // player.
            if (!isPrepared()) return false
            if (player != null) return player!!.isPlaying()
            if (quizPlayer != null) return quizPlayer!!.isPlaying()
            return false
        }

        fun pausePlayback() {
            // Pauses only a prepared main player that is playing. Played time is still reported
            // whenever the song JSON is known, even when nothing was paused.
            val audio = player
            if (audio != null && audio.prepared && audio.player != null && audio.isPlaying()) {
                audio.player?.pause()
            }
            songJson?.let { json ->
                val id = json.getJSONObject("_id").getString("\$id")
                reportPlayedTime(id, "" + (progressMs / 1000))
            }
        }

        fun finishAndPlayNext() {
            // Whether the next song starts depends on playAt's screen and background check.
            release()
            playAt(audioInfo.indexInPlayList)
        }

        fun seekTo(position: Int) {
            player?.takeIf { it.prepared && it.player != null }?.player?.seekTo(position)
        }

        fun updateProgress(progressMs: Int, durationMs: Int) {
            this.progressMs = progressMs
            notifyProgress(audioInfo, progressMs, durationMs)
        }

        fun isStarted(): Boolean = started

        /** Answering is open once the song was finished before or its first quiz has an answer. */
        fun setQuizInfo(json: JSONObject) {
            // An empty or missing quiz list leaves quiz null, so started equals answerFinished.
            val quiz = json.getJSONArray("song_quiz_contents")?.firstOrNull() as? JSONObject
            started = answerFinished || quiz?.getJSONObject("user_record") != null
        }

        fun isPrepared(): Boolean = prepared

        private fun movesToNext(): Boolean {
            // With no songDetail the result is false. With a detail but no quiz array it is true.
            // Otherwise it is true for an empty array, a finished answer, or a first quiz with
            // user_record. Short-circuiting reaches getJSONObject(0) only for a non-empty array
            // when answerFinished is false.
            val quizzes = songDetail?.getJSONArray("song_quiz_contents") ?: return songDetail != null
            return quizzes.size == 0 || answerFinished ||
                    quizzes.getJSONObject(0).getJSONObject("user_record") != null
        }

        fun startAudio(json: JSONObject) {
            // The player is created only when isKid() is true. Otherwise player stays null, and
            // handleAudioReady then always reports played time.
            if (PlaybackStateManager.getInstance.isKid()) {
                val url = json.getString("song_audio_address")
                player = AudioPlayer(AppContext.getApplicationContext(), listener, url)
            }
        }

        /**
         * Runs when the song ends. Played time is reported unless a main player exists and
         * movesToNext holds. A first quiz with user_record, or no pending quiz, moves on through
         * finishAndPlayNext. An unanswered quiz plays its audio instead, unless the task was
         * cancelled.
         */
        fun handleAudioReady() {
            notifySongChanged(audioInfo)
            if (songJson != null && (player == null || !movesToNext())) {
                val id = songJson!!.getJSONObject("_id").getString("\$id")
                reportPlayedTime(id, "" + (progressMs / 1000))
            }
            handler.removeMessages(ProgressHandler.REFRESH_PLAT_TIME)

            if (songDetail != null) {
                val quizzes = songDetail!!.getJSONArray("song_quiz_contents")
                if (quizzes != null && quizzes.size > 0 && !answerFinished) {
                    val quiz = quizzes.getJSONObject(0)
                    val userRecord = quiz.getJSONObject("user_record")
                    val quizUrl = quiz.getString("quiz_audio_address")

                    if (userRecord != null) {
                        finishAndPlayNext()
                    } else {
                        // Quiz not answered yet: play its audio
                        if (!cancelled) {
                            // Listeners notified from here on see the record in quiz mode.
                            audioInfo.playType = PlayMode.QUIZ
                            notifyPaused(audioInfo)
                            quizPlayer = AudioPlayer(AppContext.getApplicationContext(),
                                    PlaybackFinishListener(this), quizUrl)
                        }
                    }
                } else {
                    finishAndPlayNext()
                }
            }
            // Sent on every path, including after finishAndPlayNext, and also when songDetail is
            // null and nothing advances.
            handler.sendEmptyMessage(ProgressHandler.COMPLETED)
        }

        override fun run() {
            super.run()
            val callback = PlaySongResponseHandler(this,
                    AppContext.getApplicationContext(), false, false)
            // The subscriber is stored before the request is issued, so release can dispose it.
            request = callback
            ServiceFactory.getSecureService(ApiService::class.java)
                    .getSong(audioInfo.songId, audioInfo.from)
                    .a(IoScheduler.scheduler)
                    .a(MainScheduler.scheduler)
                    .a(callback)
        }
    }

    companion object {
        /**
         * One instance, built lazily with synchronized creation.
         */
        val getInstance: AudioPlayManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioPlayManager()
        }
    }
}
