/*
 * Click handler for the invite friends screen: action 0 closes the activity, and action 1 calls
 * the activity's static share method with the activity as its argument.
 */
package unnamed;

import android.view.View;

import com.lormevio.keneng.module.common.InviteFriendsActivity;

public final class InviteFriendsClickListener implements View.OnClickListener {
    /**
     * Set once per instance; other values reach the default branch and throw a
     * NullPointerException.
     */
    public final int action;
    public final Object target;

    public InviteFriendsClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((InviteFriendsActivity) target).finish();
                break;
            case 1:
                InviteFriendsActivity.shareToWeChat((InviteFriendsActivity) target);
                break;
            default:
                throw null;
        }
    }
}
