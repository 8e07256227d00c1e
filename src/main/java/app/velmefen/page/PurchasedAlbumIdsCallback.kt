/*
 * Parses the response data as a JSON array and calls owner.loadCategory once for each element, in
 * array order. Each element is cast to String, so a non-string element throws. API exceptions
 * reach an empty override.
 */
package app.velmefen.page

import android.content.Context
import app.http.subscriber.LoadingSubscriber
import com.alibaba.fastjson.JSON
import com.lormevio.keneng.base.BaseNewResponse
import com.lormevio.keneng.http.exception.ApiException

class PurchasedAlbumIdsCallback(
	val owner: ExpTaskFragment,
	context: Context,
	showLoading: Boolean,
	showToast: Boolean
) : LoadingSubscriber<BaseNewResponse>(context, showLoading, showToast) {
	override fun onSuccess(response: BaseNewResponse) {
		val array = JSON.parseArray(response.data)
		for (i in 0 until array.size) {
			val albumId: String = array.get(i) as String
			owner.loadCategory(albumId)
		}
	}
	override fun logApiException(apiException: ApiException) {
	}
}
