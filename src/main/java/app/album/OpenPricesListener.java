/*
 * Dialog button that takes the user from the album detail screen to the product price list, then
 * closes the dialog.
 */
package app.album;

import android.content.DialogInterface;
import android.content.Intent;

import com.lormevio.keneng.module.pay.ProductPricesListActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

public final class OpenPricesListener implements DialogInterface.OnClickListener {

    public final AlbumDetailActivity activity;

    public OpenPricesListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        AlbumDetailActivity albumDetailActivity = this.activity;
        // The activity is both the Intent's context and the starter, so the price list opens on
        // top of the album screen.
        albumDetailActivity.startActivity(new Intent(albumDetailActivity, ProductPricesListActivity.class));
        // A null dialog is skipped, so the price list still opens.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
