/*
 * Opens the album detail screen for the album row the user taps in the channel albums list.
 */
package app.channel;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.channel.ChannelAlbumsActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import d.b.b.g_2;

public final class ChannelAlbumClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so the row's current place in the adapter's albums
        // array is used, not the place it had when it was bound.
        JSONObject album = this.holder.adapter.albums.getJSONObject(this.holder.getAdapterPosition());
        JSONObject id;
        String albumId;
        // The id comes from the nested "_id" object's "$id" string. If either the album or that
        // object is missing, the id is null.
        if (album != null && (id = album.getJSONObject("_id")) != null) {
            albumId = id.getString("$id");
        } else {
            albumId = null;
        }

        // A null id never reaches the launcher. This branch calls g_2.a() and then throws.
        if (albumId == null) {
            g_2.a();
            throw null;
        }
        AlbumDetailActivity.Launcher.start(this.holder.adapter.activity, albumId);
    }

    public ChannelAlbumClickListener(ChannelAlbumsActivity.AlbumAdapter.AlbumViewHolder holder) {
        super();
        this.holder = holder;
    }

    public final ChannelAlbumsActivity.AlbumAdapter.AlbumViewHolder holder;
}
