/*
 * Passes the context and both dialog flags unchanged to LoadingSubscriber, so any loading dialog
 * behaviour comes from the superclass.
 */
package app.core;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import d.b.b.Intrinsics;

/**
 * 空回调：只检查参数非空，不处理响应与异常
 */
public final class NewResponseCallback<T> extends LoadingSubscriber<T> {
    public NewResponseCallback(Context context, boolean isShowDialog, boolean isCanCancel) {
        super(context, isShowDialog, isCanCancel);
	}

    @Override
    public void logApiException(ApiException apiException) {
        // A null exception ends in a throw; a non-null one is accepted and nothing is logged.
        if (apiException == null) {
            Intrinsics.a("apiException");
            throw null;
        }
    }

	@Override
	public void handleNext(T response) {
		// A null response likewise ends in a throw, while any real response is dropped.
		if (response == null) {
            Intrinsics.a("response");
            throw null;
        }
    }
}
