/*
 * Delivers the collection detail JSON string to the activity for binding, and closes the activity
 * if the request fails. The caller chooses whether a progress indicator and a toast appear.
 */
package app.collect;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;

import app.http.subscriber.LoadingSubscriber;
import common.util.UiUtils;

public final class DetailFinishCallback extends LoadingSubscriber<BaseNewResponse> {
    public final CollectionDetailActivity activity;

    public DetailFinishCallback(CollectionDetailActivity activity, Context context, boolean showProgress, boolean showToast) {
        super(context,showProgress,showToast);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        String data = response.getData();
        // A null data string throws NullPointerException before binding, so bindDetail only ever
        // receives text.
        if(data==null){
            throw new NullPointerException();
        }
        activity.bindDetail(data);
    }

    @Override
    public void logApiException(ApiException apiException) {
        String msg = apiException.getMessage();
        if(msg!=null) {
            UiUtils.showToast(activity,msg);
        }else {
            UiUtils.showToast(activity,"异常！");
        }
        // The screen is closed after the toast because it has no detail to show.
        activity.finish();
    }
}
