/*
 * Builds the bottom control pad of the audio player: progress labels, seek bar, and previous,
 * play, next, comment and favourite buttons. init inflates the layout, looks up each view, wires
 * clicks to AudioPadClickListener with a distinct index per button, and attaches AudioSeekListener
 * only for non-kid users. bindData resets the pad and refills it from the song JSON and the
 * hosting AudioPlayActivity's current play info. After that, updateProgress and onMediaPrepared
 * feed in playback state. isFav is set right before each toggleFavorite call so the icon and flag
 * stay in step.
 */
package com.lormevio.keneng.module.audio.widget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import app.update.AudioPlayManager
import app.update.LormevioDataManager as UserDataManager
import app.player.PlayMode
import app.audio.listener.AudioSeekListener
import app.dialog.DateUtils

import unnamed.AudioPadClickListener2 as AudioPadClickListener

import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import com.lormevio.keneng.module.audio.AudioPlayActivity

/**
 * 音频播放器控制面板
 */
class AudioPlayBottomPadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var mParentView: AudioPlayPadView? = null
    /**
     * While true, updateProgress leaves the progress text and seek position alone; bindData clears
     * it for each new song.
     */
    var seekBarChanging: Boolean = false


    internal var sourceId: String? = null

    /**
     * Taken from info's _id.$id in bindData, and null when info is null.
     */
    var songId: String? = null

    internal var lastSkipTime: Long = 0

    /**
     * 是否收藏
     *
     * 新增/取消收藏
     */
    var isFav = true

    /**
     * Filled from song_name_sub in bindData; it keeps its previous value when info is null.
     */
    var song_name = ""


    lateinit var tvProgress: TextView
    lateinit var tvDuration: TextView
    lateinit var mSeekBar: SeekBar
    lateinit var btnPre: ImageView
    lateinit var btnNext: ImageView
    lateinit var btnPlay: ImageView
    lateinit var ivComment: ImageView
    lateinit var ivFav: ImageView
    lateinit var tvShowPlayQuiz: TextView


    init {
        LayoutInflater.from(context).inflate(R.layout.pad_audio_play_bottom, this, true)

        tvProgress = findViewById(R.id.tvProgress)!!
        tvDuration = findViewById(R.id.tvDuration)!!
        mSeekBar = findViewById(R.id.mSeekBar)!!
        btnPre = findViewById(R.id.btnPre)!!
        btnNext = findViewById(R.id.btnNext)!!
        btnPlay = findViewById(com.wuyuan.keneng.R.id.btnPlay)!!
        ivComment = findViewById(R.id.ivComment)!!
        ivFav = findViewById(R.id.ivFav)!!
        tvShowPlayQuiz = findViewById(R.id.tvShowPlayQuiz)!!

        // Setting true and then toggling shows icon_audio_fav and leaves isFav false, the
        // not-favourite starting state.
        isFav = true
        toggleFavorite()

        // Kid users get no seek listener, so moving the bar never reaches AudioSeekListener.
        if (!UserDataManager.getInstance.isKid()) {
            mSeekBar.setOnSeekBarChangeListener(AudioSeekListener(this, context))
        }


        // The buttons share one listener class and are told apart by index: 0 comment, 1
        // favourite, 2 play, 3 previous, 4 next.
        ivComment.setOnClickListener(AudioPadClickListener(0, this, context))

        ivFav.setOnClickListener(AudioPadClickListener(1, this, context))

        btnPlay.setImageResource(R.mipmap.icon_audio_play)
        btnPlay.setOnClickListener(AudioPadClickListener(2, this, context))

        btnPre.setOnClickListener(AudioPadClickListener(3, this, context))

        btnNext.setOnClickListener(AudioPadClickListener(4, this, context))
    }


    /**
     * 切换收藏/取消收藏
     */
    fun toggleFavorite() {
        // The icon is picked from the value before the flip. True shows icon_audio_fav and becomes
        // false; false shows icon_audio_fav_selected and becomes true, so afterwards isFav is true
        // only while the selected icon shows.
        when (isFav) {
            true -> {
                ivFav.setImageResource(R.mipmap.icon_audio_fav)
            }
            false -> {
                ivFav.setImageResource(R.mipmap.icon_audio_fav_selected)
            }
        }

        isFav = !isFav
    }


    fun resetViewsAlt() {
        resetPlayerUi()
    }

    fun hideQuizTip() {
        tvShowPlayQuiz.visibility = View.GONE
    }

    fun resetView() {
        resetPlayerUi()
    }

    fun resetPlayerUi() {
        btnPlay.setImageResource(R.mipmap.icon_audio_play)
        // Max 0 and progress 0 empty the bar until updateProgress or onMediaPrepared sets a real
        // range.
        mSeekBar.setMax(0)
        mSeekBar.setProgress(0)
        tvProgress.text = "0:00"
        tvDuration.text = "0:00"

    }

    fun showQuizTip() {
        tvShowPlayQuiz.visibility = View.VISIBLE
    }

    fun bindData(
        info: JSONObject?,
        current: JSONObject?, sourceId: String?
    ) {
        // Resetting first keeps the previous song's seekBarChanging flag, favourite icon and
        // progress from carrying over.
        this.seekBarChanging = false
        isFav = true
        toggleFavorite()

        resetPlayerUi()

        this.sourceId = sourceId

        songId = info?.getJSONObject("_id")?.getString("\$id")

        info?.let {
            song_name = it.getString("song_name_sub")

            // A true favorite_status sets isFav false, so the toggle shows the selected icon and
            // ends with isFav true. A false status keeps the not-favourite state set above.
            val favorite_status = it.getBoolean("favorite_status")
            if (favorite_status) {
                isFav = false
                toggleFavorite()
            }
        }

        // The cast requires this view to sit inside AudioPlayActivity. A null
        // mCurrentAudioPlayInfo skips both the quiz tip and the play icon update.
        val song = (context as AudioPlayActivity).mCurrentAudioPlayInfo

        song?.let {
            when (it.playType) {
                // The QUIZ and FINISH play types show the quiz tip; every other type hides it.
                PlayMode.QUIZ, PlayMode.FINISH -> {
                    showQuizTip()
                }
                else -> {
                    hideQuizTip()
                }
            }

            // Only a ready song changes the icon; otherwise the play icon set by resetPlayerUi
            // stays.
            if (AudioPlayManager.getInstance.isSongReady(it.songId)) {
                if (AudioPlayManager.getInstance.isSongPlaying(it.songId)) {
                    btnPlay.setImageResource(R.mipmap.icon_audio_pause)
                } else {
                    btnPlay.setImageResource(R.mipmap.icon_audio_play)
                }
            }
        }
    }

    fun updateProgress(duration: Int, progress: Int) {
        // Non-positive values are ignored, so a call with duration 0 and progress 0 keeps the 0:00
        // labels. Progress is also skipped while seekBarChanging is true, so it cannot overwrite a
        // position being changed.
        if (duration > 0) {
            tvDuration.text = DateUtils.helper.formatTime(duration)
            mSeekBar.max = duration
        }

        if (progress > 0 && !this.seekBarChanging) {
            tvProgress.text = DateUtils.helper.formatTime(progress)
            mSeekBar.progress = progress
        }
    }

    fun onMediaPrepared(mp: MediaPlayer) {
        // Preparing switches to the pause icon and takes the seek range from the player's duration
        // without touching the labels.
        btnPlay.setImageResource(R.mipmap.icon_audio_pause)
        mSeekBar.max = mp.duration
    }
}
