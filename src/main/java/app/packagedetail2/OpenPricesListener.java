/*
 * Dialog button handler that opens ProductPricesListActivity from the detail page and then
 * dismisses the dialog.
 */
package app.packagedetail2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.pay.ProductPricesListActivity;

public final class OpenPricesListener implements DialogInterface.OnClickListener {
    public final PackageDetailActivity activity;

    public OpenPricesListener(PackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Held as an Activity, the page serves both as the Context for the Intent and as the
        // screen that starts the new one.
        Activity activity = this.activity;
        activity.startActivity(new Intent(activity, ProductPricesListActivity.class));
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
