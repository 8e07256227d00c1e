/*
 * Reads the kid's id from the response's nested _id object and stores it on the activity. It then
 * returns the quiz-records request for the current session's user, that kid, and the id held in
 * the long ref.
 */
package app.user.ui

import app.api.ApiService
import app.update.LormevioDataManager as UserDataManager
import app.update.ServiceFactory
import io.reactivex.functions.Function
import com.alibaba.fastjson.JSON
import com.lormevio.keneng.base.BaseNewResponse
import com.lormevio.keneng.module.user.ProgressActivity
import kotlin.jvm.internal.Ref

class KidIdQueryFunction(val activity: ProgressActivity, val idRef: Ref.LongRef) : Function<BaseNewResponse, Any> {

    override fun apply(response: BaseNewResponse): Any {
        val jsonObject = JSON.parseObject(response.data)
        activity.kidId = jsonObject.getJSONObject("_id").getString("\$id")
        val service = ServiceFactory.getSecureService(ApiService::class.java)
        return service.getMyQuizRecords(UserDataManager.UserSession.getInstance.userId,
                activity.kidId!!, idRef.element.toString())
    }
}
