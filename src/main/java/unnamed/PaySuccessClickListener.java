/*
 * Handles taps on the payment success screen by opening the wallet or the product price list,
 * chosen by action, then finishing that screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lormevio.keneng.module.pay.MyWalletActivity;
import com.lormevio.keneng.module.pay.PaySuccessActivity;
import com.lormevio.keneng.module.pay.ProductPricesListActivity;

public final class PaySuccessClickListener implements View.OnClickListener {
    // 0 opens the wallet, 1 opens the product price list
    public final int action;

    /**
     * Must be a PaySuccessActivity, because onClick casts it and any other type fails there with
     * ClassCastException.
     */
    public final Object activity;

    public PaySuccessClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Activity activityA = (PaySuccessActivity) activity;
                // The wallet is started first, and the success screen is then finished so that
                // Back skips it.
                activityA.startActivity(new Intent(activityA, MyWalletActivity.class));
                ((PaySuccessActivity) activity).finish();
                return;
            case 1:
                Activity activityB = (PaySuccessActivity) activity;
                // Same order as the wallet case, so Back does not return to the success screen.
                activityB.startActivity(new Intent(activityB, ProductPricesListActivity.class));
                ((PaySuccessActivity) activity).finish();
                return;
            default:
                throw null;
        }
    }
}
