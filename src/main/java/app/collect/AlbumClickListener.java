/*
 * Opens the album detail screen when an album row in the collection detail list is tapped. The
 * row's adapter position picks a JSON record from the adapter's album array, and that record's
 * _id.$id string becomes the album id. The launch also passes the collection source flag and the
 * hosting activity's purchasable state.
 */
package app.collect;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

public final class AlbumClickListener implements View.OnClickListener {
    public final CollectionDetailActivity.AlbumAdapter.AlbumViewHolder holder;
    public final View itemView;

    public AlbumClickListener(CollectionDetailActivity.AlbumAdapter.AlbumViewHolder holder, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View it) {
        String id = null;
        // The position is read at click time rather than stored, so it picks the record at the
        // row's current place in the adapter.
        JSONObject json  = holder.adapter.albums.getJSONObject(holder.getAdapterPosition());
        if(json!=null){
            JSONObject tmp = json.getJSONObject("_id");
            if(tmp!=null){
                id = tmp.getString("$id");
            }
        }
        AlbumDetailActivity.Launcher companion = AlbumDetailActivity.Launcher;
        Context context = itemView.getContext();
        // If the record or its _id object is absent, id stays null and the click throws
        // NullPointerException instead of launching.
        if(id==null){
            throw new NullPointerException();
        }
        companion.start(context, id, companion.getFROM_COLLECTION(), holder.adapter.activity.getPurchasable());
    }
}
