/*
 * Chains two requests. It parses the song-list response's data into a JSON array, keeps it in the
 * shared Ref, and returns the album-detail request for albumId and the current user.
 */
package app.album

import app.api.ApiService
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserDataManager
import io.reactivex.functions.Function
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.base.BaseNewResponse
import kotlin.jvm.internal.Ref

/**
 * 保存歌曲列表后请求专辑详情
 */
class AlbumSongsMapper(
    private val songsRef: Ref.ObjectRef<JSONArray>,
    private val albumId: String
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // An upstream item that is not a BaseNewResponse throws ClassCastException here and fails
        // the chain.
        t as BaseNewResponse
        songsRef.element = JSON.parseArray(t.data)
        return ServiceFactory.getSecureService(ApiService::class.java)
            .getAlbum(albumId, UserDataManager.getInstance.userId)
    }
}
