/*
 * Opens ProductPricesListActivity from the wallet screen when its view is clicked, and the wallet
 * activity stays in the back stack because no finish call follows.
 */
package app.net.callback;

import android.content.Intent;
import android.view.View;

import com.lormevio.keneng.module.pay.MyWalletActivity;
import com.lormevio.keneng.module.pay.ProductPricesListActivity;

public final class WalletRechargeClickListener implements View.OnClickListener {

    public final MyWalletActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ProductPricesListActivity.class));
    }

    public WalletRechargeClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }
}
