package app.user.ui

import app.util.UiUtils
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseNewResponse
import com.lormevio.keneng.http.exception.ApiException
import com.lormevio.keneng.module.user.MyWishActivity
import com.lormevio.keneng.widget.SlideRecyclerView
import app.http.subscriber.LoadingSubscriber

class WishRemoveCallback(
    val wishActivity: MyWishActivity,
    val wishJson: JSONObject,
    val position: Int,
    context: Context,
    showLoading: Boolean,
    showToast: Boolean
) : LoadingSubscriber<BaseNewResponse>(context, showLoading, showToast) {

    override fun handleNext(baseNewResponse: BaseNewResponse) {
        val recyclerView = wishActivity.findCachedViewById(R.id.recycleView) as SlideRecyclerView
        val adapter = recyclerView.adapter as MyWishActivity.MyAdapter
        val albums = adapter.albums
        // The entry is removed from the adapter's list before adapter.c(position) runs, so
        // position must match where wishJson sat.
        albums.remove(wishJson)
        adapter.c(position)
        UiUtils.showToast(wishActivity, "已从心愿清单中移除")
    }

    /**
     * Shows the exception message, or a generic toast when the message is null.
     */
    override fun logApiException(e: ApiException) {
        val message = e.message
        if (message != null)
            UiUtils.showToast(wishActivity, message)
        else
            UiUtils.showToast(wishActivity, "异常！")
    }
}
