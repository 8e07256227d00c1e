/*
 * Subscriber that records on its LormevioDataManager owner whether the push request succeeded: a
 * response sets the push-initialized flag to true, and an ApiException sets it to false, through
 * the manager's static setter.
 */
package app.update;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

public final class ToggleResponseHandler extends LoadingSubscriber<BaseNewResponse> {

    public final LormevioDataManager owner;

    @Override public void handleNext(BaseNewResponse result){


        LormevioDataManager.setPushInitialized(owner,true);
    }

    @Override public void logApiException(ApiException apiException){


        LormevioDataManager.setPushInitialized(owner,false);
    }

    public ToggleResponseHandler(LormevioDataManager owner,Context context,boolean showLoading,boolean showToast){super(context, showLoading, showToast);this.owner = owner;}
}
