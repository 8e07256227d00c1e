// Stands in for the app's backend: the mine tab and the user centre: levels, growth track, check-in, experience, wishes, feedback, settings, invitations.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Collections: exp_levels {level, next_level_points}; quiz_records {user_id, kid_id, song_id,
 * quiz_id, answer, correct, create_time (s)}; play_records {user_id, kid_id, song_id, start_time
 * (s), end_length}; exp_tasks {category, name, intro, expo_points, cover_pic_address};
 * exp_records {user_id, task_id, expo_points, create_time (s)}; messages {user_id,
 * message_content, create_time, reply_text?}; wishes and purchases as ScheduleFunctions has them.
 */
final class UserFunctions {
    static void register(StubServer server) {
        server.define("getNextLevelPoints", UserFunctions::getNextLevelPoints);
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
}
