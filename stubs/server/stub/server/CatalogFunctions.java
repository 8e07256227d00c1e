// Stands in for the app's backend: albums, songs, packages and collections, purchases with points, wishes, favourites and recent plays.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class CatalogFunctions {
    static void register(StubServer server) {
        server.define("getCollection", CatalogFunctions::getCollection);
        server.define("updateContentWeightSetting", CatalogFunctions::updateContentWeightSetting);
    }

    /**
     * The collection or package with album_contents (its albums, in order), wish_status and
     * purchase_status for the session user.
     */
    static Reply getCollection(State state, Call call) {
        String userId = State.id(call.user(state));
        String id = call.param("collection_id");
        JSONObject collection = state.byId("collections", id);
        if (collection == null) return Reply.error("-1", "没有这个合集");
        JSONObject data = new JSONObject(true);
        data.putAll(collection);
        JSONArray albums = new JSONArray();
        for (Object albumId : collection.getJSONArray("album_ids")) {
            JSONObject album = state.byId("albums", albumId.toString());
            if (album != null) albums.add(album);
        }
        data.put("album_contents", albums);
        data.put("wish_status", owns(state, "wishes", "album_id", userId, id));
        data.put("purchase_status", owns(state, "purchases", "content_id", userId, id));
        return Reply.ok(data);
    }

    static boolean owns(State state, String collection, String field, String userId, String id) {
        for (Object o : state.collection(collection)) {
            JSONObject doc = (JSONObject) o;
            if (userId.equals(doc.getString("user_id")) && id.equals(doc.getString(field))) return true;
        }
        return false;
    }

    /**
     * Body {content_id, content_type, content_weight, arrange_type, content_subject}: the user's
     * weight for a bought content ("mix" 0-4, "alone" 0-5; 0 pauses it).
     */
    static Reply updateContentWeightSetting(State state, Call call) {
        String userId = State.id(call.user(state));
        String contentId = call.param("content_id");
        String arrangeType = call.param("arrange_type");
        int weight;
        try {
            weight = Integer.parseInt(call.param("content_weight"));
        } catch (NumberFormatException e) {
            weight = -1;
        }
        if (!"mix".equals(arrangeType) && !"alone".equals(arrangeType) || weight < 0 || weight > ("mix".equals(arrangeType) ? 4 : 5)) {
            return Reply.error("-2", "权重设置错误");
        }
        if (!owns(state, "purchases", "content_id", userId, contentId)) return Reply.error("-1", "尚未购买");
        JSONObject entry = null;
        for (Object o : state.collection("content_weights")) {
            JSONObject doc = (JSONObject) o;
            if (userId.equals(doc.getString("user_id")) && contentId.equals(doc.getString("content_id"))) entry = doc;
        }
        if (entry == null) {
            entry = new JSONObject(true);
            entry.put("user_id", userId);
            entry.put("content_id", contentId);
            state.insert("content_weights", entry);
        }
        entry.put("content_type", call.param("content_type"));
        entry.put("content_weight", String.valueOf(weight));
        entry.put("arrange_type", arrangeType);
        entry.put("content_subject", call.param("content_subject"));
        return Reply.ok(null);
    }
}
