/*
 * Handles taps on an audio quiz page: the constructor fixes an action code, the tapped view and
 * the quiz page, and onClick dispatches on that code. Both actions first call DataManager's
 * hasAudioAccess(); when it returns false, a toast from resources is shown and nothing else
 * happens. Going back is throttled through the page's startTime. Submitting passes four checks in
 * order: the activity is playable, the page has no prior record, an answer is chosen, and both
 * song and question ids are non-null.
 */
package unnamed

import common.util.UiUtils
import android.view.View
import app.core.AppContext
import app.audio.answer.AnswerPage
import app.update.LormevioDataManager as DataManager
import com.lormevio.keneng.module.audio.AudioPlayActivity
import com.wuyuan.keneng.R

/**
 * type 0 goes to the previous item and 1 submits the chosen answer. Anything else throws
 * NullPointerException. answerView must be an AnswerPage (phone or pad quiz).
 */
class AudioAnswerClickListener(typeArg: Int, v: Any, answerView: Any) : View.OnClickListener {
    @JvmField val type: Int
    @JvmField val view: Any
    @JvmField val answerView: Any

    init {
        type = typeArg
        view = v
        this.answerView = answerView
    }

    override fun onClick(v: View?) {
        // This becomes true only when hasAudioAccess() returns true, and every later step of
        // either branch waits on it.
        var isChildMode = false
        when (type) {
            0 -> {
                // The view must be a View whose context is an AudioPlayActivity; otherwise the
                // cast throws before the access check runs.
                val activity = (view as View).context as AudioPlayActivity
                if (DataManager.getInstance.hasAudioAccess()) {
                    isChildMode = true
                } else {
                    val toast = AppContext.applicationContext.resources.getString(R.string.toast_child_audio)
                    UiUtils.showToast(activity, toast)
                }

                if (isChildMode) {
                    // Ignore repeated taps within three seconds
                    if ((answerView as AnswerPage).startTime > 0 && System.currentTimeMillis() - answerView.startTime <= 3000) {
                        val context = answerView.context
                        if (context != null) {
                            UiUtils.showToast(context as AudioPlayActivity, "您点击太频繁了！")
                        }
                    } else {
                        // startTime is stamped only for accepted taps, and 0 means none yet; after
                        // an accepted tap at 5000, taps up to 8000 get a toast and one at 8001 is
                        // accepted.
                        answerView.startTime = System.currentTimeMillis()
                        val context = answerView.context
                        if (context != null) {
                            val audioPlayActivity = context as AudioPlayActivity
                            // The previous item is played through the page's context, and
                            // setPlayProgress(2) is then called on the activity of view.
                            audioPlayActivity.playPrevious()
                            (view.context as AudioPlayActivity).setPlayProgress(2)
                        }
                    }
                }
            }
            1 -> {
                val audioPlayActivity = (view as View).context as AudioPlayActivity
                if (DataManager.getInstance.hasAudioAccess()) {
                    isChildMode = true
                } else {
                    val toast = AppContext.applicationContext.resources.getString(R.string.toast_child_audio)
                    UiUtils.showToast(audioPlayActivity, toast)
                }

                if (isChildMode) {
                    val activity = view.context as AudioPlayActivity
                    // Nothing is submitted until the activity reports isPlayable; otherwise the
                    // else branch shows a reminder toast.
                    if (activity.isPlayable) {
                        // A userAnswer of -1 means no option is chosen yet. hasUserRecord is set
                        // before submitting, so a second tap on the same page falls through every
                        // check.
                        if (!(answerView as AnswerPage).hasUserRecord) {
                            if (answerView.userAnswer != -1) {
                                if (answerView.songId != null && answerView.questionId != null) {
                                    // The button is restyled and hidden and the record is flagged
                                    // before applyUserAnswer runs. The chosen answer is then
                                    // compared with correctAnswer to pick either a praise toast
                                    // naming songNameAbbrev or a retry toast.
                                    answerView.submitButton.setBackgroundResource(R.drawable.shape_submit_answer)
                                    answerView.hasUserRecord = true
                                    answerView.submitButton.visibility = View.GONE

                                    answerView.applyUserAnswer()
                                    if (answerView.userAnswer == answerView.correctAnswer) {
                                        UiUtils.showToast(view.context as AudioPlayActivity, "真棒！你学会了" + answerView.songNameAbbrev + "！")
                                    } else {
                                        UiUtils.showToast(view.context as AudioPlayActivity, "哎呀！好像不是这个呢！！")
                                    }

                                    val context = answerView.context
                                    if (context != null) {
                                        val audioPlayActivity = context as AudioPlayActivity
                                        // submitQuiz receives the ids checked above and the chosen
                                        // answer only if the page's context is non-null; the page
                                        // changes above have already been made either way.
                                        audioPlayActivity.submitQuiz(answerView.songId!!, answerView.questionId!!, answerView.userAnswer)
                                    }
                                }
                            }
                        }
                    } else {
                        UiUtils.showToast(view.context as AudioPlayActivity, "听完音频再来答题哦")
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
