/*
 * Click handler for the settings screen covering four actions on SettingsActivity: 0 opens about
 * us, 1 logs out, 2 clears the cache and 3 shows the cancel account dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lormevio.keneng.module.settings.SettingsActivity;
import com.lormevio.keneng.module.user.AboutUsActivity;

import common.util.UiUtils;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public SettingsClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((SettingsActivity) target).startActivity(
                        new Intent((SettingsActivity) target, AboutUsActivity.class));
                break;
            case 1:
                SettingsActivity.accessLogout((SettingsActivity) target);
                break;
            case 2:
                // The toast shows on every tap, but the switch gates the work: only when it is
                // unchecked is it set checked and the async clear started, so taps while it is
                // checked start no second clear.
                UiUtils.showToast((SettingsActivity) target, "正在清除缓存");
                if (!SettingsActivity.accessSwitchChecked((SettingsActivity) target)) {
                    SettingsActivity.accessSetSwitchChecked((SettingsActivity) target, true);
                    SettingsActivity.accessClearCacheAsync((SettingsActivity) target);
                }
                break;
            case 3:
                SettingsActivity.accessShowCancelAccountDialog((SettingsActivity) target);
                break;
            default:
                throw null;
        }
    }
}
