/*
 * Runs after a wish has been removed on the server. It takes that wish out of the adapter's album
 * list, notifies the list of that one removal, and shows a confirmation toast. API errors show
 * their own message, or a fallback text when there is none.
 */
package app.user.ui

import common.util.UiUtils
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
        val recyclerView = wishActivity.findCachedView(R.id.recycleView) as SlideRecyclerView
        val adapter = recyclerView.adapter as MyWishActivity.WishAdapter
        val albums = adapter.albums
        // The row is found where wishJson sits now, as rows before it may have been removed.
        val index = albums.indexOf(wishJson)
        // The index is taken before the removal because afterwards the wish is no longer in the
        // list to be found.
        albums.remove(wishJson)
        adapter.notifyItemRemoved(index)
        UiUtils.showToast(wishActivity, "已从心愿清单中移除")
    }

    override fun logApiException(e: ApiException) {
        // The exception's message may be null, which is why the fallback text below exists.
        val message = e.message
        if (message != null)
            UiUtils.showToast(wishActivity, message)
        else
            UiUtils.showToast(wishActivity, "异常！")
    }
}
