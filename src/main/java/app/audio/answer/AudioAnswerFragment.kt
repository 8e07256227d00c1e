/*
 * Shows one audio quiz question and its answer options. bindQuestion resets the views, reads song
 * and first-question fields from a fastjson object and builds one AnswerOptionView per option.
 * When the question already has a user record, it hides submit and shows the recorded answer.
 * Option taps go through AnswerOptionClickListener, which writes back through the companion
 * helpers, and skip and submit taps go to AudioAnswerClickListener. initView must run before
 * bindQuestion, and the context field holds a value only between attach and detach.
 */
package app.audio.answer

import common.util.UiUtils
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
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.audio.widget.AnswerOptionView
import com.wuyuan.keneng.R
import unnamed.AudioAnswerClickListener
import java.util.HashMap

class AudioAnswerFragment : AnswerPage() {
    /**
     * Host context, set in onAttach and cleared in onDetach. bindQuestion stops after its reset
     * while it is null, and initView needs it non-null for the pad check.
     */
    private var context: Context? = null
    override fun lazyLoad(z: Boolean) {
    }

    override fun getLayoutId(): Int {
            return R.layout.fragment_audio_answer
        }

    /**
     * 歌曲ID
     */
    override var songId: String? = null

    /**
     * 问题ID
     */
    override var questionId: String? = null

    /**
     * 正确答案
     */
    override var correctAnswer: Int = -1

    /**
     * 用户选择的答案
     */
    override var userAnswer: Int = -1

    lateinit var mLLRootView: LinearLayout

    lateinit var tvSongName: TextView

    lateinit var btnSubmit: TextView
    override val submitButton get() = btnSubmit

    lateinit var tvQuestion: TextView

    lateinit var tvChildAnswer:TextView

    lateinit var ivChildAnswer:ImageView


    /**
     * 答案选项
     */
    lateinit var llAnswersOptions: LinearLayout

    /**
     * 跳过按钮
     */
    lateinit var btnSkipAnswer: TextView

    /**
     * 用户是否做了相关问题的选择
     */
    override var hasUserRecord: Boolean = false

    /**
     * 歌曲名缩写
     */
    override var songNameAbbrev: String? = null

    override var startTime: Long = 0

    override fun onDetach() {
        context = null
        super.onDetach()
    }



    /**
     * Looks up every view once. If view is null, nothing is bound and the lateinit fields stay
     * unset, so bindQuestion or the companion helpers would then throw on access.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (view != null) {
            ivChildAnswer = view.findViewById(R.id.ivChildAnswer)!!
            tvChildAnswer = view.findViewById(R.id.tvChildAnswer)!!
            mLLRootView = view.findViewById(R.id.mLLRootView)!!
            // Tapping anywhere on the root asks the hosting AudioPlayActivity for play progress 2
            // through TabClickListener.
            mLLRootView.setOnClickListener(TabClickListener(view))
            tvSongName = view.findViewById(R.id.tvSongName)!!
            btnSubmit = view.findViewById(R.id.btnSubmit)!!
            tvQuestion = view.findViewById(R.id.tvQuestion)!!
            llAnswersOptions = view.findViewById(R.id.llAnswersOptions)!!
            btnSkipAnswer = view.findViewById(R.id.btnSkipAnswer)!!
            // Skip and submit share AudioAnswerClickListener and differ only by the first
            // argument, 0 for skip and 1 for submit.
            btnSkipAnswer.setOnClickListener(AudioAnswerClickListener(0,view,this))
            btnSubmit.setOnClickListener(AudioAnswerClickListener(1, view,this))
            // The pre-draw listeners on both buttons are added only when UiUtils.isPad is true;
            // context!! requires onAttach to have run first.
            if (UiUtils.isPad(context!!)){
                btnSubmit.viewTreeObserver.addOnPreDrawListener(ControlLayoutPreDrawListener(view, this))
                btnSkipAnswer.viewTreeObserver.addOnPreDrawListener(SecondaryLayoutPreDrawListener(view, this))
            }
        }

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.context = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }


    /**
     * 判断是不是用户已完成选择
     */
    fun isAnswerRecorded() = hasUserRecord

    /**
     * 显示用户选择
     */
    override fun applyUserAnswer() {
        // Passes the same stored answer to every child; each child must be an AnswerOptionView or
        // the cast fails.
        val optionCount = llAnswersOptions.childCount
        for (i in 0 until optionCount) {
            val view = llAnswersOptions.getChildAt(i) as AnswerOptionView
            view.showResult(this.userAnswer)
        }
    }

    /**
     * 绑定问题
     */
    fun bindQuestion(json: JSONObject?) {
        //重置状态
        this.songId = null
        // State and views are reset before the context and json checks, so a null json or a
        // detached fragment still leaves an empty question with submit visible and enabled.
        this.questionId = null
        this.correctAnswer = -1
        this.userAnswer = -1
        this.hasUserRecord = false
        btnSubmit.isEnabled = true
        llAnswersOptions.removeAllViews()
        btnSubmit.setBackgroundResource(R.drawable.shape_submit_answer)
        btnSubmit.visibility = View.VISIBLE

        val context = this.context ?: return

        if (json == null) {
            return
        }

        //歌曲
        tvSongName.text = json.getString("song_name")
        // \$ escapes the string template, so the key is the literal text $id inside the _id
        // object; a missing _id leaves songId null through the safe call.
        this.songId = json.getJSONObject("_id")?.getString("\$id")
        this.songNameAbbrev = json.getString("song_name_abbrev")

        //题目
        val questionContent = json.getJSONArray("song_quiz_contents").getJSONObject(0)
        // Only the first entry of song_quiz_contents is used. Whether a user_record object is
        // present, not what it contains, decides whether the question counts as answered.
        val answerRecord = questionContent.getJSONObject("user_record")
        if (answerRecord != null) {
            this.hasUserRecord = true
            // With a record, submit is hidden and hasUserRecord makes option taps do nothing.
            btnSubmit.visibility = View.GONE
        } else {
            this.hasUserRecord = false
            btnSubmit.isEnabled = true
            btnSubmit.visibility = View.VISIBLE
        }
        this.questionId = questionContent.getJSONObject("_id")?.getString("\$id")
        tvQuestion.text = questionContent.getString("quiz_question")
        //选项
        val options = questionContent.getJSONArray("quiz_options")
        // Read before the loop so every option view receives it; getIntValue yields 0 when the key
        // is absent.
        this.correctAnswer = questionContent.getIntValue("quiz_answer")
        for (i in 0 until options.size) {
            val option = options[i]
            // Options are numbered from 1, matching the index + 1 that AnswerOptionClickListener
            // stores; for example, the third option gets 3.
            val index = i + 1
            val view = AnswerOptionView(context)
            val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT)
            params.bottomMargin = UiUtils.dpToPx(context,20f).toInt()
            llAnswersOptions.addView(view, params)
            view.bindAnswer(index, correctAnswer, option.toString())
            // The listener gets the 0-based position i, which selectOption compares against child
            // positions.
            view.setOnClickListener(AnswerOptionClickListener(i, this))
        }

        if(hasUserRecord) {
            // answerRecord is non-null here because hasUserRecord was set true only in the branch
            // above that checked it.
            this.userAnswer = answerRecord.getIntValue("answer")
            applyUserAnswer()
        }

        // the child-answer hint is only shown when the session is not a child account
        if (UserSession.getInstance.isKid()){
            tvChildAnswer.visibility = View.GONE
            ivChildAnswer.visibility = View.GONE
        } else {
            tvChildAnswer.visibility = View.VISIBLE
            ivChildAnswer.visibility = View.VISIBLE
            // For non-kid sessions, the icon and text show whether the child has already answered,
            // using the same hasUserRecord flag.
            if(hasUserRecord) {
                ivChildAnswer.setImageResource(R.mipmap.icon_child_answer)
                tvChildAnswer.text = "以下为孩子的答题情况"
            } else {
                ivChildAnswer.setImageResource(R.mipmap.icon_hint_child_answer)
                tvChildAnswer.text = "您的孩子还未答题"
            }
        }
    }


    /**
     * Cleared when the view is destroyed; while it stays null, clearViewCache does nothing.
     */
    private var viewCache2: HashMap<Any, Any>? = null

    override fun clearViewCache() {
        viewCache2?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {

        @JvmStatic fun getSkipButton(fragment: AudioAnswerFragment): TextView = fragment.btnSkipAnswer

        @JvmStatic fun getSubmitButton(fragment: AudioAnswerFragment): TextView = fragment.btnSubmit

        fun getCorrectAnswer(fragment: AudioAnswerFragment): Int = fragment.correctAnswer

        fun getContext(fragment: AudioAnswerFragment): Context? = fragment.context

        fun getStartTime(fragment: AudioAnswerFragment): Long = fragment.startTime

        fun getUserAnswer(fragment: AudioAnswerFragment): Int = fragment.userAnswer

        fun getQuestionId(fragment: AudioAnswerFragment): String? = fragment.questionId

        fun getSongId(fragment: AudioAnswerFragment): String? = fragment.songId

        fun getSongNameAbbrev(fragment: AudioAnswerFragment): String? = fragment.songNameAbbrev

        fun setUserAnswer(fragment: AudioAnswerFragment, userAnswer: Int) {
            fragment.userAnswer = userAnswer
        }

        fun highlightSubmit(fragment: AudioAnswerFragment) {
            fragment.btnSubmit.setBackgroundResource(R.drawable.shape_submit_answer_selected)
        }

        /**
         * Marks exactly one child selected and resets all the others; for example, index 1 with
         * three options selects the second and shows the first and third as default.
         */
        fun selectOption(fragment: AudioAnswerFragment, index: Int) {
            for (i in 0 until fragment.llAnswersOptions.childCount) {
                val view = fragment.llAnswersOptions.getChildAt(i) as AnswerOptionView
                if (i == index) {
                    view.showSelected()
                } else {
                    view.showDefault()
                }
            }
        }

        fun setStartTime(fragment: AudioAnswerFragment, us: Long) {
            fragment.startTime = us
        }
    }
}
