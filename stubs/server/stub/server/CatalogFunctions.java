// Stands in for the app's backend: albums, songs, packages and collections, purchases with points, wishes, favourites and recent plays.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Plainest versions written for the payment area's "points short" route (issue 13); the catalog
 * area's own versions replace them. Collections: purchases, wishes (see ScheduleFunctions),
 * quiz_records {user_id, song_id}.
 */
final class CatalogFunctions {
    static void register(StubServer server) {
        server.define("getAlbum", CatalogFunctions::getAlbum);
        server.define("getSongsByAlbum", CatalogFunctions::getSongsByAlbum);
        server.define("addPurchase", CatalogFunctions::addPurchase);
    }

    /** Whether the user bought the content, or a collection holding the album. */
    static boolean purchased(State state, String userId, String contentId) {
        for (Object o : state.collection("purchases")) {
            JSONObject purchase = (JSONObject) o;
            if (!userId.equals(purchase.getString("user_id"))) continue;
            if (contentId.equals(purchase.getString("content_id"))) return true;
            JSONObject collection = state.byId("collections", purchase.getString("content_id"));
            if (collection != null && collection.getJSONArray("album_ids").contains(contentId)) return true;
        }
        return false;
    }

    /** The album with wish_status (bool) and purchase_status ("yes"/"no") for the session user. */
    static Reply getAlbum(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject album = state.byId("albums", call.param("album_id"));
        if (album == null) return Reply.error("-2", "专辑不存在");
        JSONObject data = new JSONObject(true);
        data.putAll(album);
        boolean wished = false;
        for (Object o : state.collection("wishes")) {
            JSONObject wish = (JSONObject) o;
            if (userId.equals(wish.getString("user_id")) && State.id(album).equals(wish.getString("album_id"))) wished = true;
        }
        data.put("wish_status", wished);
        data.put("purchase_status", purchased(state, userId, State.id(album)) ? "yes" : "no");
        return Reply.ok(data);
    }

    /** The album's songs in order, each with quiz_record (the user answered its quiz). */
    static Reply getSongsByAlbum(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject album = state.byId("albums", call.param("album_id"));
        if (album == null) return Reply.error("-2", "专辑不存在");
        JSONArray list = new JSONArray();
        for (Object id : album.getJSONArray("album_songs")) {
            JSONObject song = state.byId("songs", id.toString());
            if (song == null) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(song);
            boolean answered = false;
            for (Object o : state.collection("quiz_records")) {
                JSONObject record = (JSONObject) o;
                if (userId.equals(record.getString("user_id")) && id.toString().equals(record.getString("song_id"))) answered = true;
            }
            item.put("quiz_record", answered);
            list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * Buys the album or collection (purchase_type, content_id) with the user's points at its own
     * price: data {points_after}; "-1" when the points are short, "-2" when unknown or bought.
     */
    static Reply addPurchase(State state, Call call) {
        JSONObject user = call.user(state);
        String userId = State.id(user);
        String type = call.param("purchase_type");
        JSONObject content = state.byId("album".equals(type) ? "albums" : "collections", call.param("content_id"));
        if (content == null || purchased(state, userId, State.id(content))) return Reply.error("-2", "无法购买");
        long price = (long) Double.parseDouble(content.getString("album".equals(type) ? "album_price" : "actual_collection_price"));
        long points = user.getLongValue("keneng_points");
        if (points < price) return Reply.error("-1", "可能点不足");
        user.put("keneng_points", points - price);
        JSONObject purchase = new JSONObject(true);
        purchase.put("user_id", userId);
        purchase.put("content_id", State.id(content));
        purchase.put("content_type", "album".equals(type) ? "album" : "collection");
        purchase.put("price", String.valueOf(price));
        purchase.put("purchase_time", State.now());
        state.insert("purchases", purchase);
        JSONObject data = new JSONObject(true);
        data.put("points_after", String.valueOf(points - price));
        return Reply.ok(data);
    }
}
