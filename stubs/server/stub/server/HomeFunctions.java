// Stands in for the app's backend: the found tab's home pages, tabs, blocks, channels and search.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class HomeFunctions {
    static void register(StubServer server) {
        server.define("getCollectionList", HomeFunctions::getCollectionList);
    }

    /**
     * A collection list (collection_lists): {list_name, list_intro, collection_contents: each
     * collection with cover URLs and album_contents [{_id, cover_pic_url}]}.
     */
    static Reply getCollectionList(State state, Call call) {
        call.user(state);
        JSONObject list = state.byId("collection_lists", call.param("list_id"));
        if (list == null) return Reply.error("-2", "合集列表不存在");
        JSONArray contents = new JSONArray();
        for (Object id : list.getJSONArray("collection_ids")) {
            JSONObject collection = state.byId("collections", id.toString());
            if (collection == null) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(collection);
            item.put("cover_pic_url", CatalogFunctions.url(call, collection.getString("cover_pic_url")));
            JSONArray albums = new JSONArray();
            for (Object albumId : collection.getJSONArray("album_ids")) {
                JSONObject album = new JSONObject(true);
                album.put("_id", State.idOf(albumId.toString()));
                album.put("cover_pic_url", CatalogFunctions.url(call, state.byId("albums", albumId.toString()).getString("cover_pic_url")));
                albums.add(album);
            }
            item.put("album_contents", albums);
            contents.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list_name", list.getString("list_name"));
        data.put("list_intro", list.getString("list_intro"));
        data.put("collection_contents", contents);
        return Reply.ok(data);
    }
}
