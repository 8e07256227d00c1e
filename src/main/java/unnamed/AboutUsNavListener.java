/*
 * Click handler that the about-us screen shares among several views, with the action code picking
 * which screen to open from that activity. Code 0 opens the privacy policy, 1 the function
 * introduction and 2 the user agreement; target must be an AboutUsActivity, since every branch
 * casts it to that type.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lormevio.keneng.module.login.UserAgreementActivity;
import com.lormevio.keneng.module.user.AboutUsActivity;
import com.lormevio.keneng.module.user.FunctionIntroActivity;
import com.lormevio.keneng.module.user.MyPrivacyPolicyActivity;

public final class AboutUsNavListener implements View.OnClickListener {
    /**
     * Set once at construction; any value outside 0 to 2 reaches the default branch, where throw
     * null raises a NullPointerException.
     */
    public final int action;
    public final Object target;

    public AboutUsNavListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((AboutUsActivity) target).startActivity(
                        new Intent((AboutUsActivity) target, MyPrivacyPolicyActivity.class));
                break;
            case 1:
                ((AboutUsActivity) target).startActivity(
                        new Intent((AboutUsActivity) target, FunctionIntroActivity.class));
                break;
            case 2:
                ((AboutUsActivity) target).startActivity(
                        new Intent((AboutUsActivity) target, UserAgreementActivity.class));
                break;
            default:
                throw null;
        }
    }
}
