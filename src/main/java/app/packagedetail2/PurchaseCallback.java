/*
 * Handles the reply to a purchase of packageId on the detail page. On success it marks the page
 * unlocked, hides the trial song, refreshes the album list and shows a success dialog with the
 * points left. Closing that dialog runs PurchaseDismissCallback, which asks the page for the
 * album's songs.
 */
package app.packagedetail2;

import android.content.Context;
import android.widget.TextView;

import app.dialog.DialogHelper;
import app.http.subscriber.LoadingSubscriber;

import common.util.UiUtils;

import com.alibaba.fastjson.JSON;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class PurchaseCallback extends LoadingSubscriber<BaseNewResponse> {
    public final PackageDetailActivity activity;
    public final String packageId;

    public PurchaseCallback(PackageDetailActivity activity, String packageId, Context context, boolean showLoading, boolean showErrorToast) {
        super(context, showLoading, showErrorToast);
        this.activity = activity;
        this.packageId = packageId;
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        // The page state changes before the dialog is shown, so the dialog opens over the already
        // unlocked page.
        activity.updatePurchaseButton(0);
        activity.setUnlocked(true);
        activity.hideTrialSong();
        activity.getMContentList().refreshAlbums();
        // The data is parsed as JSON only to read its points_after field, which reaches the dialog
        // as text.
        String points = JSON.parseObject(response.getData()).getString("points_after");
        CharSequence collectionName = ((TextView) activity.findCachedView(R.id.tv_collection_name)).getText();
        DialogHelper.instance.showPurchaseSuccess(activity, "恭喜你解锁" + collectionName, points, new PurchaseDismissCallback(this));
    }

    @Override
    public void logApiException(ApiException apiException) {
        // Error code "-1" opens the insufficient-points dialog instead of a toast. Any other code
        // shows the message, or a generic purchase-failed text when the message is null.
        if (apiException.getErrorCode().equals("-1")) {
            activity.showInsufficientPointsDialog();
        } else {
            String msg = apiException.getMessage();
            if (msg != null) {
                UiUtils.showToast(activity, msg);
            } else {
                UiUtils.showToast(activity, "购买异常！");
            }
        }
    }
}
