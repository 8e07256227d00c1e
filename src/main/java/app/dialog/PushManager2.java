/*
 * Holds the static initPush flag and uploads a push token through LormevioDataManager. The
 * PushInitCallback attached to the upload sets the flag from the reply.
 */
package app.dialog;

import app.core.AppContext;
import app.update.LormevioDataManager;

import d.b.b.Intrinsics;

public final class PushManager2 {
    /**
     * Static, so every instance and PushInitCallback share one value.
     */
    public static boolean initPush = false;

    public final void setIsInitPush(boolean initPush) {
        this.initPush = initPush;
    }

    public static final PushManager2 INSTANCE;

    public static final void registerXiaomiToken(String token) {
        if(token == null) {
            Intrinsics.throwParameterIsNullException("token");
            throw null;
        }

        // A null token has already thrown, and the token goes up with a fixed subtitle label.
        LormevioDataManager session = LormevioDataManager.Companion.getGetInstance();
        String subtitle = "Xiaomi";
        PushInitCallback callback = new PushInitCallback(AppContext.companion.getApplicationContext(), false, false);
        session.uploadDeviceToken(token, subtitle, callback);
    }

    static {
        INSTANCE = new PushManager2();
    }
}
