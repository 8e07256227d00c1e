/*
 * When the view is tapped, sends the request for the page's current collection with type
 * "collection". The reply goes to an ApplyLessonCallback that has this listener as its owner.
 */
package app.packagedetail2;

import android.view.View;

import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;

import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class CollectClickListener implements View.OnClickListener {
    public final PackageDetailActivity activity;

    public CollectClickListener(PackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The callback is built with loading off and error toasts on.
        ServiceFactory.getSecureService(ApiService.class)
                .wantAlbum(activity.getCollectionId(), "collection")
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(new ApplyLessonCallback(this, activity, false, true));
    }
}
