// Stands for Alibaba cloud push's service implementation under its obfuscated name
// (com.alibaba.sdk.android.push.impl.j, whose static b is the service). There is no push channel
// here: registering fails and there is no device id.
package com.alibaba.sdk.android.push.impl;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public final class j implements CloudPushService {
    public static final CloudPushService b = new j();

    private j() {
    }

    @Override
    public void register(Context context, CommonCallback callback) {
        if (callback != null) {
            callback.onFailed("-1", "push service not available");
        }
    }

    @Override
    public String getDeviceId() {
        return null;
    }
}
