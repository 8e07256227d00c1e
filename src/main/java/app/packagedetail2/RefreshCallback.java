/*
 * On a successful reply, tells the detail page to reload its purchased list. The response body
 * itself is not read, and errors are left to the inherited handling set by the two flags.
 */
package app.packagedetail2;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class RefreshCallback extends LoadingSubscriber<BaseNewResponse> {
    public final PackageDetailActivity activity;

    public RefreshCallback(PackageDetailActivity activity, Context context, boolean showLoading, boolean showErrorToast) {
        super(context, showLoading, showErrorToast);
        this.activity = activity;
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        activity.loadPurchasedList();
    }
}
