/*
 * Shows one achievement's details from three intent extras and the session's album pictures. start
 * packs the name, surpass percentage and finish time under keys that onCreate reads back. onCreate
 * then fills the text views and picks a cover layout from the size of the picture array.
 */
package com.lormevio.keneng.module.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.dialog.DateUtils
import app.image.loadWithDefault
import app.update.LormevioDataManager as UserDataManager
import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import kotlinx.android.synthetic.main.activity_show_achievehall_session.*

class ShowAchieveHallSessionActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(
            activity: Activity,
            collection_name: String,
            surpass_percent: String,
            finish_time: Long
        ) {
            // finish_time is in seconds; onCreate multiplies it by 1000 before formatting.
            activity.startActivity(Intent(activity, ShowAchieveHallSessionActivity::class.java).apply {
                putExtra("collection_name", collection_name)
                putExtra("surpass_percent", surpass_percent)
                putExtra("finish_time", finish_time)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_achievehall_session)
        titleBar.setTitle("")
        titleBar.showLightBack()

        val collection_name = intent.getStringExtra("collection_name")
        val surpass_percent = intent.getStringExtra("surpass_percent")
        // A missing extra yields -1, which reaches formatDate as -1000 ms.
        val finish_time = intent.getLongExtra("finish_time", -1L)

        tvName.text = collection_name
        // Converts seconds to milliseconds for formatDate, e.g. 1600000000 s becomes 1600000000000
        // ms; the fixed suffix is appended after the formatted date.
        tvFinishTime.text = DateUtils.helper.formatDate(
            finish_time * 1000, DateUtils.FORMAT_YMD_SIMP
        ) + "获得"
        tvInfo.text = "收听了《" + collection_name + "》的全部音频"
        tvSurpassPercent.text = surpass_percent + "%的小朋友获得了该成就"

        // Three layouts: null or empty shows the single cover with the default image; four or more
        // fills the four-image grid from indices 0 to 3 and ignores the rest; one to three shows
        // only index 0 as the single cover.
        val album_pic_arr: JSONArray? = UserDataManager.UserSession.getInstance.picInfo
        if (album_pic_arr == null || album_pic_arr.size <= 0) {
            llCoverPicContainer.visibility = View.GONE
            ivCoverPic.visibility = View.VISIBLE
            ivCoverPic.loadWithDefault(ivCoverPic.context, "", R.mipmap.icon_default_album)
        } else if (album_pic_arr.size >= 4) {
            // A null entry is passed as an empty string and non-null entries are cast to String,
            // with icon_default_album given as the default for each grid image.
            val pic0 = if (album_pic_arr.get(0) != null) album_pic_arr.get(0) as String else ""
            llCoverPicContainer.visibility = View.VISIBLE
            ivCoverPic.visibility = View.GONE
            ivAlbumCover1.loadWithDefault(ivAlbumCover1.context, pic0, R.mipmap.icon_default_album)

            val pic1 = if (album_pic_arr.get(1) != null) album_pic_arr.get(1) as String else ""
            ivAlbumCover2.loadWithDefault(ivAlbumCover2.context, pic1, R.mipmap.icon_default_album)

            val pic2 = if (album_pic_arr.get(2) != null) album_pic_arr.get(2) as String else ""
            ivAlbumCover3.loadWithDefault(ivAlbumCover3.context, pic2, R.mipmap.icon_default_album)

            val pic3 = if (album_pic_arr.get(3) != null) album_pic_arr.get(3) as String else ""
            ivAlbumCover4.loadWithDefault(ivAlbumCover4.context, pic3, R.mipmap.icon_default_album)
        } else {
            // With two pictures, for example, the array fails the >= 4 check and lands here, so
            // the second picture is not shown.
            val pic = if (album_pic_arr.get(0) != null) album_pic_arr.get(0) as String else ""
            llCoverPicContainer.visibility = View.GONE
            ivCoverPic.visibility = View.VISIBLE
            ivCoverPic.loadWithDefault(ivCoverPic.context, pic, R.mipmap.icon_default_album)
        }
    }
}
