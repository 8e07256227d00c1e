/*
 * Dismiss callback built on the no-op base. Once the watched dialog or popup is dismissed, it
 * opens the album detail screen's weight settings.
 */
package app.album;

import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import app.update.callback.DismissableCallback;

public final class AlbumDismissListener extends DismissableCallback.NoOpDismissableCallback {

    public final AlbumDetailActivity activity;

    public AlbumDismissListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public final void onDismiss() {
        this.activity.showWeightSettings();
    }
}
