/*
 * Handles the response of a kid-role login. It parses the response data as JSON and stores the
 * login token, the user id from _id.$id, the bound phone and the KID role in the data manager
 * singleton. It then resets push state, dismisses the dialog, shows the role-change success dialog
 * and calls the callback's refresh. A failure in the storing steps shows a toast and stops before
 * refresh; a failure in refresh shows the same toast.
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

public final class KidLoginHandler extends LoadingSubscriber<BaseNewResponse> {
    public final Activity activity;
    public final UpdateCallback callback;
    public final Dialog dialog;
    public final String mBindPhone;

    @Override
    public void handleNext(BaseNewResponse baseNewResponse) {
        // Parsing sits outside the try, so malformed data throws from handleNext instead of
        // reaching UiUtils.showToast.
        JSONObject parseObject = JSON.parseObject(baseNewResponse.getData());
        // roleCallback is set only after every storing step succeeds, so refresh runs only for a
        // fully stored login.
        UpdateCallback roleCallback;
        try {
            // data must hold an _id object with a $id string; a missing _id makes getJSONObject
            // return null, the chained call throws, and the catch turns that into the toast.
            String string = parseObject.getJSONObject("_id").getString("$id");
            String login_token = parseObject.getString("login_token");
            LormevioDataManager.Companion.getGetInstance().setLoginToken(login_token);
            LormevioDataManager.Companion.getGetInstance().setUserId(string);
            LormevioDataManager.Companion.getGetInstance().setPhone(mBindPhone);
            LormevioDataManager.Companion.getGetInstance().resetPushState();
            LormevioDataManager.Companion.getGetInstance().setUserRole("KID");
            dialog.dismiss();
            // The success dialog comes before refresh here, so it shows even when refresh then
            // fails; ParentLoginHandler shows it only after refresh succeeds.
            DialogHelper.INSTANCE.showExchangeRoleSuccess(activity);
            roleCallback = callback;
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showToast(activity, "异常");
            return;
        }
        UpdateCallback updater = roleCallback;
        try {
            // A refresh failure leaves the new login stored; only the toast reports it.
            updater.refresh();
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showToast(activity, "异常");
        }
    }

    /**
     * context and both flags go to LoadingSubscriber unchanged; activity is used for the success
     * dialog and toasts.
     */
    public KidLoginHandler(String str, Dialog dialog, Activity activity, UpdateCallback exchangeRoleCallback, Context context, boolean z, boolean z2) {
        super(context, z, z2);
        this.mBindPhone = str;
        this.dialog = dialog;
        this.activity = activity;
        this.callback = exchangeRoleCallback;
    }
}
