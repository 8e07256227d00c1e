/*
 * Shows a list of collection packages parsed from a JSON response. Each row shows a package's
 * name, intro, last-week subscription percentage, album count, a cover, and a horizontal list of
 * its albums kept in step with a seek bar. getDataContainer must run before loadContent, because
 * it creates the RecyclerView that loadContent gives an adapter. loadContent also keeps the
 * package id that onReset later passes to CollectionListActivity. Row and album clicks go to
 * listener objects built with the view holder, which reach the adapters and this page through the
 * holders' public fields.
 */
package com.lormevio.keneng.module.home.widget.impl

import common.util.UiUtils
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContext
import app.home.listeners.item.CollectionPackageClickListener
import app.home.listeners.item.CollectionPackageInfoClickListener
import app.home.listeners.item.ScrollSeekSyncListener
import app.home.listeners.item.SeekBarPreDrawListener
import app.home.listeners.item.SeekBarSyncListener
import app.image.loadCircleImage
import app.image.loadRoundedCornersExceptCorners
import app.image.loadRoundedCornersForAlbum
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import com.lormevio.keneng.module.collect.CollectionListActivity
import com.lormevio.keneng.module.home.widget.BasePageView
import kotlin.jvm.internal.Ref

/**
 * 合辑包列表页面
 */
class CollectionPackageViewImpl constructor(
    context: Context
) : BasePageView(context) {

    /**
     * Created only in getDataContainer, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recycleView: RecyclerView
    /**
     * Stays null until loadContent reads the response, so onReset does nothing before that.
     */
    var collectionOid: String? = null

    /**
     * Builds the vertical list that loadContent fills. Nested scrolling is turned off so the list
     * does not scroll on its own inside a scrolling parent.
     */
    override fun getDataContainer(): View {
        recycleView = RecyclerView(context)
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.isNestedScrollingEnabled = false
        return recycleView
    }

    override fun loadContent(response: String) {
        // The "26" prefix is the alpha byte in the #AARRGGBB form that parseColor accepts, so this
        // fill is a translucent version of the colour used in the later steps. parseColor is
        // outside the try, so a malformed serverColor throws out of loadContent.
        val fillColor = Color.parseColor("#26$serverColor")
        try {
            val shape = GradientDrawable()
            shape.setColor(fillColor)
            val roundCorners = UiUtils.dpToPx(AppContext.instance.applicationContext, 12f)
            // cornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so this array rounds only the two top corners.
            shape.cornerRadii = floatArrayOf(
                roundCorners, roundCorners,
                roundCorners, roundCorners,
                0f, 0f,
                0f, 0f
            )
            shape.setStroke(UiUtils.dpToPx(AppContext.instance.applicationContext, 1f).toInt(), fillColor)
        } catch (e: Exception) {
        }
        val strokeColor = Color.parseColor("#$serverColor")
        try {
            val shape = GradientDrawable()
            shape.setStroke(UiUtils.dpToPx(AppContext.instance.applicationContext, 1f).toInt(), strokeColor)
            shape.cornerRadius = UiUtils.dpToPx(AppContext.instance.applicationContext, 12f)
        } catch (e: Exception) {
        }
        val bottomColor = Color.parseColor("#$serverColor")
        try {
            val shape = GradientDrawable()
            val bottomRadius = UiUtils.dpToPx(AppContext.instance.applicationContext, 12f)
            // Same pair order as above, so here only the bottom-right and bottom-left corners are
            // rounded.
            shape.cornerRadii = floatArrayOf(
                0f, 0f,
                0f, 0f,
                bottomRadius, bottomRadius,
                bottomRadius, bottomRadius
            )
            shape.setStroke(UiUtils.dpToPx(AppContext.instance.applicationContext, 1f).toInt(), bottomColor)
        } catch (e: Exception) {
        }
        // The response must be a JSON object; "_id" must be present, or getJSONObject returns null
        // and the next line throws.
        val packageJson = JSON.parseObject(response)
        collectionOid = packageJson.getJSONObject("_id").getString("\$id")
        val contentArray = packageJson.getJSONArray("collection_contents")

        // A new adapter replaces any earlier one, so calling loadContent again rebinds the whole
        // list.
        recycleView.adapter = PackageAdapter(contentArray)
    }

    /**
     * Each element of items becomes one row. Rows are bound in place from the JSON objects, with
     * no separate model.
     */
    inner class PackageAdapter(@JvmField val items: JSONArray) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Exposes the enclosing page as a plain field, so code outside this class can reach it
         * from a holder through packageAdapter.
         */
        @JvmField val pageView = this@CollectionPackageViewImpl

        inner class PackageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            @JvmField val packageAdapter = this@PackageAdapter
            /**
             * The !! assertions mean that inflating a layout without any of these ids throws when
             * the holder is created.
             */
            val nameView: TextView = view.findViewById(com.wuyuan.keneng.R.id.tvName)!!
            val introView: TextView = view.findViewById(R.id.tvIntro)!!
            val countView: TextView = view.findViewById(com.wuyuan.keneng.R.id.tvCount)!!
            val albumRecycler: RecyclerView = view.findViewById(R.id.albumRecycleView)!!
            val parentLayout: LinearLayout = view.findViewById(com.wuyuan.keneng.R.id.llParent)!!
            val topLayout: LinearLayout = view.findViewById(R.id.llTop)!!
            val bottomLayout: LinearLayout = view.findViewById(com.wuyuan.keneng.R.id.llBottom)!!
            @JvmField val seekBar: SeekBar = view.findViewById(R.id.seekbar)!!
            val ivAlbumCover1: ImageView = view.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover1)!!
            val ivAlbumCover2: ImageView = view.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover2)!!
            val ivAlbumCover3: ImageView = view.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover3)!!
            val ivAlbumCover4: ImageView = view.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover4)!!
            val albumSecLayout: LinearLayout = view.findViewById(R.id.llAlbumSec)!!
            val coverPicView: ImageView = view.findViewById(com.wuyuan.keneng.R.id.ivCoverPic)!!
            val coverContainer: LinearLayout = view.findViewById(com.wuyuan.keneng.R.id.llCoverPicContainer)!!
            val purchaseParentsView: TextView = view.findViewById(R.id.tvPucchaseParents)!!

            init {
                // The click listener is attached once per holder and gets the holder itself, not a
                // position, so it has to read the current state from the holder.
                itemView.setOnClickListener(CollectionPackageClickListener(this))
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return PackageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_collection_package, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as PackageViewHolder
            val item = items.getJSONObject(position)
            viewHolder.parentLayout.setBackgroundResource(R.mipmap.bg_collection_package)
            // For a purchase_percent of "35" the text becomes "上周35%家长订阅".
            viewHolder.purchaseParentsView.text = StringBuilder("上周")
                .append(item.getString("purchase_percent"))
                .append("%家长订阅")
                .toString()
            viewHolder.nameView.text = item.getString("collection_name")
            viewHolder.introView.text = item.getString("collection_intro")

            val albums = item.getJSONArray("album_contents")
            // Holders are recycled, so each bind installs a new horizontal layout manager and
            // album adapter for the current package.
            viewHolder.albumRecycler.layoutManager =
                LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
            viewHolder.albumRecycler.isNestedScrollingEnabled = false
            val contentId = item.getJSONObject("_id").getString("\$id")
            viewHolder.albumRecycler.adapter = AlbumAdapter(contentId, albums)

            // The same flag object goes to both the scroll listener and the seek-bar listener, so
            // a change made by one is seen by the other. It is reset to false on every bind.
            val block = Ref.BooleanRef()
            block.element = false
            // Clearing first stops scroll listeners from earlier binds of this recycled holder
            // from piling up on the album list.
            viewHolder.albumRecycler.clearOnScrollListeners()
            viewHolder.albumRecycler.addOnScrollListener(ScrollSeekSyncListener(block, viewHolder))
            viewHolder.seekBar.viewTreeObserver.addOnPreDrawListener(
                SeekBarPreDrawListener(
                    viewHolder
                )
            )
            // A fresh IntRef starting at 0 is handed only to the seek-bar listener, so each bind
            // starts from zero.
            val criticalX = Ref.IntRef()
            criticalX.element = 0
            viewHolder.seekBar.setOnSeekBarChangeListener(
                SeekBarSyncListener(
                    block, viewHolder, criticalX
                )
            )
            // For example, six albums give "共6个专辑".
            viewHolder.countView.text = "共${albums.size}个专辑"

            // The cover is chosen in order: an explicit package cover_pic_url, then a four-tile
            // grid of distinct album covers, then the first album's cover, and finally an empty
            // URL that leaves the placeholder.
            val coverUrl = if (item.containsKey("cover_pic_url")) {
                item.getString("cover_pic_url")
            } else {
                ""
            }
            if (!TextUtils.isEmpty(coverUrl)) {
                viewHolder.coverContainer.visibility = View.GONE
                viewHolder.coverPicView.visibility = View.VISIBLE
                viewHolder.coverPicView.loadRoundedCornersForAlbum(
                    viewHolder.coverPicView.context,
                    coverUrl,
                    12f,
                    holderRes = R.mipmap.icon_default_album
                )
            } else if (albums.size > 0) {
                // The grid is tried only with at least four albums. Fewer albums fall through to
                // the single cover of album 0.
                if (albums.size >= 4) {
                    // 收集不重复的专辑封面
                    val urls = ArrayList<String>()
                    // Counts distinct URLs kept so far. The loop stops once the count is past
                    // four, so at most five distinct URLs are collected, and only the first four
                    // are shown.
                    var total = 0
                    for (idx in 0 until albums.size) {
                        if (total > 4)
                            break
                        val album = albums.getJSONObject(idx)
                        val url = album.getString("cover_pic_url")
                        // Duplicate covers are skipped, keeping order. Covers a,a,b,c,d give
                        // [a,b,c,d] and the grid, while a,a,b,b,c give only three and fall back to
                        // album 0's cover.
                        if (!urls.contains(url)) {
                            total++
                            urls.add(url)
                        }
                    }
                    if (urls.size >= 4) {
                        viewHolder.coverContainer.visibility = View.VISIBLE
                        viewHolder.coverPicView.visibility = View.GONE
                        // Each of the four tiles leaves a different single corner unrounded. Tile
                        // 1 leaves top-left, tile 2 top-right, tile 3 bottom-right and tile 4
                        // bottom-left.
                        viewHolder.ivAlbumCover1.loadRoundedCornersExceptCorners(
                            viewHolder.ivAlbumCover1.context,
                            urls[0],
                            12f,
                            isTopLeft = false,
                            isTopRight = true,
                            isBottomRight = true,
                            isBottomLeft = true,
                            holderRes = R.mipmap.icon_default_album
                        )
                        viewHolder.ivAlbumCover2.loadRoundedCornersExceptCorners(
                            viewHolder.ivAlbumCover2.context,
                            urls[1],
                            12f,
                            isTopLeft = true,
                            isTopRight = false,
                            isBottomRight = true,
                            isBottomLeft = true,
                            holderRes = R.mipmap.icon_default_album
                        )
                        viewHolder.ivAlbumCover3.loadRoundedCornersExceptCorners(
                            viewHolder.ivAlbumCover3.context,
                            urls[2],
                            12f,
                            isTopLeft = true,
                            isTopRight = true,
                            isBottomRight = false,
                            isBottomLeft = true,
                            holderRes = R.mipmap.icon_default_album
                        )
                        viewHolder.ivAlbumCover4.loadRoundedCornersExceptCorners(
                            viewHolder.ivAlbumCover4.context,
                            urls[3],
                            12f,
                            isTopLeft = true,
                            isTopRight = true,
                            isBottomRight = true,
                            isBottomLeft = false,
                            holderRes = R.mipmap.icon_default_album
                        )
                    } else {
                        // There are four or more albums but fewer than four distinct covers, so
                        // the single view shows album 0's cover.
                        viewHolder.coverContainer.visibility = View.GONE
                        viewHolder.coverPicView.visibility = View.VISIBLE
                        viewHolder.coverPicView.loadRoundedCornersForAlbum(
                            viewHolder.coverPicView.context,
                            albums.getJSONObject(0).getString("cover_pic_url"), 12f,
                            holderRes = R.mipmap.icon_default_album
                        )
                    }
                } else {
                    viewHolder.coverContainer.visibility = View.GONE
                    viewHolder.coverPicView.visibility = View.VISIBLE
                    viewHolder.coverPicView.loadRoundedCornersForAlbum(
                        viewHolder.coverPicView.context,
                        albums.getJSONObject(0).getString("cover_pic_url"), 12f,
                        holderRes = R.mipmap.icon_default_album
                    )
                }

            } else {
                // With no package cover and an empty album array, an empty URL is loaded, so only
                // the default album placeholder shows.
                viewHolder.coverContainer.visibility = View.GONE
                viewHolder.coverPicView.visibility = View.VISIBLE
                viewHolder.coverPicView.loadRoundedCornersForAlbum(
                    viewHolder.coverPicView.context,
                    "",
                    12f,
                    holderRes = R.mipmap.icon_default_album
                )
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * collectionId is held as a public field so the album click listener can reach it through the
     * holder's albumAdapter. Nothing in this file reads it.
     */
    inner class AlbumAdapter(@JvmField var collectionId: String, val albums: JSONArray) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField val pageView = this@CollectionPackageViewImpl

        inner class AlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Lets the album click listener, which gets only this holder, reach the adapter and
             * from there the page.
             */
            @JvmField val albumAdapter = this@AlbumAdapter
            val coverView: ImageView = view.findViewById(com.wuyuan.keneng.R.id.ivCover)!!
            val nameView: TextView = view.findViewById(com.wuyuan.keneng.R.id.tvName)!!
            private val indexView: TextView = view.findViewById(R.id.tvIndex)!!
            private val lockerView: ImageView = view.findViewById(R.id.ivLocker)!!

            fun getLockerView(): ImageView {
                return lockerView
            }

            init {
                itemView.setOnClickListener(CollectionPackageInfoClickListener(this))
            }

            fun getIndexView(): TextView {
                return indexView
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return AlbumViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_collection_package_horizontal,
                    parent,
                    false
                )
            )
        }

        /**
         * Each album's "cover_pic_url", "album_name" and "purchase_status" are read here, one row
         * per element of albums.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as AlbumViewHolder
            val album = albums.getJSONObject(position)
            // Pads one-digit numbers: position 0 shows "01", and position 9 shows "10".
            if (position + 1 < 10) {
                viewHolder.getIndexView().text = "0${position + 1}"
            } else {
                viewHolder.getIndexView().text = "${position + 1}"
            }

            val coverUrl = album.getString("cover_pic_url")
            // Uses the page's context, not the holder's.
            viewHolder.coverView.loadCircleImage(context, coverUrl)
            viewHolder.nameView.text = album.getString("album_name")

            // Exactly "no" shows the grey circle and the lock. Any other value shows the other
            // circle and hides the lock with INVISIBLE, which keeps its layout space.
            if (album.getString("purchase_status").equals("no")) {
                viewHolder.coverView.setBackgroundResource(R.drawable.shape_c4c6cc_circle)
                viewHolder.getLockerView().visibility = View.VISIBLE
            } else {
                viewHolder.coverView.setBackgroundResource(R.drawable.shape_6f76c6_circle)
                viewHolder.getLockerView().visibility = View.INVISIBLE
            }
        }

        override fun getItemCount(): Int {
            return albums.size
        }
    }

    /**
     * Opens the collection list for the id read by the last loadContent. Before any content has
     * loaded, nothing happens.
     */
    override fun onReset() {
        collectionOid?.let { CollectionListActivity.start(context, it) }
    }
}
