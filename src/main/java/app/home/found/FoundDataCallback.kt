/*
 * Handles the homepage request result for a FoundFragment: on success it stops the refresh, parses
 * the response data string into a JSON object and hands it to renderContent. On an API error it
 * stops the refresh and shows the error message as a toast, with a fixed text when the message is
 * null.
 */
package app.home.found

import android.app.Activity
import android.content.Context
import app.http.subscriber.LoadingSubscriber
import com.alibaba.fastjson.JSON
import com.lormevio.keneng.base.BaseNewResponse
import com.lormevio.keneng.http.exception.ApiException
import common.util.UiUtils

/**
 * 发现页数据回调：请求结束后停止刷新，并把数据交给 [FoundFragment] 渲染。
 */
class FoundDataCallback(
    private val fragment: FoundFragment,
    context: Context,
    showLoading: Boolean,
    showToast: Boolean,
) : LoadingSubscriber<BaseNewResponse>(context, showLoading, showToast) {

    override fun onSuccess(response: BaseNewResponse) {
        fragment.finishRefresh()
        // finishRefresh runs before the try, so it still runs when parsing or rendering throws;
        // such exceptions are only printed.
        try {
            val jsonBody = JSON.parseObject(response.data)
            fragment.renderContent(jsonBody)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun logApiException(e: ApiException) {
        fragment.finishRefresh()
        UiUtils.showToast(context!! as Activity, e.message ?: "异常！")
    }
}
