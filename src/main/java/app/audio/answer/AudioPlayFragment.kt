/*
 * Drives the now-playing screen: song and album text, cover image, seek bar, play, previous and
 * next buttons, favourite and comment icons, and a quiz label. initView looks up every view and
 * wires the listeners, and bindData then fills them from song and album JSON. bindData also syncs
 * the quiz label and the play button with the host AudioPlayActivity's current play info and with
 * AudioPlayManager. Playback code outside this class pushes updateProgress and onPlayerPrepared
 * calls as audio advances. hostContext is set on attach and cleared on detach, and it gates most
 * updates.
 */
package app.audio.answer

import common.util.UiUtils
import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.dialog.DateUtils
import app.fragment.BaseFragment
import app.image.loadRoundedCornersForAlbum
import app.player.PlayMode
import app.update.AudioPlayManager
import app.update.LormevioDataManager as UserSession
import unnamed.AudioPlayClickListener
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.audio.AudioPlayActivity
import com.lormevio.keneng.module.audio.widget.AudioPlayPhoneView
import com.wuyuan.keneng.R

class AudioPlayFragment : BaseFragment() {


    /**
     * While true, updateProgress leaves the progress label and the seek position alone; bindData
     * resets it to false.
     */
    var seekBarChanging: Boolean = false
    var mParentView: AudioPlayPhoneView? = null
    lateinit var llBottom: LinearLayout
    lateinit var tvProgress: TextView
    lateinit var tvDuration: TextView
    lateinit var mSeekBar: SeekBar
    lateinit var btnPre: ImageView
    lateinit var btnNext: ImageView
    lateinit var btnPlay: ImageView
    lateinit var ivComment: ImageView
    lateinit var ivFav: ImageView
    lateinit var tvSongName: TextView
    lateinit var tvSongSubName: TextView
    lateinit var tvShowPlayQuiz: TextView
    lateinit var tvAlbumName: TextView

    private var playSource: String? = null
    private var hostContext: Context? = null
    var songId: String? = null
    var isFav = true
    var lastSkipTime: Long = 0

    /**
     * Static-style accessors that take the instance, so other classes can reach the private
     * playSource and hostContext and the inherited mActivity.
     */
    companion object {
        fun activityOf(instance: AudioPlayFragment): Activity? {
            return instance.mActivity
        }

        fun playSourceOf(instance: AudioPlayFragment): String? {
            return instance.playSource
        }

        @JvmStatic fun contextOf(instance: AudioPlayFragment): Context? {
            return instance.hostContext
        }

        fun lastSkipTimeOf(instance: AudioPlayFragment): Long {
            return instance.lastSkipTime
        }

        fun setLastSkipTime(instance: AudioPlayFragment, value: Long) {
            instance.lastSkipTime = value
        }
    }

    /**
     * Reads isFav as a request and then flips it, so after the call isFav is true only when the
     * selected icon shows. For example, true gives the plain icon and leaves false; calling again
     * gives the selected icon and true.
     */
    fun updateFavIcon() {
        if (isFav) {
            ivFav.setImageResource(R.mipmap.icon_audio_fav)
        } else {
            ivFav.setImageResource(R.mipmap.icon_audio_fav_selected)
        }
        this.isFav = !this.isFav
    }

    /**
     * Only clears the playback views; no track change happens in this method.
     */
    fun onPrevClicked() {
        resetPlayViews()
    }

    fun onNextClicked() {
        resetPlayViews()
    }


    fun hideQuizAndReset() {
        // The label change is skipped once detached, but the views are reset either way.
        hostContext?.run {
            tvShowPlayQuiz.visibility = View.GONE
        }
        resetPlayViews()

    }

    fun resetPlayViews() {
        btnPlay.setImageResource(R.mipmap.icon_audio_play)
        // Max is zeroed before progress so that progress 0 stays within range.
        mSeekBar.max = 0
        mSeekBar.progress = 0
        tvProgress.text = "0:00"
        tvDuration.text = "0:00"
    }

    fun showQuiz() {
        hostContext?.run {
            tvShowPlayQuiz.visibility = View.VISIBLE
        }
    }

    override fun onDetach() {
        // With this null, bindData returns early and the quiz toggles do nothing.
        hostContext = null
        super.onDetach()
    }

    /**
     * Every lateinit view is assigned here, so methods that touch them throw if they are called
     * before initView; a missing id fails at the !!.
     */
    override fun initView(v: View?, paramBundle: Bundle?) {
        v?.run {
            tvAlbumName = findViewById(R.id.tvAlbumName)!!
            tvShowPlayQuiz = findViewById(R.id.tvShowPlayQuiz)!!
            llBottom = findViewById(R.id.llBottom)!!
            setOnClickListener(AudioViewClickListener(2, v))
            tvProgress = findViewById(R.id.tvProgress)!!
            tvDuration = findViewById(R.id.tvDuration)!!
            mSeekBar = findViewById(R.id.mSeekBar)!!
            btnPre = findViewById(R.id.btnPre)!!
            btnNext = findViewById(R.id.btnNext)!!
            btnPlay = findViewById(R.id.btnPlay)!!
            ivComment = findViewById(R.id.ivComment)!!
            ivFav = findViewById(R.id.ivFav)!!
            tvSongName = findViewById(R.id.tvSongName)!!
            tvSongSubName = findViewById(R.id.tvSongSubName)!!
            // Setting true and then toggling leaves the plain icon with isFav false.
            isFav = true
            updateFavIcon()
            // In kid mode no seek-bar listener is attached.
            if (!UserSession.getInstance.isKid()) {
                mSeekBar.setOnSeekBarChangeListener(SeekBarProgressListener(this@AudioPlayFragment))
            }

            ivComment.setOnClickListener(AudioViewClickListener(0, this@AudioPlayFragment))
            ivFav.setOnClickListener(AudioViewClickListener(1, this@AudioPlayFragment))

            btnPlay.setImageResource(R.mipmap.icon_audio_play)
            btnPlay.setOnClickListener(AudioPlayClickListener(0, v, this@AudioPlayFragment))

            btnPre.setOnClickListener(AudioPlayClickListener(1, v, this@AudioPlayFragment))

            btnNext.setOnClickListener(AudioPlayClickListener(2, v, this@AudioPlayFragment))


            // Assumes the fragment is already attached; on tablets the bottom bar is hidden.
            if (UiUtils.isPad(hostContext!!)) {
                llBottom.visibility = View.GONE
            }

        }
    }

    override fun lazyLoad(visible: Boolean) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_audio
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        hostContext = activity
    }

    /**
     * Both onAttach overloads store the host, so hostContext is set whichever one the platform
     * calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops findCachedView from handing back views from the destroyed hierarchy.
        clearViewCache()
    }

    fun bindData(songInfo: JSONObject?, albumInfo: JSONObject?, playSource: String?) {

        if (hostContext == null) {
            return
        }

        // Resets the flags, the icon and the playback views before filling, so values left from
        // the previous song don't carry over.
        seekBarChanging = false
        isFav = true
        updateFavIcon()
        resetPlayViews()
        this.playSource = playSource

        // songId is read from the "$id" field of the nested "_id" object, and is null if either is
        // absent.
        songId = songInfo?.getJSONObject("_id")?.run {
            return@run getString("\$id")
        }



        songInfo?.run {
            tvSongSubName.text = StringBuilder().append("").append(
                getString(
                    "song_name_abbrev"
                )
            ).toString()
            tvSongName.text = getString("song_name")

            // When the song is already a favourite, setting false and then toggling shows the
            // selected icon and leaves isFav true.
            val favoriteStatus: Boolean = getBoolean("favorite_status")
            if (favoriteStatus) {
                isFav = false
                updateFavIcon()
            }
        }

        albumInfo?.run {
            tvAlbumName.text = getString("album_name")
            hostContext?.run {
                loadRoundedCornersForAlbum(
                    findCachedView(com.lormevio.keneng.R.id.ivAlbumCover) as ImageView,
                    this,
                    albumInfo.getString("cover_pic_url"),
                    24f,
                    R.mipmap.icon_default_album
                )
            }
        }


        //和播放器的状态同步
        (hostContext as AudioPlayActivity).run {
            // The cast needs the host to be AudioPlayActivity. Inside this block, songId refers to
            // the play info's songId, not the fragment's field.
            mCurrentAudioPlayInfo?.run {
                // QUIZ and FINISH show the quiz label; any other mode hides it and resets the
                // views again.
                if (this.playType == PlayMode.QUIZ || playType == PlayMode.FINISH) {
                    showQuiz()
                } else {
                    hideQuizAndReset()
                }
                // If the manager doesn't report the song as ready, the button keeps the play icon
                // set by resetPlayViews.
                if (AudioPlayManager.getInstance.isSongReady(this.songId)) {
                    if (AudioPlayManager.getInstance.isSongPlaying(this.songId)) {
                        btnPlay.setImageResource(R.mipmap.icon_audio_pause)
                    } else {
                        btnPlay.setImageResource(R.mipmap.icon_audio_play)
                    }
                }
            }
        }


    }

    fun updateProgress(duration: Int, position: Int) {
        // Zero or negative values are ignored, keeping the previous display. For example, duration
        // 180 and position 45 set the max to 180 and, unless a drag is in progress, the progress
        // to 45; duration 0 changes nothing.
        if (duration > 0) {
            tvDuration.text = DateUtils.helper.formatTime(duration)
            mSeekBar.max = duration
        }
        if (position > 0 && !seekBarChanging) {
            tvProgress.text = DateUtils.helper.formatTime(position)
            mSeekBar.progress = position
        }
    }

    /**
     * Sizes the seek bar from the player, but leaves the time labels to updateProgress.
     */
    fun onPlayerPrepared(mp: MediaPlayer) {
        btnPlay.setImageResource(R.mipmap.icon_audio_pause)
        mSeekBar.max = mp.duration
    }


    /**
     * Created lazily, keyed by view id, and cleared in onDestroyView.
     */
    var viewCache3: HashMap<Int, View?>? = null

    fun findCachedView(resId: Int): View? {
        if (viewCache3 == null) {
            viewCache3 = HashMap()
        }

        val viewCache = viewCache3!!

        var result = viewCache[resId]
        // A stored null also counts as a miss, so ids that were not found are looked up again on
        // the next call.
        if (result == null) {
            // With no root view, returns null and caches nothing.
            val vm = view ?: return null
            result = vm.findViewById(resId)
            viewCache[resId] = result
        }
        return result
    }

    override fun clearViewCache() {
        viewCache3?.clear()
    }


}
