// Stands in for the app's backend: albums, songs, packages and collections, purchases with points, wishes, favourites and recent plays.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Per user, besides purchases and content_weights (see ScheduleFunctions): wishes {user_id, type
 * "album"|"collection", album_id} (the heart), wants {user_id, type, album_id, create_time} (a
 * kid's 我想听), must_read {user_id}; read from the player's (PlayerFunctions): favorite_songs
 * {user_id, kid_id, song_id, create_time}, play_records {user_id, kid_id, song_id, start_time},
 * quiz_records {user_id, kid_id, song_id, quiz_id, answer}.
 */
final class CatalogFunctions {

    static void register(StubServer server) {
        server.define("getAlbum", CatalogFunctions::getAlbum);
        server.define("getSongsByAlbum", CatalogFunctions::getSongsByAlbum);
        server.define("getCollection", CatalogFunctions::getCollection);
        server.define("addPurchase", CatalogFunctions::addPurchase);
        server.define("updateContentWeightSetting", CatalogFunctions::updateContentWeightSetting);
        server.define("wishAlbum", (state, call) -> wish(state, call, true));
        server.define("dewishAlbum", (state, call) -> wish(state, call, false));
        server.define("wantAlbum", CatalogFunctions::wantAlbum);
        server.define("getKechengMustRead", CatalogFunctions::getKechengMustRead);
        server.define("getFavoriteSongs", CatalogFunctions::getFavoriteSongs);
        server.define("getRecentSongs", CatalogFunctions::getRecentSongs);
        server.define("getPurchasedCollections", CatalogFunctions::getPurchasedCollections);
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

    /** The album or collection the call names by type and id, or a "-2" reply. */
    static JSONObject content(State state, String type, String id) {
        JSONObject content = state.byId("collection".equals(type) ? "collections" : "albums", id);
        if (content == null || !("album".equals(type) || "collection".equals(type))) throw Reply.fail("-2", "内容不存在");
        return content;
    }

    /**
     * Buys an album (GET) or a package or collection (POST with price_info) at the price the
     * catalog gives (album_price, actual_collection_price), whatever price the app sends: "-1"
     * when the user's points are short, "-3" when it is bought already. data {points_after}.
     */
    static Reply addPurchase(State state, Call call) {
        JSONObject user = call.user(state);
        String userId = State.id(user);
        String type = call.param("purchase_type");
        String id = call.param("content_id");
        JSONObject content = content(state, type, id);
        boolean album = "album".equals(type);
        if (album ? albumBought(state, userId, id) : bought(state, userId, type, id)) return Reply.error("-3", "已购买");
        long price = content.getLongValue(album ? "album_price" : "actual_collection_price");
        long points = user.getLongValue("keneng_points");
        if (points < price) return Reply.error("-1", "可能点不足");
        user.put("keneng_points", points - price);
        JSONObject purchase = new JSONObject(true);
        purchase.put("user_id", userId);
        purchase.put("content_id", id);
        purchase.put("content_type", type);
        purchase.put("price", String.valueOf(price));
        if (call.params.containsKey("price_info")) purchase.put("price_info", call.params.get("price_info"));
        purchase.put("purchase_time", State.now());
        state.insert("purchases", purchase);
        JSONObject data = new JSONObject(true);
        data.put("points_after", String.valueOf(points - price));
        return Reply.ok(data);
    }

    /** Sets the user's weight for one album or collection (one record each): data {}. */
    static Reply updateContentWeightSetting(State state, Call call) {
        String userId = State.id(call.user(state));
        String id = call.param("content_id");
        content(state, call.param("content_type"), id);
        JSONObject weight = userDoc(state, "content_weights", userId, "content_id", id);
        if (weight == null) {
            weight = new JSONObject(true);
            weight.put("user_id", userId);
            weight.put("content_id", id);
            state.insert("content_weights", weight);
        }
        for (String key : new String[] {"content_type", "content_weight", "arrange_type", "content_subject"}) {
            weight.put(key, call.param(key));
        }
        return Reply.ok(new JSONObject());
    }

    /** The heart: adds (wishAlbum) or removes (dewishAlbum) the wish for type and album_id: data {}. */
    static Reply wish(State state, Call call, boolean add) {
        String userId = State.id(call.user(state));
        String type = call.param("type");
        String id = call.param("album_id");
        content(state, type, id);
        JSONArray wishes = state.collection("wishes");
        wishes.removeIf(o -> userId.equals(((JSONObject) o).getString("user_id")) && type.equals(((JSONObject) o).getString("type"))
                && id.equals(((JSONObject) o).getString("album_id")));
        if (add) {
            JSONObject wish = new JSONObject(true);
            wish.put("user_id", userId);
            wish.put("type", type);
            wish.put("album_id", id);
            state.insert("wishes", wish);
        }
        return Reply.ok(new JSONObject());
    }

    /** A kid's 我想听 for album_id of type: recorded once; asked again it answers "-1". data {}. */
    static Reply wantAlbum(State state, Call call) {
        String userId = State.id(call.user(state));
        String type = call.param("type");
        String id = call.param("album_id");
        content(state, type, id);
        for (Object o : state.collection("wants")) {
            JSONObject want = (JSONObject) o;
            if (userId.equals(want.getString("user_id")) && type.equals(want.getString("type")) && id.equals(want.getString("album_id"))) {
                return Reply.error("-1", "已向家长申请过");
            }
        }
        JSONObject want = new JSONObject(true);
        want.put("user_id", userId);
        want.put("type", type);
        want.put("album_id", id);
        want.put("create_time", State.now());
        state.insert("wants", want);
        return Reply.ok(new JSONObject());
    }

    /** The package must-read (documents type kecheng_must_read) once per user: {name, contents}; then "-1". */
    static Reply getKechengMustRead(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject doc = state.find("documents", "type", "kecheng_must_read");
        if (doc == null || state.find("must_read", "user_id", userId) != null) return Reply.error("-1", "已阅读");
        JSONObject read = new JSONObject(true);
        read.put("user_id", userId);
        state.insert("must_read", read);
        JSONObject data = new JSONObject(true);
        data.put("name", doc.getString("name"));
        data.put("contents", doc.getJSONArray("contents"));
        return Reply.ok(data);
    }

    /** A song of a list (favourites, recent plays): {_id, song_name, song_name_sub, album_id, from_album_name, create_time}. */
    static JSONObject songItem(State state, String songId, long time) {
        JSONObject song = state.byId("songs", songId);
        if (song == null) return null;
        JSONObject album = state.byId("albums", song.getString("album_id"));
        JSONObject item = new JSONObject(true);
        item.put("_id", song.get("_id"));
        item.put("song_name", song.getString("song_name"));
        item.put("song_name_sub", song.getString("song_name_sub"));
        item.put("album_id", song.getString("album_id"));
        item.put("from_album_name", album == null ? "" : album.getString("album_name"));
        item.put("create_time", String.valueOf(time));
        return item;
    }

    static final int PAGE = 5;

    /**
     * The kid's (kid_id, else the default kid) favourite songs set before time_stamp (s), newest
     * first, PAGE at most: the last one's create_time is the next cursor.
     */
    static Reply getFavoriteSongs(State state, Call call) {
        String kidId = State.id(AccountFunctions.kid(state, call));
        long before = call.number("time_stamp", Long.MAX_VALUE);
        JSONArray favorites = new JSONArray();
        for (Object o : state.collection("favorite_songs")) {
            JSONObject favorite = (JSONObject) o;
            if (kidId.equals(favorite.getString("kid_id")) && favorite.getLongValue("create_time") < before) favorites.add(favorite);
        }
        favorites.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("create_time"), ((JSONObject) a).getLongValue("create_time")));
        JSONArray list = new JSONArray();
        for (Object o : favorites) {
            JSONObject item = songItem(state, ((JSONObject) o).getString("song_id"), ((JSONObject) o).getLongValue("create_time"));
            if (item != null && list.size() < PAGE) list.add(item);
        }
        return Reply.ok(list);
    }

    static final int RECENT = 20;

    /** The songs the kid (kid_id, else the default kid) played last, each once, newest first, RECENT at most. */
    static Reply getRecentSongs(State state, Call call) {
        String kidId = State.id(AccountFunctions.kid(state, call));
        JSONArray plays = new JSONArray();
        for (Object o : state.collection("play_records")) {
            if (kidId.equals(((JSONObject) o).getString("kid_id"))) plays.add(o);
        }
        plays.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("start_time"), ((JSONObject) a).getLongValue("start_time")));
        JSONArray list = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Object o : plays) {
            String songId = ((JSONObject) o).getString("song_id");
            JSONObject item = seen.add(songId) ? songItem(state, songId, ((JSONObject) o).getLongValue("start_time")) : null;
            if (item != null && list.size() < RECENT) list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * The user's bought collections of collection_type type ("课程包"), bought before time_stamp
     * (s), newest first: each the collection with cover URLs and
     * purchase_info {create_time, price}.
     */
    static Reply getPurchasedCollections(State state, Call call) {
        String userId = State.id(call.user(state));
        long before = call.number("time_stamp", Long.MAX_VALUE);
        JSONArray purchases = new JSONArray();
        for (Object o : state.collection("purchases")) {
            JSONObject p = (JSONObject) o;
            if (userId.equals(p.getString("user_id")) && "collection".equals(p.getString("content_type")) && p.getLongValue("purchase_time") < before) purchases.add(p);
        }
        purchases.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("purchase_time"), ((JSONObject) a).getLongValue("purchase_time")));
        JSONArray list = new JSONArray();
        for (Object o : purchases) {
            JSONObject p = (JSONObject) o;
            JSONObject collection = state.byId("collections", p.getString("content_id"));
            String type = call.param("type");
            if (collection == null || (!type.isEmpty() && !type.equals(collection.getString("collection_type")))) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(collection);
            item.put("cover_pic_url", url(call, collection.getString("cover_pic_url")));
            JSONArray pics = new JSONArray();
            for (Object pic : collection.getJSONArray("pic_arr")) pics.add(url(call, pic.toString()));
            item.put("pic_arr", pics);
            JSONObject info = new JSONObject(true);
            info.put("create_time", String.valueOf(p.getLongValue("purchase_time")));
            info.put("price", p.getString("price"));
            item.put("purchase_info", info);
            list.add(item);
        }
        return Reply.ok(list);
    }
}
