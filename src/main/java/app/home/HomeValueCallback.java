/*
 * Receives a value from a dismissable dialog and chooses the home screen's next step. A non-empty
 * string is sent on through accessRefreshKidAge; null or empty input falls back to the new-user
 * dialog.
 */
package app.home;

import android.text.TextUtils;

import com.lormevio.keneng.module.home.HomeActivity;

import app.update.callback.DismissableCallback;

public final class HomeValueCallback extends DismissableCallback.NoOpDismissableCallback {

    public final HomeActivity activity;

    public HomeValueCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object value) {
        // Null and empty values both skip the age update; a non-String value throws
        // ClassCastException at the cast.
        if (value != null) {
            String actionValue = (String) value;
            if (!TextUtils.isEmpty(actionValue)) {
                // For example, "5" goes to refreshKidAge, while "" goes to the new-user dialog.
                HomeActivity.accessRefreshKidAge(activity, actionValue);
            } else {
                HomeActivity.accessShowNewUserDialog(activity);
            }
        } else {
            HomeActivity.accessShowNewUserDialog(activity);
        }
    }
}
