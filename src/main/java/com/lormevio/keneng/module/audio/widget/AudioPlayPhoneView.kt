/*
 * Phone counterpart that puts three fragment pages (play, text, answer) in a pager with tabs above
 * it, and routes playback calls to the play fragment instead of a bottom pad. init inflates the
 * layout and attaches AudioPhoneClickListener to the back row and the three tabs. It creates each
 * fragment once and gives the play fragment this view as its parent before the adapter is set. A
 * page listener is given this view. bindSongInfo binds all three fragments for a song, then uses
 * isAnswerRecorded to set the text fragment's answer mode and the hint.
 */
package com.lormevio.keneng.module.audio.widget

import common.util.UiUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.audio.answer.AudioAnswerFragment
import app.audio.answer.AudioPlayFragment
import app.audio.answer.AudioTextFragment
import app.audio.listener.AudioPhonePageListener
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import unnamed.AudioPhoneClickListener

class AudioPlayPhoneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Pager positions 0, 1 and 2 in the order PhonePagerAdapter.getItem hands out fragments and
     * updateTabs compares against; showAudioTab and showAnswerTab use the literals 0 and 2 for the
     * same pages.
     */
    val INDEX_AUDIO = 0
    val INDEX_TEXT = 1
    val INDEX_ANSWER = 2

    private lateinit var tvHintAnswer: TextView
    private lateinit var mAudioPlayFragment: AudioPlayFragment
    private lateinit var mAudioTextFragment: AudioTextFragment
    private lateinit var mAudioAnswerFragment: AudioAnswerFragment
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_play_phone, this, true)
        tvHintAnswer  = findViewById(R.id.tvHintAnswer)!!
        // Click codes 0 to 3 go to AudioPhoneClickListener; the back row gets the context, each
        // tab gets this view.
        findViewById<RelativeLayout>(R.id.rlBack)!!.setOnClickListener(AudioPhoneClickListener( 0, context))
        findViewById<TextView>(R.id.tvAudio)!!.setOnClickListener(AudioPhoneClickListener(1, this))
        findViewById<TextView>(R.id.tvText)!!.setOnClickListener(AudioPhoneClickListener(2, this))
        findViewById<TextView>(R.id.tvAnswer)!!.setOnClickListener(AudioPhoneClickListener(3, this))

        mAudioPlayFragment = AudioPlayFragment()
        // The parent link is set right after construction, before the fragment can be handed to
        // the pager.
        mAudioPlayFragment.mParentView = this
        mAudioTextFragment = AudioTextFragment()
        mAudioAnswerFragment = AudioAnswerFragment()

        findViewById<ViewPager>(R.id.audioRecycleView)!!.adapter = PhonePagerAdapter()
        // A limit of 3 exceeds the page count minus one, so all three fragment pages stay created
        // while the user swipes between them.
        findViewById<ViewPager>(R.id.audioRecycleView)!!.setOffscreenPageLimit(3)
        findViewById<ViewPager>(R.id.audioRecycleView)!!.addOnPageChangeListener(AudioPhonePageListener(this))
        // Styles the audio tab for the starting page, for which the pager's change listener is not
        // called.
        updateTabs(INDEX_AUDIO)
    }

    /**
     * Casts the context to FragmentActivity for its fragment manager, so this view can only be
     * built inside one. getItem maps 0 to play, 1 to text and any other index to answer, always
     * returning the instances made in init.
     */
    private inner class PhonePagerAdapter : FragmentPagerAdapter((getContext() as FragmentActivity).supportFragmentManager) {
        override fun getItem(i: Int): Fragment {
            if (i == INDEX_AUDIO) {
                return mAudioPlayFragment
            } else if (i == INDEX_TEXT) {
                return mAudioTextFragment
            }
            return mAudioAnswerFragment
        }

        override fun getCount(): Int {
            return 3
        }
    }
    /**
     * True once the answer fragment reports a recorded answer, whatever page is current.
     */
    fun isAnswerShown(): Boolean {
        return mAudioAnswerFragment.isAnswerRecorded()
    }

    fun resetAudioPlay() {
        mAudioPlayFragment.hideQuizAndReset()
    }

    fun showAudioTab() {
        findViewById<ViewPager>(R.id.audioRecycleView)!!.setCurrentItem(0)
    }

    fun showAnswerTab() {
        findViewById<ViewPager>(R.id.audioRecycleView)!!.setCurrentItem(2)
    }

    fun showAnswerView() {
        // Answer mode lives on the text fragment here, while in the pad view the play fragment
        // holds it.
        mAudioTextFragment.setIsAnswerView(true)
    }

    fun playAudio() {
        mAudioPlayFragment.showQuiz()
    }

    // Moves the pager to the page after the given one, wrapping around
    fun switchPage(indexPage: Int) {
        when(indexPage) {
            // Index 2 wraps back to 0; any value outside 0 to 2 leaves the pager where it is.
            0 -> findViewById<ViewPager>(R.id.audioRecycleView)!!.setCurrentItem(1)
            1 -> findViewById<ViewPager>(R.id.audioRecycleView)!!.setCurrentItem(2)
            2 -> findViewById<ViewPager>(R.id.audioRecycleView)!!.setCurrentItem(0)
        }
    }

    fun updateTabs(index: Int) {
        // The 30 by 30 bounds are needed because setCompoundDrawables uses the drawable's bounds
        // as given. Each branch darkens one tab, greys the other two and puts the arrow under the
        // chosen one only. Indices outside 0 to 2 change nothing.
        val arrow = ContextCompat.getDrawable(context , R.mipmap.icon_audio_arrow)
        arrow?.setBounds(0, 0, 30, 30)
        if (index == INDEX_AUDIO) {
            findViewById<TextView>(R.id.tvAudio)!!.setTextColor(Color.parseColor("#FF333333"))
            findViewById<TextView>(R.id.tvText)!!.setTextColor(Color.parseColor("#FF9698A2"))
            findViewById<TextView>(R.id.tvAnswer)!!.setTextColor(Color.parseColor("#FF9698A2"))
            findViewById<TextView>(R.id.tvAudio)!!.setCompoundDrawables(null,null,null, arrow)
            findViewById<TextView>(R.id.tvText)!!.setCompoundDrawables(null,null,null,null)
            findViewById<TextView>(R.id.tvAnswer)!!.setCompoundDrawables(null,null,null,null)
        } else if (index == INDEX_TEXT) {
            findViewById<TextView>(R.id.tvText)!!.setTextColor(Color.parseColor("#FF333333"))
            findViewById<TextView>(R.id.tvAudio)!!.setTextColor(Color.parseColor("#FF9698A2"))
            findViewById<TextView>(R.id.tvAnswer)!!.setTextColor(Color.parseColor("#FF9698A2"))
            findViewById<TextView>(R.id.tvText)!!.setCompoundDrawables(null,null,null, arrow)
            findViewById<TextView>(R.id.tvAudio)!!.setCompoundDrawables(null,null,null,null)
            findViewById<TextView>(R.id.tvAnswer)!!.setCompoundDrawables(null,null,null,null)
        } else if (index == INDEX_ANSWER) {
            findViewById<TextView>(R.id.tvAnswer)!!.setTextColor(Color.parseColor("#FF333333"))
            findViewById<TextView>(R.id.tvAudio)!!.setTextColor(Color.parseColor("#FF9698A2"))
            findViewById<TextView>(R.id.tvText)!!.setTextColor(Color.parseColor("#FF9698A2"))
            findViewById<TextView>(R.id.tvAnswer)!!.setCompoundDrawables(null,null,null, arrow)
            findViewById<TextView>(R.id.tvAudio)!!.setCompoundDrawables(null,null,null,null)
            findViewById<TextView>(R.id.tvText)!!.setCompoundDrawables(null,null,null,null)
        }
    }

    /**
     * Binds the text, play and answer fragments in that order, each in its own try so one failure
     * does not skip the rest. The answer check below runs after bindQuestion, so it sees the state
     * left by that call even if it threw.
     */
    fun bindSongInfo(currentSongInfo: JSONObject, albumInfo: JSONObject, album: String) {
        try {
            mAudioTextFragment.bindLyrics(currentSongInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mAudioPlayFragment.bindData(currentSongInfo, albumInfo, album)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mAudioAnswerFragment.bindQuestion(currentSongInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No recorded answer: the text fragment leaves answer mode and the hint is visible.
        // Otherwise the hint is hidden with INVISIBLE, which keeps its space.
        if (!mAudioAnswerFragment.isAnswerRecorded()) {
            mAudioTextFragment.setIsAnswerView(false)
            tvHintAnswer.visibility = View.VISIBLE
        } else {
            mAudioTextFragment.setIsAnswerView(true)
            tvHintAnswer.visibility = View.INVISIBLE
        }
    }

    fun pausePlay() {
        mAudioPlayFragment.onPrevClicked()
    }

    fun stopPlay() {
        mAudioPlayFragment.onNextClicked()
    }

    /**
     * bindPlayer and updateProgress pass the MediaPlayer and the progress pair straight to the
     * play fragment, with no null or range checks at this level.
     */
    fun bindPlayer(mp: MediaPlayer) {
        mAudioPlayFragment.onPlayerPrepared(mp)
    }

    fun updateProgress(progress: Int, max: Int) {
        mAudioPlayFragment.updateProgress(progress, max)
    }

    /**
     * The toast follows isFav as read before updateFavIcon runs: true shows the cancel message,
     * false the saved one. The context must be an Activity for the cast.
     */
    fun toggleFavorite() {
        if(mAudioPlayFragment.isFav) {
            UiUtils.showToast(context as Activity, "取消收藏")
        }else {
            UiUtils.showToast(context as Activity, "已收藏")
        }
        mAudioPlayFragment.updateFavIcon()
    }
}
