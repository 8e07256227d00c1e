/*
 * Subscriber for a request whose reply body is not used. On success it only asks the album detail
 * screen to load its messages again, and error handling stays with the loading subscriber base.
 */
package app.album;

import android.content.Context;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import app.http.subscriber.LoadingSubscriber;

public final class AlbumRefreshCallback extends LoadingSubscriber<BaseNewResponse> {

    public final AlbumDetailActivity activity;

    public AlbumRefreshCallback(AlbumDetailActivity albumDetailActivity, Context context, boolean z, boolean z2) {
        super(context, z, z2);
        this.activity = albumDetailActivity;
    }

    @Override
    public final void handleNext(BaseNewResponse baseNewResponse) {
        this.activity.loadMessages();
    }
}
