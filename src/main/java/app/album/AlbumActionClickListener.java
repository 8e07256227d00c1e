/*
 * Click listener that sends every click, whatever the view, to the album detail screen so it shows
 * its purchase confirmation dialog.
 */
package app.album;

import android.view.View;

import com.lormevio.keneng.module.songs.AlbumDetailActivity;

public final class AlbumActionClickListener implements View.OnClickListener {

    public final AlbumDetailActivity activity;

    public AlbumActionClickListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showPurchaseConfirmDialog();
    }
}
