/*
 * Click handler for a verification dialog's submit button. It reads the typed code and shows a
 * toast if the code is empty. Otherwise it passes the activity, callback, dialog, phone and code
 * to DialogHelper. LormevioDataManager's isKid, read at the moment of the click, decides which
 * DialogHelper call is made.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.update.LormevioDataManager;
import app.update.callback.UpdateCallback;

import common.util.UiUtils;

import kotlin.jvm.internal.Intrinsics;

public final class VerifyClickListener implements View.OnClickListener {
    public final Activity activity;
    public final UpdateCallback request;
    public final Dialog dialog;
    public final String phone;
    /**
     * Read on each click, so the code submitted is whatever the field holds at that moment.
     */
    public final EditText codeInput;

    @Override
    public final void onClick(View view) {
        EditText input = this.codeInput;
        Intrinsics.checkNotNullExpressionValue(input, "etCode");
        String code = input.getText().toString();
        // Input made only of spaces counts as non-empty, because TextUtils.isEmpty tests only for
        // null or zero length.
        if (TextUtils.isEmpty((CharSequence) code)) {
            UiUtils.showToast(this.activity, "请输入验证码");
        } else {
            // A kid switches to parent through submitRoleChange, a parent to kid through
            // submitRoleExchange. Both receive the same activity, callback, dialog, phone and
            // code.
            if (LormevioDataManager.Companion.getGetInstance().isKid()) {
                DialogHelper.INSTANCE.submitRoleChange(this.activity, this.request, this.dialog, this.phone, code);
            } else {
                DialogHelper.INSTANCE.submitRoleExchange(this.activity, this.request, this.dialog, this.phone, code);
            }

        }
    }

    public VerifyClickListener(EditText codeInput, Activity activity, UpdateCallback request, Dialog dialog, String phone) {

        this.codeInput = codeInput;
        this.activity = activity;
        this.request = request;
        this.dialog = dialog;
        this.phone = phone;

    }
}
