package app.core;

import android.content.Context;

import d.b.b.DefaultConstructorMarker;
import d.b.b.Intrinsics;

/**
 * The shared context must be set through Companion before it is read.
 */
public final class AppContext {
    
    public static Context mContext;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * Reading before any set never returns a context; it ends in an exception.
         */
        public final Context getApplicationContext() {
            Context context = AppContext.mContext;
            if (context != null) {
                return context;
            } else {
                Intrinsics.b("mContext");
                throw null;
            }
        }

        /**
         * Null is rejected, and each call replaces the earlier context.
         */
        public final void setApplicationContext(Context context) {
            if (context == null) {
                Intrinsics.a("context");
                throw null;
            }
            AppContext.mContext = context;
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
