/*
 * Toggles the wish-list entry for the shown collection by reading wish_status from the activity's
 * detail object and passing it to setWishRemote.
 */
package app.collect;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;

public final class WishToggleClickListener implements View.OnClickListener {
    public final CollectionDetailActivity activity;

    public WishToggleClickListener(CollectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        JSONObject detail = activity.getCollectionDetail();
        // When the activity holds no detail, the tap does nothing.
        if(detail!=null) {
            activity.setWishRemote(detail.getBoolean("wish_status"));
        }
    }
}
