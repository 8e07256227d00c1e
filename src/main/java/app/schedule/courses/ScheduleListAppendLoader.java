/*
 * Subscriber for a course-list request on ScheduleCoursesFragment. On success it parses the
 * response data as a JSON array and hands it to the fragment, then applies the array given at
 * construction as the child apply list. Both success and error call c() on the fragment's refresh
 * layout when one exists, and errors also make the fragment reselect its current tab.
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

public final class ScheduleListAppendLoader extends LoadingSubscriber<BaseNewResponse> {
  public final JSONArray appendArray;
  public final ScheduleCoursesFragment owner;

  public ScheduleListAppendLoader(ScheduleCoursesFragment fragment, JSONArray array, Context context, boolean showLoading, boolean cancelable) {
    super(context, showLoading, cancelable);
    owner = fragment;
    appendArray = array;
  }

  @Override
  public void handleNext(BaseNewResponse response) {
    Intrinsics.checkParameterIsNotNull(response, "response");
    JSONArray array = JSON.parseArray(response.getData());
    Intrinsics.checkExpressionValueIsNotNull(array, "JSON.parseArray(response.data)");
    ScheduleCoursesFragment.onCourseListLoaded(owner, array);
    // Runs after onCourseListLoaded, so the extra array is applied on top of the freshly loaded
    // list rather than being replaced by it.
    ScheduleCoursesFragment.applyChildApplyList(owner, appendArray);
    SmartRefreshLayout smartRefreshLayout = ScheduleCoursesFragment.getRefreshLayoutFrom(owner);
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
