/*
 * Subscriber whose success and API-error paths both end by refreshing the owning
 * ScheduleCoursesFragment through callRefreshView. On the error path the exception is first passed
 * to logApiException.
 */
package app.schedule.courses;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import app.http.subscriber.LoadingSubscriber;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleLoader extends LoadingSubscriber<BaseNewResponse> {
  public final ScheduleCoursesFragment owner;

  public ScheduleLoader(ScheduleCoursesFragment fragment, Context context, boolean showLoading, boolean cancelable) {
    super(context, showLoading, cancelable);
    owner = fragment;
  }

  @Override
  public void onApiError(ApiException apiException) {
    Intrinsics.checkParameterIsNotNull(apiException, "apiException");
    // Overriding onApiError replaces the inherited handling, so the logApiException call is kept
    // explicitly before the refresh.
    logApiException(apiException);
    ScheduleCoursesFragment.callRefreshView(owner);
  }

  @Override
  public void handleNext(BaseNewResponse response) {
    Intrinsics.checkParameterIsNotNull(response, "response");
    ScheduleCoursesFragment.callRefreshView(owner);
  }
}
