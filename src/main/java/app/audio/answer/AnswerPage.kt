package app.audio.answer

import android.widget.TextView
import app.fragment.BaseFragment

/**
 * A quiz page, phone (AudioAnswerFragment) or pad (AudioAnswerFragment2), as the skip and submit
 * buttons' AudioAnswerClickListener reads and marks it.
 */
abstract class AnswerPage : BaseFragment() {
    abstract var startTime: Long
    abstract var hasUserRecord: Boolean
    abstract val userAnswer: Int
    abstract val correctAnswer: Int
    abstract val songId: String?
    abstract val questionId: String?
    abstract val songNameAbbrev: String?
    abstract val submitButton: TextView

    /** Marks every option: the picked one right or wrong, and the right answer. */
    abstract fun applyUserAnswer()
}
