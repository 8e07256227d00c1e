/*
 * Handles the response of a parent-role login. It parses the response data as JSON, stores the
 * token, the _id.$id user id, the bound phone and the PARENT role, resets push state, dismisses
 * the dialog and calls refresh. The success dialog shows only after refresh returns normally. A
 * failure in storing stops before refresh with a toast, and a failure in refresh or in the success
 * dialog gives the same toast.
 */
package app.dialog;

import common.util.UiUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;

import app.http.subscriber.LoadingSubscriber;
import app.update.LormevioDataManager;
import app.update.callback.UpdateCallback;

public final class ParentLoginHandler extends LoadingSubscriber<BaseNewResponse> {
    public final UpdateCallback callback;
    public final Dialog dialog;
    public final Activity activity;
    public final String mBindPhone;

    @Override
    public void handleNext(BaseNewResponse baseNewResponse) {
        // Parsing is outside the try, so malformed data throws from handleNext rather than
        // reaching UiUtils.showToast.
        JSONObject parseObject = JSON.parseObject(baseNewResponse.getData());
        // Assigned only when every storing step has succeeded; the catch returns before refresh
        // otherwise.
        UpdateCallback roleCallback;
        try {
            // A missing _id object yields null from getJSONObject, so getString throws and the
            // catch shows the toast.
            String string = parseObject.getJSONObject("_id").getString("$id");
            String login_token = parseObject.getString("login_token");
            LormevioDataManager.Companion.getGetInstance().setLoginToken(login_token);
            LormevioDataManager.Companion.getGetInstance().setUserId(string);
            LormevioDataManager.Companion.getGetInstance().setPhone(mBindPhone);
            LormevioDataManager.Companion.getGetInstance().resetPushState();
            LormevioDataManager.Companion.getGetInstance().setUserRole("PARENT");
            dialog.dismiss();
            roleCallback = callback;
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showToast(activity, "异常");
            return;
        }
        UpdateCallback updater = roleCallback;
        try {
            updater.refresh();

            // Placed after refresh, so a refresh exception skips the success dialog entirely.
            DialogHelper.INSTANCE.showExchangeRoleSuccess(activity);
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showToast(activity, "异常");
        }
    }


    /**
     * Parameter order differs from KidLoginHandler: the callback comes before the activity here.
     */
    public ParentLoginHandler(String str, Dialog dialog, UpdateCallback exchangeRoleCallback, Activity activity, Context context, boolean z, boolean z2) {
        super(context, z, z2);
        mBindPhone = str;
        this.dialog = dialog;
        callback = exchangeRoleCallback;
        this.activity = activity;
    }
}
