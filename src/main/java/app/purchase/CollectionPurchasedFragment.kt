/*
 * Shows the user's purchased collections in a pull-to-refresh list. initView finds the views, sets
 * up the refresh layout and calls loadPurchasedCollections. That method requests the data on
 * IoScheduler, observes it on MainScheduler and hands it to a PageLoadCallback built with this
 * fragment. showCollections takes a JSONArray and a type, fills or clears the list and toggles the
 * empty-state view. The inner PurchasedCollectionAdapter binds each JSON object of its shared
 * collections array into a row. initView must run before the other methods, because the lateinit
 * views are assigned only there.
 */
package app.purchase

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
import app.api.ApiService
import common.text.DataBinder
import app.dialog.DateUtils
import app.fragment.BaseFragment
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadRoundedCornersExceptCorners
import app.image.loadRoundedCornersForAlbum
import app.update.ServiceFactory
import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.widget.MyRefreshLayout
import com.wuyuan.keneng.R

class CollectionPurchasedFragment : BaseFragment() {

    /**
     * Reading this before initView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var refreshLayout: MyRefreshLayout
    private lateinit var recycleView: RecyclerView
    private lateinit var llNoData: LinearLayout
    /**
     * Stays null until the first non-empty reload arrives; after that, showCollections reuses it
     * so the RecyclerView keeps a single adapter.
     */
    private var adapter: PurchasedCollectionAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_collection_album

    /**
     * If root is null the lateinit views stay unassigned, and the next access throws; the !! calls
     * fail at once when an id is missing from the layout.
     */
    override fun initView(root: View?, savedInstanceState: Bundle?) {
        root?.also {
            refreshLayout = it.findViewById(R.id.refreshLayout)!!
            recycleView = it.findViewById(R.id.recycleView)!!
            llNoData = it.findViewById(R.id.llNoData)!!
        }

        // 初始化下拉刷新
        refreshLayout.h(true)
        refreshLayout.e(true)
        refreshLayout.c(30.0f)
        refreshLayout.f(false)
        refreshLayout.a(CollectionRefreshListener(this))

        // 初始化列表
        recycleView.layoutManager = LinearLayoutManager(context)

        // 加载已购合集
        loadPurchasedCollections()
    }

    /**
     * Left empty, since loading starts eagerly from initView rather than on visibility.
     */
    override fun lazyLoad(visible: Boolean) {
    }

    fun loadPurchasedCollections() {
        // Integer division drops the milliseconds and gives whole seconds since the epoch, which
        // are sent as a decimal string.
        val uid = System.currentTimeMillis() / 1000
        // Results arrive on MainScheduler, so the callback may touch views. context!! throws if
        // the fragment is detached when the request is built. The 0 passed to PageLoadCallback is
        // the value showCollections treats as a full reload.
        ServiceFactory.getSecureService(ApiService::class.java)
            .getPurchasedCollections(uid.toString(), "课程包")
            .subscribeOn(IoScheduler)
            .observeOn(MainScheduler)
            .subscribe(PageLoadCallback(this,0, context!!, false, false))
    }

    /**
     * Type 0 means a full reload and any other value an appended page. A null or empty array shows
     * the empty view only on a reload; on an appended page the current rows stay visible.
     */
    fun showCollections(collections: JSONArray?, type: Int) {
        if(!collections.isNullOrEmpty()){
            recycleView.visibility = View.VISIBLE
            llNoData.visibility = View.GONE

            // A reload replaces the shared array's contents in place, so 5 old rows followed by 3
            // new ones leave 3 rows.
            if (type == 0) {
                refreshLayout.f()
                refreshLayout.c()
                val temp = adapter
                if (temp == null) {
                    adapter = PurchasedCollectionAdapter(collections)
                    recycleView.adapter = adapter
                } else {
                    temp.collections.clear()
                    temp.collections.addAll(collections)
                    temp.notifyDataSetChanged()
                }
            } else {
                refreshLayout.a()
                // With no adapter yet, meaning no non-empty reload has happened, an appended page
                // is dropped.
                adapter?.also {
                    it.collections.addAll(collections)
                    it.notifyDataSetChanged()
                }
            }
        } else {
            refreshLayout.f()
            refreshLayout.c()
            refreshLayout.a()
            refreshLayout.b()

            if (type == 0) {
                recycleView.visibility = View.GONE
                llNoData.visibility = View.VISIBLE
            }
        }
    }

    /**
     * collections is the same array that showCollections clears and extends directly, so every
     * change must be followed by notifyDataSetChanged.
     */
    inner class PurchasedCollectionAdapter(@JvmField val collections: JSONArray) :
        RecyclerView.Adapter<PurchasedCollectionAdapter.PurchasedCollectionViewHolder>() {
        /**
         * fragment here and adapter in the holder let code that holds only the inner object reach
         * its enclosing instances.
         */
        val fragment = this@CollectionPurchasedFragment

        inner class PurchasedCollectionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
            val adapter = this@PurchasedCollectionAdapter
            val collectionNameView: TextView = root.findViewById(R.id.tvCollectionName)!!
            val collectionIntroView: TextView = root.findViewById(R.id.tvCollectionIntro)!!
            val albumCountView: TextView = root.findViewById(R.id.tvAlbumCount)!!
            val albumCover1View: ImageView = root.findViewById(R.id.ivAlbumCover1)!!
            val albumCover2View: ImageView = root.findViewById(R.id.ivAlbumCover2)!!
            val albumCover3View: ImageView = root.findViewById(R.id.ivAlbumCover3)!!
            val albumCover4View: ImageView = root.findViewById(R.id.ivAlbumCover4)!!
            val albumSecView: LinearLayout = root.findViewById(R.id.llAlbumSec)!!
            val coverPicView: ImageView = root.findViewById(R.id.ivCoverPic)!! // 专辑封面
            val coverPicContainer: LinearLayout = root.findViewById(R.id.llCoverPicContainer)!!
            val timeView: TextView = root.findViewById(R.id.tvTime)!!
            val pointsView: TextView = root.findViewById(R.id.tvPoints)!!

            init {
                // Each holder gets one listener when it is created, and that listener is handed
                // the holder itself, so clicks are not rebound on every bind.
                root.setOnClickListener(CollectionClickListener(this))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchasedCollectionViewHolder {
            val root = LayoutInflater.from(parent.context).inflate(
                R.layout.item_collection_purchased, parent, false
            )
            return PurchasedCollectionViewHolder(root)
        }

        override fun onBindViewHolder(holder: PurchasedCollectionViewHolder, position: Int) {
            val obj = collections.getJSONObject(position)

            val context = this@CollectionPurchasedFragment.context!!

            // create_time is a string of seconds; multiplying by 1000 gives the milliseconds
            // DateUtils expects, so "60" becomes 60000. A missing purchase_info or create_time
            // throws here.
            holder.timeView.text = DataBinder.withLabel(holder.timeView, "holder.tvTime", "购买时间：")
                .append(DateUtils.formatDate(obj.getJSONObject("purchase_info").getString("create_time").toLong() * 1000, DateUtils.FORMAT_YMD))
                .toString()

            val pointsText = obj.getString("collection_price")
            // A missing collection_price makes fastjson return null, which prints as the text null
            // before the suffix.
            holder.pointsView.text = "${pointsText}可能点"

            DataBinder.bindText(holder.collectionNameView, "holder.tvCollectionName", obj, "collection_name")
            holder.collectionIntroView.text = obj.getString("collection_intro")

            val albums = obj.getJSONArray("album_ids")
            DataBinder.bindCount(albums, StringBuilder().append('共'), "个专辑", holder.albumCountView)
            // A direct cover_pic_url wins over pic_arr, and a missing key is treated like an empty
            // URL.
            val coverPicUrl: String =
                if (obj.containsKey("cover_pic_url")) obj.getString("cover_pic_url") else ""
            // Every branch sets both visibilities, because a recycled holder may still show the
            // other layout from an earlier row.
            if(!TextUtils.isEmpty(coverPicUrl)){
                loadRoundedCornersForAlbum(holder.coverPicView, context, coverPicUrl, 3 * 4f, R.mipmap.icon_default_album)
                holder.coverPicView.visibility = View.VISIBLE
                holder.coverPicContainer.visibility = View.GONE
            } else {
                holder.coverPicView.visibility = View.GONE
                holder.coverPicContainer.visibility = View.VISIBLE
                val picArr = obj.getJSONArray("pic_arr")
                if(!picArr.isNullOrEmpty()){
                    // Four or more pictures fill the four-tile grid from the first four entries,
                    // and each call passes false in a different one of the four flag positions.
                    // Null entries become empty URLs.
                    if(picArr.size >= 4){
                        val cover1 = if(picArr.get(0) != null) picArr.get(0) as String else ""
                        loadRoundedCornersExceptCorners(holder.albumCover1View, context, cover1, 3 * 4f, false, true, true, true, R.mipmap.icon_default_album)
                        val cover2 = if(picArr.get(1) != null) picArr.get(1) as String else ""
                        loadRoundedCornersExceptCorners(holder.albumCover2View, context, cover2, 3 * 4f, true, false, true, true, R.mipmap.icon_default_album)
                        val cover3 = if(picArr.get(2) != null) picArr.get(2) as String else ""
                        loadRoundedCornersExceptCorners(holder.albumCover3View, context, cover3, 3 * 4f, true, true, false, true, R.mipmap.icon_default_album)
                        val cover4 = if(picArr.get(3) != null) picArr.get(3) as String else ""
                        loadRoundedCornersExceptCorners(holder.albumCover4View, context, cover4, 3 * 4f, true, true, true, false, R.mipmap.icon_default_album)
                    } else {
                        // One to three pictures fall back to the single cover, using only the
                        // first entry.
                        val coverPicUrl0 = if (picArr.get(0) != null) picArr.get(0) as String else ""
                        loadRoundedCornersForAlbum(holder.coverPicView, context, coverPicUrl0, 3 * 4f, R.mipmap.icon_default_album)
                        holder.coverPicView.visibility = View.VISIBLE
                        holder.coverPicContainer.visibility = View.GONE
                    }
                } else {
                    // With no pictures at all, the single cover is loaded with an empty URL and
                    // the default album icon.
                    loadRoundedCornersForAlbum(holder.coverPicView, context, "", 3 * 4f, R.mipmap.icon_default_album)
                    holder.coverPicView.visibility = View.VISIBLE
                    holder.coverPicContainer.visibility = View.GONE
                }
            }
        }

        override fun getItemCount(): Int = collections.size
    }
}
