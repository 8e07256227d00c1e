// Stands for Huawei HMS's HmsInstanceId (not served on Maven Central). There is no HMS Core here,
// so no push token is ever issued.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** No token: the caller then registers nothing. */
    public String getToken(String appId, String scope) {
        return null;
    }
}
