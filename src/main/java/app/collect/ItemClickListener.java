/*
 * Asks the collection detail screen to show the album purchase dialog for one item. It passes the
 * item's list position as a string and the item's _id.$id.
 */
package app.collect;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final CollectionDetailActivity activity;
    public final int position;
    public final JSONObject json;

    public ItemClickListener(CollectionDetailActivity activity, int position, JSONObject json) {
        this.activity = activity;
        this.position = position;
        this.json = json;
    }

    @Override
    public final void onClick(View it) {
        // Position 3 becomes "3". The id is read at click time from the record captured when this
        // listener was created.
        String last = String.valueOf(position);
        String id = json.getJSONObject("_id").getString("$id");
        activity.showBuyAlbumDialog(last,id);
    }
}
