package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.update.UserSession;
import app.update.callback.RoleCodeCallback;

import common.ui.UiUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Submits the entered verification code for phone. An empty code only shows a toast and sends
 * nothing.
 */
public final class VerifyClickListener implements View.OnClickListener {
    public final Activity activity;
    public final RoleCodeCallback request;
    public final Dialog dialog;
    public final String phone;
    public final EditText codeInput;

    @Override
    public final void onClick(View view) {
        EditText input = this.codeInput;
        Intrinsics.checkNotNullExpressionValue(input, "etCode");
        String code = input.getText().toString();
        if (TextUtils.isEmpty((CharSequence) code)) {
            UiUtils.showToast(this.activity, "请输入验证码");
        } else {
            // Logged-in users go through submitRoleChange and everyone else through
            // submitRoleExchange. Both receive the same activity, callback, dialog, phone and
            // code.
            if (UserSession.companion.getGetInstance().isLoggedIn()) {
                ScheduleOptions.submitRoleChange(ScheduleOptions.INSTANCE, this.activity, this.request, this.dialog, this.phone, code);
            } else {
                ScheduleOptions.submitRoleExchange(ScheduleOptions.INSTANCE, this.activity, this.request, this.dialog, this.phone, code);
            }

        }
    }

    public VerifyClickListener(EditText codeInput, Activity activity, RoleCodeCallback request, Dialog dialog, String phone) {

        this.codeInput = codeInput;
        this.activity = activity;
        this.request = request;
        this.dialog = dialog;
        this.phone = phone;

    }
}
