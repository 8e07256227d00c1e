/*
 * Handles the album-detail response. On success it parses the response data as a JSON object and
 * passes it to the activity, together with the song array that AlbumSongsMapper stored earlier in
 * the shared Ref. On an API error it shows a toast and closes the activity.
 */
package app.album

import common.util.UiUtils
import android.content.Context
import app.http.subscriber.LoadingSubscriber
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.base.BaseNewResponse
import com.lormevio.keneng.http.exception.ApiException
import com.lormevio.keneng.module.songs.AlbumDetailActivity
import kotlin.jvm.internal.Ref

/**
 * 专辑详情请求回调
 */
class AlbumSongsCallback(
    private val activity: AlbumDetailActivity,
    private val songsRef: Ref.ObjectRef<JSONArray>,
    context: Context,
    isLoading: Boolean,
    isErrorHint: Boolean
) : LoadingSubscriber<BaseNewResponse>(context, isLoading, isErrorHint) {
    override fun logApiException(e: ApiException) {
        val message = e.message
        if (message != null) {
            UiUtils.showToast(activity, message)
        } else {
            UiUtils.showToast(activity, "异常！")
        }
        // The activity is closed after either toast, so an API error here always ends the detail
        // screen.
        activity.finish()
    }

    override fun onSuccess(response: BaseNewResponse) {
        // songsRef.element is read when this runs, so the mapper must already have stored the song
        // array in the same Ref.
        activity.bindAlbumDetail(
            JSON.parseObject(response.data),
            songsRef.element
        )
    }
}
