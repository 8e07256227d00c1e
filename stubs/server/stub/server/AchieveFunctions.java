// Stands in for the app's backend: achievements, kids, album purchases, announcements and teams.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AchieveFunctions {
    static void register(StubServer server) {
        server.define("findKidsByUser", AchieveFunctions::findKidsByUser);
        server.define("updateKid", AchieveFunctions::updateKid);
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
