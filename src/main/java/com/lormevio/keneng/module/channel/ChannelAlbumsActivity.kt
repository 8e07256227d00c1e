/*
 * Shows a channel's album grid beside a vertical list of that channel's menu labels. onCreate
 * reads the "data" JSON extra written by start, wraps each label of channel_menu in an object
 * carrying "content" and a "selected" flag, and loads albums for the first label. loadAlbums
 * records the newest label in currentFilter and sends the request to ChannelAlbumsCallback, and
 * showAlbums fills or refills the grid. selectGroup moves the selection to a new label. It keeps
 * selectedIndex, the stored flags and the visible rows in step, then reloads the grid.
 */
package com.lormevio.keneng.module.channel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.channel.ChannelAlbumClickListener
import app.channel.ChannelAlbumsCallback
import app.channel.ChannelCategoryClickListener
import app.dialog.GridDividerDecoration
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadRoundedCornersForAlbum
import app.update.ServiceFactory
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import common.util.UiUtils
import kotlinx.android.synthetic.main.activity_channel_albums.*

class ChannelAlbumsActivity : BaseActivity() {
    private var albumAdapter: AlbumAdapter? = null
    // Index of the highlighted menu row. It is set to 0 in onCreate and changed only by
    // selectGroup.
    var selectedIndex = -1
    // The filter of the latest loadAlbums call. Results for any other filter are dropped.
    private var currentFilter: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_albums)
        // The extra must hold a JSON object with a "name" string and a "channel_menu" array.
        val jsonObject = JSON.parseObject(intent.getStringExtra("data"))
        titleBar.setTitle(jsonObject.getString("name"))
        titleBar.setTitleColor(Color.parseColor("#000000"))
        titleBar.showBottomLine()
        val menuArray = jsonObject.getJSONArray("channel_menu")
        val arr = JSONArray()
        // Each label is copied into a new object so the adapter can keep a selection flag next to
        // it. Only index 0 starts selected. The cast needs every menu entry to be a string.
        for (i in 0 until menuArray.size) {
            val jObject = JSONObject()
            if (i == 0) {
                jObject.put("selected", true)
            } else {
                jObject.put("selected", false)
            }
            jObject.put("content", menuArray.get(i) as String)
            arr.add(jObject)
        }
        // Tablets get a five-column grid and other devices two columns. Both branches add the same
        // divider decoration, so only the span count differs.
        if (UiUtils.isTablet(this)) {
            dataListView.layoutManager = GridLayoutManager(this, 5)
            val rowPadding =
                resources.getDimensionPixelSize(R.dimen.channel_browser_grid_three_row_padding)
            val headerRightPadding =
                resources.getDimensionPixelSize(R.dimen.channel_browser_grid_three_column_padding)
            val decoration = GridDividerDecoration(
                rowPadding,
                headerRightPadding,
                -1,
                true,
                null
            )
            dataListView.addItemDecoration(decoration)
        }else{
            dataListView.layoutManager = GridLayoutManager(this, 2)
            val rowPadding =
                resources.getDimensionPixelSize(R.dimen.channel_browser_grid_three_row_padding)
            val headerRightPadding =
                resources.getDimensionPixelSize(R.dimen.channel_browser_grid_three_column_padding)
            val decoration = GridDividerDecoration(
                rowPadding,
                headerRightPadding,
                -1,
                true,
                null
            )
            dataListView.addItemDecoration(decoration)
        }
        groupList.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        groupList.adapter = MyGroupAdapter(arr)
        selectedIndex = 0
        // This needs at least one menu entry, because index 0 is read without a check.
        val filterName = arr.getJSONObject(0).getString("content")
        loadAlbums(filterName)
    }

    // A new callback is built for each request. currentFilter is written before subscribing, and
    // the filter runs after observeOn, so the check reads it on the main thread. For example, if
    // "A" is requested and then "B", a late reply for "A" finds currentFilter equal to "B" and
    // never reaches the callback.
    fun loadAlbums(filterName: String) {
        val callback = ChannelAlbumsCallback(this, this, true, true)
        currentFilter = filterName
        ServiceFactory.getSecureService(ApiService::class.java)
            .getAlbumsByLabel(filterName)
            .subscribeOn(IoScheduler)
            .observeOn(MainScheduler)
            .filter { filterName == currentFilter }
            .subscribe(callback)
    }

    // The first call creates the adapter and attaches it. Later calls keep that adapter and its
    // array, and swap the contents in place.
    fun showAlbums(albums: JSONArray) {
        if (albumAdapter != null) {
            albumAdapter!!.albums.clear()
            albumAdapter!!.albums.addAll(albums)
            albumAdapter!!.notifyDataSetChanged()
        } else {
            albumAdapter = AlbumAdapter(albums)
            dataListView.adapter = albumAdapter
        }
    }

    // Repaints selection directly on the holders instead of notifying the adapter. The stored
    // "selected" flags are updated to match.
    fun selectGroup(index: Int, name: String) {
        // The request starts before the rows are repainted, so currentFilter already names the new
        // label when replies arrive.
        selectedIndex = index
        loadAlbums(name)
        val adapter = groupList.adapter as MyGroupAdapter
        for (i in 0 until adapter.getArray().size) {
            // The stored flag is updated for every row, not only the visible ones, because
            // onBindViewHolder reads it when a row scrolls back into view. Without this step, a
            // rebound row would show the old selection.
            adapter.getArray().getJSONObject(i).put("selected", selectedIndex == i)
            var holder = groupList.findViewHolderForAdapterPosition(i)
            if (holder == null) {
                // Rows that are not attached are looked up in the recycled pool
                val recycledViewPool = groupList.recycledViewPool
                holder = recycledViewPool.getRecycledView(0)
                try {
                    recycledViewPool.putRecycledView(holder)
                } catch (e: Exception) {
                }
            }
            // Rows that have no holder keep their updated flag and pick it up when they are next
            // bound.
            if (holder != null) {
                (holder as MyGroupAdapter.GroupViewHolder).setSelected(selectedIndex == i)
            }
        }
    }

    // Binds each wrapper object from onCreate. Its "content" is the row text and its "selected"
    // flag chooses the look.
    inner class MyGroupAdapter(@JvmField var groups: JSONArray) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField val activity = this@ChannelAlbumsActivity

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return GroupViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_groups, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return groups.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val groupViewHolder = holder as GroupViewHolder
            val group = groups.getJSONObject(position)

            groupViewHolder.tvGroupName.setText(group.getString("content"))
            groupViewHolder.setSelected(group.getBoolean("selected"))

        }

        fun getArray(): JSONArray {
            return groups
        }

        /**
         * The click listener receives the holder itself, which exposes its adapter through the
         * adapter field.
         */
        inner class GroupViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            @JvmField val adapter = this@MyGroupAdapter
            val tvGroupName: TextView = itemView.findViewById<TextView>(R.id.tvGroupName)!!
            val ivRectangle: ImageView = itemView.findViewById<ImageView>(R.id.ivRectangle)!!
            val rootItemGroup: LinearLayout = itemView.findViewById<LinearLayout>(R.id.rootItemGroup)!!


            init {
                itemView.setOnClickListener(ChannelCategoryClickListener(this))

            }


            /**
             * INVISIBLE rather than GONE keeps the marker's space in the layout, so the label
             * stays in place when the selection changes.
             */
            fun setSelected(selected: Boolean) {
                if (selected) {
                    tvGroupName.setTextColor(Color.parseColor("#FF5D5BB5"))
                    ivRectangle.visibility = View.VISIBLE
                    rootItemGroup.setBackgroundColor(Color.parseColor("#FFFFFF"))
                } else {
                    rootItemGroup.setBackgroundColor(Color.parseColor("#00000000"))
                    tvGroupName.setTextColor(Color.parseColor("#FF6E707D"))
                    ivRectangle.visibility = View.INVISIBLE

                }
            }
        }
    }

    // The grid's backing array is replaced in place by showAlbums after the first load.
    inner class AlbumAdapter(@JvmField var albums: JSONArray) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField val activity = this@ChannelAlbumsActivity
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return AlbumViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_channel_albums, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return albums.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val albumObject = albums.getJSONObject(position)
            val albumViewHolder = holder as AlbumViewHolder
            // Every album object must carry an "album_songs" array, because its size is read
            // without a null check.
            val albumSongs = albumObject.getJSONArray("album_songs")

            albumViewHolder.album_name.setText(albumObject.getString("album_name"))
            // The count shown is the length of album_songs. For example, an album with 12 entries
            // shows 12.
            albumViewHolder.contentNum.setText("共${albumSongs.size}" + "个内容")

            // Loads the cover from cover_pic_url, passing 6f and R.mipmap.icon_default_album as
            // the remaining arguments.
            albumViewHolder.ivCover.loadRoundedCornersForAlbum(
                this@ChannelAlbumsActivity,
                albumObject.getString("cover_pic_url"),
                6f, R.mipmap.icon_default_album
            )
        }

        /**
         * The holder is passed to ChannelAlbumClickListener, which can reach the album list
         * through the adapter field.
         */
        inner class AlbumViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            @JvmField val adapter = this@AlbumAdapter
            val ivCover: ImageView = itemView.findViewById<ImageView>(com.wuyuan.keneng.R.id.ivCover)!!
            val album_name: TextView = itemView.findViewById<TextView>(R.id.album_name)!!
            val contentNum: TextView = itemView.findViewById<TextView>(R.id.contentNum)!!

            init {
                itemView.setOnClickListener(ChannelAlbumClickListener(this))
            }


        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, json: String) {
            val intent = Intent(context, ChannelAlbumsActivity::class.java)
            intent.putExtra("data", json)
            context.startActivity(intent)
        }
    }

}
