/*
 * Runnable that fetches an HMS push token and passes any non-empty token to
 * PushTokenRegistry.registerToken for upload. Any exception thrown during run resets
 * PushTokenRegistry.isInitHWPush to false.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;

public final class HmsTokenFetcher implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        try {
            // The value stored under client/app_id, with null as the default, becomes getToken's
            // first argument.
            String string = ((b.e.a.a.a.b_2) b.e.a.a.a_2.a(this.context)).a("client/app_id", null);
            String token = HmsInstanceId.getInstance(context).getToken(string, "HCM");
            if (!TextUtils.isEmpty(token)) {
                PushTokenRegistry.registerToken(token);
            }
        } catch (Exception e) {
            PushTokenRegistry.isInitHWPush = false;
            e.printStackTrace();
        }
    }

    public HmsTokenFetcher(Context context) {
        this.context = context;
    }
}
