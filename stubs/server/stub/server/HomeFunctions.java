// Stands in for the app's backend: the found tab's home pages, tabs, blocks, channels and search.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Collections: homepages {user_type "parent"|"kid", name, banner_contents, announcement_contents,
 * navigator_contents, block_contents} (the tabs of a user type, in file order; a block names the
 * function and parameters that load its data). Blocks and searches read the shared catalog
 * (albums, collections, collection_lists) and the session user's purchases.
 */
final class HomeFunctions {
    static void register(StubServer server) {
        server.define("getHomepageTab", HomeFunctions::getHomepageTab);
        server.define("getHomepage", HomeFunctions::getHomepage);
        server.define("getCollectionList", HomeFunctions::getCollectionList);
        server.define("getCollectionAlbums", HomeFunctions::getCollectionAlbums);
        server.define("getAlbumsByLabel", HomeFunctions::getAlbumsByLabel);
        server.define("getAlbumsBySearch", HomeFunctions::getAlbumsBySearch);
        server.define("searchPurchasedAlbums", HomeFunctions::searchPurchasedAlbums);
        server.define("getCollectionsBySearch", HomeFunctions::getCollectionsBySearch);
    }

    /** The home pages of user_type: data {homepages_array:[{name, homepage_id}]}. */
    static Reply getHomepageTab(State state, Call call) {
        call.user(state);
        JSONArray tabs = new JSONArray();
        for (Object o : state.collection("homepages")) {
            JSONObject page = (JSONObject) o;
            if (!call.param("user_type").equals(page.getString("user_type"))) continue;
            JSONObject tab = new JSONObject(true);
            tab.put("name", page.getString("name"));
            tab.put("homepage_id", State.id(page));
            tabs.add(tab);
        }
        JSONObject data = new JSONObject(true);
        data.put("homepages_array", tabs);
        return Reply.ok(data);
    }

    /** One home page: data {banner_contents, announcement_contents, navigator_contents, block_contents}. */
    static Reply getHomepage(State state, Call call) {
        call.user(state);
        JSONObject page = state.byId("homepages", call.param("homepage_id"));
        if (page == null) return Reply.error("-1", "页面不存在");
        JSONObject data = new JSONObject(true);
        for (String key : new String[] {"banner_contents", "announcement_contents", "navigator_contents", "block_contents"}) {
            if (page.containsKey(key)) data.put(key, page.get(key));
        }
        return Reply.ok(data);
    }

    /**
     * A list with its collections: data {_id, list_name, list_intro, collection_contents:[the
     * collection, with purchase_percent (share of users who bought it, %) and album_contents]}.
     */
    static Reply getCollectionList(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject list = state.byId("collection_lists", call.param("list_id"));
        if (list == null) return Reply.error("-1", "列表不存在");
        JSONArray contents = new JSONArray();
        for (Object id : list.getJSONArray("collection_ids")) {
            JSONObject collection = state.byId("collections", id.toString());
            if (collection == null) continue;
            JSONObject item = withAlbums(state, collection, userId);
            int buyers = 0;
            for (Object u : state.collection("users")) {
                if (purchased(state, State.id((JSONObject) u), "collection", id.toString())) buyers++;
            }
            item.put("purchase_percent", String.valueOf(buyers * 100 / Math.max(1, state.collection("users").size())));
            contents.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("_id", list.get("_id"));
        data.put("list_name", list.getString("list_name"));
        data.put("list_intro", list.getString("list_intro"));
        data.put("collection_contents", contents);
        return Reply.ok(data);
    }

    /**
     * The album grid of a collection: data {_id, collection_name, collection_purchase_available_album,
     * album_contents, more_data_request_function, more_data_request_parameters} (the grid's "more"
     * opens the whole collection: getCollection(collection_id)).
     */
    static Reply getCollectionAlbums(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject collection = state.byId("collections", call.param("collection_id"));
        if (collection == null) return Reply.error("-1", "合集不存在");
        JSONObject full = withAlbums(state, collection, userId);
        JSONObject data = new JSONObject(true);
        for (String key : new String[] {"_id", "collection_name", "collection_purchase_available_album", "album_contents"}) {
            data.put(key, full.get(key));
        }
        data.put("more_data_request_function", "getCollection");
        JSONObject more = new JSONObject(true);
        more.put("collection_id", State.id(collection));
        data.put("more_data_request_parameters", more);
        return Reply.ok(data);
    }

    /** Albums carrying the label among their tags: data [album]. */
    static Reply getAlbumsByLabel(State state, Call call) {
        call.user(state);
        String label = call.param("label");
        JSONArray albums = new JSONArray();
        for (Object o : state.collection("albums")) {
            JSONObject album = (JSONObject) o;
            JSONArray tags = album.getJSONArray("album_tag_arr");
            if (tags != null && tags.contains(label)) albums.add(album);
        }
        return Reply.ok(albums);
    }

    /** Albums whose name, subtitle or a tag holds search_word: data [album, with purchase_type "album" and content_id]. */
    static Reply getAlbumsBySearch(State state, Call call) {
        call.user(state);
        String word = call.param("search_word");
        JSONArray albums = new JSONArray();
        for (Object o : state.collection("albums")) {
            JSONObject album = (JSONObject) o;
            if (!matches(album, word, "album_name", "album_name_sub", "album_tag_arr")) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(album);
            item.put("purchase_type", "album");
            item.put("content_id", State.id(album));
            albums.add(item);
        }
        return Reply.ok(albums);
    }

    /**
     * Only the albums the user bought (alone or in a collection) that match search_label: data
     * [album, with session_info {time_stamp} of its first arranged lesson, or null].
     */
    static Reply searchPurchasedAlbums(State state, Call call) {
        String userId = State.id(call.user(state));
        String word = call.param("search_label");
        JSONArray albums = new JSONArray();
        for (Object o : state.collection("albums")) {
            JSONObject album = (JSONObject) o;
            if (matches(album, word, "album_name", "album_name_sub", "album_tag_arr") && ownsAlbum(state, userId, State.id(album))) {
                JSONObject item = new JSONObject(true);
                item.putAll(album);
                item.put("session_info", CatalogFunctions.sessionInfo(state, userId, State.id(album)));
                albums.add(item);
            }
        }
        return Reply.ok(albums);
    }

    /**
     * Collections whose name or a label holds search_word: data [collection, with session_info
     * {data:{total_albums, next_album_count}} when the user bought it, {data:null} when not].
     */
    static Reply getCollectionsBySearch(State state, Call call) {
        String userId = State.id(call.user(state));
        String word = call.param("search_word");
        JSONArray collections = new JSONArray();
        for (Object o : state.collection("collections")) {
            JSONObject collection = (JSONObject) o;
            if (!matches(collection, word, "collection_name", "collection_labels")) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(collection);
            JSONObject progress = null;
            if (purchased(state, userId, "collection", State.id(collection))) {
                progress = new JSONObject(true);
                progress.put("total_albums", collection.getJSONArray("album_ids").size());
                progress.put("next_album_count", 0);
            }
            JSONObject sessionInfo = new JSONObject(true);
            sessionInfo.put("data", progress);
            item.put("session_info", sessionInfo);
            collections.add(item);
        }
        return Reply.ok(collections);
    }

    /** A copy of the collection with album_contents: its albums, each with purchase_status "yes"|"no" for the user. */
    static JSONObject withAlbums(State state, JSONObject collection, String userId) {
        JSONObject item = new JSONObject(true);
        item.putAll(collection);
        JSONArray albums = new JSONArray();
        for (Object id : collection.getJSONArray("album_ids")) {
            JSONObject album = state.byId("albums", id.toString());
            if (album == null) continue;
            JSONObject a = new JSONObject(true);
            a.putAll(album);
            a.put("purchase_status", ownsAlbum(state, userId, id.toString()) ? "yes" : "no");
            albums.add(a);
        }
        item.put("album_contents", albums);
        return item;
    }

    static boolean purchased(State state, String userId, String type, String contentId) {
        for (Object o : state.collection("purchases")) {
            JSONObject p = (JSONObject) o;
            if (userId.equals(p.getString("user_id")) && type.equals(p.getString("content_type"))
                    && contentId.equals(p.getString("content_id"))) return true;
        }
        return false;
    }

    /** Bought alone, or within a bought collection. */
    static boolean ownsAlbum(State state, String userId, String albumId) {
        if (purchased(state, userId, "album", albumId)) return true;
        for (Object o : state.collection("collections")) {
            JSONObject c = (JSONObject) o;
            if (c.getJSONArray("album_ids").contains(albumId) && purchased(state, userId, "collection", State.id(c))) return true;
        }
        return false;
    }

    /** The word occurs in one of the fields (text, or an array of texts). */
    static boolean matches(JSONObject doc, String word, String... fields) {
        for (String field : fields) {
            Object value = doc.get(field);
            if (value instanceof JSONArray) {
                for (Object v : (JSONArray) value) if (v != null && v.toString().contains(word)) return true;
            } else if (value != null && value.toString().contains(word)) {
                return true;
            }
        }
        return false;
    }
}
