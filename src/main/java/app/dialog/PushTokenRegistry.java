/*
 * Holds the static isInitHWPush flag and uploads push tokens. registerToken sends a token to the
 * data manager labelled Huawei, and PushRegisterCallback writes the upload's outcome back into the
 * flag. The singleton's setter changes that same static.
 */
package app.dialog;

import app.core.AppContext;
import app.update.LormevioDataManager;

public final class PushTokenRegistry {
    public static final PushTokenRegistry INSTANCE;
    public static boolean isInitHWPush;

    static {
        INSTANCE = new PushTokenRegistry();
    }

    public PushTokenRegistry() {
    }

    public static final void registerToken(String token) {
        // The application context is used so the upload does not depend on any activity; both
        // loading flags are false.
        LormevioDataManager.Companion.getGetInstance().uploadDeviceToken(token, "Huawei", new PushRegisterCallback(AppContext.companion.getApplicationContext(), false, false));

    }

    public final void setIsInitHWPush(boolean z) {
        isInitHWPush = z;
    }
}
