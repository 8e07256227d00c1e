/*
 * Settings dialog handler that passes the confirm click to the activity through a static accessor.
 * The null guard lets a call without a dialog finish without an exception.
 */
package app.settings;

import android.content.DialogInterface;

import com.lormevio.keneng.module.settings.SettingsActivity;

/**
 * The confirm button calls cancelAccount, then dismisses the dialog.
 */
public final class ConfirmLogoutListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    public ConfirmLogoutListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Cancellation is started before the dialog closes, so it runs even though the dialog goes
        // away right after.
        SettingsActivity.accessCancelAccount(this.activity);
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
