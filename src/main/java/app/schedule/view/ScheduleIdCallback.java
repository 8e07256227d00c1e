/*
 * Waits for a network response and passes its data string to the add-schedule activity's
 * showCollectionInfo. Errors are not shown to the user, because logApiException only checks its
 * argument for null.
 */
package app.schedule.view;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.schedule.AddScheduleActivity;

import d.b.b.Intrinsics;

/**
 * Hands the collection from the response data to the activity.
 */
public final class ScheduleIdCallback extends LoadingSubscriber<BaseNewResponse> {

  public final AddScheduleActivity activity;

  public ScheduleIdCallback(AddScheduleActivity addScheduleActivity, Context context) {
    super(context);
    activity = addScheduleActivity;
  }

  @Override
  public void onSuccess(BaseNewResponse response) {
    if (response == null) {
      Intrinsics.a("response");
      throw null;
    }
    AddScheduleActivity activitys = activity;
    String data = response.getData();
    // A response without data stops here, so showCollectionInfo never gets null data.
    if (data == null) {
      Intrinsics.a();
      throw null;
    }
    activitys.showCollectionInfo(data);
  }

  @Override
  public void logApiException(ApiException e) {
    if (e == null) {
      Intrinsics.a("apiException");
      throw null;
    }
  }
}
