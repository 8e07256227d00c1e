/*
 * Shows the user's wish list of albums and collections, fetched from the secure ApiService and
 * drawn in a RecyclerView. onCreate sets up the title bar, the optional hint strip and a vertical
 * layout manager; onResume requests the list again each time the screen comes to the front.
 * renderAlbums swaps between the list and the empty view and installs a fresh WishAdapter, and
 * addWish sends a dewishAlbum request for one entry. The adapter reads each entry's nested
 * album_info object and takes one of two layouts: "album" entries use a single cover, and every
 * other type is drawn as a collection.
 */
package com.lormevio.keneng.module.user

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadRoundedCorners
import app.image.loadRoundedCornersExceptCorners
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserDataManager
import app.user.ui.WishHintCloseListener
import app.user.ui.WishItemClickListener
import app.user.ui.WishListCallback
import app.user.ui.WishRemoveCallback
import app.user.ui.WishRemoveListener
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.widget.AlbumTabsView
import kotlinx.android.synthetic.main.activity_my_wish.*

class MyWishActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wish)
        titleBar.setTitle("心愿清单")
        titleBar.setTitleColor(Color.parseColor("#000000"))
        titleBar.enableBackButton()

        // The hint strip and its close listener depend on the showWishHint flag held by the shared
        // data manager; when the flag is off, ivCloseHint gets no listener at all.
        if (UserDataManager.getInstance.showWishHint){
            llHint.visibility = View.VISIBLE
            ivCloseHint.setOnClickListener(WishHintCloseListener(this@MyWishActivity))
        } else {
            llHint.visibility = View.GONE
        }
        // Only the layout manager is set here; the adapter arrives later through renderAlbums, so
        // the list stays empty until then.
        recycleView.layoutManager = LinearLayoutManager(this@MyWishActivity, LinearLayoutManager.VERTICAL, false)

    }

    // Runs after onCreate and again on every later resume, so the list is requested anew each time
    // the user comes back to this screen.
    override fun onResume() {
        super.onResume()
        // The request is handed in turn IoScheduler, MainScheduler and a WishListCallback that
        // gets this activity twice and two true flags.
        ServiceFactory.getSecureService(ApiService::class.java).getMyWishAlbums()
            .a(IoScheduler)
            .a(MainScheduler)
            .a(WishListCallback(this@MyWishActivity, this@MyWishActivity, true, true))
    }

    // Works out the request type and the entry's id, then sends dewishAlbum; the
    // WishRemoveCallback gets the same entry and position.
    fun addWish(position: Int, albumInfo: JSONObject){
        val type = albumInfo.getString("type")
        // The id sits in a nested "_id" object under the key "$id"; the backslash keeps Kotlin
        // from reading "$id" as a string template.
        val id = albumInfo.getJSONObject("album_info").getJSONObject("_id").getString("\$id")
        // Any type other than "album" is sent as "collection", matching the two branches in
        // onBindViewHolder.
        val wTp = if (type.equals("album")){
            "album"
        } else {
            "collection"
        }
        ServiceFactory.getSecureService(ApiService::class.java)
            .dewishAlbum(wTp, id)
            .a(IoScheduler)
            .a(MainScheduler)
            .a(WishRemoveCallback(this@MyWishActivity, albumInfo, position, this@MyWishActivity, true, true))
    }

    // A non-empty array shows the list with a new adapter, so the old adapter and its holders are
    // dropped. With 0 entries only the views are swapped, and the previous adapter stays attached
    // to the hidden list.
    fun renderAlbums(albums: JSONArray){
        if (albums.size > 0){
            recycleView.visibility = View.VISIBLE
            llNoData.visibility = View.GONE
            recycleView.adapter = WishAdapter(albums)
        } else {
            recycleView.visibility = View.GONE
            llNoData.visibility = View.VISIBLE
        }
    }

    // An inner class, so it can use this@MyWishActivity as the context for image loading. It keeps
    // the JSONArray it is given and indexes it by adapter position.
    inner class WishAdapter(val albums: JSONArray): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return WishViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_wish, parent, false))
        }

        override fun getItemCount(): Int {
            return albums.size
        }

        /**
         * Holders are recycled, so every branch below has to set the text, the visibility and the
         * tags again rather than rely on what the previous item left behind.
         */
        override  fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as WishViewHolder
            val albumInfo = albums.getJSONObject(position)
            val type = albumInfo.getString("type")
            if (!viewHolder.itemView.hasOnClickListeners()){
                // The remove listener gets this adapter together with the position and entry as
                // bound at this moment.
                viewHolder.deleteView.setOnClickListener(WishRemoveListener(this@WishAdapter, position, albumInfo))
            }
            // Clears the tags left by a recycled row; when the new entry has no tag array, setTags
            // is never called, so the old tags would otherwise remain.
            viewHolder.albumTagsView.removeAllViews()
            if (type.equals("album")){
                // Shows the price string followed by a fixed suffix.
                viewHolder.proIntroView.text = "${albumInfo.getJSONObject("album_info").getString("album_price")}可能点"
                viewHolder.nameView.text = albumInfo.getJSONObject("album_info").getString("album_name")
                viewHolder.contentView.text = albumInfo.getJSONObject("album_info").getString("album_name_sub")
                // Album entries always use the single cover and hide the four-tile grid that a
                // collection row may have left visible.
                viewHolder.coverPic.visibility = View.VISIBLE
                viewHolder.coverContainer.visibility = View.GONE
                viewHolder.coverPic.loadRoundedCorners(
                    viewHolder.coverPic.context,
                    albumInfo.getJSONObject("album_info").getString("cover_pic_url"),
                    6F,
                    R.mipmap.icon_default_album
                )

                val array = albumInfo.getJSONObject("album_info").getJSONArray("album_tag_arr")
                if (array != null && array.size > 0){
                    // At most 3 tags are shown: 5 tags give a count of 3, and 2 tags give 2.
                    val count = if (array.size > 3) 3 else array.size
                    var tags = arrayListOf<String>()
                    var index = 0
                    while (index < count){
                        // Each of the first count elements must be a String, or the cast throws.
                        tags.add(array[index] as String)
                        index++
                    }
                    viewHolder.albumTagsView.setTags(tags)
                }
            } else {

                // Collections show the grid first; the cover choice further down may switch back
                // to the single image.
                viewHolder.proIntroView.text = "${albumInfo.getJSONObject("album_info").getString("collection_price")}可能点"
                viewHolder.coverPic.visibility = View.GONE
                viewHolder.coverContainer.visibility = View.VISIBLE

                val array = albumInfo.getJSONObject("album_info").getJSONArray("collection_labels")
                if (array != null && array.size > 0){
                    // The cap applies to positions and not to kept labels. For example, ["a", "",
                    // "b", "c"] gives a count of 3, the empty string is skipped, and only a and b
                    // are shown.
                    val count = if (array.size > 3) 3 else array.size
                    var tags = arrayListOf<String>()
                    var index = 0
                    while (index < count){
                        val label = array[index] as String
                        if (!TextUtils.isEmpty(label)){
                            tags.add(label)
                        }
                        index++
                    }
                    viewHolder.albumTagsView.setTags(tags)
                }

                val albumIds = albumInfo.getJSONObject("album_info").getJSONArray("album_ids")

                viewHolder.nameView.text = albumInfo.getJSONObject("album_info").getString("collection_name")
                // The subtitle is the number of ids in album_ids; for example, 7 ids give the
                // count 7 inside the text.
                viewHolder.contentView.text = "共${albumIds.count()}个内容"

                // An absent key and a null value both end up as "", so the next check handles both
                // as having no cover.
                val coverPicUrl: String = if (albumInfo.getJSONObject("album_info").containsKey("cover_pic_url")){
                    albumInfo.getJSONObject("album_info").getString("cover_pic_url") ?: ""
                } else {
                    ""
                }
                // Uses a collection-level cover when one exists, with the 12F radius, instead of
                // the 6F used for albums.
                if (!TextUtils.isEmpty(coverPicUrl)){
                    viewHolder.coverContainer.visibility = View.GONE
                    viewHolder.coverPic.visibility = View.VISIBLE
                    viewHolder.coverPic.loadRoundedCorners(
                        viewHolder.coverPic.context,
                        coverPicUrl,
                        12F,
                        R.mipmap.icon_default_album
                    )
                } else {
                    // Without a collection cover, fall back to the pictures of its albums
                    val picArray = albumInfo.getJSONObject("album_info").getJSONArray("pic_arr")
                    if (picArray != null && picArray.size > 0 ){
                        // Four or more pictures fill the 2x2 grid; anything past index 3 is
                        // ignored.
                        if (picArray.size >= 4){
                            // A null element becomes an empty URL, and the default album image is
                            // passed as the fallback resource.
                            val pic0 = if (picArray.get(0) != null){
                                picArray.get(0) as String
                            } else {
                                ""
                            }
                            viewHolder.coverContainer.visibility = View.VISIBLE
                            viewHolder.coverPic.visibility = View.GONE
                            // In each of the four tile calls exactly one of the four boolean flags
                            // is false, and the false flag is in a different position for each
                            // tile.
                            viewHolder.albumCover1.loadRoundedCornersExceptCorners(
                                this@MyWishActivity,
                                pic0,
                                12F,
                                false,
                                true,
                                true,
                                true,
                                R.mipmap.icon_default_album
                            )
                            val pic1 = if (picArray.get(1) != null){
                                picArray.get(1) as String
                            } else {
                                ""
                            }
                            viewHolder.albumCover2.loadRoundedCornersExceptCorners(
                                this@MyWishActivity,
                                pic1,
                                12F,
                                true,
                                false,
                                true,
                                true,
                                R.mipmap.icon_default_album
                            )
                            val pic2 = if (picArray.get(2) != null){
                                picArray.get(2) as String
                            } else {
                                ""
                            }
                            viewHolder.albumCover3.loadRoundedCornersExceptCorners(
                                this@MyWishActivity,
                                pic2,
                                12F,
                                true,
                                true,
                                false,
                                true,
                                R.mipmap.icon_default_album
                            )
                            val pic3 = if (picArray.get(3) != null){
                                picArray.get(3) as String
                            } else {
                                ""
                            }
                            viewHolder.albumCover4.loadRoundedCornersExceptCorners(
                                this@MyWishActivity,
                                pic3,
                                12F,
                                true,
                                true,
                                true,
                                false,
                                R.mipmap.icon_default_album
                            )
                        } else {
                            // One to three pictures are not enough for the grid, so only the first
                            // one is used as the single cover.
                            val pic0 = if (picArray.get(0) != null){
                                picArray.get(0) as String
                            } else {
                                ""
                            }
                            viewHolder.coverContainer.visibility = View.GONE
                            viewHolder.coverPic.visibility = View.VISIBLE
                            viewHolder.coverPic.loadRoundedCorners(
                                viewHolder.coverPic.context,
                                pic0,
                                12F,
                                R.mipmap.icon_default_album
                            )
                        }
                    } else {
                        // With a missing or empty pic_arr, the single cover gets an empty URL
                        // along with the default album resource.
                        viewHolder.coverContainer.visibility = View.GONE
                        viewHolder.coverPic.visibility = View.VISIBLE
                        viewHolder.coverPic.loadRoundedCorners(
                            viewHolder.coverPic.context,
                            "",
                            12F,
                            R.mipmap.icon_default_album
                        )
                    }
                }
            }
        }

        /**
         * Looks up every child view once per holder, so binding needs no further lookups; the !!
         * makes a missing id fail when the holder is created.
         */
        inner class WishViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            val nameView = itemView.findViewById<TextView>(R.id.tvName)!!
            val contentView = itemView.findViewById<TextView>(R.id.tvContent)!!
            val albumTagsView = itemView.findViewById<AlbumTabsView>(R.id.albumTagsView)!!
            val coverPic = itemView.findViewById<ImageView>(R.id.ivCoverPic)!!
            val coverContainer = itemView.findViewById<LinearLayout>(R.id.llCoverPicContainer)!!
            val albumCover1 = itemView.findViewById<ImageView>(R.id.ivAlbumCover1)!!
            val albumCover2 = itemView.findViewById<ImageView>(R.id.ivAlbumCover2)!!
            val albumCover3 = itemView.findViewById<ImageView>(R.id.ivAlbumCover3)!!
            val albumCover4 = itemView.findViewById<ImageView>(R.id.ivAlbumCover4)!!
            val proIntroView = itemView.findViewById<TextView>(R.id.tvProIntro)!!
            val deleteView = itemView.findViewById<TextView>(R.id.tv_delete)!!
            val contentLayout = itemView.findViewById<RelativeLayout>(R.id.rlContent)!!

            /**
             * The content click listener is attached once per holder, not on every bind, and gets
             * this holder and its itemView.
             */
            init {
                contentLayout.setOnClickListener(WishItemClickListener(this@WishViewHolder, itemView))
            }
        }

    }

}
