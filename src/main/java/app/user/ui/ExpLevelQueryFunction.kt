/*
 * Parses the user's experience points and level from a response and stores them in the two shared
 * refs for later steps. It then returns the request for the points that the next level needs.
 */
package app.user.ui

import app.api.ApiService
import app.update.ServiceFactory
import io.reactivex.functions.Function
import com.alibaba.fastjson.JSON
import com.lormevio.keneng.base.BaseNewResponse
import kotlin.jvm.internal.Ref

class ExpLevelQueryFunction(val expPointsRef: Ref.IntRef, val levelRef: Ref.IntRef) : Function<BaseNewResponse, Any> {

    override fun apply(response: BaseNewResponse): Any {
        val data = JSON.parseObject(response.data)
        expPointsRef.element = data.getIntValue("exp_points")
        levelRef.element = data.getIntValue("exp_level")
        val service = ServiceFactory.getSecureService(ApiService::class.java)
        return service.getNextLevelPoints(levelRef.element.toString())
    }
}
