// Stands in for the app's backend: the player: songs, quizzes, play records, favourites, replies, the app update and the files it serves.
package stub.server;

import com.alibaba.fastjson.JSONObject;

/** Collections: app_versions {platform, version_number, version_code, update_mode, version_updates, apk_address}. */
final class PlayerFunctions {
    static void register(StubServer server) {
        server.define("checkVersion", PlayerFunctions::checkVersion);
    }

    /** The newest version for the platform: data {apk_address, update_mode, version_number, version_updates, version_code}. */
    static Reply checkVersion(State state, Call call) {
        JSONObject newest = null;
        for (Object o : state.collection("app_versions")) {
            JSONObject version = (JSONObject) o;
            if (call.param("platform").equals(version.getString("platform"))
                    && (newest == null || version.getIntValue("version_number") > newest.getIntValue("version_number"))) {
                newest = version;
            }
        }
        if (newest == null) return Reply.error("-1", "暂无新版本");
        JSONObject data = new JSONObject(true);
        for (String key : new String[] {"apk_address", "update_mode", "version_number", "version_updates", "version_code"}) {
            data.put(key, newest.get(key));
        }
        return Reply.ok(data);
    }
}
