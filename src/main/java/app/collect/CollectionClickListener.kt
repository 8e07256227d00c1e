package app.collect

import android.view.View
import app.api.ApiService
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.update.ServiceFactory
import com.lormevio.keneng.module.collect.CollectionDetailActivity
import kotlin.jvm.internal.Ref

class CollectionClickListener(private val activity: CollectionDetailActivity, private val collectionIdRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(it: View?) {
        // The ref's element must be a String when clicked, or the cast throws. The request is
        // tagged "collection".
        ServiceFactory.getSecureService(ApiService::class.java).wantAlbum(collectionIdRef.element as String, "collection")
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(SubscribeCallback(this,activity,false,true))
    }
}
