// Stands for the yc video player's PlayerUtils under its obfuscated name (b.n.b.g.b_2).
package b.n.b.g;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class b_2 {
    /** scanForActivity: the Activity a Context belongs to, or null. */
    public static Activity d(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
