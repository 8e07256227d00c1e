/*
 * When a list item is tapped, opens the purchase dialog for it, passing the item's position as
 * text along with its package id.
 */
package app.packagedetail2;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final PackageDetailActivity activity;
    public final int position;
    public final JSONObject item;

    public ItemClickListener(PackageDetailActivity activity, int position, JSONObject item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        String position = String.valueOf(this.position);
        // The package id sits one level down, under the _id object and then its $id field.
        String packageId = item.getJSONObject("_id").getString("$id");
        activity.showPurchaseDialog(position, packageId);

    }
}
