/*
 * Click handler for the login screen, where mode picks the action. Modes 0 and 1 open
 * UserAgreementActivity or ChoiceRoleActivity, and mode 1 also finishes the login activity. Mode 2
 * flips the checkbox and mode 3 calls requestRoleLogin with the typed phone number. Mode 4 submits
 * the phone number and code. All state is read and written through the activity's static
 * accessors, and the flag that mode 2 flips through setLoginLoading is the same one mode 4
 * requires before logging in.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import common.util.UiUtils;
import com.lormevio.keneng.R;
import com.lormevio.keneng.module.login.ChoiceRoleActivity;
import com.lormevio.keneng.module.login.LoginActivity;
import com.lormevio.keneng.module.login.UserAgreementActivity;

final public class LoginClickListener implements View.OnClickListener {
public final int mode;
public final Object activity;
    public LoginClickListener(int mode, Object activity) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    final public void onClick(View v) {
        switch (this.mode) {
        case 0: {
            ((LoginActivity) this.activity).startActivity(new Intent((LoginActivity) this.activity, UserAgreementActivity.class));
            break;
        }
        case 1: {
            ((LoginActivity) this.activity).startActivity(new Intent((LoginActivity) this.activity, ChoiceRoleActivity.class));
            ((LoginActivity) this.activity).finish();
            break;
        }
        case 2: {
            // The icon is chosen from the flag before the next line flips it. A set flag therefore
            // gets the unselected icon, and a clear flag gets the selected one.
            if (LoginActivity.isLoginLoading((LoginActivity) this.activity))
                ((ImageView) ((LoginActivity) this.activity).findCachedView(R.id.checkbox)).setImageResource(com.wuyuan.keneng.R.mipmap.icon_check_unselected);
            else
                ((ImageView) ((LoginActivity) this.activity).findCachedView(R.id.checkbox)).setImageResource(com.wuyuan.keneng.R.mipmap.icon_check_selected);
            LoginActivity.setLoginLoading((LoginActivity) this.activity, !LoginActivity.isLoginLoading((LoginActivity) this.activity));
            break;
        }
        case 3: {
            // Nothing happens while canSendPinState is false. An empty phone field shows a toast
            // asking for the number instead of sending a request.
            if (LoginActivity.canSendPinState((LoginActivity) this.activity)) {
                EditText etPhone = (EditText) ((LoginActivity) this.activity).findCachedView(R.id.etPhone);
                final String phoneNumStr = etPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNumStr))
                    UiUtils.showToast4Long((LoginActivity) this.activity, "请输入手机号码!");
                else
                    LoginActivity.requestRoleLogin((LoginActivity) this.activity, phoneNumStr);
            }
            break;
        }
        case 4: {
            // Login first needs isPinLoading to be true, otherwise the click is ignored. It then
            // needs the checkbox flag from mode 2 to be set, otherwise a toast asks the user to
            // accept the agreement. Empty phone or code fields each show their own toast.
            if (LoginActivity.isPinLoading((LoginActivity) this.activity)) {
                if (LoginActivity.isLoginLoading((LoginActivity) this.activity)) {
                    EditText etPhone = (EditText) ((LoginActivity) this.activity).findCachedView(R.id.etPhone);
                    final String phoneNumStr = etPhone.getText().toString();
                    if (TextUtils.isEmpty(phoneNumStr))
                        UiUtils.showToast4Long((LoginActivity) this.activity, "请输入手机号码!");
                    else {
                        EditText etPin = (EditText) ((LoginActivity) this.activity).findCachedView(R.id.etPin);
                        final String pinNumStr = etPin.getText().toString();
                        if (TextUtils.isEmpty(pinNumStr))
                            UiUtils.showToast4Long((LoginActivity) this.activity, "请输入验证码!");
                        else {
                            // The role decides the request. The kid role goes through
                            // requestPinLogin, and any other role goes through
                            // requestAccountLogin, both given the phone number and the code.
                            if (LoginActivity.getUserRole((LoginActivity) this.activity).equals(LoginActivity.Companion.getUSER_ROLE_KID()))
                                LoginActivity.requestPinLogin((LoginActivity) this.activity, phoneNumStr, pinNumStr);
                            else
                                LoginActivity.requestAccountLogin((LoginActivity) this.activity, phoneNumStr, pinNumStr);
                        }
                    }
                } else
                    UiUtils.showToast4Long((LoginActivity) this.activity, "请先同意用户协议!");
            }
            break;
        }
        // Any mode outside 0 to 4 throws NullPointerException.
        default:
            throw null;
        }
    }
}
