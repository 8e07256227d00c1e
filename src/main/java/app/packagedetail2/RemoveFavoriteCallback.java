/*
 * Handles the reply to a remove-from-wish-list request for the detail page. On success it shows a
 * removal toast and sets the wish status to the opposite of isFavorite. API errors show their
 * message, or a generic text when the message is null. It matches AddFavoriteCallback apart from
 * the success text.
 */
package app.packagedetail2;

import android.content.Context;

import common.util.UiUtils;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

import app.http.subscriber.LoadingSubscriber;

public final class RemoveFavoriteCallback extends LoadingSubscriber<BaseNewResponse> {
    public final PackageDetailActivity activity;
    public final boolean isFavorite;

    public RemoveFavoriteCallback(PackageDetailActivity activity, boolean isFavorite, Context context, boolean showLoading, boolean showErrorToast) {
        super(context, showLoading, showErrorToast);
        this.activity = activity;
        this.isFavorite = isFavorite;
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        UiUtils.showToast(activity, "已从心愿清单中移除");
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
