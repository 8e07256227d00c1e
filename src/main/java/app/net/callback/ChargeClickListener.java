/*
 * Starts a purchase for the price item selected on ProductPricesListActivity. A click reads the
 * activity's selected index and takes four string fields from the JSON object at that index of the
 * adapter's items. It passes them to ProductPricesListActivity.startPurchase, and with no
 * selection it shows a prompt instead.
 */
package app.net.callback;

import common.util.UiUtils;

import android.view.View;

import com.lormevio.keneng.module.pay.ProductPricesListActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ChargeClickListener implements View.OnClickListener {

    public final ProductPricesListActivity activity;

    @Override
    public final void onClick(View view) {
        // -1 means no item is selected. The purchase is refused and a prompt is passed to UiUtils.showToast.
        if (ProductPricesListActivity.getSelectedId(activity) == -1) {
            UiUtils.showToast(activity, "请选择一个充值点");
            return;
        }

        ProductPricesListActivity.ProductAdapter adapter = ProductPricesListActivity.getAdapter(activity);
        // If there is no adapter yet, the click does nothing and no prompt is shown.
        if (adapter != null) {
            // The order id is nested: the item's _id object holds it under the key $id, so
            // {"_id":{"$id":"x"}} yields "x".
            String id = adapter.items.getJSONObject(ProductPricesListActivity.getSelectedId(activity)).getJSONObject("_id").getString("$id");
            String price = adapter.items.getJSONObject(ProductPricesListActivity.getSelectedId(activity)).getString("product_price");
            String product_name = adapter.items.getJSONObject(ProductPricesListActivity.getSelectedId(activity)).getString("product_name");
            String product_points = adapter.items.getJSONObject(ProductPricesListActivity.getSelectedId(activity)).getString("product_points");

            ProductPricesListActivity listActivity = activity;
            // Each field is checked for non-null before the call, and a null field from a missing
            // key throws here before startPurchase runs.
            Intrinsics.checkNotNullExpressionValue(id, "id");
            Intrinsics.checkNotNullExpressionValue(price, "price");
            Intrinsics.checkNotNullExpressionValue(product_name, "product_name");
            Intrinsics.checkNotNullExpressionValue(product_points, "product_points");
            ProductPricesListActivity.startPurchase(listActivity, id, price, product_name, product_points);
        }
    }

    public ChargeClickListener(ProductPricesListActivity activity) {
        this.activity = activity;
    }
}
