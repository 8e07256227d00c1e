// Stands in for the app's backend: the mine tab and the user centre: levels, growth track, check-in, experience, wishes, feedback, settings, invitations.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Collections: exp_levels {level, next_level_points}; quiz_records {user_id, kid_id, song_id,
 * answer, correct, create_time (s)}; play_records {user_id, kid_id, song_id, start_time (s)};
 * exp_tasks {category, name, intro, expo_points, cover_pic_address}; exp_records {user_id,
 * task_id, expo_points, create_time (s)}; messages {user_id, message_content, create_time,
 * reply_text}; documents company_info and function_intro; wishes and purchases as
 * ScheduleFunctions has them. Paged lists answer PAGE_SIZE items older than time_stamp, newest
 * first.
 */
final class UserFunctions {
    static final int PAGE_SIZE = 4;
    static final long INVITATION_SECONDS = 30L * 24 * 3600;
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        server.define("getNextLevelPoints", UserFunctions::getNextLevelPoints);
        server.define("getMyQuizRecords", UserFunctions::getMyQuizRecords);
        server.define("getDailyCheckInByMonth", UserFunctions::getDailyCheckInByMonth);
        server.define("getExpTaskRecords", UserFunctions::getExpTaskRecords);
        server.define("getExpTaskCategories", UserFunctions::getExpTaskCategories);
        server.define("getExpTaskList", UserFunctions::getExpTaskList);
        server.define("getMyWishAlbums", UserFunctions::getMyWishAlbums);
        server.define("findMyMessages", UserFunctions::findMyMessages);
        server.define("sendMessage", UserFunctions::sendMessage);
        server.define("getMyPurchases", UserFunctions::getMyPurchases);
        server.define("removeMobileInfo", UserFunctions::removeMobileInfo);
        server.define("cancelUser", UserFunctions::cancelUser);
        server.define("getCompanyInfo", UserFunctions::getCompanyInfo);
        server.define("getFunctionIntroduction", (state, call) -> AccountFunctions.document(state, "function_intro"));
        server.define("getMyInvitationCode", UserFunctions::getMyInvitationCode);
    }

    /** Raw: the experience that level `level` must reach for the next one, as bare text; the last level keeps its own. */
    static Reply getNextLevelPoints(State state, Call call) {
        call.user(state);
        int level;
        try {
            level = Integer.parseInt(call.param("level"));
        } catch (NumberFormatException e) {
            return Reply.raw("0");
        }
        long points = 0;
        for (Object o : state.collection("exp_levels")) {
            JSONObject entry = (JSONObject) o;
            if (entry.getIntValue("level") <= level) points = Math.max(points, entry.getLongValue("next_level_points"));
        }
        return Reply.raw(String.valueOf(points));
    }

    /** The call's time_stamp (s); an empty or bad one means now. */
    static long before(Call call) {
        return call.number("time_stamp", State.now() + 1);
    }

    /** One page of the collection's documents that match: created before time_stamp, newest first. */
    static List<JSONObject> page(State state, String collection, String timeField, Call call, Predicate<JSONObject> match) {
        long before = before(call);
        List<JSONObject> found = new ArrayList<>();
        for (Object o : state.collection(collection)) {
            JSONObject doc = (JSONObject) o;
            if (match.test(doc) && doc.getLongValue(timeField) < before) found.add(doc);
        }
        found.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue(timeField)).reversed());
        return found.subList(0, Math.min(PAGE_SIZE, found.size()));
    }

    /** The kid's quiz records: [{create_time, date_label ("M月d日"), song_name, song_name_abbrev}], paged. */
    static Reply getMyQuizRecords(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject kid = state.byId("kids", call.param("kid_id"));
        if (kid == null || !userId.equals(kid.getString("user_id"))) return Reply.error("-2", "没有这个孩子");
        String kidId = State.id(kid);
        JSONArray list = new JSONArray();
        for (JSONObject record : page(state, "quiz_records", "create_time", call,
                r -> userId.equals(r.getString("user_id")) && kidId.equals(r.getString("kid_id")))) {
            JSONObject song = state.byId("songs", record.getString("song_id"));
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(record.getLongValue("create_time") * 1000);
            JSONObject item = new JSONObject(true);
            item.put("create_time", record.getString("create_time"));
            item.put("date_label", (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日");
            item.put("song_name", song == null ? "" : song.getString("song_name"));
            item.put("song_name_abbrev", song == null ? "" : song.getString("song_name_abbrev"));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The days of the month (1-based) on which the call's kid listened: [{check_time (s)}], one per day, the first play's time. */
    static Reply getDailyCheckInByMonth(State state, Call call) {
        String kidId = State.id(AccountFunctions.kid(state, call));
        int year;
        int month;
        try {
            year = Integer.parseInt(call.param("year"));
            month = Integer.parseInt(call.param("month"));
        } catch (NumberFormatException e) {
            return Reply.error("-2", "参数错误");
        }
        List<Long> times = new ArrayList<>();
        for (Object o : state.collection("play_records")) {
            JSONObject play = (JSONObject) o;
            if (kidId.equals(play.getString("kid_id"))) times.add(play.getLongValue("start_time"));
        }
        times.sort(null);
        Set<Integer> days = new LinkedHashSet<>();
        JSONArray list = new JSONArray();
        Calendar c = Calendar.getInstance();
        for (long time : times) {
            c.setTimeInMillis(time * 1000);
            if (c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) + 1 != month) continue;
            if (!days.add(c.get(Calendar.DAY_OF_MONTH))) continue;
            JSONObject item = new JSONObject(true);
            item.put("check_time", time);
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The user's experience records: [{create_time, expo_points, task_info:{name}, cover_pic_address}], paged. */
    static Reply getExpTaskRecords(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONArray list = new JSONArray();
        for (JSONObject record : page(state, "exp_records", "create_time", call, r -> userId.equals(r.getString("user_id")))) {
            JSONObject task = state.byId("exp_tasks", record.getString("task_id"));
            JSONObject info = new JSONObject(true);
            info.put("name", task == null ? "" : task.getString("name"));
            JSONObject item = new JSONObject(true);
            item.put("create_time", record.getString("create_time"));
            item.put("expo_points", record.getString("expo_points"));
            item.put("task_info", info);
            item.put("cover_pic_address", task == null ? "" : task.getString("cover_pic_address"));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The task categories, in the order of the tasks: [name]. */
    static Reply getExpTaskCategories(State state, Call call) {
        call.user(state);
        Set<String> names = new LinkedHashSet<>();
        for (Object o : state.collection("exp_tasks")) names.add(((JSONObject) o).getString("category"));
        return Reply.ok(new JSONArray(new ArrayList<>(names)));
    }

    /** The category's tasks, each with finished: the user has an experience record for it. */
    static Reply getExpTaskList(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONArray list = new JSONArray();
        for (Object o : state.collection("exp_tasks")) {
            JSONObject task = (JSONObject) o;
            if (!call.param("category").equals(task.getString("category"))) continue;
            boolean finished = false;
            for (Object r : state.collection("exp_records")) {
                JSONObject record = (JSONObject) r;
                finished |= userId.equals(record.getString("user_id")) && State.id(task).equals(record.getString("task_id"));
            }
            JSONObject item = new JSONObject(true);
            item.putAll(task);
            item.put("finished", finished);
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The wishes of this account: [{type, album_info}]. */
    static Reply getMyWishAlbums(State state, Call call) {
        return ScheduleFunctions.contents(state, call, "wishes");
    }

    /** The user's messages, newest first: [{message_content, create_time, reply_text}]. */
    static Reply findMyMessages(State state, Call call) {
        String userId = State.id(call.user(state));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : state.collection("messages")) {
            if (userId.equals(((JSONObject) o).getString("user_id"))) found.add((JSONObject) o);
        }
        found.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("create_time")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject message : found) {
            JSONObject item = new JSONObject(true);
            item.put("message_content", message.getString("message_content"));
            item.put("create_time", message.getString("create_time"));
            item.put("reply_text", message.getString("reply_text"));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** Stores the text as the user's message, not yet replied; an empty text answers "-1". */
    static Reply sendMessage(State state, Call call) {
        String userId = State.id(call.user(state));
        if (call.param("text").isEmpty()) return Reply.error("-1", "请输入内容");
        JSONObject message = new JSONObject(true);
        message.put("user_id", userId);
        message.put("message_content", call.param("text"));
        message.put("create_time", State.now());
        message.put("reply_text", null);
        state.insert("messages", message);
        return Reply.ok(new JSONObject());
    }

    /**
     * The user's purchases, paged by their time: [{title, price, create_time, purchase_type,
     * content_id, album_name_sub, cover_url, collection_intro, collection_type, pic_arr}].
     */
    static Reply getMyPurchases(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONArray list = new JSONArray();
        for (JSONObject purchase : page(state, "purchases", "purchase_time", call, p -> userId.equals(p.getString("user_id")))) {
            boolean album = "album".equals(purchase.getString("content_type"));
            JSONObject content = state.byId(album ? "albums" : "collections", purchase.getString("content_id"));
            if (content == null) continue;
            JSONObject item = new JSONObject(true);
            item.put("title", content.getString(album ? "album_name" : "collection_name"));
            item.put("price", purchase.getString("price"));
            item.put("create_time", purchase.getString("purchase_time"));
            item.put("purchase_type", album ? "album" : "collection");
            item.put("content_id", purchase.getString("content_id"));
            item.put("cover_url", content.getString("cover_pic_url"));
            if (album) {
                item.put("album_name_sub", content.getString("album_name_sub"));
            } else {
                item.put("collection_intro", content.getString("collection_intro"));
                item.put("collection_type", content.getString("collection_type"));
                item.put("pic_arr", content.getJSONArray("pic_arr"));
            }
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** Logout: the call's session ends, so its login-token is no longer known. */
    static Reply removeMobileInfo(State state, Call call) {
        state.collection("sessions").remove(call.session(state));
        return Reply.ok(new JSONObject());
    }

    /** Deletes the account: the user, its kids, sessions and own records; the mobile can sign up again. */
    static Reply cancelUser(State state, Call call) {
        String userId = State.id(call.user(state));
        state.collection("users").remove(state.byId("users", userId));
        for (String name : new String[] {"kids", "sessions", "session_settings", "content_weights", "purchases", "wishes",
                "arranged_sessions", "quiz_records", "play_records", "exp_records", "messages"}) {
            state.collection(name).removeIf(o -> userId.equals(((JSONObject) o).getString("user_id")));
        }
        return Reply.ok(new JSONObject());
    }

    /** data {name, email, phone, year}. */
    static Reply getCompanyInfo(State state, Call call) {
        JSONObject doc = state.find("documents", "type", "company_info");
        if (doc == null) return Reply.error("-1", "暂无内容");
        JSONObject data = new JSONObject(true);
        for (String key : new String[] {"name", "email", "phone", "year"}) data.put(key, doc.getString(key));
        return Reply.ok(data);
    }

    /**
     * The user's invitation code, one that checkInvitationCode accepts: the same code while it is
     * unused and unexpired, else a new one of four characters, one for each of the welcome
     * screen's boxes. data {code}.
     */
    static Reply getMyInvitationCode(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject mine = null;
        for (Object o : state.collection("invitation_codes")) {
            JSONObject code = (JSONObject) o;
            if (userId.equals(code.getString("user_id")) && code.getString("used_by") == null
                    && code.getLongValue("expire_time") >= State.now()) {
                mine = code;
            }
        }
        if (mine == null) {
            String text;
            do {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 4; i++) b.append(CODE_LETTERS.charAt(RANDOM.nextInt(CODE_LETTERS.length())));
                text = b.toString();
            } while (state.find("invitation_codes", "code", text) != null);
            mine = new JSONObject(true);
            mine.put("code", text);
            mine.put("user_id", userId);
            mine.put("used_by", null);
            mine.put("expire_time", State.now() + INVITATION_SECONDS);
            state.insert("invitation_codes", mine);
        }
        JSONObject data = new JSONObject(true);
        data.put("code", mine.getString("code"));
        return Reply.ok(data);
    }
}
