/*
 * Handles the album purchase reply on the detail screen. On success it marks the album purchased,
 * sets purchase state 0 and refreshes the songs list when that fragment exists. It then shows
 * unlock points parsed from the response data with fastjson. Error code "-1" opens the
 * insufficient-points dialog; any other error shows the message, or a fixed fallback toast when
 * the message is null.
 */
package app.album;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import app.http.subscriber.LoadingSubscriber;
import app.album.detail.AlbumSongsFragment;
import common.util.UiUtils;

public final class PurchaseCallback extends LoadingSubscriber<BaseNewResponse> {

    public final AlbumDetailActivity activity;

    public PurchaseCallback(AlbumDetailActivity albumDetailActivity, Context context, boolean z, boolean z2) {
        super(context, z, z2);
        this.activity = albumDetailActivity;
    }

    @Override
    public final void handleNext(BaseNewResponse baseNewResponse) {
        this.activity.setPurchased(true);
        this.activity.showPurchaseState(0);
        AlbumSongsFragment songsFragment = this.activity.getSongsFragment();
        // A null fragment is skipped; the unlock points are still shown.
        if (songsFragment != null) {
            songsFragment.refreshList();
        }
        AlbumDetailActivity albumDetailActivity = this.activity;
        JSONObject jSONObject = JSON.parseObject(baseNewResponse.getData());
        albumDetailActivity.showUnlockPoints(jSONObject);
    }

    @Override
    public final void logApiException(ApiException apiException) {
        // Error code -1 asks the user to buy access first
        if (apiException.getErrorCode().equals("-1")) {
            this.activity.showInsufficientPointsDialog();
            return;
        }
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "购买异常！");
        }
    }
}
