/*
 * Handles clicks on the purchase list screen. Mode 0 finishes MyPurchaseListActivity, and mode 1
 * starts SearchActivity with the purchased-album search type.
 */
package unnamed;

import android.view.View;

import com.lormevio.keneng.module.search.SearchActivity;
import com.lormevio.keneng.module.user.MyPurchaseListActivity;

final public class PurchaseActionClickListener implements View.OnClickListener {
public final int mode;
public final Object activity;
    public PurchaseActionClickListener(int mode, Object activity) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    final public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                ((MyPurchaseListActivity)this.activity).finish();
                break;
            }
            case 1: {
                // The purchase list activity itself serves as the context passed to
                // SearchActivity.Companion.start.
                SearchActivity.Companion.start((MyPurchaseListActivity) this.activity,
                        SearchActivity.Companion.getTYPE_PURCHASED_ALBUM());
                break;
            }
            // Any other mode throws NullPointerException.
            default:throw null;
        }
    }
}
