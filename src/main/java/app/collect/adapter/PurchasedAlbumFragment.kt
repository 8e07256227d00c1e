/*
 * Shows purchased albums from a fastjson array in a vertical RecyclerView, or a no-data panel in
 * its place when the array is empty. initView must run before showAlbums, because showAlbums
 * touches the lateinit views that initView binds. The first non-empty call creates the adapter
 * around the given array. Later calls clear that same array, refill it and notify the adapter.
 * Each row shows the album name, subtitle, a song count, up to three tags and a rounded cover, and
 * each row's clicks go to a PurchaseItemClickListener built from its holder and item view.
 */
package app.collect.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import app.image.loadRoundedCornersForAlbum
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.widget.AlbumTabsView
import com.wuyuan.keneng.R

class PurchasedAlbumFragment : BaseFragment() {

    private lateinit var recycleView : RecyclerView
    private lateinit var llNoData : LinearLayout
    private var albumAdapter : AlbumAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_purchaed_album
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        if (rootView == null) return
        recycleView = rootView.findViewById(R.id.recycleView)!!
        llNoData = rootView.findViewById(R.id.llNoData)!!
        val layoutManager = LinearLayoutManager(rootView.context)
        recycleView.layoutManager = layoutManager
    }

    override fun lazyLoad(isVisibleToUser: Boolean) {
    }

    fun showAlbums(array: JSONArray) {
        // An empty array only swaps visibility, so any existing adapter keeps its previous rows
        // while hidden.
        if (array.size <= 0) {
            recycleView.visibility = View.GONE
            llNoData.visibility = View.VISIBLE
        } else {
            recycleView.visibility = View.VISIBLE
            llNoData.visibility = View.GONE
            // The adapter stores the array it was first given without copying it, so clear and
            // addAll below modify that first array in place.
            if (albumAdapter == null) {
                albumAdapter = AlbumAdapter(array)
                recycleView.adapter = albumAdapter
            } else {
                albumAdapter!!.albums!!.clear()
                albumAdapter!!.albums!!.addAll(array)
                albumAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * The adapter is an inner class so it can use the fragment's context when loading covers.
     */
    inner class AlbumAdapter(array: JSONArray) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
        @JvmField val fragment = this@PurchasedAlbumFragment

        /**
         * Set in init and never reset, so getItemCount and onBindViewHolder rely on it being
         * non-null.
         */
        var albums: JSONArray? = null

        init {
            this.albums = array
        }

        inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @JvmField val adapter = this@AlbumAdapter

            val ivAlbumCover: ImageView
            val tvAlbumName: TextView
            val tvAlbumSubName: TextView
            val tvCounts: TextView
            /**
             * Every view ID must exist in item_collect_detail, since each lookup is forced with
             * !!.
             */
            val tagsView: AlbumTabsView = itemView.findViewById(R.id.albumTagsView)!!

            init {
                ivAlbumCover = itemView.findViewById(R.id.ivAlbumCover)!!
                tvAlbumName = itemView.findViewById(R.id.tvAlbumName)!!
                tvAlbumSubName = itemView.findViewById(R.id.tvAlbumSubName)!!
                tvCounts = itemView.findViewById(R.id.tvCounts)!!
                itemView.setOnClickListener(PurchaseItemClickListener(this, itemView))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_collect_detail, parent, false)
            return AlbumViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
            val album: JSONObject = albums!!.getJSONObject(position)
            val albumSongs = album.getJSONArray("album_songs")
            val albumTags = album.getJSONArray("album_tag_arr")
            // A missing or empty tag array hides the tag row, so a recycled row does not keep the
            // tags of its previous album.
            if (albumTags != null && albumTags.size > 0) {
                var tagCount = albumTags.size
                // The tags are capped at three, so an album with 5 tags shows only its first 3,
                // and each of them is cast to String.
                if (tagCount > 3)
                    tagCount = 3
                val tags = ArrayList<String>()
                for (i in 0 until tagCount) {
                    tags.add(albumTags[i] as String)
                }
                holder.tagsView.setTags(tags)
                holder.tagsView.visibility = View.VISIBLE
            } else {
                holder.tagsView.visibility = View.GONE
            }
            holder.tvAlbumSubName.text = album.getString("album_name_sub")
            holder.tvAlbumName.text = album.getString("album_name")
            // The count is the size of album_songs, so 8 songs give "共8个内容".
            holder.tvCounts.text = "共" + albumSongs.size + "个内容"
            val ivAlbumCover = holder.ivAlbumCover
            // The cover URL is passed with a 12f corner value and the default album mipmap, using
            // the fragment's context.
            loadRoundedCornersForAlbum(ivAlbumCover, context!!, album.getString("cover_pic_url"), 12f, R.mipmap.icon_default_album)
        }

        override fun getItemCount(): Int {
            return albums!!.size
        }
    }
}
