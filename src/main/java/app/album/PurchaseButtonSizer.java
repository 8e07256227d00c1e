/*
 * Pre-draw hook that gives the purchase button a fixed size of 423 by 48 dp, converted to pixels
 * for the device. It then unregisters itself, so it runs only once.
 */
package app.album;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import common.util.UiUtils;

public final class PurchaseButtonSizer implements ViewTreeObserver.OnPreDrawListener {

    public final AlbumDetailActivity activity;

    public PurchaseButtonSizer(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public final boolean onPreDraw() {
        TextView tvPurchaseAlbum = (TextView) this.activity.findCachedView(R.id.tvPurchaseAlbum);
        ViewGroup.LayoutParams layoutParams = tvPurchaseAlbum.getLayoutParams();
        layoutParams.width = (int) UiUtils.dp2px(this.activity, 423.0f);
        layoutParams.height = (int) UiUtils.dp2px(this.activity, 48.0f);
        TextView tvPurchaseAlbum2 = (TextView) this.activity.findCachedView(R.id.tvPurchaseAlbum);
        // The listener is removed before setLayoutParams, so the relayout that follows does not
        // call onPreDraw again.
        tvPurchaseAlbum2.getViewTreeObserver().removeOnPreDrawListener(this);
        TextView tvPurchaseAlbum3 = (TextView) this.activity.findCachedView(R.id.tvPurchaseAlbum);
        tvPurchaseAlbum3.setLayoutParams(layoutParams);
        // Returning false cancels the current frame, so the view is drawn again at the new size.
        return false;
    }
}
