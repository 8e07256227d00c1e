/*
 * Resizes the purchase-collection button to 423 by 48 dp just before it is drawn, then unregisters
 * itself so that the resize happens only once.
 */
package app.collect;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;

import common.util.UiUtils;

public final class PurchaseButtonPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CollectionDetailActivity activity;

    public PurchaseButtonPreDrawListener(CollectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        TextView tvPurchaseCollection = (TextView) activity.findCachedView(R.id.tvPurchaseCollection);
        // The view's own params object is edited in place and then reapplied below.
        ViewGroup.LayoutParams params = tvPurchaseCollection.getLayoutParams();
        params.width = (int) UiUtils.dpToPx(activity, 423.0F);
        params.height = (int) UiUtils.dpToPx(activity, 48.0F);

        TextView btn = (TextView) activity.findCachedView(R.id.tvPurchaseCollection);
        ViewTreeObserver observer = btn.getViewTreeObserver();
        // The listener is removed before setLayoutParams because the new params trigger another
        // layout and draw pass, which would otherwise call this listener again.
        observer.removeOnPreDrawListener(this);
        btn = (TextView) activity.findCachedView(R.id.tvPurchaseCollection);
        btn.setLayoutParams(params);
        // Returning false cancels the current drawing pass, so the old size is never drawn and the
        // next pass uses the new params.
        return false;
    }
}
