// Stands for the yc video player's BaseToast under its obfuscated name (b.n.b.g.a_2): a short
// toast from the application context the player hands it.
package b.n.b.g;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class a_2 {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** showRoundRectToast */
    public static void a(String text) {
        if (sContext != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
        }
    }
}
