/*
 * Chains one request into another by reading the list id from the first response and storing it on
 * the activity. It then returns the favorite-songs request for the current user, that list and the
 * long reference's value.
 */
package app.collect

import app.api.ApiService
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserSession
import com.alibaba.fastjson.JSON
import com.lormevio.keneng.base.BaseNewResponse
import com.lormevio.keneng.module.collect.CollectActivity
import kotlin.jvm.internal.Ref

class CollectResponseMapper(private val activity: CollectActivity, private val longRef: Ref.LongRef) : io.reactivex.functions.Function<BaseNewResponse, Any> {
    override fun apply(it: BaseNewResponse): Any {
        val datas = JSON.parseObject(it.data)
        val jsonObj = datas.getJSONObject("_id")
        activity.listId = jsonObj.getString("\$id")
        // The long value is read when apply runs, so a change to longRef.element affects the next
        // mapping.
        return ServiceFactory.getSecureService(ApiService::class.java).getFavoriteSongs(UserSession.getInstance.userId, this.activity.listId!!, longRef.element.toString())
    }

}
