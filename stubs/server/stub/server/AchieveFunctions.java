// Stands in for the app's backend: achievements, kids, album purchases, announcements and teams.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AchieveFunctions {
    static final int PAGE = 10;

    static void register(StubServer server) {
        server.define("getAlbumsPurchased", AchieveFunctions::getAlbumsPurchased);
        server.define("getUserAlbumPurchaseStats", AchieveFunctions::getUserAlbumPurchaseStats);
        server.define("findKidsByUser", AchieveFunctions::findKidsByUser);
        server.define("updateKid", AchieveFunctions::updateKid);
    }

    /**
     * The albums the user bought (one by one) before time_stamp (s), newest first, PAGE at most:
     * each with album_answer_count (its songs with a quiz record) and purchase_info {create_time}.
     */
    static Reply getAlbumsPurchased(State state, Call call) {
        String userId = State.id(call.user(state));
        long before;
        try {
            before = Long.parseLong(call.param("time_stamp"));
        } catch (NumberFormatException e) {
            before = Long.MAX_VALUE;
        }
        JSONArray purchases = new JSONArray();
        for (Object o : state.collection("purchases")) {
            JSONObject p = (JSONObject) o;
            if (userId.equals(p.getString("user_id")) && "album".equals(p.getString("content_type")) && p.getLongValue("purchase_time") < before) purchases.add(p);
        }
        purchases.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("purchase_time"), ((JSONObject) a).getLongValue("purchase_time")));
        JSONArray list = new JSONArray();
        for (Object o : purchases) {
            JSONObject album = state.byId("albums", ((JSONObject) o).getString("content_id"));
            if (album == null || list.size() >= PAGE) continue;
            JSONObject item = new JSONObject(true);
            for (String key : new String[] {"_id", "album_name", "album_name_sub", "album_intro", "album_price", "album_songs"}) {
                item.put(key, album.get(key));
            }
            item.put("cover_pic_url", CatalogFunctions.url(call, album.getString("cover_pic_url")));
            int answered = 0;
            for (Object songId : album.getJSONArray("album_songs")) {
                if (CatalogFunctions.answered(state, userId, songId.toString())) answered++;
            }
            item.put("album_answer_count", answered);
            JSONObject info = new JSONObject(true);
            info.put("create_time", String.valueOf(((JSONObject) o).getLongValue("purchase_time")));
            item.put("purchase_info", info);
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** data {album_purchase_count: the albums the user owns, surpass_percent: the share of users owning fewer}. */
    static Reply getUserAlbumPurchaseStats(State state, Call call) {
        String userId = State.id(call.user(state));
        int mine = owned(state, userId);
        JSONArray users = state.collection("users");
        int fewer = 0;
        for (Object o : users) {
            if (owned(state, State.id((JSONObject) o)) < mine) fewer++;
        }
        JSONObject data = new JSONObject(true);
        data.put("album_purchase_count", String.valueOf(mine));
        data.put("surpass_percent", String.format("%.2f", users.isEmpty() ? 0.0 : fewer / (double) users.size()));
        return Reply.ok(data);
    }

    static int owned(State state, String userId) {
        int count = 0;
        for (Object o : state.collection("albums")) {
            if (CatalogFunctions.albumBought(state, userId, State.id((JSONObject) o))) count++;
        }
        return count;
    }

    /** The session user's kids, the default one first: [{_id, kid_name, ...}]. */
    static Reply findKidsByUser(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONArray kids = new JSONArray();
        kids.add(AccountFunctions.defaultKid(state, userId));
        for (Object o : state.collection("kids")) {
            JSONObject kid = (JSONObject) o;
            if (userId.equals(kid.getString("user_id")) && !kids.contains(kid)) kids.add(kid);
        }
        return Reply.ok(kids);
    }

    /** Renames the user's kid kid_id, or adds a kid when kid_id is "new"; an empty name answers "-1". */
    static Reply updateKid(State state, Call call) {
        String userId = State.id(call.user(state));
        String name = call.param("kid_name");
        if (name.isEmpty()) return Reply.error("-1", "请输入孩子昵称");
        JSONObject kid;
        if ("new".equals(call.param("kid_id"))) {
            kid = new JSONObject(true);
            kid.put("user_id", userId);
            state.insert("kids", kid);
        } else {
            kid = state.byId("kids", call.param("kid_id"));
            if (kid == null || !userId.equals(kid.getString("user_id"))) return Reply.error("-2", "没有这个孩子");
        }
        kid.put("kid_name", name);
        return Reply.ok(new JSONObject());
    }
}
