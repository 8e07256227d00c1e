/*
 * Result handler for the logout request from the settings screen. On success it shows a fixed
 * toast, clears stored user data through the shared data manager, opens the wait-for-login screen
 * and finishes the settings activity. An API error shows the message, or a fixed fallback when the
 * message is null.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.login.WaitForLoginActivity;
import com.lormevio.keneng.module.settings.SettingsActivity;

import app.http.subscriber.LoadingSubscriber;
import app.update.LormevioDataManager;
import common.util.UiUtils;

public final class LogoutCallback extends LoadingSubscriber<BaseNewResponse> {

    public final SettingsActivity activity;

    public LogoutCallback(SettingsActivity preferenceFragment, Context context, boolean z, boolean z2) {
        super(context, z, z2);
        this.activity = preferenceFragment;
    }

    @Override
    public final void handleNext(BaseNewResponse baseNewResponse) {
        UiUtils.showToast(this.activity, "退出登录成功");
        LormevioDataManager.Companion.getGetInstance().clearUserData();
        SettingsActivity settingsActivity = this.activity;
        settingsActivity.startActivity(new Intent(this.activity, WaitForLoginActivity.class));
        // Finishing removes the settings screen from the back stack, so pressing back on the login
        // screen does not return here.
        this.activity.finish();
    }

    @Override
    public final void logApiException(ApiException apiException) {
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        } else {
            UiUtils.showToast(this.activity, "异常");
        }
    }
}
