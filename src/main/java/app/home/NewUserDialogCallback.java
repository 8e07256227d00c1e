package app.home;

import app.update.callback.DismissableCallback;

import com.lormevio.keneng.module.home.HomeActivity;

/**
 * Closes the new-user welcome: it is shown once, so the home screen forgets the new-user flag.
 */
public final class NewUserDialogCallback implements DismissableCallback {
    public final HomeActivity activity;

    public NewUserDialogCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        HomeActivity.accessSetNewUser(activity, false);
    }
}
