/*
 * Subscriber for the request that DialogListener sends. It only checks that a body arrived and
 * ignores its content.
 */
package app.dialog;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import d.b.b.Intrinsics;
import okhttp3.ResponseBody;

public final class DismissRequestCallback extends LoadingSubscriber<ResponseBody> {
    @Override
    public void onSuccess(ResponseBody response) {
        // A null body ends in an exception, and a non-null body is never read.
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
            throw null;
        }
    }

    public DismissRequestCallback(final DialogListener listener, Context context, boolean quiet, boolean silent) {
        super(context, quiet, silent);
    }
}
