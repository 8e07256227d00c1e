package app.update;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

/**
 * Records whether the sync request succeeded. Success sets the status true and an API error sets
 * it false.
 */
public final class ToggleResponseHandler extends LoadingSubscriber<BaseNewResponse> {

    public final DataManager owner;

    @Override public void handleNext(BaseNewResponse result){


        DataManager.setSyncStatus(owner,true);
    }

    @Override public void logApiException(ApiException apiException){


        DataManager.setSyncStatus(owner,false);
    }

    public ToggleResponseHandler(DataManager owner,Context context,boolean showLoading,boolean showToast){super(context, showLoading, showToast);this.owner = owner;}
}
