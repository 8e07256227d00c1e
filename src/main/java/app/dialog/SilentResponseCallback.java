/*
 * Subscriber for a request whose reply is ignored: a non-null body is accepted without being read,
 * and a null one throws. Only the context and the two flags are passed to LoadingSubscriber.
 */
package app.dialog;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import d.b.b.Intrinsics;
import okhttp3.ResponseBody;

public final class SilentResponseCallback extends LoadingSubscriber<ResponseBody> {

    @Override
    public void onSuccess(ResponseBody response) {
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
            throw null;
        }
    }

    public SilentResponseCallback(final LoginOptionCallback callback, Context context, boolean quiet, boolean silent) {
        super(context, quiet, silent);
    }
}
