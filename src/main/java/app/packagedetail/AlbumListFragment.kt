/*
 * Lists a package's albums, showing each one's song progress and whether it is locked. Albums
 * arrive through setAlbums either before or after the view exists. initView attaches an adapter if
 * albums are already held, then registers the page with PackageDetailActivity at index 1. A row is
 * drawn as open, and a tap opens AlbumDetailActivity, only when the activity reports the package
 * unlocked and the album's session_info holds a time_stamp that is not after the end of today.
 * Otherwise a tap shows a message.
 */
package app.packagedetail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.util.UiUtils
import app.dialog.DateUtils
import app.fragment.BaseFragment
import app.image.loadRoundedCorners
import app.update.LormevioDataManager as DataManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.package_.PackageDetailActivity
import com.lormevio.keneng.module.songs.AlbumDetailActivity
import com.wuyuan.keneng.R
import java.text.SimpleDateFormat
import java.util.Calendar

class AlbumListFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null
    private var ivHint: ImageView? = null
    /**
     * Held so that initView can build the adapter when setAlbums was called first.
     */
    private var albums: JSONArray? = null

    /**
     * Does nothing before initView has run.
     */
    fun refreshAlbums() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the adapter, where refreshAlbums only redraws the current one. Before the view
     * exists only the albums are kept, and initView shows them.
     */
    fun setAlbums(albums: JSONArray) {
        this.albums = albums
        this.recyclerView?.adapter = AlbumAdapter(albums)

    }

    override fun lazyLoad(visible: Boolean) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_package_detail_content_list

    }

    override fun initView(view: View?, bundle: Bundle?) {
        if (view == null) {
            return
        }
        ivHint = view.findViewById(R.id.ivHint)
        // Accounts where isKid() is true get a different hint image.
        if (DataManager.UserSession.getInstance.isKid()) {
            ivHint!!.setImageResource(R.mipmap.add_audio_hint_album)
        }
        recyclerView = view.findViewById(R.id.recycleView)
        recyclerView!!.layoutManager = LinearLayoutManager(view.context)
        // With nested scrolling turned off, the list does not hand its scrolling to a
        // nested-scrolling parent.
        recyclerView!!.isNestedScrollingEnabled = false
        albums?.let { recyclerView!!.adapter = AlbumAdapter(it) }
        (view.context as PackageDetailActivity).addPageView(view, 1)
    }

    /**
     * Formats the date part only. getCurrentTime appends the end-of-day time to it.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Declared inner so that it can reach the fragment's context and dateFormat.
     */
    inner class AlbumAdapter(var albums: JSONArray) :
        RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

        inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                itemView.setOnClickListener {
                    val activity = context as PackageDetailActivity
                    if (!activity.isUnlocked()) {
                        UiUtils.showMessage(activity, "请先购买课程包")
                    } else {
                        // The adapter position is read at click time, so it reflects any changes
                        // made to the list since the row was bound.
                        val position = adapterPosition
                        val album = albums.getJSONObject(position)
                        var time_stamp = false
                        var isEnd = false
                        val session_info = album["session_info"]
                        if (session_info is JSONObject) {
                            try {
                                // time_stamp is in seconds and is scaled here to milliseconds. If
                                // the value is missing or cannot be read, the call throws. The
                                // exception is caught and the flag stays false, so the album
                                // counts as unscheduled.
                                val time_start_day = session_info.getLong("time_stamp") * 1000
                                // The album is treated as not yet due when the end of today is not
                                // before its start. For example, an album starting at midnight
                                // tomorrow is later than 23:59:59 today, so it is not yet due.
                                isEnd = getCurrentTime() <= time_start_day
                                time_stamp = true
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        // One message is shown when the album has no usable schedule, and a
                        // different one when it is scheduled for a later day.
                        if (!time_stamp) {
                            UiUtils.showMessage(activity, "请安排课程")
                        } else {
                            if (isEnd) {
                                UiUtils.showMessage(activity, "还没到安排的时间")
                            } else {
                                if (time_stamp) {
                                    // The album id comes from the "$id" field of its _id object.
                                    val aid = album.getJSONObject("_id").getString("\$id")
                                    AlbumDetailActivity.start(itemView.context, aid)
                                }

                            }

                        }


                    }
                }
            }

            val ivCover = itemView.findViewById<ImageView>(R.id.ivCover)!!
            val ivLocker = itemView.findViewById<ImageView>(R.id.ivLocker)!!
            val tvProgress = itemView.findViewById<TextView>(R.id.tvProgress)!!
            val tvName = itemView.findViewById<TextView>(R.id.tvName)!!
            val tvSubName = itemView.findViewById<TextView>(R.id.tvSubName)!!
            val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)!!
            val line1 = itemView.findViewById<View>(com.lormevio.keneng.R.id.line1)!!
            val line2 = itemView.findViewById<View>(R.id.line2)!!
            val circleView = itemView.findViewById<View>(R.id.circleView)!!
            val tvIndex = itemView.findViewById<TextView>(R.id.tvIndex)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
            return AlbumViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_package_detail, parent, false))
        }

        override fun getItemCount(): Int {
            return albums.size
        }

        // Returns the time of 23:59:59 today. The album checks compare it against millisecond
        // timestamps, so any album scheduled for today counts as already reached.
        fun getCurrentTime(): Long {
            val calendar = Calendar.getInstance()
            val td = dateFormat.format(calendar.time)
            val tdate = td + " 23:59:59"
            return DateUtils.helper.parseDateTime(tdate)
        }

        override fun onBindViewHolder(holder: AlbumViewHolder, positon: Int) {

            val album = albums.getJSONObject(positon)
            if (positon == 0) {
                holder.line1.visibility = View.INVISIBLE
            } else {
                holder.line1.visibility = View.VISIBLE
            }
            // Row numbers are padded to two digits: positions 0 to 8 show "01" to "09", and later
            // positions show their plain number.
            val index = positon + 1
            if (index < 10) {
                holder.tvIndex.text = "0$index"
            } else {
                holder.tvIndex.text = "$index"
            }

            if (positon == albums.size - 1) {
                holder.line2.visibility = View.INVISIBLE
            } else {
                holder.line2.visibility = View.VISIBLE
            }
            holder.tvName.text = album.getString("album_name")
            holder.tvSubName.text = album.getString("album_name_sub")
            holder.ivCover.loadRoundedCorners(holder.ivCover.context!!,album.getString("cover_pic_url"),12F)
            val songs = album.getJSONArray("album_songs")
            // The effective count is the number of songs minus album_no_answer_count. For example,
            // 12 songs with 3 unanswered gives 9, shown as "9/12" and as secondary progress 9 on a
            // bar with max 12.
            val effect_song_count = songs.size - album.getIntValue("album_no_answer_count")
            holder.progressBar.max = songs.size
            holder.progressBar.secondaryProgress = effect_song_count

            // The unlock state is asked for again on every bind, so calling refreshAlbums after it
            // changes redraws the rows' lock state.
            val packageDetail = (context as PackageDetailActivity).isUnlocked()
            val session_info = album["session_info"]
            var time_stamp = false
            var isEnd = false
            if (session_info is JSONObject) {
                try {
                    val time_start_day = session_info.getLong("time_stamp") * 1000
                    // Same scheduling test as the click handler. A failure to read the stamp
                    // leaves the row drawn as locked.
                    isEnd = getCurrentTime() < time_start_day
                    time_stamp = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // The open style needs all three conditions. Any one missing shows the locker icon and
            // hides the progress text.
            if (packageDetail && time_stamp && !isEnd) {
                holder.tvSubName.setTextColor(Color.parseColor("#666666"))
                holder.ivLocker.visibility = View.GONE
                holder.tvProgress.visibility = View.VISIBLE
                holder.tvProgress.text = effect_song_count.toString() + "/" + songs.size
                holder.circleView.setBackgroundResource(R.drawable.circle_6f76c6)
            } else {
                holder.ivLocker.visibility = View.VISIBLE
                holder.tvProgress.visibility = View.GONE
                holder.tvSubName.setTextColor(Color.parseColor("#C4C6CC"))
                holder.circleView.setBackgroundResource(R.drawable.circle_7d7d7d)
            }
        }

    }

}
