/*
 * Confirms a successful schedule update with a toast, then asks the activity to reload the
 * collection detail for its current collection id. On failure, a toast shows the exception
 * message, or a fixed fallback text when the message is null. Unlike ScheduleRefreshCallback,
 * success is announced before the reload.
 */
package app.schedule.view;

import common.util.UiUtils;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.schedule.AddScheduleActivity;

import d.b.b.Intrinsics;

public final class ScheduleUpdateCallback extends LoadingSubscriber<BaseNewResponse> {

    public final AddScheduleActivity activity;

    public ScheduleUpdateCallback(AddScheduleActivity addScheduleActivity, Context context) {
        super(context);
        this.activity = addScheduleActivity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            Intrinsics.a("response");
            throw null;
        }
        UiUtils.showToast(this.activity, "课时安排更新成功！");
        AddScheduleActivity addScheduleActivity = this.activity;
        // Reads the collection id only now, when the response arrives, so the reload uses whatever
        // id the activity holds at that moment.
        addScheduleActivity.loadCollectionDetail(addScheduleActivity.getCollectionId());
    }

    @Override
    public void logApiException(ApiException e) {
        if (e == null) {
            Intrinsics.a("apiException");
            throw null;
        }
        String message = e.getMessage();
        // Without this check, a null message would leave the toast empty, so the fixed text
        // replaces it.
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "异常！");
        }
    }
}
