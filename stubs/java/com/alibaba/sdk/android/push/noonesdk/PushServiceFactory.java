// Stands for Alibaba cloud push's PushServiceFactory (not served on Maven Central). There is no
// push channel here, so initialising sets nothing up.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

public class PushServiceFactory {
    public static void init(Context context) {
    }
}
