/*
 * Shows one audio quiz question and its answer options from a JSON song quiz. bindData resets the
 * answer state, reads the song name, ids and the first quiz entry, builds one AnswerOptionView per
 * option and shows any stored answer. Option clicks reach selectOption through
 * SecondAnswerOptionClickListener, while the skip and submit buttons share
 * AudioAnswerClickListener. initView must run before bindData, because bindData uses the lateinit
 * views. The context is held from onAttach to onDetach, and bindData stops after its reset while
 * it is null.
 */
package app.audio.answer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.fragment.BaseFragment
import app.update.LormevioDataManager as UserSession
import common.util.UiUtils
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.audio.widget.AnswerOptionView
import com.wuyuan.keneng.R
import unnamed.AudioAnswerClickListener

class AudioAnswerFragment2 : AnswerPage() {

    private lateinit var songNameView: TextView
    override lateinit var submitButton: TextView
    private lateinit var questionView: TextView
    private lateinit var answersLayout: LinearLayout
    lateinit var skipButton: TextView
    private lateinit var rootLayout: LinearLayout
    private lateinit var childAnswerIcon: ImageView
    private lateinit var childAnswerText: TextView
    /**
     * Set in both onAttach overloads and cleared in onDetach; initView's pad check uses it with
     * !!, so it throws if the fragment is not attached.
     */
    private var context: Context? = null

    override var questionId: String? = null
    override var songId: String? = null
    /**
     * Value of quiz_answer for the bound quiz, or -1 before any quiz is bound; read from outside
     * only through correctAnswer.
     */
    private var answerIndex: Int = -1
    override val correctAnswer get() = answerIndex
    /**
     * -1 means no answer; bindData sets it from the user record's answer field only when that
     * record exists.
     */
    override var userAnswer: Int = -1
    override var hasUserRecord: Boolean = false

    override var songNameAbbrev: String? = null
    override var startTime: Long = 0


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (view != null) {
            // Each lookup uses !!, so a layout without one of these ids throws here instead of
            // leaving the lateinit field unset.
            childAnswerIcon = view.findViewById(R.id.ivChildAnswer)!!
            childAnswerText = view.findViewById(R.id.tvChildAnswer)!!

            rootLayout = view.findViewById(R.id.mLLRootView)!!
            rootLayout.setOnClickListener(
                    TabClickListener2(
                            view
                    )
            )

            songNameView = view.findViewById(R.id.tvSongName)!!
            submitButton = view.findViewById(R.id.btnSubmit)!!
            questionView = view.findViewById(R.id.tvQuestion)!!
            answersLayout = view.findViewById(R.id.llAnswersOptions)!!
            skipButton = view.findViewById(R.id.btnSkipAnswer)!!

            // Skip and submit use the same listener type and differ only in the first argument: 0
            // for skip, 1 for submit.
            skipButton.setOnClickListener(
                    AudioAnswerClickListener(
                            0,
                            view,
                            this
                    )
            )
            submitButton.setOnClickListener(
                    AudioAnswerClickListener(
                            1,
                            view,
                            this
                    )
            )
            // The pre-draw listeners are added only on pads, so phones never register them.
            if (UiUtils.isPad(context!!)) {
                // 平板设备上监听按钮绘制
                submitButton.viewTreeObserver.addOnPreDrawListener(
                        SubmitButtonPreDrawListener(
                                view,
                                this
                        )
                )

                skipButton.viewTreeObserver.addOnPreDrawListener(
                        SkipButtonPreDrawListener(
                                view,
                                this
                        )
                )
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_audio_answer
    }

    /**
     * Intentionally empty; all loading happens through bindData.
     */
    override fun lazyLoad(isVisibleToUser: Boolean) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }


    fun bindData(songQuiz: JSONObject?) {

        // Every answer field is reset first, so data from a previous quiz cannot carry over when
        // this quiz has no record or ids.
        questionId = null
        songId = null
        answerIndex = -1
        userAnswer = -1
        hasUserRecord = false

        submitButton.isEnabled = true

        // 重置答题结果
        answersLayout.removeAllViews()
        submitButton.setBackgroundResource(R.drawable.shape_submit_answer)
        //无论有没有选择过都要 显示答题按钮
        submitButton.visibility = View.VISIBLE

        // The button and option resets above run even when the fragment is detached; only the JSON
        // binding is skipped.
        if (context == null) {
            return
        }


        if (songQuiz != null) {

            songNameView.text = songQuiz.getString("song_name")
            val c_id = songQuiz.getJSONObject("_id")
            // The $ is escaped so the key is the literal "$id" rather than a Kotlin string
            // template.
            songId = c_id?.getString("\$id")

            songNameAbbrev = songQuiz.getString("song_name_abbrev")

            // Only the first entry of song_quiz_contents is shown; any further entries are
            // ignored.
            val quiz = songQuiz.getJSONArray("song_quiz_contents").getJSONObject(0)

            // 用户答题记录
            val userRecord = quiz.getJSONObject("user_record")

            // Once a record exists the answer cannot be submitted again, so the submit button is
            // hidden.
            if (userRecord != null) {

                hasUserRecord = true
                submitButton.visibility = View.GONE
            } else {
                hasUserRecord = false
                submitButton.isEnabled = true
                submitButton.visibility = View.VISIBLE
            }
            val quizIdObject = quiz.getJSONObject("_id")
            questionId = quizIdObject?.getString("\$id")
            questionView.text = quiz.getString("quiz_question")

            val options = quiz.getJSONArray("quiz_options")
            // getIntValue gives 0 when quiz_answer is missing, so a quiz without an answer binds
            // 0, not -1.
            answerIndex = quiz.getIntValue("quiz_answer")

            // With three options the views get the numbers 1, 2 and 3 in bindAnswer, while their
            // click listeners get the zero-based indexes 0, 1 and 2, the same indexes selectOption
            // compares against.
            for (i in 0 until options.size) {

                val text = options[i]
                val answerOptionView =
                        AnswerOptionView(
                                context!!
                        )

                val lp =
                        ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                // 20dp between options, converted to pixels for the current screen density.
                lp.bottomMargin = UiUtils.dpToPx(
                        context!!,
                        20f
                )
                        .toInt()
                answersLayout.addView(
                        answerOptionView,
                        lp
                )
                answerOptionView.bindAnswer(
                        i + 1,
                        answerIndex,
                        text.toString()
                )
                answerOptionView.setOnClickListener(
                        SecondAnswerOptionClickListener(
                                i,
                                this
                        )
                )
            }

            // This runs after the loop because highlightUserAnswer walks the option views that the
            // loop has just added.
            if (hasUserRecord) {
                userAnswer = userRecord.getIntValue("answer")
                highlightUserAnswer()
            }

            // A child session hides the hint. Other sessions see whether the child has already
            // answered, with the icon and text chosen by hasUserRecord.
            if (UserSession.getInstance
                            .isChild()) {
                this.childAnswerText.visibility = View.GONE
                this.childAnswerIcon.visibility = View.GONE
            } else {
                this.childAnswerText.visibility = View.VISIBLE
                this.childAnswerIcon.visibility = View.VISIBLE
                if (hasUserRecord) {
                    this.childAnswerIcon.setImageResource(R.mipmap.icon_child_answer)
                    this.childAnswerText.text = "以下为孩子的答题情况"
                } else {
                    this.childAnswerIcon.setImageResource(R.mipmap.icon_hint_child_answer)
                    this.childAnswerText.text = "您的孩子还未答题"
                }
            }
        }
    }


    override fun applyUserAnswer() = highlightUserAnswer()

    fun highlightUserAnswer() {
        // Casts every child, which holds because bindData clears the layout and adds only
        // AnswerOptionView children.
        for (i in 0 until answersLayout.childCount) {
            val view = answersLayout.getChildAt(
                    i
            ) as AnswerOptionView
            view.showResult(userAnswer)
        }
    }


    /***
     * 重新选择了答案
     */
    fun selectOption(selectOption: Int) {
        // selectOption is zero-based, like the listener indexes: the matching option is shown
        // selected and every other option is reset to default.
        for (i in 0 until answersLayout.childCount) {
            val view = answersLayout.getChildAt(
                    i
            ) as AnswerOptionView
            if (i == selectOption) {
                view.showSelected()
            } else {
                view.showDefault()
            }
        }
    }


    /**
     * Only changes the button background; bindData restores the default drawable.
     */
    fun selectSubmitButton() {
        submitButton.setBackgroundResource(R.drawable.shape_submit_answer_selected)
    }

    fun hasRecord(): Boolean {
        return hasUserRecord
    }


    /**
     * After this, bindData returns early, and initView would throw at the pad check.
     */
    override fun onDetach() {
        context = null
        super.onDetach()
    }

    /**
     * The older Activity overload also stores the context, so it is set whichever onAttach the
     * system calls.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.context = activity
    }


}
