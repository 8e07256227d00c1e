/*
 * Confirm button of the purchase dialog: it starts the album purchase request on the detail screen
 * and then dismisses the dialog.
 */
package app.album;

import android.content.DialogInterface;

import com.lormevio.keneng.module.songs.AlbumDetailActivity;

public final class ConfirmPurchaseListener implements DialogInterface.OnClickListener {

    public final AlbumDetailActivity activity;

    public ConfirmPurchaseListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.doRequestPurchaseAlbum();
        // The purchase is requested first; dismissal is skipped when no dialog is passed.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
