/*
 * Lists either favourite songs or recently played songs, chosen by the "type" extra. Only TYPE_FAV
 * selects favourites, and any other value selects the recent list. onCreate sets up the screen and
 * starts the first load. Favourites go through an ApiCall chain ending in CollectAllSongsCallback,
 * and recent songs go through getRecentSongs into CollectSongsCallback. requestSongs fetches one
 * page of favourites for a given time. renderSongs replaces the list on page 0, appends on later
 * pages, and records the create_time of the batch's last song. loadData restarts from page 0 using
 * the current time.
 */
package com.lormevio.keneng.module.collect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.collect.AllSongsPreDrawListener
import app.collect.CollectAllSongsCallback
import app.collect.CollectAudioClickListener
import app.collect.CollectListCallback
import app.collect.CollectLoadMoreListener
import app.collect.CollectPagedCallback
import app.collect.CollectRefreshListener
import app.collect.CollectResponseMapper
import app.collect.CollectSongsCallback
import app.collect.CollectUserRequestMapper
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import common.util.UiUtils
import call.core.ApiCall
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_collect.*
import kotlinx.android.synthetic.main.item_collect.view.*

class CollectActivity : BaseActivity() {

    // Holds the "create_time" of the last song in the most recently rendered non-empty batch.
    var lastCreateTime: String? = null

    var listId: String? = null
    // The field starts at 1, but onCreate overwrites it from the intent.
    var type: Int = 1

    var songAdapter: SongAdapter? = null
    // The timestamp is in seconds. Favourites restart at page 0 through requestSongs. Otherwise
    // the recent list is fetched again and handed to CollectListCallback with page 0.
    fun loadData() {
        val timeStamp = System.currentTimeMillis() / 1000
        if (type == 1) {
            requestSongs(timeStamp.toString(), 0)
        } else {
            val callback = CollectListCallback(this, 0, this, true, true)
            ServiceFactory.getSecureService(ApiService::class.java)
                .getRecentSongs()
                .subscribeOn(IoScheduler)
                .observeOn(MainScheduler)
                .subscribe(callback)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect)
        titleBar.setupBack()
        if (UiUtils.isTablet(this)) {
            // Only tablets attach this pre-draw listener to the count label.
            allSongs.getViewTreeObserver().addOnPreDrawListener(AllSongsPreDrawListener(this))
        }
        var intent = getIntent()
        // A missing extra yields 0. Because 0 is not TYPE_FAV, the screen then behaves as the
        // recent list.
        type = intent.getIntExtra("type", 0)
        if (type == TYPE_FAV) {
            titleBar.setTitle("我的收藏")
            ivIcon.setImageResource(R.mipmap.music_fav_icon)
            ivCollectBg.setImageResource(R.mipmap.bg_collect_fav)
        } else {
            titleBar.setTitle("最近播放")
            ivIcon.setImageResource(R.mipmap.music_recentplay_icon)
            ivCollectBg.setImageResource(R.mipmap.bg_collect_recently)
            refreshLayout.f(false)
            refreshLayout.i(true)
        }

        refreshLayout.h(true)
        refreshLayout.e(true)
        refreshLayout.c(30f)
        // Only favourites get refresh and load-more listeners: the recent list is one page.
        if (type == TYPE_FAV) {
            refreshLayout.a(CollectRefreshListener(this))
            refreshLayout.a(CollectLoadMoreListener(this))
        }

        collectRecycleView.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        // The start time is kept in a mutable box, so CollectResponseMapper receives a shared
        // reference rather than a copy of the number.
        val trackListTimeStamp = Ref.LongRef()
        trackListTimeStamp.element = System.currentTimeMillis() / 1000
        if (type == TYPE_FAV) {
            var callback = CollectAllSongsCallback(this, this, true, true)
            ApiCall.create("")
                .a(CollectUserRequestMapper.INSTANCE)
                .a(CollectResponseMapper(this, trackListTimeStamp))
                .a(IoScheduler)
                .a(MainScheduler)
                .a(callback)
        } else {
            val callback = CollectSongsCallback(this, this, true, true)
            ServiceFactory.getSecureService(ApiService::class.java)
                .getRecentSongs()
                .subscribeOn(IoScheduler)
                .observeOn(MainScheduler)
                .subscribe(callback)
        }


    }

    // listId must be set before this is called, because it is unwrapped with !!. The page number
    // travels with the callback so that renderSongs can decide whether to replace or append.
    fun requestSongs(time: String, page: Int) {
        val callback = CollectPagedCallback(this, page, this, true, true)
        ServiceFactory.getSecureService(ApiService::class.java)
            .getFavoriteSongs(UserManager.getInstance.userId, listId!!, time)
            .subscribeOn(IoScheduler)
            .observeOn(MainScheduler)
            .subscribe(callback)
    }

    // Reads the last element, so the array must not be empty. renderSongs only calls this with a
    // non-empty batch.
    fun setLastCreateTime(songs: JSONArray) {
        lastCreateTime = songs.getJSONObject(songs.size - 1).getString("create_time")
    }


    // The same array instance stays the backing list, and renderSongs clears or extends it in
    // place.
    inner class SongAdapter(@JvmField var songs: JSONArray) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField val activity = this@CollectActivity


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_collect, parent, false)
            return SongViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            return songs.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val songHolder = holder as SongViewHolder
            val song: JSONObject = songs.getJSONObject(position)
            songHolder.songName.text = song.getString("song_name")
            songHolder.albumName.text = song.getString("from_album_name")
        }


        inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @JvmField val adapter = this@SongAdapter

            /**
             * These views are looked up through the synthetic properties for item_collect.
             */
            val songName: TextView = itemView.song_name
            val albumName: TextView = itemView.album_name

            init {
                // The holder is passed to CollectAudioClickListener, which can reach the song list
                // through its adapter field.
                itemView.setOnClickListener(CollectAudioClickListener(this))
            }
        }


    }

    // Here is a worked example. On page 0 a batch of 20 replaces the list, and the label counts
    // 20. On page 1 another 20 are appended, and the label counts 40. An empty or null batch on
    // page 0 hides the list and shows llNoData. On a later page it leaves the list as it was.
    fun renderSongs(songs: JSONArray?, page: Int) {
        if (songs != null && songs.size > 0) {
            collectRecycleView.visibility = View.VISIBLE
            llNoData.visibility = View.GONE
            if (page == 0) {
                refreshLayout.f()
                refreshLayout?.c()
                if (songAdapter == null) {
                    songAdapter = SongAdapter(songs)
                    collectRecycleView.adapter = songAdapter
                } else {
                    songAdapter!!.songs.clear()
                    songAdapter!!.songs.addAll(songs)
                    songAdapter!!.notifyDataSetChanged()
                }
            } else {
                refreshLayout?.a()
                songAdapter?.songs?.addAll(songs)
                songAdapter?.notifyDataSetChanged()
            }
            // The total counts the whole adapter list, not just the batch that was just received.
            allSongs.text = "共${songAdapter?.songs?.size}条内容"
            setLastCreateTime(songs)
        } else {
            refreshLayout.f()
            refreshLayout?.c()
            refreshLayout?.a()
            refreshLayout?.b()
            if (page == 0) {
                collectRecycleView.visibility = View.GONE
                llNoData.visibility = View.VISIBLE
            }

        }

    }

    companion object {
        val TYPE_FAV = 1
        val TYPE_RECENTLY = 2
        /**
         * The type passed in decides the mode. Only TYPE_FAV shows favourites, and any other value
         * shows the recent list.
         */
        fun launch(context: Context, type: Int) {
            val intent = Intent(context, CollectActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
