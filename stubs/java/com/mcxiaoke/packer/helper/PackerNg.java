// Stands for packer-ng's PackerNg helper (not served on Maven Central). The real one reads a
// channel written into the APK's signing block; an app built here carries none, so there is no
// channel (null), which the callers turn into "generic".
package com.mcxiaoke.packer.helper;

import android.content.Context;

public final class PackerNg {
    public static String getChannel(Context context) {
        return null;
    }
}
