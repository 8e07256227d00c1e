/*
 * No-op push CommonCallback: success and failure results are ignored, and the PushCallbackOwner
 * argument is not kept.
 */
package app.dialog;

import com.alibaba.sdk.android.push.CommonCallback;

/**
 * 空实现回调类
 */
public class EmptyCommonCallback implements CommonCallback {

    public EmptyCommonCallback(PushCallbackOwner owner) {
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {

    }

    @Override
    public void onSuccess(String response) {

    }
}
