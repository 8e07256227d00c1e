/*
 * Button handler for a two-choice dialog: either button first dismisses the dialog and then
 * reports the choice to the callback's onSuccess, passing 0 for action 0 and -1 for action 1.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import app.update.callback.DismissableCallback;

public final class DialogChoiceListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    /**
     * Must be a DismissableCallback; it receives the result as a boxed Integer.
     */
    public final Object callback;

    public DialogChoiceListener(int action, Object target, Object callback) {
        this.action = action;
        this.target = target;
        this.callback = callback;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((Dialog) target).dismiss();
                ((DismissableCallback) callback).onSuccess(Integer.valueOf(0));
                break;
            case 1:
                ((Dialog) target).dismiss();
                ((DismissableCallback) callback).onSuccess(Integer.valueOf(-1));
                break;
            default:
                throw null;
        }
    }
}
