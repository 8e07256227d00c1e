/*
 * Shows a two-page pager (audio play page and answer page) above a bottom control pad, and routes
 * the caller's playback calls to that pad. init inflates the layout and wires the back row and the
 * two tabs to AudioPadClickListener. It builds both fragments once, hands them to the pager
 * adapter and gives a page listener this view. bindSongInfo pushes one song into both fragments
 * and the pad, then uses whether the answer fragment has a record to pick the hint and answer
 * mode. Calls such as bindPlayer, updateProgress, pauseBottomPad and stopBottomPad go straight to
 * the bottom pad, found by id each time.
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
import app.audio.answer.AudioAnswerFragment2
import app.audio.answer.AudioPlayFragment2
import app.audio.listener.AudioPadPageListener
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import unnamed.AudioPadClickListener

class AudioPlayPadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Page positions in the order PadPagerAdapter.getItem returns fragments; updateTabs compares
     * against these, while showAudioTab, showAnswerTab and switchPage use the literals 0 and 1.
     */
    val INDEX_AUDIO = 0
    val INDEX_ANSWER = 1

    private lateinit var tvHintAnswer: TextView
    private lateinit var mAudioPlayFragment: AudioPlayFragment2
    private lateinit var mAudioAnswerFragment: AudioAnswerFragment2

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_play_pad, this, true)
        // The bottom pad gets this view as its parent; it is not cached in a field but looked up
        // by id again in every method that uses it.
        findViewById<AudioPlayBottomPadView>(R.id.padAudioPlayBottomView)!!.mParentView = this
        tvHintAnswer  = findViewById(R.id.tvHintAnswer)!!
        // The back row's listener is built with the context, while the tab listeners get this
        // view; the codes 0 to 2 are passed through as given.
        findViewById<RelativeLayout>(R.id.rlBack)!!.setOnClickListener(AudioPadClickListener(0, context))
        findViewById<TextView>(R.id.tvAudio)!!.setOnClickListener(AudioPadClickListener(1, this))
        findViewById<TextView>(R.id.tvAnswer)!!.setOnClickListener(AudioPadClickListener(2, this))
        // Both fragments are created before the adapter is set, because the lateinit fields must
        // be assigned before the pager asks getItem for a page.
        mAudioPlayFragment = AudioPlayFragment2()
        mAudioAnswerFragment = AudioAnswerFragment2()
        findViewById<ViewPager>(R.id.padRecycleView)!!.adapter = PadPagerAdapter()
        // A limit of 2 is at least the page count minus one, so neither fragment's page is torn
        // down while the other is shown.
        findViewById<ViewPager>(R.id.padRecycleView)!!.setOffscreenPageLimit(2)
        findViewById<ViewPager>(R.id.padRecycleView)!!.addOnPageChangeListener(AudioPadPageListener(this))
        // Styles the first tab by hand, since a page-change listener is not told about the page
        // the pager starts on.
        updateTabs(INDEX_AUDIO)
    }

    /**
     * Requires the view's context to be a FragmentActivity, otherwise the cast throws while the
     * adapter is built. getItem returns the same two instances each time, and any index other than
     * INDEX_AUDIO, for example 1, yields the answer fragment.
     */
    private inner class PadPagerAdapter : FragmentPagerAdapter((getContext() as FragmentActivity).supportFragmentManager) {
        override fun getItem(i: Int): Fragment {
            if (i == INDEX_AUDIO) {
                return mAudioPlayFragment
            }
            return mAudioAnswerFragment
        }

        override fun getCount(): Int {
            return 2
        }
    }

    fun updateTabs(index: Int) {
        // setCompoundDrawables draws with the drawable's own bounds, so the arrow is given a 30 by
        // 30 box first. The selected tab gets dark text and the arrow under it, the other gets
        // grey text and no drawable. An index other than 0 or 1 changes nothing.
        val arrow = ContextCompat.getDrawable(context , R.mipmap.icon_audio_arrow)
        arrow?.setBounds(0, 0, 30, 30)
        if (index == INDEX_AUDIO) {
            findViewById<TextView>(R.id.tvAudio)!!.setTextColor(Color.parseColor("#FF333333"))
            findViewById<TextView>(R.id.tvAnswer)!!.setTextColor(Color.parseColor("#FF9698A2"))
            findViewById<TextView>(R.id.tvAudio)!!.setCompoundDrawables(null,null,null, arrow)
            findViewById<TextView>(R.id.tvAnswer)!!.setCompoundDrawables(null,null,null,null)
        } else if (index == INDEX_ANSWER) {
            findViewById<TextView>(R.id.tvAnswer)!!.setTextColor(Color.parseColor("#FF333333"))
            findViewById<TextView>(R.id.tvAudio)!!.setTextColor(Color.parseColor("#FF9698A2"))
            findViewById<TextView>(R.id.tvAnswer)!!.setCompoundDrawables(null,null,null, arrow)
            findViewById<TextView>(R.id.tvAudio)!!.setCompoundDrawables(null,null,null,null)
        }
    }

    /**
     * Reports whether the answer fragment holds a record, not which page the pager shows.
     */
    fun isAnswerShown(): Boolean {
        return mAudioAnswerFragment.hasRecord()
    }

    fun resetBottomPad() {
        findViewById<AudioPlayBottomPadView>(R.id.padAudioPlayBottomView)!!.hideQuizTip()
    }

    fun showAudioTab() {
        findViewById<ViewPager>(R.id.padRecycleView)!!.setCurrentItem(0)
    }

    fun showAnswerTab() {
        findViewById<ViewPager>(R.id.padRecycleView)!!.setCurrentItem(1)
    }

    fun showAnswerView() {
        mAudioPlayFragment.setIsAnswerView(true)
    }

    fun playBottomPad() {
        findViewById<AudioPlayBottomPadView>(R.id.padAudioPlayBottomView)!!.showQuizTip()
    }

    // Moves the pager to the page after the given one, wrapping around
    fun switchPage(indexPage: Int) {
        when(indexPage) {
            0 -> findViewById<ViewPager>(R.id.padRecycleView)!!.setCurrentItem(1)
            1 -> findViewById<ViewPager>(R.id.padRecycleView)!!.setCurrentItem(0)
        }
    }

    /**
     * Each fragment bind sits in its own try, so a failure in the play fragment still lets the
     * answer fragment bind. The record check below then reads the answer fragment's state as left
     * by that bind.
     */
    fun bindSongInfo(currentSongInfo: JSONObject, albumInfo: JSONObject, album: String) {
        try {
            mAudioPlayFragment.bindSongInfo(currentSongInfo, albumInfo, album)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mAudioAnswerFragment.bindData(currentSongInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // With no record the hint is shown and the play fragment leaves answer mode; INVISIBLE
        // rather than GONE keeps the hint's space in the layout.
        if (!mAudioAnswerFragment.hasRecord()) {
            mAudioPlayFragment.setIsAnswerView(false)
            tvHintAnswer.visibility = View.VISIBLE
        } else {
            mAudioPlayFragment.setIsAnswerView(true)
            tvHintAnswer.visibility = View.INVISIBLE
        }

        // This call is outside any try, so an exception from the bottom pad reaches the caller of
        // bindSongInfo.
        findViewById<AudioPlayBottomPadView>(R.id.padAudioPlayBottomView)!!.bindData(currentSongInfo, albumInfo, album)
    }

    fun pauseBottomPad() {
        findViewById<AudioPlayBottomPadView>(R.id.padAudioPlayBottomView)!!.resetView()
    }

    fun stopBottomPad() {
        findViewById<AudioPlayBottomPadView>(R.id.padAudioPlayBottomView)!!.resetViewsAlt()
    }

    fun bindPlayer(mp: MediaPlayer) {
        findViewById<AudioPlayBottomPadView>(R.id.padAudioPlayBottomView)!!.onMediaPrepared(mp)
    }

    fun updateProgress(progress: Int, max: Int) {
        findViewById<AudioPlayBottomPadView>(R.id.padAudioPlayBottomView)!!.updateProgress(progress, max)
    }

    /**
     * The toast is chosen from isFav before toggleFavorite runs, so a true isFav shows the cancel
     * message. The context must be an Activity for the cast.
     */
    fun toggleFavorite() {
        if (findViewById<AudioPlayBottomPadView>(R.id.padAudioPlayBottomView)!!.isFav) {
            UiUtils.showToast(context as Activity, "取消收藏")
        } else {
            UiUtils.showToast(context as Activity, "已收藏")
        }
        findViewById<AudioPlayBottomPadView>(R.id.padAudioPlayBottomView)!!.toggleFavorite()
    }
}
