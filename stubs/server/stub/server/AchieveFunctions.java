// Stands in for the app's backend: achievements, kids, album purchases, announcements and teams.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Collections: tracks {category, name, intro, function_name (a kid_records count), cover_pic_address,
 * bands:[{name, intro, threshold (ascending), badge_address, badge_false_address}]}, the addresses
 * files/... on this stand-in (answered with the Host the app called);
 * kid_records {kid_id, the counts (total_quiz_correct, total_weekly_answer_more_than_four,
 * listen_days, current_week/month/year_correct), answered_songs [song ids], finished_collections
 * [{collection_id, finish_time}]}; announcements {name, content (HTML), create_time, url_link?};
 * teams {team_name, team_code, status, create_time, members:[{user_id, kid_id}]}.
 * A kid without a record counts 0 everywhere. Paged lists give PAGE items older than time_stamp.
 */
final class AchieveFunctions {
    static final int PAGE = 10;
    /** A team is 已完成 once it has this many members. */
    static final int TEAM_SIZE = 5;
    static final String[] PERIODS = {"week", "month", "year"};

    static void register(StubServer server) {
        server.define("getKidByUser", AchieveFunctions::getKidByUser);
        server.define("getTrackCategories", AchieveFunctions::getTrackCategories);
        server.define("getTrackList", AchieveFunctions::getTrackList);
        server.define("getTrackBands", AchieveFunctions::getTrackBands);
        server.define("getUserFinishedCollection", AchieveFunctions::getUserFinishedCollection);
        server.define("findKidsByUser", AchieveFunctions::findKidsByUser);
        server.define("updateKid", AchieveFunctions::updateKid);
        server.define("getAlbumsPurchased", AchieveFunctions::getAlbumsPurchased);
        server.define("getUserAlbumPurchaseStats", AchieveFunctions::getUserAlbumPurchaseStats);
        server.define("getAnnouncements", AchieveFunctions::getAnnouncements);
        server.define("findTeam", AchieveFunctions::findTeam);
        server.define("joinTeam", AchieveFunctions::joinTeam);
        server.define("createNewTeam", AchieveFunctions::createNewTeam);
        server.define("getTeam", AchieveFunctions::getTeam);
    }

    static JSONObject record(State state, JSONObject kid) {
        JSONObject record = state.find("kid_records", "kid_id", State.id(kid));
        return record == null ? new JSONObject() : record;
    }

    /** The call's kid with its record's counts and one int for every track's function_name. */
    static Reply getKidByUser(State state, Call call) {
        JSONObject kid = AccountFunctions.kid(state, call);
        JSONObject record = record(state, kid);
        JSONObject data = new JSONObject(true);
        data.putAll(kid);
        for (Object o : state.collection("tracks")) {
            String name = ((JSONObject) o).getString("function_name");
            data.put(name, record.getIntValue(name));
        }
        return Reply.ok(data);
    }

    /** The tracks' categories, in the order they first appear. */
    static Reply getTrackCategories(State state, Call call) {
        call.user(state);
        JSONArray categories = new JSONArray();
        for (Object o : state.collection("tracks")) {
            String category = ((JSONObject) o).getString("category");
            if (!categories.contains(category)) categories.add(category);
        }
        return Reply.ok(categories);
    }

    /** The category's tracks, each band with its track_id. */
    static Reply getTrackList(State state, Call call) {
        call.user(state);
        JSONArray list = new JSONArray();
        for (Object o : state.collection("tracks")) {
            JSONObject track = (JSONObject) o;
            if (!call.param("category").equals(track.getString("category"))) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(track);
            JSONArray bands = new JSONArray();
            for (Object b : bands(track, call)) {
                JSONObject band = (JSONObject) b;
                band.put("track_id", State.id(track));
                bands.add(band);
            }
            item.put("bands", bands);
            list.add(item);
        }
        return Reply.ok(list);
    }

    static Reply getTrackBands(State state, Call call) {
        call.user(state);
        JSONObject track = state.byId("tracks", call.param("track_id"));
        if (track == null) return Reply.error("-1", "没有这个成就");
        return Reply.ok(bands(track, call));
    }

    /** A copy of the track's bands, the badges' addresses on this stand-in. */
    static JSONArray bands(JSONObject track, Call call) {
        JSONArray bands = new JSONArray();
        for (Object o : track.getJSONArray("bands")) {
            JSONObject band = new JSONObject(true);
            band.putAll((JSONObject) o);
            for (String key : new String[] {"badge_address", "badge_false_address"}) {
                band.put(key, CatalogFunctions.url(call, band.getString(key)));
            }
            bands.add(band);
        }
        return bands;
    }

    /**
     * The collections the call's kid finished: {collection_name, pic_arr, finish_time,
     * surpass_percent (the share of all kids who finished it too, 0-100, as the app shows it:
     * "N%的小朋友获得了该成就")}.
     */
    static Reply getUserFinishedCollection(State state, Call call) {
        JSONObject kid = AccountFunctions.kid(state, call);
        JSONArray finished = record(state, kid).getJSONArray("finished_collections");
        JSONArray list = new JSONArray();
        int kids = state.collection("kids").size();
        for (Object o : finished == null ? new JSONArray() : finished) {
            JSONObject done = (JSONObject) o;
            JSONObject collection = state.byId("collections", done.getString("collection_id"));
            if (collection == null) continue;
            int finishers = 0;
            for (Object r : state.collection("kid_records")) {
                JSONArray theirs = ((JSONObject) r).getJSONArray("finished_collections");
                if (theirs == null) continue;
                for (Object t : theirs) {
                    if (done.getString("collection_id").equals(((JSONObject) t).getString("collection_id"))) finishers++;
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("collection_name", collection.getString("collection_name"));
            item.put("pic_arr", collection.getJSONArray("pic_arr"));
            item.put("finish_time", done.getLongValue("finish_time"));
            item.put("surpass_percent", String.valueOf(Math.round(100.0 * finishers / Math.max(kids, 1))));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The rank of value among all values (1 = the most). */
    static int rank(List<Integer> values, int value) {
        int rank = 1;
        for (int other : values) if (other > value) rank++;
        return rank;
    }

    /** statistics {current_P_correct, current_P_rank} of the counts among all the counts. */
    static JSONObject statistics(JSONObject counts, List<JSONObject> all) {
        JSONObject statistics = new JSONObject(true);
        for (String period : PERIODS) {
            String key = "current_" + period + "_correct";
            List<Integer> values = new ArrayList<>();
            for (JSONObject other : all) values.add(other.getIntValue(key));
            statistics.put(key, String.valueOf(counts.getIntValue(key)));
            statistics.put("current_" + period + "_rank", String.valueOf(rank(values, counts.getIntValue(key))));
        }
        return statistics;
    }

    static List<JSONObject> kidRecords(State state) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : state.collection("kids")) all.add(record(state, (JSONObject) o));
        return all;
    }

    /** The session user's kids, the default first: {_id, kid_name, the two totals, statistics}. */
    static Reply findKidsByUser(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject first = AccountFunctions.defaultKid(state, userId);
        List<JSONObject> all = kidRecords(state);
        JSONArray list = new JSONArray();
        for (Object o : state.collection("kids")) {
            JSONObject kid = (JSONObject) o;
            if (!userId.equals(kid.getString("user_id"))) continue;
            JSONObject record = record(state, kid);
            JSONObject item = new JSONObject(true);
            item.put("_id", kid.get("_id"));
            item.put("kid_name", kid.getString("kid_name"));
            item.put("total_quiz_correct", record.getIntValue("total_quiz_correct"));
            item.put("total_weekly_answer_more_than_four", record.getIntValue("total_weekly_answer_more_than_four"));
            item.put("statistics", statistics(record, all));
            list.add(kid == first ? 0 : list.size(), item);
        }
        return Reply.ok(list);
    }

    /** Renames the user's kid, or with kid_id "new" adds one: data {_id, kid_name}. */
    static Reply updateKid(State state, Call call) {
        String userId = State.id(call.user(state));
        String name = call.param("kid_name");
        if (name.isEmpty()) return Reply.error("-1", "请输入昵称");
        JSONObject kid;
        if ("new".equals(call.param("kid_id"))) {
            kid = new JSONObject(true);
            kid.put("user_id", userId);
            kid.put("default", false);
            state.insert("kids", kid);
        } else {
            kid = state.byId("kids", call.param("kid_id"));
            if (kid == null || !userId.equals(kid.getString("user_id"))) return Reply.error("-1", "没有这个孩子");
        }
        kid.put("kid_name", name);
        JSONObject data = new JSONObject(true);
        data.put("_id", kid.get("_id"));
        data.put("kid_name", name);
        return Reply.ok(data);
    }

    static long stamp(Call call) {
        return call.number("time_stamp", Long.MAX_VALUE);
    }

    /** PAGE items of the list (sorted newest first by key) older than the call's time_stamp. */
    static JSONArray page(List<JSONObject> items, String key, Call call) {
        items.sort((a, b) -> Long.compare(b.getLongValue(key), a.getLongValue(key)));
        long before = stamp(call);
        JSONArray page = new JSONArray();
        for (JSONObject item : items) {
            if (item.getLongValue(key) < before && page.size() < PAGE) page.add(item);
        }
        return page;
    }

    /**
     * The session user's bought albums: the album with album_answer_count (its songs that the
     * call's kid answered) and purchase_info {create_time}, paged by the purchase time.
     */
    static Reply getAlbumsPurchased(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONArray answered = record(state, AccountFunctions.kid(state, call)).getJSONArray("answered_songs");
        List<JSONObject> items = new ArrayList<>();
        for (Object o : state.collection("purchases")) {
            JSONObject purchase = (JSONObject) o;
            if (!userId.equals(purchase.getString("user_id")) || !"album".equals(purchase.getString("content_type"))) continue;
            JSONObject album = state.byId("albums", purchase.getString("content_id"));
            if (album == null) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(album);
            int count = 0;
            for (Object song : album.getJSONArray("album_songs")) if (answered != null && answered.contains(song)) count++;
            item.put("album_answer_count", count);
            JSONObject info = new JSONObject(true);
            info.put("create_time", String.valueOf(purchase.getLongValue("purchase_time")));
            item.put("purchase_info", info);
            item.put("purchase_time", purchase.getLongValue("purchase_time"));
            items.add(item);
        }
        JSONArray page = page(items, "purchase_time", call);
        for (Object o : page) ((JSONObject) o).remove("purchase_time");
        return Reply.ok(page);
    }

    static Reply getAnnouncements(State state, Call call) {
        call.user(state);
        List<JSONObject> items = new ArrayList<>();
        for (Object o : state.collection("announcements")) items.add((JSONObject) o);
        return Reply.ok(page(items, "create_time", call));
    }

    static Reply rawError(String msg) {
        JSONObject body = new JSONObject(true);
        body.put("status", "error");
        body.put("msg", msg);
        return Reply.raw(body);
    }

    static Reply rawOk(String msg, String key, Object value) {
        JSONObject body = new JSONObject(true);
        body.put("status", "success");
        body.put("msg", msg);
        if (key != null) body.put(key, value);
        return Reply.raw(body);
    }

    static JSONObject teamInfo(JSONObject team) {
        JSONObject info = new JSONObject(true);
        info.put("_id", team.get("_id"));
        info.put("team_name", team.getString("team_name"));
        info.put("team_code", team.getString("team_code"));
        return info;
    }

    /** Raw: {status, msg, team_info {_id, team_name, team_code}}; an unknown code is an error. */
    static Reply findTeam(State state, Call call) {
        call.user(state);
        JSONObject team = call.param("team_code").isEmpty() ? null : state.find("teams", "team_code", call.param("team_code"));
        if (team == null) return rawError("队伍码不存在");
        return rawOk("ok", "team_info", teamInfo(team));
    }

    /** Raw: adds the call's kid to the team; an unknown team, or a kid already in it, is an error. */
    static Reply joinTeam(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject team = state.byId("teams", call.param("team_id"));
        if (team == null) return rawError("队伍不存在");
        String kidId = State.id(AccountFunctions.kid(state, call));
        JSONArray members = team.getJSONArray("members");
        for (Object o : members) {
            if (kidId.equals(((JSONObject) o).getString("kid_id"))) return rawError("已经加入该队伍");
        }
        JSONObject member = new JSONObject(true);
        member.put("user_id", userId);
        member.put("kid_id", kidId);
        members.add(member);
        if (members.size() >= TEAM_SIZE) team.put("status", "已完成");
        return rawOk("加入成功", null, null);
    }

    /** Raw: a new team with a free six-digit code and the call's kid as its first member. */
    static Reply createNewTeam(State state, Call call) {
        String userId = State.id(call.user(state));
        String name = call.param("team_name");
        if (name.isEmpty()) return rawError("请输入队伍名称");
        String code;
        int n = state.collection("teams").size();
        do {
            code = String.format("%06d", (100003L * ++n) % 1000000);
        } while (state.find("teams", "team_code", code) != null);
        JSONObject member = new JSONObject(true);
        member.put("user_id", userId);
        member.put("kid_id", State.id(AccountFunctions.kid(state, call)));
        JSONArray members = new JSONArray();
        members.add(member);
        JSONObject team = new JSONObject(true);
        team.put("team_name", name);
        team.put("team_code", code);
        team.put("status", "未完成");
        team.put("create_time", State.now());
        team.put("members", members);
        state.insert("teams", team);
        return rawOk("创建成功", "team_info", teamInfo(team));
    }

    /** The sums of the members' kids' counts. */
    static JSONObject teamCounts(State state, JSONObject team) {
        JSONObject counts = new JSONObject();
        for (Object o : team.getJSONArray("members")) {
            JSONObject record = state.find("kid_records", "kid_id", ((JSONObject) o).getString("kid_id"));
            for (String period : PERIODS) {
                String key = "current_" + period + "_correct";
                counts.put(key, counts.getIntValue(key) + (record == null ? 0 : record.getIntValue(key)));
            }
        }
        return counts;
    }

    /**
     * Raw: {team_name, team_code, team_member_count, status, members_info [{user_info {user_info
     * {nickName}}, kid_info {kid_name}}], statistics (the members' sums, ranked among all teams)}.
     */
    static Reply getTeam(State state, Call call) {
        call.user(state);
        JSONObject team = state.byId("teams", call.param("team_id"));
        if (team == null) return rawError("队伍不存在");
        JSONArray members = new JSONArray();
        for (Object o : team.getJSONArray("members")) {
            JSONObject member = (JSONObject) o;
            JSONObject user = state.byId("users", member.getString("user_id"));
            JSONObject kid = state.byId("kids", member.getString("kid_id"));
            JSONObject nick = new JSONObject(true);
            nick.put("nickName", user == null ? "" : user.getString("nickName"));
            JSONObject userInfo = new JSONObject(true);
            userInfo.put("user_info", nick);
            JSONObject kidInfo = new JSONObject(true);
            kidInfo.put("kid_name", kid == null ? "" : kid.getString("kid_name"));
            JSONObject item = new JSONObject(true);
            item.put("user_info", userInfo);
            item.put("kid_info", kidInfo);
            members.add(item);
        }
        List<JSONObject> all = new ArrayList<>();
        for (Object o : state.collection("teams")) all.add(teamCounts(state, (JSONObject) o));
        JSONObject body = new JSONObject(true);
        body.put("team_name", team.getString("team_name"));
        body.put("team_code", team.getString("team_code"));
        body.put("team_member_count", members.size());
        body.put("status", team.getString("status"));
        body.put("members_info", members);
        body.put("statistics", statistics(teamCounts(state, team), all));
        return Reply.raw(body);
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
}
