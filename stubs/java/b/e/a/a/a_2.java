// Stands for Huawei AGConnect's AGConnectServicesConfig under its obfuscated name (b.e.a.a.a_2):
// a(Context) = fromContext, a(key, default) = getString.
package b.e.a.a;

import android.content.Context;

public abstract class a_2 {
    public static a_2 a(Context context) {
        return new b.e.a.a.a.b_2(context);
    }

    public abstract String a(String path, String defaultValue);
}
