package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import com.lormevio.keneng.R;
import com.lormevio.keneng.module.login.WelcomeUserActivity;

/**
 * activity must be a WelcomeUserActivity and dialog an AlertDialog.
 */
final public class DialogDismissClickListener implements View.OnClickListener {
public final int mode;
public final Object activity, dialog;
    public DialogDismissClickListener(int mode, Object activity, Object dialog) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    final public void onClick(View v) {
        switch (this.mode) {
            // Mode 0 empties all four code fields, then calls the activity's
            // resetCodeFocusFromStatic, and only then dismisses the dialog, so that helper runs
            // while the fields are already blank.
            case 0: {
                ((EditText) ((WelcomeUserActivity) this.activity).findCachedView(R.id.etCode1)).setText("");
                ((EditText) ((WelcomeUserActivity) this.activity).findCachedView(R.id.etCode2)).setText("");
                ((EditText) ((WelcomeUserActivity) this.activity).findCachedView(R.id.etCode3)).setText("");
                ((EditText) ((WelcomeUserActivity) this.activity).findCachedView(R.id.etCode4)).setText("");
                WelcomeUserActivity.resetCodeFocusFromStatic((WelcomeUserActivity)this.activity);
                ((AlertDialog) this.dialog).dismiss();
                break;
            }
            // Mode 1 reverses the order: it dismisses the dialog first and then calls
            // goToHomeFromStatic on the WelcomeUserActivity.
            case 1: {
                ((AlertDialog) this.dialog).dismiss();
                WelcomeUserActivity.goToHomeFromStatic((WelcomeUserActivity)this.activity);
                break;
            }
            // Any mode other than 0 or 1 throws NullPointerException.
            default: throw null;
        }
    }
}
