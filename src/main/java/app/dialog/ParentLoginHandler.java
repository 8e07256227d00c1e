package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;

import a.t.G;
import app.http.subscriber.LoadingSubscriber;
import app.home.collection.MinePurchaseUpdater;
import app.update.UserSession;
import app.update.callback.ExchangeRoleCallback;

public final class ParentLoginHandler extends LoadingSubscriber<BaseNewResponse> {
    public final ExchangeRoleCallback callback;
    public final Dialog dialog;
    public final Activity activity;
    public final String mBindPhone;

    @Override
    public void handleNext(BaseNewResponse baseNewResponse) {
        // Parsing is outside the try, so malformed data throws from handleNext rather than
        // reaching G.b.
        JSONObject parseObject = JSON.parseObject(baseNewResponse.getData());
        ExchangeRoleCallback roleCallback;
        try {
            // A missing _id throws here, and no session field is written.
            String string = parseObject.getJSONObject("_id").getString("$id");
            String login_token = parseObject.getString("login_token");
            UserSession.companion.getGetInstance().setLoginToken(login_token);
            UserSession.companion.getGetInstance().setUserId(string);
            UserSession.companion.getGetInstance().setPhone(mBindPhone);
            UserSession.companion.getGetInstance().onLoginSuccess();
            // The PARENT role is set only after onLoginSuccess has run.
            UserSession.companion.getGetInstance().setUserRole("PARENT");
            dialog.dismiss();
            roleCallback = callback;
        } catch (Exception e) {
            e.printStackTrace();
            G.b(activity, "异常");
            return;
        }
        // The callback must be a MinePurchaseUpdater. This cast is not inside a try, so another
        // type throws.
        MinePurchaseUpdater updater = (MinePurchaseUpdater) roleCallback;
        try {
            updater.refresh();

            // Success is shown only when refresh returns normally.
            DialogHelper.INSTANCE.showExchangeRoleSuccess(activity);
        } catch (Exception e) {
            e.printStackTrace();
            G.b(activity, "异常");
        }
    }


    public ParentLoginHandler(String str, Dialog dialog, ExchangeRoleCallback exchangeRoleCallback, Activity activity, Context context, boolean z, boolean z2) {
        super(context, z, z2);
        mBindPhone = str;
        this.dialog = dialog;
        callback = exchangeRoleCallback;
        this.activity = activity;
    }
}
