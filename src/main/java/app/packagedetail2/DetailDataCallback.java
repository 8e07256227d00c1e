/*
 * Handles the reply that carries the collection detail for the page. It turns the loading flag off
 * and then binds the data. Null data, any exception from binding, or an API error each end with a
 * toast and finish(), so the page does not stay open without its detail.
 */
package app.packagedetail2;

import common.util.UiUtils;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class DetailDataCallback extends LoadingSubscriber<BaseNewResponse> {
    public final PackageDetailActivity activity;

    public DetailDataCallback(PackageDetailActivity activity, Context context, boolean showLoading, boolean showErrorToast) {
        super(context, showLoading, showErrorToast);
        this.activity = activity;
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        // Loading is cleared first, so it is already off even when binding fails and the page
        // closes.
        activity.setShowLoading(false);
        // Null data or a binding failure is printed, the user is told, and the page is closed.
        try {
            String data = response.getData();
            if (data == null) {
                throw new NullPointerException();
            }
            activity.bindCollectionDetail(data);
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showToast(activity, "异常！");
            activity.finish();
        }

    }

    @Override
    public void logApiException(ApiException apiException) {
        String msg = apiException.getMessage();
        if (msg != null) {
            UiUtils.showToast(activity, msg);
        } else {
            UiUtils.showToast(activity, "异常！");
        }

        activity.finish();
    }
}
