/*
 * Receives one page of announcements and passes the parsed JSON array, with this callback's load
 * mode, to the activity's showAnnouncements. That method decides whether the page replaces the
 * list or is added to it. On an API error it toasts the message, or a fixed fallback text when
 * there is none, and leaves the activity open. It then calls one method on the refresh layout for
 * mode 0 and a different one for every other mode.
 */
package app.user.ui;

import common.util.UiUtils;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.AnnouncementListActivity;
import com.lormevio.keneng.widget.MyRefreshLayout;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.g_2;

public final class AnnouncementPageCallback extends LoadingSubscriber<BaseNewResponse> {

    public final AnnouncementListActivity activity;

    /**
     * Fixed when the callback is created. The load-more listener passes 1, and the error path
     * treats only 0 as special.
     */
    public final int loadMode;

    @Override
    public void onSuccess(BaseNewResponse response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        }
        AnnouncementListActivity target = this.activity;
        JSONArray array = JSON.parseArray(response.getData());
        g_2.a(array, "JSON.parseArray(response.data)");
        AnnouncementListActivity.showAnnouncements(target, array, this.loadMode);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            g_2.a("apiException");
            throw null;
        }
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "异常！");
        }

        // Only mode 0 takes this branch. A mode of 1, or any other non-zero value, takes the else
        // branch.
        if (this.loadMode == 0) {
            MyRefreshLayout layout = (MyRefreshLayout)this.activity.findCachedView(
                    R.id.refreshLayout);
            // If the layout lookup yields null, this step is skipped instead of failing.
            if (layout != null) {
                layout.c();
            }
        } else {
            MyRefreshLayout layout = (MyRefreshLayout)this.activity.findCachedView(
                    R.id.refreshLayout);
            if (layout != null) {
                layout.a();
            }
        }

    }

    public AnnouncementPageCallback(AnnouncementListActivity activity, int loadMode, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
        this.loadMode = loadMode;
    }
}
