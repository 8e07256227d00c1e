/*
 * Shows a list of purchased albums passed in through updateData, and only opens an album whose
 * scheduled time has been reached. initView must run before updateData, because updateData uses
 * the list and no-data views that initView looks up. The inner adapter reads each row straight
 * from the fastjson array and binds the cover, name, intro, content count and up to three tags. A
 * row click reads the album's session timestamp. It shows a toast when that time falls at or after
 * the end of today, and otherwise opens the album detail screen.
 */
package app.collect.adapter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DateUtils
import app.fragment.BaseFragment
import app.image.loadRoundedCornersForAlbum
import common.util.UiUtils
import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.module.songs.AlbumDetailActivity
import com.lormevio.keneng.widget.AlbumTabs1View
import com.wuyuan.keneng.R
import java.text.SimpleDateFormat
import java.util.Calendar

class PurchasedAlbumFragment2 : BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var noDataLayout: LinearLayout
    private var adapter: AlbumAdapter? = null
    /**
     * Only the date part is formatted here; getTodayEndTime appends the clock time itself.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_purchaed_album
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.recycleView)!!
            noDataLayout = rootView.findViewById(R.id.llNoData)!!

            recyclerView.layoutManager = LinearLayoutManager(rootView.context)
        }
    }

    /**
     * Nothing is loaded lazily; all rows arrive through updateData.
     */
    override fun lazyLoad(isVisibleToUser: Boolean) {
    }

    /**
     * The first non-empty call wraps the given array itself in a new adapter; later calls empty
     * and refill that same array in place and redraw every row. An empty array only swaps the list
     * for the no-data layout and leaves the adapter's rows untouched.
     */
    fun updateData(data: JSONArray) {
        if (data.size > 0) {
            recyclerView.visibility = View.VISIBLE
            noDataLayout.visibility = View.GONE
            if (adapter == null) {
                adapter = AlbumAdapter(data)
                recyclerView.adapter = adapter!!
            }
            else {
                adapter!!.data.clear()
                adapter!!.data.addAll(data)
                adapter!!.notifyDataSetChanged()
            }
        }
        else {
            recyclerView.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class AlbumAdapter(var data: JSONArray) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search_album, parent, false)
            return AlbumViewHolder(v)
        }

        override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
            val item = data.getJSONObject(position)

            //标题
            val name = item.getString("album_name")
            holder.nameView.text = name

            //简介
            val intro = item.getString("album_intro")
            // A null or empty intro hides the line; the other branch must set VISIBLE again
            // because a recycled holder may have been hidden by an earlier row.
            if (TextUtils.isEmpty(intro)) {
                holder.introView.visibility = View.GONE
            }
            else {
                holder.introView.visibility = View.VISIBLE
                holder.introView.text = intro
            }

            //总内容
            val albumSongs = item.getJSONArray("album_songs")
            holder.countView.text = "共${albumSongs.size}个内容"

            // context!! means rows may only bind while the fragment is attached.
            loadRoundedCornersForAlbum(holder.coverImage, context!!, item.getString("cover_pic_url"), 12f, R.mipmap.icon_default_album)

            val tagArr = item.getJSONArray("album_tag_arr")
            if (tagArr != null && tagArr.size > 0) {
                // At most three tags are shown: with five tags, tagCount becomes 3 and indexes 0
                // to 2 are read.
                var tagCount = tagArr.size
                if (tagCount > 3) {
                    tagCount = 3
                }
                val tags = mutableListOf<String>()
                for(index in 0 until tagCount) {
                    val tag = tagArr.get(index) as String
                    tags.add(tag)
                }
                holder.tagsContainer.setTags(tags)
                holder.tagsContainer.visibility = View.VISIBLE
            }
            else {
                holder.tagsContainer.visibility = View.GONE
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        private inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            internal val coverImage: ImageView = itemView.findViewById(R.id.ivCover)!!
            internal val nameView: TextView = itemView.findViewById(R.id.tvName)!!
            internal val introView: TextView = itemView.findViewById(R.id.tvIntro)!!
            internal val countView: TextView = itemView.findViewById(R.id.tvCount)!!
            internal val tagsContainer : AlbumTabs1View = itemView.findViewById(R.id.tagsContainer)!!

            init {
                itemView.setOnClickListener {
                    // adapterPosition maps the click to the row currently bound, so the lookup
                    // follows the data after a refill.
                    val item = data.getJSONObject(adapterPosition)
                    val id = item.getJSONObject("_id").getString("\$id")

                    // If anything inside fails, for example when session_info is absent, the catch
                    // still opens the album.
                    try {
                        val sessionInfo = item.getJSONObject("session_info")
                        val timeStampInSecond = sessionInfo.getLong("time_stamp")
                        // time_stamp is in seconds; e.g. 1,700,000,000 becomes 1,700,000,000,000
                        // ms before it is compared with the end of today.
                        val timeStampInMilliSecond = timeStampInSecond * 1000
                        // A timestamp equal to or later than today's 23:59:59 counts as not yet
                        // reached.
                        if (getTodayEndTime() <= timeStampInMilliSecond) {
                            UiUtils.showToast(context as Activity, "还没到安排的时间")
                        } else {
                            AlbumDetailActivity.start(itemView.context, id)
                        }
                    }
                    catch (e : Exception) {
                        AlbumDetailActivity.start(itemView.context, id)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Formats today's local date, appends " 23:59:59" and passes the string to
     * DateUtils.helper.parseDateTime; the click handler compares the result with millisecond
     * timestamps.
     */
    private fun getTodayEndTime(): Long {
        val calendar = Calendar.getInstance()
        val todayDate = dateFormat.format(calendar.time)
        val todayEndTimeStr = todayDate + " 23:59:59"
        return DateUtils.helper.parseDateTime(todayEndTimeStr)
    }
}
