// Stands in for the app's backend: albums, songs, packages and collections, purchases with points, wishes, favourites and recent plays.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Per user, besides purchases and content_weights (see ScheduleFunctions): wishes {user_id, type
 * "album"|"collection", album_id} (the heart), wants {user_id, type, album_id, create_time} (a
 * kid's 我想听), favorites {user_id, kid_id, song_id, create_time}, plays {user_id, song_id,
 * create_time}, quiz_records {user_id, song_id, quiz_id, answer}, must_read {user_id}.
 */
final class CatalogFunctions {

    static void register(StubServer server) {
        server.define("getAlbum", CatalogFunctions::getAlbum);
        server.define("getSongsByAlbum", CatalogFunctions::getSongsByAlbum);
        server.define("getCollection", CatalogFunctions::getCollection);
    }

    /** A file address of the catalog (files/...) as a URL of this stand-in. */
    static String url(Call call, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return "http://" + call.header("Host") + "/" + path;
    }

    static boolean bought(State state, String userId, String type, String contentId) {
        for (Object o : state.collection("purchases")) {
            JSONObject p = (JSONObject) o;
            if (userId.equals(p.getString("user_id")) && type.equals(p.getString("content_type"))
                    && contentId.equals(p.getString("content_id"))) return true;
        }
        return false;
    }

    /** Bought by itself or within a bought package or collection. */
    static boolean albumBought(State state, String userId, String albumId) {
        if (bought(state, userId, "album", albumId)) return true;
        for (Object o : state.collection("collections")) {
            JSONObject c = (JSONObject) o;
            if (c.getJSONArray("album_ids").contains(albumId) && bought(state, userId, "collection", State.id(c))) return true;
        }
        return false;
    }

    static JSONObject userDoc(State state, String collection, String userId, String field, String value) {
        for (Object o : state.collection(collection)) {
            JSONObject doc = (JSONObject) o;
            if (userId.equals(doc.getString("user_id")) && value.equals(doc.getString(field))) return doc;
        }
        return null;
    }

    static boolean wished(State state, String userId, String type, String id) {
        for (Object o : state.collection("wishes")) {
            JSONObject w = (JSONObject) o;
            if (userId.equals(w.getString("user_id")) && type.equals(w.getString("type")) && id.equals(w.getString("album_id"))) return true;
        }
        return false;
    }

    static boolean answered(State state, String userId, String songId) {
        return userDoc(state, "quiz_records", userId, "song_id", songId) != null;
    }

    static JSONObject album(State state, String id) {
        JSONObject album = state.byId("albums", id);
        if (album == null) throw Reply.fail("-2", "专辑不存在");
        return album;
    }

    /** The album with the user's wish_status and purchase_status ("yes"/"no"), covers as URLs. */
    static Reply getAlbum(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject album = album(state, call.param("album_id"));
        JSONObject data = new JSONObject(true);
        data.putAll(album);
        data.put("cover_pic_url", url(call, album.getString("cover_pic_url")));
        data.put("wish_status", wished(state, userId, "album", State.id(album)));
        data.put("purchase_status", albumBought(state, userId, State.id(album)) ? "yes" : "no");
        return Reply.ok(data);
    }

    /** The album's songs in order, each with quiz_record (the user answered its quiz). */
    static Reply getSongsByAlbum(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONArray list = new JSONArray();
        for (Object id : album(state, call.param("album_id")).getJSONArray("album_songs")) {
            JSONObject song = state.byId("songs", id.toString());
            JSONObject item = new JSONObject(true);
            for (String key : new String[] {"_id", "album_id", "song_no", "song_name", "song_name_abbrev", "song_name_sub", "song_duration"}) {
                item.put(key, song.get(key));
            }
            item.put("quiz_record", answered(state, userId, id.toString()));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The first arranged lesson of the album for the user: {time_stamp (s)}, or null. */
    static JSONObject sessionInfo(State state, String userId, String albumId) {
        Long first = null;
        for (Object o : state.collection("arranged_sessions")) {
            JSONObject lesson = (JSONObject) o;
            JSONObject song = lesson.getJSONObject("song_info");
            boolean ofAlbum = albumId.equals(lesson.getString("content_id"))
                    || (song != null && albumId.equals(song.getString("album_id")));
            if (!userId.equals(lesson.getString("user_id")) || !ofAlbum) continue;
            long time = lesson.getLongValue("arrange_time");
            if (first == null || time < first) first = time;
        }
        if (first == null) return null;
        JSONObject info = new JSONObject(true);
        info.put("time_stamp", first);
        return info;
    }

    /**
     * A package or collection for the user: its fields, wish_status, purchase_status (bool), the
     * price sums over its albums (total_album_price, total_purchased_price: those already bought,
     * total_unpurchase_price), trial_song_info, and album_contents with album_no_answer_count and
     * session_info.
     */
    static Reply getCollection(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject collection = state.byId("collections", call.param("collection_id"));
        if (collection == null) return Reply.error("-2", "课程包不存在");
        String id = State.id(collection);
        JSONObject data = new JSONObject(true);
        data.putAll(collection);
        data.remove("trial_song_id");
        data.put("cover_pic_url", url(call, collection.getString("cover_pic_url")));
        JSONArray pics = new JSONArray();
        for (Object pic : collection.getJSONArray("pic_arr")) pics.add(url(call, pic.toString()));
        data.put("pic_arr", pics);
        data.put("wish_status", wished(state, userId, "collection", id));
        data.put("purchase_status", bought(state, userId, "collection", id));
        long total = 0;
        long purchased = 0;
        JSONArray albums = new JSONArray();
        for (Object albumId : collection.getJSONArray("album_ids")) {
            JSONObject album = state.byId("albums", albumId.toString());
            long price = album.getLongValue("album_price");
            total += price;
            if (albumBought(state, userId, albumId.toString())) purchased += price;
            JSONObject item = new JSONObject(true);
            for (String key : new String[] {"_id", "album_name", "album_name_sub", "album_type", "album_tag_arr", "album_songs", "album_price"}) {
                item.put(key, album.get(key));
            }
            item.put("cover_pic_url", url(call, album.getString("cover_pic_url")));
            int unanswered = 0;
            for (Object songId : album.getJSONArray("album_songs")) {
                if (!answered(state, userId, songId.toString())) unanswered++;
            }
            item.put("album_no_answer_count", unanswered);
            item.put("session_info", sessionInfo(state, userId, albumId.toString()));
            albums.add(item);
        }
        data.put("album_contents", albums);
        data.put("total_album_price", String.valueOf(total));
        data.put("total_purchased_price", String.valueOf(purchased));
        data.put("total_unpurchase_price", String.valueOf(total - purchased));
        JSONObject trial = state.byId("songs", collection.getString("trial_song_id") == null ? "" : collection.getString("trial_song_id"));
        if (trial != null) {
            JSONObject song = new JSONObject(true);
            song.put("_id", trial.get("_id"));
            song.put("song_name", trial.getString("song_name"));
            song.put("song_name_sub", trial.getString("song_name_sub"));
            song.put("song_audio_address", url(call, trial.getString("song_audio_address")));
            data.put("trial_song_info", song);
        }
        return Reply.ok(data);
    }
}
