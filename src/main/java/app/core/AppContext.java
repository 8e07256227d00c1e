/*
 * Holds one process-wide application context in a static field, reached through the static getter
 * or through the Companion object, which is shared under three names.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import d.b.b.Intrinsics;

public final class AppContext {
    
    public static Context applicationContext;

    public static final Companion Companion = new Companion(null);
    // The other names callers reach the holder by; Kotlin reads and sets applicationContext itself.
    public static final Companion companion = Companion, instance = Companion;

    public static Context getApplicationContext() {
        return Companion.getApplicationContext();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Never returns null: if the field was never set, the method ends in a throw, so
         * setApplicationContext must run before any read.
         */
        public final Context getApplicationContext() {
            Context context = AppContext.applicationContext;
            if (context != null) {
                return context;
            } else {
                Intrinsics.b("mContext");
                throw null;
            }
        }

        /**
         * A null context never gets past this check, and any context stored earlier is kept.
         */
        public final void setApplicationContext(Context context) {
            if (context == null) {
                Intrinsics.a("context");
                throw null;
            }
            AppContext.applicationContext = context;
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
