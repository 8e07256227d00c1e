/*
 * Subscriber for requests whose reply does not matter: success does nothing, and the Context, the
 * two flags and any error stay with the loading subscriber base.
 */
package app.album;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;

import app.http.subscriber.LoadingSubscriber;

public final class EmptyResponseCallback extends LoadingSubscriber<BaseNewResponse> {
    public EmptyResponseCallback(Context context, boolean z, boolean z2) {
        super(context, z, z2);
    }

    @Override
    public final void handleNext(BaseNewResponse baseNewResponse) {
        // The response is ignored
    }
}
