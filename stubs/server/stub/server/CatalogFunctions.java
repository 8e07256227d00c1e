// Stands in for the app's backend: albums, songs, packages and collections, purchases with points, wishes, favourites and recent plays.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class CatalogFunctions {
    static void register(StubServer server) {
        server.define("getAlbum", CatalogFunctions::getAlbum);
        server.define("getSongsByAlbum", CatalogFunctions::getSongsByAlbum);
    }

    /** The album with the session user's wish_status and purchase_status ("no" when not bought). */
    static Reply getAlbum(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject album = state.byId("albums", call.param("album_id"));
        if (album == null) return Reply.error("-1", "专辑不存在");
        String albumId = State.id(album);
        boolean wished = false;
        for (Object o : state.collection("wishes")) {
            JSONObject wish = (JSONObject) o;
            if (userId.equals(wish.getString("user_id")) && albumId.equals(wish.getString("album_id"))) wished = true;
        }
        boolean bought = false;
        for (Object o : state.collection("purchases")) {
            JSONObject purchase = (JSONObject) o;
            if (userId.equals(purchase.getString("user_id")) && albumId.equals(purchase.getString("content_id"))) bought = true;
        }
        JSONObject data = new JSONObject(true);
        data.putAll(album);
        data.put("cover_pic_url", PlayerFunctions.address(call, album.getString("cover_pic_url")));
        data.put("wish_status", wished);
        data.put("purchase_status", bought ? "yes" : "no");
        return Reply.ok(data);
    }

    /** The album's songs in order: [{_id, song_no, song_name, song_name_abbrev, song_name_sub, quiz_record}]. */
    static Reply getSongsByAlbum(State state, Call call) {
        JSONObject kid = AccountFunctions.kid(state, call);
        JSONObject album = state.byId("albums", call.param("album_id"));
        if (album == null) return Reply.error("-1", "专辑不存在");
        JSONArray list = new JSONArray();
        for (Object id : album.getJSONArray("album_songs")) {
            JSONObject song = state.byId("songs", id.toString());
            if (song == null) continue;
            JSONObject item = new JSONObject(true);
            for (String key : new String[] {"_id", "song_no", "song_name", "song_name_abbrev", "song_name_sub"}) {
                item.put(key, song.get(key));
            }
            boolean answered = false;
            for (Object r : state.collection("quiz_records")) {
                JSONObject rec = (JSONObject) r;
                if (State.id(kid).equals(rec.getString("kid_id")) && State.id(song).equals(rec.getString("song_id"))) answered = true;
            }
            item.put("quiz_record", answered);
            list.add(item);
        }
        return Reply.ok(list);
    }
}
