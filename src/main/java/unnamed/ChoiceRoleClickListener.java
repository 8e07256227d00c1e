/*
 * Click handler for the role choice screen: action 0 calls selectParentRole and action 1 calls
 * selectKidRole on the ChoiceRoleActivity held as target.
 */
package unnamed;

import android.view.View;

import com.lormevio.keneng.module.login.ChoiceRoleActivity;

public final class ChoiceRoleClickListener implements View.OnClickListener {
    /**
     * Set once per instance; any code other than 0 or 1 makes onClick throw a
     * NullPointerException.
     */
    public final int action;
    public final Object target;

    public ChoiceRoleClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0:
                ChoiceRoleActivity.selectParentRole((ChoiceRoleActivity) target);
                break;
            case 1:
                ChoiceRoleActivity.selectKidRole((ChoiceRoleActivity) target);
                break;
            default:
                throw null;
        }
    }
}
