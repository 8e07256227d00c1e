// Stands in for the app's backend: the weekly timetable (time slots, arranged lessons) and the courses it draws on.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Collections: session_settings {user_id, time_slots:[{day 1-7 (Mon=1), time "HHmm"}]};
 * content_weights {user_id, content_id, content_type, content_weight, arrange_type, content_subject};
 * purchases {user_id, content_id, content_type "album"|"collection", purchase_time};
 * wants {user_id, type, album_id}; arranged_sessions {user_id, arrange_time (s), content_id,
 * content_type, arrange_type, content_info, song_info}; collection_session_settings {user_id,
 * collection_id, time_slots}. All for the session user. A song counts as answered when quiz_records
 * holds {user_id, song_id} for it.
 * The arrangement (refreshFutureSessionArrangement_NEW, updateSessionsBySetting): each slot from now
 * to the end of the fourth week ahead is one 课时 of up to 5 songs, not yet arranged, of the bought
 * contents with weight above 0. "alone" contents take N whole 课时 each in turn; the "mix" contents
 * share one turn, whose 课时 takes N songs of each in turn. A collection's own slots take its songs.
 */
final class ScheduleFunctions {
    static final long WEEK_SECONDS = 7 * 24 * 3600;
    static final int SONGS_PER_SESSION = 5;
    static final int WEEKS_AHEAD = 4;

    static void register(StubServer server) {
        server.define("getUserSessionSetting", ScheduleFunctions::getUserSessionSetting);
        server.define("getSessionsRank", ScheduleFunctions::getSessionsRank);
        server.define("getUserHaveSetContentOrSessionSetting", ScheduleFunctions::getUserHaveSetContentOrSessionSetting);
        server.define("getUserWeekSessions", ScheduleFunctions::getUserWeekSessions);
        server.define("getContentWeightSetting", ScheduleFunctions::getContentWeightSetting);
        server.define("getUserAllPurchased", ScheduleFunctions::getUserAllPurchased);
        server.define("getKidWantAlbums", ScheduleFunctions::getKidWantAlbums);
        server.define("updateUserSessionSetting", ScheduleFunctions::updateUserSessionSetting);
        server.define("refreshFutureSessionArrangement_NEW", ScheduleFunctions::refreshFutureSessionArrangement);
        server.define("getSessionSettiongByCollectionID", ScheduleFunctions::getSessionSettingByCollectionId);
        server.define("updateSessionSetting", ScheduleFunctions::updateSessionSetting);
        server.define("updateSessionsBySetting", ScheduleFunctions::refreshFutureSessionArrangement);
        server.define("getUserContentDetailSession", ScheduleFunctions::getUserContentDetailSession);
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
        long count = call.number("session_count", 0);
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
            for (String key : new String[] {"content_id", "content_type", "arrange_type", "content_info"}) {
                item.put(key, lesson.get(key));
            }
            item.put("song_info", songInfo(state, userId, lesson));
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
        long after = call.number("time_stamp", -1);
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

    /** What the kid asked to hear on this account (wantAlbum's wants): [{type, album_id, album_info}]. */
    static Reply getKidWantAlbums(State state, Call call) {
        return contents(state, call, "wants");
    }

    /** The albums and collections that the account's documents in the collection name: [{type, album_id, album_info}]. */
    static Reply contents(State state, Call call, String collection) {
        String userId = State.id(call.user(state));
        JSONArray list = new JSONArray();
        for (Object o : state.collection(collection)) {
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

    /** The lesson's song_info, with user_have_answer ("1" once the user answered its quiz, else ""). */
    static JSONObject songInfo(State state, String userId, JSONObject lesson) {
        JSONObject song = new JSONObject(true);
        song.putAll(lesson.getJSONObject("song_info"));
        boolean answered = false;
        for (Object o : state.collection("quiz_records")) {
            JSONObject record = (JSONObject) o;
            if (userId.equals(record.getString("user_id")) && State.id(song).equals(record.getString("song_id"))) answered = true;
        }
        song.put("user_have_answer", answered ? "1" : "");
        return song;
    }

    /** Body {setting_id, time_slots}: replaces the user's slots. */
    static Reply updateUserSessionSetting(State state, Call call) {
        JSONObject setting = setting(state, State.id(call.user(state)));
        setting.put("time_slots", slots(call));
        return Reply.ok(null);
    }

    /** The slots of the body, each {day 1-7, time "HHmm"}; anything else answers "-2". */
    static JSONArray slots(Call call) {
        JSONArray slots = new JSONArray();
        JSONArray given = call.params.getJSONArray("time_slots");
        for (Object o : given == null ? new JSONArray() : given) {
            JSONObject slot = (JSONObject) o;
            int day = slot.getIntValue("day");
            String time = slot.getString("time");
            if (day < 1 || day > 7 || time == null || !time.matches("([01][0-9]|2[0-3])[0-5][0-9]")) {
                throw Reply.fail("-2", "时间段错误");
            }
            JSONObject copy = new JSONObject(true);
            copy.put("day", day);
            copy.put("time", time);
            slots.add(copy);
        }
        return slots;
    }

    /** The collection's own setting (colelction_id, as the app spells it), made empty on first read. */
    static Reply getSessionSettingByCollectionId(State state, Call call) {
        String userId = State.id(call.user(state));
        String collectionId = call.param("colelction_id");
        JSONObject setting = null;
        for (Object o : state.collection("collection_session_settings")) {
            JSONObject s = (JSONObject) o;
            if (userId.equals(s.getString("user_id")) && collectionId.equals(s.getString("collection_id"))) setting = s;
        }
        if (setting == null) {
            setting = new JSONObject(true);
            setting.put("user_id", userId);
            setting.put("collection_id", collectionId);
            setting.put("time_slots", new JSONArray());
            state.insert("collection_session_settings", setting);
        }
        JSONObject data = new JSONObject(true);
        data.put("_id", setting.get("_id"));
        data.put("time_slots", setting.getJSONArray("time_slots"));
        return Reply.ok(data);
    }

    /** Body {collection_id, setting_id, time_slots}: replaces that collection setting's slots. */
    static Reply updateSessionSetting(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject setting = state.byId("collection_session_settings", call.param("setting_id"));
        if (setting == null) setting = state.find("collection_session_settings", "collection_id", call.param("collection_id"));
        if (setting == null || !userId.equals(setting.getString("user_id"))) return Reply.error("-1", "没有这个设置");
        setting.put("time_slots", slots(call));
        return Reply.ok(null);
    }

    /** Arranges the user's future lessons again (the rule at the top). */
    static Reply refreshFutureSessionArrangement(State state, Call call) {
        arrange(state, State.id(call.user(state)));
        return Reply.ok(null);
    }

    /** One bought content in the arrangement: its songs still to arrange. */
    static final class Course {
        String id;
        String type;
        int weight;
        JSONObject info = new JSONObject(true);
        List<JSONObject> songs = new ArrayList<>();
    }

    static void arrange(State state, String userId) {
        long now = State.now();
        JSONArray lessons = state.collection("arranged_sessions");
        lessons.removeIf(o -> userId.equals(((JSONObject) o).getString("user_id")) && ((JSONObject) o).getLongValue("arrange_time") > now);
        Set<String> done = new HashSet<>();
        for (Object o : lessons) {
            JSONObject lesson = (JSONObject) o;
            if (userId.equals(lesson.getString("user_id"))) done.add(lesson.getString("content_id") + State.id(lesson.getJSONObject("song_info")));
        }
        List<Course> alone = new ArrayList<>();
        List<Course> mix = new ArrayList<>();
        TreeMap<Long, Course> times = new TreeMap<>();
        for (Long time : slotTimes(setting(state, userId).getJSONArray("time_slots"), now)) times.put(time, null);
        for (Object o : state.collection("purchases")) {
            JSONObject purchase = (JSONObject) o;
            if (!userId.equals(purchase.getString("user_id"))) continue;
            Course course = course(state, purchase.getString("content_id"), purchase.getString("content_type"), done);
            if (course == null) continue;
            JSONObject weight = null;
            for (Object w : state.collection("content_weights")) {
                JSONObject entry = (JSONObject) w;
                if (userId.equals(entry.getString("user_id")) && course.id.equals(entry.getString("content_id"))) weight = entry;
            }
            if (weight != null && weight.getIntValue("content_weight") > 0) {
                course.weight = weight.getIntValue("content_weight");
                ("mix".equals(weight.getString("arrange_type")) ? mix : alone).add(course);
            }
            for (Object c : state.collection("collection_session_settings")) {
                JSONObject own = (JSONObject) c;
                if (!userId.equals(own.getString("user_id")) || !course.id.equals(own.getString("collection_id"))) continue;
                for (Long time : slotTimes(own.getJSONArray("time_slots"), now)) times.put(time, course);
            }
        }
        // the turns: each alone content N times, the mix contents once together (null)
        List<Course> turns = new ArrayList<>();
        for (Course course : alone) for (int i = 0; i < course.weight; i++) turns.add(course);
        if (!mix.isEmpty()) turns.add(null);
        int turn = 0;
        int mixIndex = 0;
        int mixTaken = 0;
        for (Long time : times.keySet()) {
            Course own = times.get(time);
            if (own != null) {
                for (int i = 0; i < SONGS_PER_SESSION && !own.songs.isEmpty(); i++) lessons.add(lesson(userId, time, own, "alone"));
                continue;
            }
            for (int tries = 0; tries < turns.size(); tries++, turn = (turn + 1) % turns.size()) {
                Course course = turns.get(turn);
                if (course != null && !course.songs.isEmpty()) {
                    for (int i = 0; i < SONGS_PER_SESSION && !course.songs.isEmpty(); i++) lessons.add(lesson(userId, time, course, "alone"));
                } else if (course == null && mix.stream().anyMatch(c -> !c.songs.isEmpty())) {
                    for (int n = 0; n < SONGS_PER_SESSION && mix.stream().anyMatch(c -> !c.songs.isEmpty()); ) {
                        Course next = mix.get(mixIndex);
                        if (!next.songs.isEmpty() && mixTaken < next.weight) {
                            lessons.add(lesson(userId, time, next, "mix"));
                            mixTaken++;
                            n++;
                        } else {
                            mixIndex = (mixIndex + 1) % mix.size();
                            mixTaken = 0;
                        }
                    }
                } else {
                    continue;
                }
                turn = (turn + 1) % turns.size();
                break;
            }
        }
    }

    /** The album or collection with its songs in order, less those in done (content_id + song id), or null. */
    static Course course(State state, String id, String type, Set<String> done) {
        boolean album = "album".equals(type);
        JSONObject content = state.byId(album ? "albums" : "collections", id);
        if (content == null) return null;
        Course course = new Course();
        course.id = id;
        course.type = album ? "album" : "collection";
        if (album) {
            JSONArray tags = content.getJSONArray("album_tag_arr");
            course.info.put("album_channel", content.containsKey("album_channel") ? content.getString("album_channel")
                    : tags == null || tags.isEmpty() ? "" : tags.getString(0));
        } else {
            course.info.put("collection_labels", content.getJSONArray("collection_labels"));
        }
        JSONArray albumIds = album ? new JSONArray() : content.getJSONArray("album_ids");
        if (album) albumIds.add(id);
        for (Object albumId : albumIds) {
            JSONObject each = state.byId("albums", albumId.toString());
            if (each == null) continue;
            for (Object songId : each.getJSONArray("album_songs")) {
                JSONObject song = state.byId("songs", songId.toString());
                if (song == null || done.contains(id + songId)) continue;
                JSONObject info = new JSONObject(true);
                info.put("_id", song.get("_id"));
                info.put("song_name", song.getString("song_name"));
                info.put("album_name", each.getString("album_name"));
                course.songs.add(info);
            }
        }
        return course;
    }

    static JSONObject lesson(String userId, long time, Course course, String arrangeType) {
        JSONObject lesson = new JSONObject(true);
        lesson.put("user_id", userId);
        lesson.put("arrange_time", time);
        lesson.put("content_id", course.id);
        lesson.put("content_type", course.type);
        lesson.put("arrange_type", arrangeType);
        lesson.put("content_info", course.info);
        lesson.put("song_info", course.songs.remove(0));
        return lesson;
    }

    /** The slots' start times (s) after now, from this week's Monday 00:00 (local) to WEEKS_AHEAD weeks on. */
    static List<Long> slotTimes(JSONArray slots, long now) {
        ZonedDateTime monday = Instant.ofEpochSecond(now).atZone(ZoneId.systemDefault())
                .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).truncatedTo(ChronoUnit.DAYS);
        List<Long> times = new ArrayList<>();
        for (int week = 0; week <= WEEKS_AHEAD; week++) {
            for (Object o : slots) {
                JSONObject slot = (JSONObject) o;
                String time = slot.getString("time");
                long start = monday.plusDays(week * 7L + slot.getIntValue("day") - 1)
                        .withHour(Integer.parseInt(time.substring(0, 2))).withMinute(Integer.parseInt(time.substring(2, 4)))
                        .toEpochSecond();
                if (start > now) times.add(start);
            }
        }
        return times;
    }

    /** The progress screen: data {cotent_info (sic): {album_name | collection_name}, session_list:[{arrange_time, song_name, user_have_answer}]}. */
    static Reply getUserContentDetailSession(State state, Call call) {
        String userId = State.id(call.user(state));
        String contentId = call.param("content_id");
        JSONObject content = state.byId("albums", contentId);
        if (content == null) content = state.byId("collections", contentId);
        if (content == null) return Reply.error("-1", "没有这个内容");
        JSONObject info = new JSONObject(true);
        for (String key : new String[] {"album_name", "collection_name"}) {
            if (content.containsKey(key)) info.put(key, content.getString(key));
        }
        JSONArray list = new JSONArray();
        for (Object o : state.collection("arranged_sessions")) {
            JSONObject lesson = (JSONObject) o;
            if (!userId.equals(lesson.getString("user_id")) || !contentId.equals(lesson.getString("content_id"))) continue;
            JSONObject song = songInfo(state, userId, lesson);
            JSONObject item = new JSONObject(true);
            item.put("arrange_time", lesson.getLongValue("arrange_time"));
            item.put("song_name", song.getString("song_name"));
            item.put("user_have_answer", song.getString("user_have_answer"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("cotent_info", info);
        data.put("session_list", list);
        return Reply.ok(data);
    }
}
