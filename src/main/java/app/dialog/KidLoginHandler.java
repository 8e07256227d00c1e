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

public final class KidLoginHandler extends LoadingSubscriber<BaseNewResponse> {
    public final Activity activity;
    public final ExchangeRoleCallback callback;
    public final Dialog dialog;
    public final String mBindPhone;

    @Override
    public void handleNext(BaseNewResponse baseNewResponse) {
        // Parsing sits outside the try, so malformed data throws from handleNext instead of
        // reaching G.b.
        JSONObject parseObject = JSON.parseObject(baseNewResponse.getData());
        ExchangeRoleCallback roleCallback;
        try {
            // A missing _id throws here, before any session field is set.
            String string = parseObject.getJSONObject("_id").getString("$id");
            String login_token = parseObject.getString("login_token");
            UserSession.companion.getGetInstance().setLoginToken(login_token);
            UserSession.companion.getGetInstance().setUserId(string);
            UserSession.companion.getGetInstance().setPhone(mBindPhone);
            // onLoginSuccess runs after token, id and phone are stored, and the KID role is set
            // after it.
            UserSession.companion.getGetInstance().onLoginSuccess();
            UserSession.companion.getGetInstance().setUserRole("KID");
            dialog.dismiss();
            // Success is shown before refresh, so it appears even if refresh throws.
            DialogHelper.INSTANCE.showExchangeRoleSuccess(activity);
            roleCallback = callback;
        } catch (Exception e) {
            e.printStackTrace();
            G.b(activity, "异常");
            return;
        }
        // The callback must be a MinePurchaseUpdater. The cast is outside the try, so any other
        // type throws.
        MinePurchaseUpdater updater = (MinePurchaseUpdater) roleCallback;
        try {
            updater.refresh();
        } catch (Exception e) {
            e.printStackTrace();
            G.b(activity, "异常");
        }
    }

    public KidLoginHandler(String str, Dialog dialog, Activity activity, ExchangeRoleCallback exchangeRoleCallback, Context context, boolean z, boolean z2) {
        super(context, z, z2);
        this.mBindPhone = str;
        this.dialog = dialog;
        this.activity = activity;
        this.callback = exchangeRoleCallback;
    }
}
