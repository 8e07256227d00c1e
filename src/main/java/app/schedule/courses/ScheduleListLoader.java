/*
 * Subscriber for ScheduleCoursesFragment's course list. A successful response's data is parsed as
 * a JSON array and passed to onCourseListLoaded, while an API error makes the fragment reselect
 * its current tab instead. Both paths call c() on the fragment's refresh layout if it exists.
 */
package app.schedule.courses;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.http.subscriber.LoadingSubscriber;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleListLoader extends LoadingSubscriber<BaseNewResponse> {
  public final ScheduleCoursesFragment owner;

  public ScheduleListLoader(ScheduleCoursesFragment fragment, Context context, boolean showLoading, boolean cancelable) {
    super(context, showLoading, cancelable);
    owner = fragment;
  }

  @Override
  public void handleNext(BaseNewResponse response) {
    Intrinsics.checkParameterIsNotNull(response, "response");
    JSONArray array = JSON.parseArray(response.getData());
    // If parsing yields null, this check throws before the fragment is touched.
    Intrinsics.checkExpressionValueIsNotNull(array, "JSON.parseArray(response.data)");
    ScheduleCoursesFragment.onCourseListLoaded(owner, array);
    SmartRefreshLayout smartRefreshLayout = ScheduleCoursesFragment.getRefreshLayoutFrom(owner);
    // getRefreshLayoutFrom may return null, so c() is only called when a layout is present.
    if (smartRefreshLayout != null) {
      smartRefreshLayout.c();
    }
  }

  @Override
  public void logApiException(ApiException apiException) {
    Intrinsics.checkParameterIsNotNull(apiException, "apiException");
    SmartRefreshLayout smartRefreshLayout = ScheduleCoursesFragment.getRefreshLayoutFrom(owner);
    if (smartRefreshLayout != null) {
      smartRefreshLayout.c();
    }
    ScheduleCoursesFragment.callSelectCurrentTab(owner);
  }
}
