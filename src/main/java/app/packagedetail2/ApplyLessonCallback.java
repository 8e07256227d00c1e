/*
 * Handles the reply to the request sent by CollectClickListener and reaches the detail page
 * through that listener's activity field. A success and an API error with code "-1" are handled
 * alike: both show the same applied-to-parent toast and pass 1 to updatePurchaseButton.
 */
package app.packagedetail2;

import android.content.Context;

import common.util.UiUtils;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class ApplyLessonCallback extends LoadingSubscriber<BaseNewResponse> {
    public final CollectClickListener owner;

    public ApplyLessonCallback(CollectClickListener owner, Context context, boolean showLoading, boolean showErrorToast) {
        super(context, showLoading, showErrorToast);
        this.owner = owner;
    }

    @Override
    public void onApiError(ApiException apiException) {
        logApiException(apiException);
        if (apiException.getErrorCode().equals("-1")) {
            UiUtils.showToast(owner.activity, "已向家长申请安排课程");
            owner.activity.updatePurchaseButton(1);
        } else {
            // Any other code shows the message. Joining it with "" turns a null message into the
            // text "null" rather than failing.
            UiUtils.showToast(owner.activity, "" + apiException.getMessage());
        }
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        UiUtils.showToast(owner.activity, "已向家长申请安排课程");
        owner.activity.updatePurchaseButton(1);
    }
}
