/*
 * Routes a tap on the audio player's bottom pad to one of five actions chosen by the integer
 * action: open comments, reload play info, toggle play and pause, skip forward or skip back. Each
 * branch casts context and padView to the player activity and pad view, so the listener only works
 * when built with those types. Every action except comments and reload first passes
 * checkChildMode, which shows a toast and stops unless kid mode is on. Both skip actions share the
 * pad view's lastSkipTime, so they throttle each other.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import app.core.AppContext
import app.player.PlayMode
import app.update.AudioPlayManager
import app.update.LormevioDataManager as UserStateManager
import common.util.UiUtils
import com.lormevio.keneng.module.audio.AudioPlayActivity
import com.lormevio.keneng.module.audio.widget.AudioPlayBottomPadView
import com.lormevio.keneng.module.comment.CommentActivity
import com.wuyuan.keneng.R

/**
 * Description: <处理点击事件><br>
 */
class AudioPadClickListener2(val action: Int, val padView: Any, val context: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // Opens the comment screen for the pad's current song; sourceId is asserted non-null,
            // so a missing source throws before the activity starts.
            0 ->
                CommentActivity.start(context as Context, (padView as AudioPlayBottomPadView).songId, padView.sourceId!!,
                    padView.song_name)
            // Reloads play info only when songId is non-null; otherwise the tap does nothing.
            1 ->
                (padView as AudioPlayBottomPadView).songId?.let {
                    (context as AudioPlayActivity).loadAudioPlayInfo(it)
                }
            3 -> {
                if ((context as AudioPlayActivity).checkChildMode()) {
                    // lastSkipTime holds the time in milliseconds of the last accepted skip. Zero
                    // means no skip yet. A tap within 3000 ms of it is refused, so a tap at 10000
                    // blocks taps up to 13000.
                    if ((padView as AudioPlayBottomPadView).lastSkipTime > 0 && System.currentTimeMillis() - padView.lastSkipTime <= 3000) {
                        UiUtils.showToast(context, "您点击太频繁了！")
                    } else {
                        // The time is stored before playNext runs, so the 3000 ms window starts at
                        // the accepted tap.
                        padView.lastSkipTime = System.currentTimeMillis()
                        context.playNext()

                    }
                }
            }
            2 -> {
                if ((context as AudioPlayActivity).checkChildMode()) {
                    // Returns with no message when no play info is loaded yet.
                    val audioPlayInfo = context.mCurrentAudioPlayInfo ?: return
                    // Taps are ignored while the play type is QUIZ or FINISH.
                    if (audioPlayInfo.playType != PlayMode.QUIZ && audioPlayInfo.playType != PlayMode.FINISH) {
                        // A song that is not ready is started through startPlayRecord instead of
                        // being toggled.
                        if (AudioPlayManager.getInstance.isSongReady(audioPlayInfo.songId)) {
                            // This pauses or resumes the song, and the button icon shows the
                            // opposite action.
                            if (AudioPlayManager.getInstance.isSongPlaying(audioPlayInfo.songId)) {
                                //当前正在播放，那么就暂停
                                AudioPlayManager.getInstance.pauseSong(audioPlayInfo.songId)
                                (padView as AudioPlayBottomPadView).btnPlay.setImageResource(R.mipmap.icon_audio_play)
                            } else {
                                AudioPlayManager.getInstance.resumeSong(audioPlayInfo.songId)
                                (padView as AudioPlayBottomPadView).btnPlay.setImageResource(R.mipmap.icon_audio_pause)
                            }
                        } else {
                            //还没准备好 - 开始播放原唱
                            context.startPlayRecord()
                        }
                    }
                }

            }
            4 -> {
                if ((context as AudioPlayActivity).checkChildMode()) {
                    // If a parent view is set, its answer must be shown before going back; with no
                    // parent view this check is skipped.
                    if ((padView as AudioPlayBottomPadView).mParentView != null) {
                        if (!padView.mParentView!!.isAnswerShown()) {
                            UiUtils.showToast(context as Activity, "请先完成上一节课的问答")
                            return
                        }
                    }
                    // Forward skips use the same lastSkipTime, so a forward skip at 10000 also
                    // blocks a back skip until 13000.
                    if (padView.lastSkipTime > 0 && System.currentTimeMillis() - padView.lastSkipTime <= 3000) {
                        UiUtils.showToast(context, "您点击太频繁了！")
                    } else {
                        padView.lastSkipTime = System.currentTimeMillis()
                        context.playPrevious()
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }

    //不允许播放时提示并返回 false
    private fun AudioPlayActivity.checkChildMode(): Boolean {
        // Passes only when the user state manager reports kid mode; otherwise the toast text is
        // read from the application context's resources.
        if (!UserStateManager.getInstance.isKid()) {
            val string = AppContext.getApplicationContext().resources.getString(R.string.toast_child_audio)
            UiUtils.showToast(this, string)
            return false
        }
        return true
    }


}
