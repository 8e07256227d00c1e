/*
 * Handles the reply to a wish-list remove request made from the album detail screen, and passes
 * the Context and two flags to the loading subscriber base. Success shows a fixed toast and
 * updates the wish icon. An API error shows the exception message, or a fixed fallback when the
 * message is null.
 */
package app.album;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import app.http.subscriber.LoadingSubscriber;
import common.util.UiUtils;

public final class RemoveFavoriteCallback extends LoadingSubscriber<BaseNewResponse> {

    public final AlbumDetailActivity activity;

    public final boolean wished;

    public RemoveFavoriteCallback(AlbumDetailActivity albumDetailActivity, boolean z, Context context, boolean z2, boolean z3) {
        super(context, z2, z3);
        this.activity = albumDetailActivity;
        this.wished = z;
    }

    @Override
    public final void handleNext(BaseNewResponse baseNewResponse) {
        UiUtils.showToast(this.activity, "已从心愿清单中移除");
        // The icon gets the opposite of the flag captured at construction, so a wished value of
        // true sets it to false.
        this.activity.updateWishIcon(!this.wished);
    }

    @Override
    public final void logApiException(ApiException apiException) {
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "异常！");
        }
    }
}
