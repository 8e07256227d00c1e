/*
 * Receives a pair of chosen values and hands them to the album detail screen as content weight and
 * arrange type.
 */
package app.album;

import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import app.update.callback.PairCallback;

public final class AlbumFilterListener implements PairCallback {

    public final AlbumDetailActivity activity;

    public AlbumFilterListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public final void onResult(String contentWeight, String arrangeType) {
        // The scope is always "album" and the last argument is always empty.
        this.activity.updateContentWeight(contentWeight, arrangeType, "album", "");
    }
}
