/*
 * Handles a request to have a parent arrange the course. Success and an API error with code "-1"
 * end the same way: a confirmation toast and showPurchasedState(1) on the owner's activity.
 */
package app.collect;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;

import app.http.subscriber.LoadingSubscriber;
import common.util.UiUtils;

/**
 * 预约购买 课程
 */
public final class SubscribeCallback extends LoadingSubscriber<BaseNewResponse> {
    public final CollectionClickListener owner;

    public SubscribeCallback(CollectionClickListener owner, Context context,
                      boolean showProgress, boolean showToast) {
        super(context,showProgress,showToast);
        this.owner = owner;
    }

    @Override
    public void onApiError(ApiException apiException) {
        // logApiException runs first for every API error, before the code is checked. Any code
        // other than "-1" shows the exception message as a toast.
        logApiException(apiException);
        if (apiException.getErrorCode().equals("-1")) {
            UiUtils.showToast(owner.activity, "已向家长申请安排课程");
            owner.activity.showPurchasedState(1);
        } else {
            UiUtils.showToast(owner.activity, ""+apiException.getMessage());
        }
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        UiUtils.showToast(owner.activity, "已向家长申请安排课程");
        owner.activity.showPurchasedState(1);
    }


}
