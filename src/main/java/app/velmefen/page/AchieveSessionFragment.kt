/*
 * Shows the user's finished collections as a two-column grid of cards. initView sets up the grid
 * and its spacing, requests getUserFinishedCollection and passes the response to
 * AchieveHallCallback along with this fragment. showSessions then installs SessionAdapter or shows
 * the empty view. Each card shows collection_name and a cover chosen by the size of pic_arr: four
 * or more pictures fill four album slots, and fewer show a single image.
 */
package app.velmefen.page

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.dialog.GridDividerDecoration
import app.fragment.BaseFragment
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadWithDefault
import app.update.ServiceFactory
import com.alibaba.fastjson.JSONArray
import com.wuyuan.keneng.R

class AchieveSessionFragment : BaseFragment() {

    private lateinit var recycleView:RecyclerView
    private lateinit var llNoData: LinearLayout

    companion object {
        /**
         * Stores the title under "title". onCreate reads it back with a non-null assertion and a
         * String cast, so a fragment built without this factory throws there.
         */
        fun newInstance(title:String): AchieveSessionFragment {
            val fragment = AchieveSessionFragment()
            val bundle = Bundle()
            bundle.putString("title", title);
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun initView(contentView: View?, savedInstanceState: Bundle?) {
        contentView?.let {
            llNoData = it.findViewById(R.id.llNoData)!!

            recycleView = it.findViewById<RecyclerView>(R.id.recycleView)!!

            // Sets two columns per row. The row and column spacing come from the achievehall
            // padding dimensions and are handed to GridDividerDecoration together with the colour
            // #F7F7F7.
            recycleView.layoutManager = GridLayoutManager(it.context, 2)
            // 设置分割线
            val res = it.context.resources
            val row_padding = res.getDimensionPixelSize(R.dimen.achievehall_row_padding)

            val column_padding = res.getDimensionPixelSize(R.dimen.achievehall_column_padding)

            val backGroundColor = Color.parseColor("#F7F7F7")

            val divider = GridDividerDecoration(
                    row_padding,
                    column_padding, backGroundColor, false, null)

            recycleView.addItemDecoration(divider)

            // The response goes to AchieveHallCallback, which gets this fragment and its context;
            // context!! throws if the fragment is detached.
            ServiceFactory.getSecureService(ApiService::class.java)
                    .getUserFinishedCollection()
                    .compose(IoScheduler)
                    .compose(MainScheduler)
                    .subscribe(AchieveHallCallback(this@AchieveSessionFragment, context!!, false, false))
        }
    }

    /**
     * Both branches set both visibilities, so a non-empty result that follows an empty one brings
     * the grid back. Every call with data creates a new adapter.
     */
    fun showSessions(sessions: JSONArray?) {
        if(sessions != null &&  sessions.size > 0) {
            llNoData.visibility = View.GONE
            recycleView.visibility = View.VISIBLE
            recycleView.adapter = SessionAdapter(sessions)
        } else {
            llNoData.visibility = View.VISIBLE
            recycleView.visibility = View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取参数
        val title = arguments!!.get("title") as String

    }

    //监听显示
    override fun lazyLoad(fromViewPager: Boolean) {

    }

    inner class SessionAdapter(val array: JSONArray) : RecyclerView.Adapter<SessionAdapter.SessionHolder>() {

        override fun getItemCount() = array.size

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): SessionHolder {
            //载入View
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_achievementmall_session, parent, false)

            return SessionHolder(itemView)
        }

        /**
         * Holders are recycled, so every branch sets the visibility of both the four-slot
         * container and the single image. Otherwise a holder last used for a four-picture card
         * would keep its grid. For example, a pic_arr of six entries uses entries 0 to 3, and one
         * of two entries uses only entry 0.
         */
        override fun onBindViewHolder(holder: SessionHolder, position: Int) {
            val session = array.getJSONObject(position)
            holder.tvName.text = session.getString("collection_name")

            //合辑封面图
            val picArr = session.getJSONArray("pic_arr")
            if(picArr != null && picArr.size > 0) {
                // Null entries become an empty address, and each slot passes icon_default_album to
                // loadWithDefault. A non-null entry that is not a String makes the cast throw.
                if(picArr.size >=4) {
                    //4格的合辑封面图
                    val pic1 = if(picArr[0] != null) picArr[0] as String else ""
                    holder.llCoverPicContainer.visibility = View.VISIBLE
                    holder.ivCoverPic.visibility = View.GONE
                    holder.ivAlbumCover1.loadWithDefault(holder.ivAlbumCover1.context, pic1, R.mipmap.icon_default_album)

                    val pic2 = if(picArr[1] != null) picArr[1] as String else ""
                    holder.ivAlbumCover2.loadWithDefault(holder.ivAlbumCover2.context, pic2, R.mipmap.icon_default_album)

                    val pic3 = if(picArr[2] != null) picArr[2] as String else ""
                    holder.ivAlbumCover3.loadWithDefault(holder.ivAlbumCover3.context, pic3, R.mipmap.icon_default_album)

                    val pic4 = if(picArr[3] != null) picArr[3] as String else ""
                    holder.ivAlbumCover4.loadWithDefault(holder.ivAlbumCover4.context, pic4, R.mipmap.icon_default_album)
                } else {
                    val pic = if(picArr[0] != null) picArr[0] as String else ""
                    holder.llCoverPicContainer.visibility = View.GONE
                    holder.ivCoverPic.visibility = View.VISIBLE
                    holder.ivCoverPic.loadWithDefault(holder.ivCoverPic.context, pic, R.mipmap.icon_default_album)
                }

            } else {
                // When pic_arr is absent or empty, the single image is shown, and loadWithDefault
                // gets an empty address together with the default album icon.
                holder.llCoverPicContainer.visibility = View.GONE
                holder.ivCoverPic.visibility = View.VISIBLE
                holder.ivCoverPic.loadWithDefault(holder.ivCoverPic.context, "", R.mipmap.icon_default_album)
            }

        }

        inner class SessionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivAlbumCover1:ImageView = itemView.findViewById(R.id.ivAlbumCover1)!!
            val ivAlbumCover2:ImageView = itemView.findViewById(R.id.ivAlbumCover2)!!
            val ivAlbumCover3:ImageView = itemView.findViewById(R.id.ivAlbumCover3)!!
            val ivAlbumCover4:ImageView = itemView.findViewById(R.id.ivAlbumCover4)!!
            val llAlbumSec = itemView.findViewById<LinearLayout>(R.id.llAlbumSec)!!

            val llCoverPicContainer: LinearLayout = itemView.findViewById(R.id.llCoverPicContainer)!!
            val ivCoverPic:ImageView = itemView.findViewById(R.id.ivCoverPic)!!
            val tvName:TextView = itemView.findViewById(R.id.tvName)!!

            /**
             * Every card registers an AchieveHallClickListener that receives this holder.
             */
            init {
                //点击事件
                itemView.setOnClickListener(AchieveHallClickListener(this))

            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_velmefen_session

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
