/*
 * Reacts to the result of a study-session update for a ScheduleHomeFragment. A count of zero shows
 * at most a toast. A non-zero count shows a success dialog built from the absolute count. Both
 * success and error code "-2" finish by reloading the user's session settings. Only a real success
 * can also refresh the weekly schedule's sessions.
 */
package app.home.collection;

import common.util.UiUtils;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import app.dialog.DialogHelper;
import app.http.subscriber.LoadingSubscriber;

/**
 * 更新学习时间段回调
 */
public final class StudyTimeCallback extends LoadingSubscriber<BaseNewResponse> {

  public final ScheduleHomeFragment host;
  /**
   * Signed number of sessions affected; only its zero test and absolute value are used.
   */
  public final int count;
  /**
   * Gates the toasts; the success dialog for a non-zero count is shown whether or not it is set.
   */
  public final boolean showToast2;
  public final boolean refresh;

  public StudyTimeCallback(ScheduleHomeFragment host, int count, boolean showToast2, boolean refresh, Context context, boolean showProgressDialog, boolean isOnlyLoadInWifi) {
    super(context, showProgressDialog, isOnlyLoadInWifi);
    this.host = host;
    this.count = count;
    this.showToast2 = showToast2;
    this.refresh = refresh;
  }

  @Override public void onSuccess(@NonNull BaseNewResponse response) {
    // Each UI step first checks getMActivity, so nothing is shown once the host has no activity.
    if (this.count == 0) {
      if (this.showToast2) {
        Activity activity = this.host.getMActivity();
        if (activity != null) {
          UiUtils.showToast(activity, "");
        }
      }
    } else {
      Activity activity = this.host.getMActivity();
      if (activity != null) {
        // Both branches build the same text from the absolute value, so a count of -3 and a count
        // of 3 both give "3个学习时间段".
        String message = this.count > 0 ? new StringBuilder("").append(Math.abs(this.count)).append("个学习时间段").toString() : new StringBuilder("").append(Math.abs(this.count)).append("个学习时间段").toString();
        DialogHelper dialogHelper = DialogHelper.instance;
        dialogHelper.showUpdateSessionsSuccess(activity, message);
      }
    }

    // Refreshing the weekly schedule happens only on this success path, never on the "-2" path in
    // onApiError.
    if (this.refresh) {
      this.host.everyWeekScheduleFragment.refreshSessions();
    }

    // Runs on every success, after any dialog or refresh.
    this.host.getUserSessionSetting();
  }

  @Override public void onApiError(@NonNull ApiException apiException) {
    logApiException(apiException);
    // Error code "-2" is handled like a success, with the same toast or dialog and a settings
    // reload, but without the weekly refresh.
    if (apiException.getErrorCode().equals("-2")) {
      if (this.count == 0) {
        if (this.showToast2) {
          Activity activity = this.host.getMActivity();
          if (activity != null) {
            UiUtils.showToast(activity, "");
          }
        }
      } else {
        Activity activity = this.host.getMActivity();
        if (activity != null) {
          String message = this.count > 0 ? new StringBuilder("").append(Math.abs(this.count)).append("个学习时间段").toString() : new StringBuilder("").append(Math.abs(this.count)).append("个学习时间段").toString();
          DialogHelper dialogHelper = DialogHelper.instance;
          dialogHelper.showUpdateSessionsSuccess(activity, message);
        }
      }
      this.host.getUserSessionSetting();
    } else if (this.showToast2) {
      Activity activity = this.host.getMActivity();
      if (activity != null) {
        UiUtils.showToast(activity, new StringBuilder("").append(apiException.getMessage()).toString());
      }
    }
  }

  @Override public void logApiException(@NonNull ApiException apiException) {

  }
}
