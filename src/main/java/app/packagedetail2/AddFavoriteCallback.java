/*
 * Handles the reply to an add-to-wish-list request for a PackageDetailActivity. On success it
 * shows a toast and sets the wish status to the opposite of isFavorite, the value captured when
 * the callback was built. On an API error it shows the error message, or a generic text when the
 * message is null.
 */
package app.packagedetail2;

import android.content.Context;

import common.util.UiUtils;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

import app.http.subscriber.LoadingSubscriber;

public final class AddFavoriteCallback extends LoadingSubscriber<BaseNewResponse> {
    public final PackageDetailActivity activity;
    public final boolean isFavorite;

    public AddFavoriteCallback(PackageDetailActivity activity, boolean isFavorite, Context context, boolean showLoading, boolean showErrorToast) {
        super(context, showLoading, showErrorToast);
        this.activity = activity;
        this.isFavorite = isFavorite;
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        UiUtils.showToast(activity, "成功加入心愿清单");
        activity.setWishStatus(!isFavorite);
    }

    @Override
    public void logApiException(ApiException apiException) {
        String msg = apiException.getMessage();
        if (msg != null) {
            UiUtils.showToast(activity, msg);
        } else {
            UiUtils.showToast(activity, "异常！");
        }
    }
}
