/*
 * Reports the result of removing the collection from the wish list. Success shows a confirmation
 * and flips the wish icon. Failure shows the error message or a generic fallback.
 */
package app.collect;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;

import app.http.subscriber.LoadingSubscriber;
import common.util.UiUtils;

/**
 * 处理删除心愿清单
 */
public final class WishRemoveCallback extends LoadingSubscriber<BaseNewResponse> {
    public final CollectionDetailActivity activity;
    public final boolean wished;

    public WishRemoveCallback(CollectionDetailActivity activity, boolean wished, Context context,
                       boolean showProgress, boolean showToast) {
        super(context,showProgress,showToast);
        this.activity = activity;
        this.wished = wished;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        UiUtils.showToast(activity,"已从心愿清单中移除");
        // The icon is set to the opposite of the wished flag given at construction, so true gives
        // false. A failed request leaves the icon unchanged.
        activity.updateWishIcon(!wished);
    }

    @Override
    public void logApiException(ApiException apiException) {
        // A null message falls back to a fixed generic toast.
        String msg = apiException.getMessage();
        if(msg!=null) {
            UiUtils.showToast(activity,msg);
        }else {
            UiUtils.showToast(activity,"异常！");
        }
    }
}
