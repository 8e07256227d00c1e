/*
 * Dialog button handler that opens the product price list screen and then dismisses the dialog.
 */
package app.collect;

import android.content.DialogInterface;
import android.content.Intent;

import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.pay.ProductPricesListActivity;

public final class ProductPricesClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The price list is started even when the dialog is null, because only the dismissal is
        // guarded.
        this.activity.startActivity(new Intent(this.activity, ProductPricesListActivity.class));
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public ProductPricesClickListener(CollectionDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public final CollectionDetailActivity activity;
}
