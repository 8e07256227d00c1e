/*
 * Shows search results for collections of albums, passed in as a fastjson array through
 * updateData, in a vertical list with a no-data layout for empty results. The inner adapter binds
 * each row from its JSON object. Purchase state chooses between a progress bar with a count and a
 * price label, and up to three labels are shown. The cover comes either from one cover URL or from
 * up to four album pictures. Row clicks go to a CollectionItemClickListener built from each view
 * holder.
 */
package app.collect.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import app.image.loadRoundedCornersExceptCorners
import app.image.loadRoundedCornersForAlbum
import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.widget.AlbumTabsView
import com.wuyuan.keneng.R

class SearchPackageFragment : BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var noDataLayout: LinearLayout
    private var adapter: PackageAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_package
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.recycleView)!!
            noDataLayout = rootView.findViewById(R.id.llNoData)!!
        }

        // If initView runs again with a new view, an adapter kept from before is attached to the
        // new list, so its rows show without another updateData call.
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter?.let { recyclerView.adapter = it }
    }

    override fun lazyLoad(isVisibleToUser: Boolean) {
    }

    /**
     * The first non-empty call adapts the given array itself; later calls clear and refill that
     * array in place, so the adapter keeps owning the first array passed. An empty array only
     * shows the no-data layout.
     */
    fun updateData(data: JSONArray) {
        if (data.size > 0) {
            recyclerView.visibility = View.VISIBLE
            noDataLayout.visibility = View.GONE
            if (adapter == null) {
                adapter = PackageAdapter(data)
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

    inner class PackageAdapter(@JvmField var data: JSONArray) : RecyclerView.Adapter<PackageAdapter.PackageViewHolder>() {
        @JvmField val fragment = this@SearchPackageFragment
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search_package, parent, false)
            return PackageViewHolder(v)
        }

        override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
            val item = data.getJSONObject(position)
            val sessionInfo = item.getJSONObject("session_info")
            // A row counts as purchased only when session_info exists and holds a data object;
            // every other case takes the price branch.
            val bPurchased = sessionInfo != null && sessionInfo.getJSONObject("data").let { it != null && !it.equals("null") }
            var totalAlbums = 0
            var nextAlbumCount = 0
            if (bPurchased) {
                // getIntValue reads a missing key as 0, so a purchased row without counts shows
                // "0/0".
                totalAlbums = sessionInfo.getJSONObject("data").getIntValue("total_albums")
                nextAlbumCount = sessionInfo.getJSONObject("data").getIntValue("next_album_count")

                // max is set before progress so the new progress is not limited by a recycled
                // row's smaller max; e.g. total_albums 10 and next_album_count 4 give a bar at 4
                // of 10 and the text "4/10".
                holder.progressBar.max = totalAlbums
                holder.progressBar.progress = nextAlbumCount

                val progress = "$nextAlbumCount/$totalAlbums"
                holder.progressView.text = progress
                holder.pointsView.text = "已购"
            }
            else {
                val collectionPrice = item.getString("collection_price")
                // This branch clears the progress text and bar because a recycled holder may still
                // show a purchased row's values.
                holder.pointsView.text = "$collectionPrice" + "可能点"
                holder.progressView.text = ""
                holder.progressBar.max = 0
                holder.progressBar.progress = 0
            }

            val labelArr = item.getJSONArray("collection_labels")
            if (labelArr != null && labelArr.size > 0) {
                val max = 3
                // Only the first three labels are shown: seven labels give size 3 and indexes 0 to
                // 2.
                val size = if (labelArr.size > max) max else labelArr.size
                val labels = mutableListOf<String>()
                for(index in 0 until size) {
                    val label = labelArr.get(index) as String
                    labels.add(label)
                }
                holder.tagsContainer.visibility = View.VISIBLE
                holder.tagsContainer.setTags(labels)
            }
            else {
                holder.tagsContainer.visibility = View.GONE
            }

            val name = item.getString("collection_name")
            holder.collectionNameView.text = name

            //专辑列表
            val albumIds = item.getJSONArray("album_ids")
            holder.countView.text = "共${albumIds.size}个课时"

            // A missing key and a null value both become "", which sends the row to the
            // picture-array branch.
            val coverPicUrl: String = if (item.containsKey("cover_pic_url")) item.getString("cover_pic_url") ?: "" else ""
            // Both cover views have their visibility set on every path, because holders are
            // recycled between rows with and without a cover URL.
            if (!TextUtils.isEmpty(coverPicUrl)) {
                loadRoundedCornersForAlbum(holder.coverPicView, context!!, coverPicUrl, 12f, R.mipmap.icon_default_album)
                holder.coverPicView.visibility = View.VISIBLE
                holder.coverPicContainer.visibility = View.GONE
            }
            else {
                holder.coverPicView.visibility = View.GONE
                holder.coverPicContainer.visibility = View.VISIBLE

                val picArr = item.getJSONArray("pic_arr")
                if (picArr != null && picArr.size > 0) {
                    // With four or more pictures only the first four are used, one per quarter of
                    // the split cover; each call passes false in a different one of the four
                    // boolean positions.
                    if (picArr.size >= 4) {
                        //将封面拆成4等分
                        val cover1 = if (picArr.get(0) != null) picArr.get(0) as String else ""
                        // A null entry is passed on as "".
                        loadRoundedCornersExceptCorners(holder.albumCover1View, context!!, cover1, 12f, false, true, true, true, R.mipmap.icon_default_album)
                        val cover2 = if (picArr.get(1) != null) picArr.get(1) as String else ""
                        loadRoundedCornersExceptCorners(holder.albumCover2View, context!!, cover2, 12f, true, false, true, true, R.mipmap.icon_default_album)
                        val cover3 = if (picArr.get(2) != null) picArr.get(2) as String else ""
                        loadRoundedCornersExceptCorners(holder.albumCover3View, context!!, cover3, 12f, true, true, false, true, R.mipmap.icon_default_album)
                        val cover4 = if (picArr.get(3) != null) picArr.get(3) as String else ""
                        loadRoundedCornersExceptCorners(holder.albumCover4View, context!!, cover4, 12f, true, true, true, false, R.mipmap.icon_default_album)
                    } else {
                        // With one to three pictures only the first is used, and the row switches
                        // back to the single-image layout.
                        val coverPic = if (picArr.get(0) != null) picArr.get(0) as String else ""
                        loadRoundedCornersForAlbum(holder.coverPicView, context!!, coverPic, 12f, R.mipmap.icon_default_album)
                        holder.coverPicView.visibility = View.VISIBLE
                        holder.coverPicContainer.visibility = View.GONE
                    }
                }
                else{
                    // An absent or empty pic_arr still loads "" into the single image, passing the
                    // default album icon.
                    loadRoundedCornersForAlbum(holder.coverPicView, context!!, "", 12f, R.mipmap.icon_default_album)
                    holder.coverPicView.visibility = View.VISIBLE
                    holder.coverPicContainer.visibility = View.GONE
                }
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        inner class PackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @JvmField val adapter = this@PackageAdapter

            internal val collectionNameView: TextView = itemView.findViewById(R.id.tvCollectionName)!!
            internal val countView: TextView = itemView.findViewById(R.id.tvCount)!!
            internal val albumCover1View: ImageView = itemView.findViewById(R.id.ivAlbumCover1)!!
            internal val albumCover2View: ImageView = itemView.findViewById(R.id.ivAlbumCover2)!!
            internal val albumCover3View: ImageView = itemView.findViewById(R.id.ivAlbumCover3)!!
            internal val albumCover4View: ImageView = itemView.findViewById(R.id.ivAlbumCover4)!!
            internal val albumSecView: LinearLayout = itemView.findViewById(R.id.llAlbumSec)!!
            internal val coverPicView: ImageView = itemView.findViewById(R.id.ivCoverPic)!!
            internal val coverPicContainer: LinearLayout = itemView.findViewById(R.id.llCoverPicContainer)!!
            internal val tagsContainer : AlbumTabsView = itemView.findViewById(R.id.tagsContainer)!!
            internal val pointsView: TextView = itemView.findViewById(R.id.tvPoints)!!
            internal val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)!!
            internal val progressView: TextView = itemView.findViewById(R.id.tvProgress)!!

            init {
                // The listener is created once per holder, not on each bind, and receives the
                // holder itself.
                itemView.setOnClickListener(CollectionItemClickListener(this))
            }
        }
    }
}
