// Stands in for the app's backend: albums, songs, packages and collections, purchases with points, wishes, favourites and recent plays.
package stub.server;

import com.alibaba.fastjson.JSONObject;

final class CatalogFunctions {
    static void register(StubServer server) {
        server.define("dewishAlbum", CatalogFunctions::dewishAlbum);
    }

    /** Takes the album or collection (type "album" or "collection") off the user's wishes; data {}. */
    static Reply dewishAlbum(State state, Call call) {
        String userId = State.id(call.user(state));
        state.collection("wishes").removeIf(o -> {
            JSONObject wish = (JSONObject) o;
            return userId.equals(wish.getString("user_id")) && call.param("album_id").equals(wish.getString("album_id"))
                    && call.param("type").equals(wish.getString("type"));
        });
        return Reply.ok(new JSONObject());
    }
}
