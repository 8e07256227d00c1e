// Stands for Alibaba cloud push's CloudPushService (not served on Maven Central).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
