/*
 * Starts HomeActivity from the application context.
 */
package app.dialog;

import android.content.Intent;

import app.core.AppContext;
import com.lormevio.keneng.module.home.HomeActivity;

public final class HomeNavigator {
    public static final void openHome() {
        Intent intent = new Intent(AppContext.companion.getApplicationContext(), HomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required here because a non-activity context has no task to
        // launch the activity into.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.companion.getApplicationContext().startActivity(intent);
    }
}
