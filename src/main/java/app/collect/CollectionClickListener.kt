/*
 * On each click, sends a wantAlbum request for the stored collection id and passes it through the
 * IoScheduler and MainScheduler steps. It then hands the request to a SubscribeCallback built with
 * this listener and the detail activity.
 */
package app.collect

import android.view.View
import app.api.ApiService
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.update.ServiceFactory
import com.lormevio.keneng.module.collect.CollectionDetailActivity

class CollectionClickListener(@JvmField val activity: CollectionDetailActivity, private val collectionId: String) : View.OnClickListener {
    override fun onClick(it: View?) {
        // The request is tagged "collection".
        ServiceFactory.getSecureService(ApiService::class.java).wantAlbum(collectionId, "collection")
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(SubscribeCallback(this,activity,false,true))
    }
}
