// Stands in for the app's backend: albums, songs, packages and collections, purchases with points, wishes, favourites and recent plays.
package stub.server;

import com.alibaba.fastjson.JSONObject;

final class CatalogFunctions {
    static void register(StubServer server) {
        server.define("getCollection", CatalogFunctions::getCollection);
    }

    /**
     * A collection or package for the session user: data {the collection, album_contents, wish_status,
     * purchase_status}.
     */
    static Reply getCollection(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject collection = state.byId("collections", call.param("collection_id"));
        if (collection == null) return Reply.error("-1", "合集不存在");
        JSONObject data = HomeFunctions.withAlbums(state, collection, userId);
        boolean wished = false;
        for (Object o : state.collection("wishes")) {
            JSONObject wish = (JSONObject) o;
            if (userId.equals(wish.getString("user_id")) && State.id(collection).equals(wish.getString("album_id"))) wished = true;
        }
        data.put("wish_status", wished);
        data.put("purchase_status", HomeFunctions.purchased(state, userId, "collection", State.id(collection)));
        return Reply.ok(data);
    }
}
