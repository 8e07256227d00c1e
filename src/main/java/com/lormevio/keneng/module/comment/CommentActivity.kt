/*
 * Shows the replies for one song and lets the signed-in user post and delete replies. start packs
 * the song id, album JSON and song name into the intent, and onCreate reads them back, fills the
 * header and asks the server for replies. Every request goes through the secure ApiService chain
 * and ends in a callback object built with this activity, so those callbacks can reach the public
 * methods here. showComments and showEmptyState switch between the list and the empty-state view.
 * The keyboard watcher is started in onCreate and must be stopped in onDestroy.
 */
package com.lormevio.keneng.module.comment

import android.content.Context
import android.content.Intent
import android.graphics.Color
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

import app.http.subscriber.MainScheduler
import app.http.subscriber.IoScheduler
import app.comment.CommentDeleteCallback
import app.comment.CommentListCallback
import app.comment.CommentKeyboardListener
import app.comment.CommentSendListener
import app.comment.CommentLayoutListener
import app.comment.CommentPostCallback
import app.comment.CommentDeleteListener
import app.dialog.KeyboardHeightWatcher
import app.dialog.DateUtils
import app.api.ApiService
import app.image.loadRoundedCorners
import app.image.loadWithDefault
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserDataManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.module.comment.widget.ReplyView
import com.lormevio.keneng.widget.Titlebar

class CommentActivity : BaseActivity() {
    var songId: String? = null
    private var commentCount: Int = 0
    var rootHeight: Int = 0

    lateinit var inputView: ReplyView
    /**
     * Hides the list, shows the placeholder and resets the reply bar's count to 0.
     */
    fun showEmptyState() {
        findViewById<LinearLayout>(R.id.llNoComment)!!.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.commentList)!!.visibility = View.GONE
        inputView.setCommentCount(0)
    }
    /**
     * The callback is built with this activity, and the request chain is handed IoScheduler, then
     * MainScheduler, then the callback.
     */
    fun loadReplies(string: String) {
        val commentListCallback = CommentListCallback(this, this, true, true)
        ServiceFactory.getSecureService<ApiService>(ApiService::class.java)
            .getRepliesBySong(string)
            .a(IoScheduler)
            .a(MainScheduler)
            .a(commentListCallback)
    }

    private lateinit var mKeyBoardHelper: KeyboardHeightWatcher
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_comment)

        // The watcher and inputView are set before the early finish below, so onDestroy can still
        // call stopListening on an initialized lateinit.
        mKeyBoardHelper = KeyboardHeightWatcher(this)
        mKeyBoardHelper.startListening()
        mKeyBoardHelper.setOnKeyBoardStatusChangeListener(CommentKeyboardListener(this))
        inputView = findViewById<ReplyView>(R.id.replyView)!!
        inputView.btnReply.setOnClickListener(CommentSendListener(this))

        findViewById<Titlebar>(R.id.titleBar)!!.setTitle("评论详情")
        findViewById<Titlebar>(R.id.titleBar)!!.setTitleColor(Color.parseColor("#000000"))
        findViewById<Titlebar>(R.id.titleBar)!!.applyStyle()

        // extras!! throws if the activity is opened without extras. start always supplies them.
        songId = intent.extras!!.getString("song_id")
        val album = intent.extras!!.getString("album")
        // A null or empty id ends the screen before any header or request work.
        if (TextUtils.isEmpty(songId)) {
            finish()
            return
        }
        val jAlbum = JSON.parseObject(album)

        findViewById<TextView>(R.id.tvAlbumName)!!.text = jAlbum.getString("album_name")
        findViewById<TextView>(R.id.tvSongName)!!.text = intent.extras!!.getString("songName")
        findViewById<ImageView>(R.id.ivCover)!!.loadRoundedCorners(
            this,
            jAlbum.getString("cover_pic_url"),
            8f
        )

        // songId was checked non-empty above, so the !! here cannot fail.
        loadReplies(this.songId!!)
        inputView.viewTreeObserver.addOnPreDrawListener(CommentLayoutListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        mKeyBoardHelper.stopListening()
    }

    /**
     * Posts the text as a reply to songId under the session's userId. CommentPostCallback receives
     * this activity to handle the result.
     */
    fun postReply(string: String) {
        val commentPostCallback = CommentPostCallback(this, this, true, true)
        ServiceFactory.getSecureService<ApiService>(ApiService::class.java)
            .addReply(songId!!, UserDataManager.UserSession.getInstance.userId, string)
            .a(IoScheduler)
            .a(MainScheduler)
            .a(commentPostCallback)
    }

    /**
     * A null or empty array goes to showEmptyState. Otherwise the count is set to the array size.
     * Each call also installs a fresh layout manager and adapter, so the whole list is rebuilt
     * rather than updated.
     */
    fun showComments(jsonArray: JSONArray?) {
        if (jsonArray != null && jsonArray!!.size > 0) {
            inputView.setCommentCount(jsonArray!!.size)
            findViewById<LinearLayout>(R.id.llNoComment)!!.visibility = View.GONE
            findViewById<RecyclerView>(R.id.commentList)!!.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.commentList)!!.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.commentList)!!.adapter = CommentAdapter(jsonArray!!)
        } else {
            showEmptyState()
        }
    }

    inner class CommentAdapter(val array: JSONArray): RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {
        val activity get() = this@CommentActivity
        /**
         * Fills one row from the JSON object at the same index in array.
         */
        override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
            val json = array.getJSONObject(position)
            holder.tvContent.text = json.getString("reply_content")
            holder.tvCommentTime.text = DateUtils.helper.formatDate(
                json.getString("create_time").toLong() * 1000,
                DateUtils.helper.FORMAT_YMDHM_CN_1
            )
            // The nickname comes from the session's phone, not from the row's JSON.
            var phone = UserDataManager.UserSession.getInstance.phone
            try {
                // This keeps the first 3 and the last characters from index 7 on. For example,
                // "13812345678" becomes "138****5678". A phone shorter than 7 characters throws,
                // and the catch then shows the phone unmasked.
                holder.tvNickName.text = phone.substring(0, 3) + "****" + phone.substring(7, phone.length)
            } catch (e: Exception) {
                holder.tvNickName.text = phone
            }
            //加载
            holder.ivAvator.loadWithDefault(this@CommentActivity, "", R.mipmap.icon_default_avator)
        }

        override fun getItemCount() = array.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentAdapter.CommentViewHolder {
            return CommentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
            )
        }

        /**
         * Each holder gets its delete listener once, when it is created, so recycled rows don't
         * stack listeners. The listener receives the holder and can reach its adapter through
         * adapter.
         */
        inner class CommentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            /**
             * Exposes the owning adapter, and through it the activity, to code that holds only the
             * holder.
             */
            val adapter get() = this@CommentAdapter
            val tvContent: TextView = itemView.findViewById(R.id.tvContent)!!
            val tvCommentTime: TextView = itemView.findViewById(R.id.tvCommentTime)!!
            val tvDelete: TextView = itemView.findViewById(R.id.tvDelete)!!
            val tvNickName: TextView = itemView.findViewById(com.wuyuan.keneng.R.id.tvNickName)!!
            val ivAvator: ImageView = itemView.findViewById(com.wuyuan.keneng.R.id.ivAvator)!!

            init {
                tvDelete.setOnClickListener(CommentDeleteListener(this))
            }
        }
    }


    override fun shouldSetStatusBar() = false

    /**
     * position is passed to CommentDeleteCallback along with this activity, so the result can be
     * tied to the row that was tapped.
     */
    fun deleteComment(replyId: String, position: Int) {
        val commentDeleteCallback = CommentDeleteCallback(this, position, this, true, true)
        ServiceFactory.getSecureService<ApiService>(ApiService::class.java)
            .deleteReply(replyId, UserDataManager.UserSession.getInstance.userId)
            .a(IoScheduler)
            .a(MainScheduler)
            .a(commentDeleteCallback)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, songId: String?, album: String, songName: String) {
            Intent(context, CommentActivity::class.java).apply {
                putExtra("song_id", songId)
                putExtra("album", album)
                putExtra("songName", songName)
            }.also {context.startActivity(it) }
        }
    }
}
