/*
 * Handles an audio fragment's playback controls: type 2 plays the previous item, 1 plays the next
 * one, and 0 toggles pause and resume or starts playback. Any other type throws
 * NullPointerException. Each branch first calls hasAudioAccess() and shows a resource toast when
 * it returns false. Previous and next share the fragment's lastSkipTime, so an accepted tap on
 * either blocks both for three seconds. Playing previous also needs the parent view, when present,
 * to report isAnswerShown(). Play state is held by AudioPlayManager and keyed by songId, and the
 * button icon is switched to match.
 */
package unnamed

import common.util.UiUtils
import android.view.View
import app.core.AppContext
import app.audio.answer.AudioPlayFragment
import app.player.PlayMode
import app.update.AudioPlayManager
import app.update.LormevioDataManager as DataManager
import com.lormevio.keneng.module.audio.AudioPlayActivity
import com.wuyuan.keneng.R

class AudioPlayClickListener(typeArg: Int, v: Any, answerView: Any) : View.OnClickListener {
    @JvmField val type: Int
    @JvmField val view: Any
    @JvmField val answerView: Any

    init {
        type = typeArg
        view = v
        this.answerView = answerView
    }

    override fun onClick(v: View?) {
        // This becomes true only when hasAudioAccess() returns true; each branch does nothing
        // further while it stays false.
        var isChildMode = false
        when (type) {
            2 -> {
                val audioPlayActivity = (view as View).context as AudioPlayActivity
                if (DataManager.getInstance.hasAudioAccess()) {
                    isChildMode = true
                } else {
                    val toast = AppContext.applicationContext.resources.getString(R.string.toast_child_audio)
                    UiUtils.showToast(audioPlayActivity, toast)
                }

                if (isChildMode) {
                    // When mParentView is null, the answer check is skipped and the tap goes
                    // straight to throttling. When the parent's answer is not shown, the branch
                    // returns with a toast before lastSkipTime is read or changed.
                    if ((answerView as AudioPlayFragment).mParentView != null) {
                        if (!answerView.mParentView!!.isAnswerShown()) {
                            val toast = "请先完成上一节课的问答"
                            UiUtils.showToast(answerView.activity!!, toast)
                            return
                        }
                    }
                    // Ignore repeated taps within three seconds
                    if (answerView.lastSkipTime > 0 && System.currentTimeMillis() - answerView.lastSkipTime <= 3000) {
                        val context = answerView.context
                        if (context != null) {
                            UiUtils.showToast(context as AudioPlayActivity, "您点击太频繁了！")
                        }
                    } else {
                        // lastSkipTime is the time of the last accepted tap in milliseconds, and 0
                        // means none yet. A rejected tap leaves it unchanged, so after an accepted
                        // tap at 10000, taps up to 13000 are rejected and 13001 is accepted.
                        answerView.lastSkipTime = System.currentTimeMillis()

                        val context = answerView.context
                        (context as AudioPlayActivity?)?.playPrevious()
                    }
                }
            }
            1 -> {
                val activity = (view as View).context as AudioPlayActivity
                if (DataManager.getInstance.hasAudioAccess()) {
                    isChildMode = true
                } else {
                    val toast = AppContext.applicationContext.resources.getString(R.string.toast_child_audio)
                    UiUtils.showToast(activity, toast)
                }

                if (isChildMode) {
                    // Ignore repeated taps within three seconds
                    if ((answerView as AudioPlayFragment).lastSkipTime > 0 && System.currentTimeMillis() - answerView.lastSkipTime <= 3000) {
                        val context = answerView.context
                        if (context != null) {
                            UiUtils.showToast(context as AudioPlayActivity, "您点击太频繁了！")
                        }
                    } else {
                        // This stamp is shared with the previous-item branch, so an accepted
                        // previous tap at 10000 also rejects a next tap at 12000.
                        answerView.lastSkipTime = System.currentTimeMillis()
                        val context = answerView.context
                        (context as AudioPlayActivity?)?.playNext()
                    }
                }
            }
            0 -> {
                val audioPlayActivity = (view as View).context as AudioPlayActivity
                if (DataManager.getInstance.hasAudioAccess()) {
                    isChildMode = true
                } else {
                    val toast = AppContext.applicationContext.resources.getString(R.string.toast_child_audio)
                    UiUtils.showToast(audioPlayActivity, toast)
                }

                if (isChildMode) {
                    // The fragment's context must be an AudioPlayActivity; when it has no
                    // mCurrentAudioPlayInfo, the tap does nothing.
                    val activity = (answerView as AudioPlayFragment).context as AudioPlayActivity
                    val audio = activity.mCurrentAudioPlayInfo
                    if (audio != null) {
                        // In QUIZ or FINISH mode the play button is ignored.
                        if (audio.playType != PlayMode.QUIZ && audio.playType != PlayMode.FINISH) {
                            // For a ready song the tap toggles playback. A playing song is paused
                            // and the play icon is shown; otherwise it resumes and the pause icon
                            // is shown. The icon therefore shows the action the next tap will
                            // take.
                            if (AudioPlayManager.getInstance.isSongReady(audio.songId)) {
                                if (AudioPlayManager.getInstance.isSongPlaying(audio.songId)) {
                                    AudioPlayManager.getInstance.pauseSong(audio.songId)
                                    answerView.btnPlay.setImageResource(R.mipmap.icon_audio_play)
                                } else {
                                    AudioPlayManager.getInstance.resumeSong(audio.songId)
                                    answerView.btnPlay.setImageResource(R.mipmap.icon_audio_pause)
                                }

                            } else {
                                // A song that is not ready is passed to startPlayRecord instead of
                                // being resumed, and the icon is left as it was.
                                val context = answerView.context as AudioPlayActivity
                                context.startPlayRecord()
                            }
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
