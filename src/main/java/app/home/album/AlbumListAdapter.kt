/*
 * Binds a JSON array of album entries to list rows, choosing between a "collection" layout and a
 * plain album layout from each entry's type field. Collections take their label, name and intro
 * from album_info and pick a cover layout by pic_arr size: four or more URLs fill a four-tile
 * grid, one to three show the first URL as a single cover, and none shows the default image. Other
 * entries always use a single cover. Because rows are recycled, every branch sets both cover
 * containers' visibility explicitly.
 */
package app.home.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.loadRoundedCornersExceptCorners
import app.image.loadRoundedCornersForAlbum
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.wuyuan.keneng.R

/**
 * The array is a var, so it can be swapped for new data. Each element must be a JSONObject
 * carrying an album_info object, because onBindViewHolder reads both without fallbacks.
 */
class AlbumListAdapter(var array: JSONArray) : RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder>() {

    override fun getItemCount(): Int = array.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder = AlbumViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_child_apply, parent, false))

    override fun onBindViewHolder(holder: AlbumViewHolder, index: Int) {
        val album: JSONObject = array.getJSONObject(index)
        // Every row except the last shows the divider. With 3 items, indices 0 and 1 show it and
        // index 2 hides it. Both branches are needed because a recycled holder may arrive in
        // either state.
        if(index != array.size - 1){
            holder.ivLastLine.visibility = View.VISIBLE //除最后一行显示分割线
        } else {
            holder.ivLastLine.visibility = View.GONE
        }
        // A null or unknown type falls through to the plain album branch.
        val type : String? = album.getString("type")
        val albumInfo : JSONObject = album.getJSONObject("album_info")
        if(type == "collection"){
            // 合集
            if(albumInfo.getString("collection_type") == "课程包"){
                holder.tvType.text = "课程包"
            } else {
                holder.tvType.text = "合集"
            }
            holder.tvCollectionName.text = albumInfo.getString("collection_name")
            holder.tvCollectionIntro.text = albumInfo.getString("collection_intro")
            // 处理封面图展示
            val picUrls : JSONArray? = albumInfo.getJSONArray("pic_arr")
            if(picUrls != null && picUrls.size > 0){
                // Only the first four URLs are used. With six URLs the grid shows indices 0 to 3;
                // with two URLs the single cover uses index 0.
                if(picUrls.size >= 4){
                    // 展示四张图
                    val cover1 = if(picUrls.get(0) != null) picUrls.get(0) as String else ""
                    holder.llCoverPicContainer.visibility = View.VISIBLE
                    holder.ivCoverPic.visibility = View.GONE
                    // Each of the four grid calls passes false for a different corner: top-left
                    // for tile 1, bottom-left for tile 2, top-right for tile 3 and bottom-right
                    // for tile 4.
                    holder.ivAlbumCover1.loadRoundedCornersExceptCorners(holder.ivAlbumCover1.context, cover1, 12f, isTopLeft = false, isBottomLeft = true, isTopRight = true, isBottomRight = true, holderRes = R.mipmap.icon_default_album)
                    val cover2 = if(picUrls.get(1) != null) picUrls.get(1) as String else ""
                    holder.ivAlbumCover2.loadRoundedCornersExceptCorners(holder.ivAlbumCover2.context, cover2, 12f, isTopLeft = true, isBottomLeft = false, isTopRight = true, isBottomRight = true, holderRes = R.mipmap.icon_default_album)
                    val cover3 = if(picUrls.get(2) != null) picUrls.get(2) as String else ""
                    holder.ivAlbumCover3.loadRoundedCornersExceptCorners(holder.ivAlbumCover3.context, cover3, 12f, isTopLeft = true, isBottomLeft = true, isTopRight = false, isBottomRight = true, holderRes = R.mipmap.icon_default_album)
                    val cover4 = if(picUrls.get(3) != null) picUrls.get(3) as String else ""
                    holder.ivAlbumCover4.loadRoundedCornersExceptCorners(holder.ivAlbumCover4.context, cover4, 12f, isTopLeft = true, isBottomLeft = true, isTopRight = true, isBottomRight = false, holderRes = R.mipmap.icon_default_album)
                } else {
                    // 展示单张图
                    val cover = if(picUrls.get(0) != null) picUrls.get(0) as String else ""
                    holder.llCoverPicContainer.visibility = View.GONE
                    holder.ivCoverPic.visibility = View.VISIBLE
                    holder.ivCoverPic.loadRoundedCornersForAlbum(holder.ivCoverPic.context, cover, 12f, R.mipmap.icon_default_album)
                }
            } else {
                // 没有封面图
                holder.llCoverPicContainer.visibility = View.GONE
                holder.ivCoverPic.visibility = View.VISIBLE
                holder.ivCoverPic.loadRoundedCornersForAlbum(holder.ivCoverPic.context, "", 12f, R.mipmap.icon_default_album)
            }
        } else {
            // Plain albums take their name, subtitle and single cover from album_name,
            // album_name_sub and cover_pic_url.
            holder.tvType.text = "专辑"
            holder.tvCollectionName.text = albumInfo.getString("album_name")
            holder.tvCollectionIntro.text = albumInfo.getString("album_name_sub")
            holder.llCoverPicContainer.visibility = View.GONE
            holder.ivCoverPic.visibility = View.VISIBLE
            holder.ivCoverPic.loadRoundedCornersForAlbum(holder.ivCoverPic.context, albumInfo.getString("cover_pic_url"), 12f, R.mipmap.icon_default_album)
        }
    }

    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Each lookup is forced non-null, so a layout missing any of these ids fails when the
         * holder is created, not during binding.
         */
        val tvCollectionName = itemView.findViewById<TextView>(R.id.tvCollectionName)!!
        val tvCollectionIntro = itemView.findViewById<TextView>(R.id.tvCollectionIntro)!!
        val ivAlbumCover1 = itemView.findViewById<ImageView>(R.id.ivAlbumCover1)!!
        val ivAlbumCover2 = itemView.findViewById<ImageView>(R.id.ivAlbumCover2)!!
        val ivAlbumCover3 = itemView.findViewById<ImageView>(R.id.ivAlbumCover3)!!
        val ivAlbumCover4 = itemView.findViewById<ImageView>(R.id.ivAlbumCover4)!!
        val llAlbumSec = itemView.findViewById<LinearLayout>(R.id.llAlbumSec)!!
        val ivCoverPic = itemView.findViewById<ImageView>(R.id.ivCoverPic)!!
        val llCoverPicContainer = itemView.findViewById<LinearLayout>(R.id.llCoverPicContainer)!!
        val ivLastLine = itemView.findViewById<View>(R.id.ivLastLine)!!
        val tvType = itemView.findViewById<TextView>(R.id.tvType)!!

        init {
            // The click listener is attached once per created holder, not on every bind. It
            // therefore receives the holder itself instead of a fixed position or item.
            itemView.setOnClickListener(CollectionItemClickListener(this@AlbumViewHolder, itemView))
        }
    }
}
