/*
 * Fills the invite screen's code label from an API response. The data string is parsed as a JSON
 * object, and its "code" field is written to the tvInviteCode view, which is looked up through the
 * activity's view cache. A parse failure, a missing view or an API error each shows a toast and
 * closes the activity.
 */
package app.common.ui;

import common.util.UiUtils;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.common.InviteFriendsActivity;

import app.http.subscriber.LoadingSubscriber;
import d.b.b.Intrinsics;

public final class InviteCodeCallback extends LoadingSubscriber<BaseNewResponse> {

    public final InviteFriendsActivity activity;

    public InviteCodeCallback(InviteFriendsActivity activity, Context context, boolean showLoading, boolean cancelable) {
        super(context, showLoading, cancelable);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
        }
        // Every exception thrown in this block lands in the catch below, so it ends in
        // toast-and-finish instead of crashing.
        try {
            JSONObject json = JSON.parseObject(response.getData());
            TextView tvInviteCode = (TextView) activity.findCachedView(R.id.tvInviteCode);
            // A null view throws here, which the catch turns into closing the screen.
            Intrinsics.checkExpressionValueIsNotNull(tvInviteCode, "tvInviteCode");
            // A missing "code" key gives null from getString, and TextView shows null text as an
            // empty label.
            tvInviteCode.setText(json.getString("code"));
        } catch (Exception e) {
            UiUtils.showToast(activity, "异常！");
            activity.finish();
        }
    }

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
        }
        String msg = apiException.getMessage();
        if (msg != null) {
            UiUtils.showToast(activity, msg);
        } else {
            UiUtils.showToast(activity, "异常！");
        }
        // Every API error closes the screen, after the message is passed to UiUtils.showToast.
        activity.finish();
    }
}
