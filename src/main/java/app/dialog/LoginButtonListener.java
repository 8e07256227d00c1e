/*
 * Click handler for a login-choice button, with parentLogin marking the parent role. A device that
 * fits the role goes straight to the request; otherwise a hint dialog comes first and its callback
 * carries on. The direct path sends a request to url through DialogHelper, dismisses the held
 * dialog and opens the exchange-role code dialog with the callback.
 */
package app.dialog;

import common.util.UiUtils;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lormevio.keneng.R;

import app.update.callback.UpdateCallback;

public final class LoginButtonListener implements View.OnClickListener {
    public final Activity activity;
    public final boolean parentLogin;
    public final Dialog dialog;
    public final String url;
    public final UpdateCallback callback;

    @Override
    public final void onClick(View view) {
        // The app name read from resources is spliced into either hint text.
        String string = this.activity.getResources().getString(R.string.app_name);
        // A hint appears first when UiUtils.isPad is false on a kid login or true on a parent login. The
        // hint's callback continues the flow.
        if (!UiUtils.isPad(this.activity) && !this.parentLogin) {
            // The kid hint gets a DialogListener built from this listener as its callback.
            DialogHelper.INSTANCE.showLoginHint(this.activity,
                    "小朋友请使用平板电脑登录\n" +
                            "专注于收听、答题和学习\n" +
                            "会有更好的体验和效果\n" +
                            "也避免占用家长手机\n" +
                            "您确定使用手机登录" + string + "儿童版进行学习吗？",
                    new DialogListener(this));
        } else if (UiUtils.isPad(this.activity) && this.parentLogin) {
            // The parent hint uses LoginOptionCallback: its onSuccess repeats the direct path
            // below with a SilentResponseCallback, and its onStart only dismisses the login
            // dialog.
            DialogHelper.INSTANCE.showLoginHint(this.activity,
                    "家长请使用手机端登录\n" +
                            "专注课程的选择与课时的安排\n" +
                            "可有效管理孩子学习\n" +
                            "平板电脑使用家长端部分功能会受限制\n" +
                            "您确定使用平板电脑登录" + string + "家长端吗？",
                    new LoginOptionCallback(this));
        } else {
            DialogHelper instance2 = DialogHelper.INSTANCE;
            Activity activity2 = this.activity;
            // ResponseBodyHandler ignores the body, and the code dialog opens right after
            // sendRequest returns rather than from a response handler.
            instance2.sendRequest(activity2, this.url,
                    new ResponseBodyHandler(this, activity2, false, true));
            this.dialog.dismiss();
            DialogHelper.INSTANCE.showExchangeRoleCode(this.activity, this.callback);
        }
    }

    /**
     * All five values are read later from the hint callbacks through this listener's fields.
     */
    public LoginButtonListener(Activity activity, boolean parentLogin, Dialog dialog, String url, UpdateCallback callback) {
        this.activity = activity;
        this.parentLogin = parentLogin;
        this.dialog = dialog;
        this.url = url;
        this.callback = callback;
    }
}
