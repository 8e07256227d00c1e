/*
 * Shows an album's lessons in a list. The host passes the song array through setSongsList, and
 * initView then either attaches a SongsAdapter or shows the empty placeholder. Each row shows a
 * zero-padded number and the names, plus a lock or an answered/unanswered label depending on
 * whether the hosting AlbumDetailActivity reports a purchase. Tapping a row checks the purchase
 * and, for kid users, that the previous lesson's quiz is done. It then gives the whole array to
 * AudioPlayManager and opens the player.
 */
package app.album.detail

import common.util.UiUtils
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import app.player.PlaylistKeys
import app.update.AudioPlayManager
import app.update.LormevioDataManager as UserDataManager
import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.module.audio.AudioPlayActivity
import com.lormevio.keneng.module.songs.AlbumDetailActivity
import com.wuyuan.keneng.R

/**
 * 课次列表Fragment
 */
class AlbumSongsFragment : BaseFragment() {
    private lateinit var recycleViewSongs: RecyclerView
    private lateinit var llNoData: LinearLayout
    /**
     * Null until setSongsList is called. initView reads it only once, so a later setSongsList does
     * not change an adapter that is already attached.
     */
    private var songs: JSONArray? = null

    /**
     * Rebinds the rows of the current array, which picks up a changed purchase state. It does
     * nothing when no adapter was attached, and it throws if called before initView has set the
     * lateinit view.
     */
    fun refreshList(){
        recycleViewSongs.adapter?.notifyDataSetChanged()
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_album_songs_list
    }
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        rootView?.let { view ->
            recycleViewSongs = view.findViewById(R.id.recycleViewSongs)!!
            llNoData = view.findViewById(R.id.llNoData)!!
            // A null array and an empty one both end at the placeholder, and in those cases no
            // layout manager is set.
            songs?.let {
                if (it.size > 0) {
                    recycleViewSongs.layoutManager = LinearLayoutManager(view.context)
                    recycleViewSongs.adapter = SongsAdapter(it)
                } else {
                    llNoData.visibility = View.VISIBLE
                    recycleViewSongs.visibility = View.GONE
                }
            } ?: run {
                llNoData.visibility = View.VISIBLE
                recycleViewSongs.visibility = View.GONE
            }
        }
    }

    override fun lazyLoad(isImmediate: Boolean) {}

    /**
     * Must run before initView for the list to show these songs.
     */
    fun setSongsList(songs: JSONArray?) {
        this.songs = songs
    }

    /**
     * Declared inner so its rows can reach the fragment's context, which is cast to
     * AlbumDetailActivity.
     */
    private inner class SongsAdapter(private val array: JSONArray) :
        RecyclerView.Adapter<SongsAdapter.SongViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_album_song_list, parent, false)
            return SongViewHolder(view)
        }

        override fun getItemCount(): Int {
            return array.size
        }

        override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
            val song = array.getJSONObject(position)
            val number = position + 1
            // Position 0 gives "01", position 8 gives "09", and position 9 gives "10".
            holder.tvNumber.text = if (number < 10) {
                "0$number"
            } else {
                number.toString() + ""
            }
            // Assumes the fragment is attached to an AlbumDetailActivity. The purchase state is
            // checked again on every bind.
            if (!(context as AlbumDetailActivity).isPurchased()) {
                holder.tvAnswer.visibility = View.GONE
                holder.llLock.visibility = View.VISIBLE
            } else {
                holder.llLock.visibility = View.GONE
                holder.tvAnswer.visibility = View.VISIBLE
                // A purchased album's songs must carry quiz_record, because the value is stored in
                // a non-null Boolean.
                val record: Boolean = song.getBoolean("quiz_record")
                if (record) {
                    holder.tvAnswer.text = "已答"
                    holder.tvAnswer.setTextColor(Color.parseColor("#FF52C41A"))
                } else {
                    holder.tvAnswer.text = "未答"
                    holder.tvAnswer.setTextColor(Color.parseColor("#FF5D5BB5"))
                }
            }
            holder.tvSongName.text = song.getString("song_name")
            holder.tvSongNameAbbrev.text = "学会" + song.getString("song_name_abbrev")
        }

        inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvNumber: TextView = itemView.findViewById(R.id.tvNumber)!!
            val tvSongName: TextView = itemView.findViewById(R.id.tvSongName)!!
            val tvSongNameAbbrev: TextView = itemView.findViewById(R.id.tvSongNameAbbrev)!!
            val tvAnswer: TextView = itemView.findViewById(R.id.tvAnswer)!!
            val llLock: LinearLayout = itemView.findViewById(R.id.llLock)!!

            init {
                itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            val activity = itemView.context as Activity
                            if (!(context as AlbumDetailActivity).isPurchased()) {
                                UiUtils.showToast(context as AlbumDetailActivity, "请先解锁音频")
                                return
                            }
                            // A row that is being removed or rebound has no position, and indexing
                            // the array with it would fail.
                            if (adapterPosition == RecyclerView.NO_POSITION) return
                            val song = array.getJSONObject(adapterPosition)
                            // 需按顺序学习时，上一节课的问答未完成则不能播放
                            if (UserDataManager.getInstance.isKid()) {
                                // The first lesson is always allowed. For example, tapping row 3
                                // needs row 2's quiz_record to be true.
                                if (adapterPosition != 0) {
                                    val isAnswered = array.getJSONObject(adapterPosition - 1).getBoolean("quiz_record")
                                    if (!isAnswered) {
                                        UiUtils.showToast(context as AlbumDetailActivity, "请先完成上一节课的问答")
                                        return
                                    }
                                }
                            }
                            // The id is the "$id" string inside the song's "_id" object. The
                            // dollar sign is escaped so Kotlin does not treat it as a template.
                            val songId = song.getJSONObject("_id").getString("\$id")
                            // The full album array, not only the tapped song, becomes the play
                            // list, and songId is passed to the player with the ALBUM key.
                            AudioPlayManager.getInstance.setPlayList(array)
                            AudioPlayActivity.launch(context!!, songId!!, PlaylistKeys.ALBUM)
                        }
                    })
            }
        }
    }
}
