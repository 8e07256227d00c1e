/*
 * Handles a tap on a collected song. It makes the adapter's whole song list the play list, picks a
 * playlist key, and opens AudioPlayActivity with the song id and that key. The key is the archive
 * key for the favourites type and the recent key for every other type.
 */
package app.collect;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.audio.AudioPlayActivity;
import com.lormevio.keneng.module.collect.CollectActivity;

import app.player.PlaylistKeys;
import app.update.AudioPlayManager;
import d.b.b.g_2;

public final class CollectAudioClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        CollectActivity activity = this.holder.adapter.activity;
        if (activity == null) {
            g_2.a("activity");
            throw null;
        } else {
            // The row is read at the holder's current adapter position from the same songs array
            // that becomes the play list.
            JSONObject json = this.holder.adapter.songs.getJSONObject(this.holder.getAdapterPosition());
            // set play list
            AudioPlayManager.Companion.getGetInstance().setPlayList(this.holder.adapter.songs);

            // The recent key is the default. It is replaced by the archive key only when the
            // activity's type equals TYPE_FAV.
            String recent = PlaylistKeys.INSTANCE.getRECENT();

            int type = this.holder.adapter.activity.getType();
            if (type == CollectActivity.Companion.getTYPE_FAV()) {
                recent = PlaylistKeys.INSTANCE.getARCHIVE();
            }

            CollectActivity activity1 = this.holder.adapter.activity;
            // The song id comes from the row's nested "_id" object, under the "$id" key.
            String songId = json.getJSONObject("_id").getString("$id");
            g_2.a(songId, "json.getJSONObject(\"_id\").getString(\"\\$id\")");
            AudioPlayActivity.launch(activity1, songId, recent);
        }
    }

    public CollectAudioClickListener(CollectActivity.SongAdapter.SongViewHolder holder) {
        super();
        this.holder = holder;
    }

    public final CollectActivity.SongAdapter.SongViewHolder holder;
}
