// Stands in for the app's backend: the weekly timetable (time slots, arranged lessons) and the courses it draws on.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Collections: session_settings {user_id, time_slots:[{day 1-7 (Mon=1), time "HHmm"}]};
 * content_weights {user_id, content_id, content_type, content_weight, arrange_type, content_subject};
 * purchases {user_id, content_id, content_type "album"|"collection", purchase_time};
 * wishes {user_id, type, album_id}; arranged_sessions {user_id, arrange_time (s), content_id,
 * content_type, arrange_type, content_info, song_info}. All for the session user.
 */
final class ScheduleFunctions {
    static final long WEEK_SECONDS = 7 * 24 * 3600;

    static void register(StubServer server) {
        server.define("getUserSessionSetting", ScheduleFunctions::getUserSessionSetting);
        server.define("getSessionsRank", ScheduleFunctions::getSessionsRank);
        server.define("getUserHaveSetContentOrSessionSetting", ScheduleFunctions::getUserHaveSetContentOrSessionSetting);
        server.define("getUserWeekSessions", ScheduleFunctions::getUserWeekSessions);
        server.define("getContentWeightSetting", ScheduleFunctions::getContentWeightSetting);
        server.define("getUserAllPurchased", ScheduleFunctions::getUserAllPurchased);
        server.define("getKidWantAlbums", ScheduleFunctions::getKidWantAlbums);
    }

    /** The user's setting, made empty on first read: data {_id, time_slots:[{day, time}]}. */
    static Reply getUserSessionSetting(State state, Call call) {
        JSONObject setting = setting(state, State.id(call.user(state)));
        JSONObject data = new JSONObject(true);
        data.put("_id", setting.get("_id"));
        data.put("time_slots", setting.getJSONArray("time_slots"));
        return Reply.ok(data);
    }

    static JSONObject setting(State state, String userId) {
        JSONObject setting = state.find("session_settings", "user_id", userId);
        if (setting == null) {
            setting = new JSONObject(true);
            setting.put("user_id", userId);
            setting.put("time_slots", new JSONArray());
            state.insert("session_settings", setting);
        }
        return setting;
    }

    /** The share of all users with fewer slots than session_count: data {surpass_percent:"0.xx"}. */
    static Reply getSessionsRank(State state, Call call) {
        call.user(state);
        int count;
        try {
            count = Integer.parseInt(call.param("session_count"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        JSONArray users = state.collection("users");
        int fewer = 0;
        for (Object o : users) {
            JSONObject setting = state.find("session_settings", "user_id", State.id((JSONObject) o));
            int slots = setting == null ? 0 : setting.getJSONArray("time_slots").size();
            if (slots < count) fewer++;
        }
        JSONObject data = new JSONObject(true);
        data.put("surpass_percent", String.format("%.2f", users.isEmpty() ? 0.0 : fewer / (double) users.size()));
        return Reply.ok(data);
    }

    /** data {session_setting: any slot set, content_setting: any content with weight above 0}. */
    static Reply getUserHaveSetContentOrSessionSetting(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject setting = state.find("session_settings", "user_id", userId);
        boolean content = false;
        for (Object o : state.collection("content_weights")) {
            JSONObject weight = (JSONObject) o;
            if (userId.equals(weight.getString("user_id")) && weight.getIntValue("content_weight") > 0) content = true;
        }
        JSONObject data = new JSONObject(true);
        data.put("session_setting", setting != null && !setting.getJSONArray("time_slots").isEmpty());
        data.put("content_setting", content);
        return Reply.ok(data);
    }

    /**
     * The lessons arranged in the week from week_time_stamp (s): data {"<slot start s>":[{content_id,
     * content_type, arrange_type, content_info, song_info}]}; an empty week answers code "-1".
     */
    static Reply getUserWeekSessions(State state, Call call) {
        String userId = State.id(call.user(state));
        long start;
        try {
            start = Long.parseLong(call.param("week_time_stamp"));
        } catch (NumberFormatException e) {
            return Reply.error("-2", "参数错误");
        }
        JSONObject week = new JSONObject(true);
        for (Object o : state.collection("arranged_sessions")) {
            JSONObject lesson = (JSONObject) o;
            long time = lesson.getLongValue("arrange_time");
            if (!userId.equals(lesson.getString("user_id")) || time < start || time >= start + WEEK_SECONDS) continue;
            JSONObject item = new JSONObject(true);
            for (String key : new String[] {"content_id", "content_type", "arrange_type", "content_info", "song_info"}) {
                item.put(key, lesson.get(key));
            }
            JSONArray slot = week.getJSONArray(String.valueOf(time));
            if (slot == null) week.put(String.valueOf(time), slot = new JSONArray());
            slot.add(item);
        }
        if (week.isEmpty()) return Reply.error("-1", "本周暂无课时");
        return Reply.ok(week);
    }

    /** data {content_weights:{<content_id>:{content_weight, arrange_type, content_type, content_subject}}}. */
    static Reply getContentWeightSetting(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject weights = new JSONObject(true);
        for (Object o : state.collection("content_weights")) {
            JSONObject weight = (JSONObject) o;
            if (!userId.equals(weight.getString("user_id"))) continue;
            JSONObject entry = new JSONObject(true);
            for (String key : new String[] {"content_weight", "arrange_type", "content_type", "content_subject"}) {
                entry.put(key, weight.getString(key));
            }
            weights.put(weight.getString("content_id"), entry);
        }
        JSONObject data = new JSONObject(true);
        data.put("content_weights", weights);
        return Reply.ok(data);
    }

    /**
     * The user's purchases after time_stamp (-1: all), each the album or collection with
     * this_purchased_type, pause_status (its weight set to 0) and session_info ({data:{total_count,
     * next_song_count, song_name}} from its arranged lessons, or null).
     */
    static Reply getUserAllPurchased(State state, Call call) {
        String userId = State.id(call.user(state));
        long after;
        try {
            after = Long.parseLong(call.param("time_stamp"));
        } catch (NumberFormatException e) {
            after = -1;
        }
        JSONArray list = new JSONArray();
        for (Object o : state.collection("purchases")) {
            JSONObject purchase = (JSONObject) o;
            if (!userId.equals(purchase.getString("user_id")) || purchase.getLongValue("purchase_time") <= after) continue;
            String type = purchase.getString("content_type");
            String contentId = purchase.getString("content_id");
            JSONObject content = state.byId("album".equals(type) ? "albums" : "collections", contentId);
            if (content == null) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(content);
            item.put("this_purchased_type", type);
            JSONObject weight = null;
            for (Object w : state.collection("content_weights")) {
                JSONObject entry = (JSONObject) w;
                if (userId.equals(entry.getString("user_id")) && contentId.equals(entry.getString("content_id"))) weight = entry;
            }
            item.put("pause_status", weight != null && weight.getIntValue("content_weight") == 0);
            item.put("session_info", progress(state, userId, contentId));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** {data:{total_count, next_song_count (lessons begun), song_name (the next one)}}, or null. */
    static JSONObject progress(State state, String userId, String contentId) {
        int total = 0;
        int begun = 0;
        String next = null;
        long nextTime = Long.MAX_VALUE;
        long now = State.now();
        for (Object o : state.collection("arranged_sessions")) {
            JSONObject lesson = (JSONObject) o;
            if (!userId.equals(lesson.getString("user_id")) || !contentId.equals(lesson.getString("content_id"))) continue;
            total++;
            long time = lesson.getLongValue("arrange_time");
            if (time <= now) {
                begun++;
            } else if (time < nextTime) {
                nextTime = time;
                next = lesson.getJSONObject("song_info").getString("song_name");
            }
        }
        if (total == 0) return null;
        JSONObject data = new JSONObject(true);
        data.put("total_count", total);
        data.put("next_song_count", begun);
        data.put("song_name", next == null ? "" : next);
        JSONObject info = new JSONObject(true);
        info.put("data", data);
        return info;
    }

    /** The albums and collections wished for on this account: [{type, album_id, album_info}]. */
    static Reply getKidWantAlbums(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONArray list = new JSONArray();
        for (Object o : state.collection("wishes")) {
            JSONObject wish = (JSONObject) o;
            if (!userId.equals(wish.getString("user_id"))) continue;
            String type = wish.getString("type");
            JSONObject content = state.byId("collection".equals(type) ? "collections" : "albums", wish.getString("album_id"));
            if (content == null) continue;
            JSONObject item = new JSONObject(true);
            item.put("type", type);
            item.put("album_id", wish.getString("album_id"));
            item.put("album_info", content);
            list.add(item);
        }
        return Reply.ok(list);
    }
}
