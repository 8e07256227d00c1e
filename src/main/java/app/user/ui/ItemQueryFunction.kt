/*
 * Ignores its string input and returns the purchased-albums request for the id held in the shared
 * long ref, read at the moment apply runs.
 */
package app.user.ui

import app.update.ServiceFactory
import app.api.ApiService
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class ItemQueryFunction(val idRef: Ref.LongRef) : Function<String, Any> {

    override fun apply(it: String): Any {
        val service = ServiceFactory.getSecureService(ApiService::class.java)
        return service.getAlbumsPurchased(idRef.element.toString())
    }
}
