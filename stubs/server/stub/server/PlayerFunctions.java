// Stands in for the app's backend: the player: songs, quizzes, play records, favourites, replies, the app update and the files it serves.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Collections, per kid of the session user (kid_id, else the default kid): play_records {user_id,
 * kid_id, song_id, album_id, from, start_time, end_length (s)}; quiz_records {user_id, kid_id,
 * song_id, quiz_id, answer (1-based), correct, create_time}; favorite_songs {user_id, kid_id,
 * song_id, create_time}; finished_songs {user_id, kid_id, song_id, create_time}; exp_records
 * {user_id, kid_id, expo_points, task_info {name}, create_time}. replies {song_id, user_id,
 * reply_content, create_time} belong to the user. app_versions {platform, version_number,
 * version_code, update_mode ("建议" = may be skipped), version_updates (HTML), apk_address} are seeded.
 */
final class PlayerFunctions {
    /** Experience for answering a quiz: right, wrong. */
    static final int EXP_RIGHT = 10;
    static final int EXP_WRONG = 5;
    /** Length of a quiz's audio, which the catalog does not give. */
    static final int QUIZ_SECONDS = 10;
    /** Length of a banner's video, which the home page does not give. */
    static final int VIDEO_SECONDS = 30;

    static void register(StubServer server) {
        server.define("getSong", PlayerFunctions::getSong);
        server.define("uploadQuizRecord", PlayerFunctions::uploadQuizRecord);
        server.define("favoriteSong", PlayerFunctions::favoriteSong);
        server.define("endSongPlay", PlayerFunctions::endSongPlay);
        server.define("finishedSongRecord", PlayerFunctions::finishedSongRecord);
        server.define("getRepliesBySong", PlayerFunctions::getRepliesBySong);
        server.define("addReply", PlayerFunctions::addReply);
        server.define("deleteReply", PlayerFunctions::deleteReply);
        server.define("checkVersion", PlayerFunctions::checkVersion);
    }

    /** The kid's document of the collection for this song, or null. */
    static JSONObject ofKid(State state, String collection, JSONObject kid, String songId) {
        for (Object o : state.collection(collection)) {
            JSONObject doc = (JSONObject) o;
            if (State.id(kid).equals(doc.getString("kid_id")) && songId.equals(doc.getString("song_id"))) return doc;
        }
        return null;
    }

    static JSONObject record(JSONObject kid, String songId) {
        JSONObject doc = new JSONObject(true);
        doc.put("user_id", kid.getString("user_id"));
        doc.put("kid_id", State.id(kid));
        doc.put("song_id", songId);
        return doc;
    }

    static JSONObject song(State state, Call call) {
        JSONObject song = state.byId("songs", call.param("song_id"));
        if (song == null) throw Reply.fail("-1", "课程不存在");
        return song;
    }

    /**
     * The song for the kid, opening a play record: data {the song with URLs, favorite_status,
     * finished_status, play_record {_id}, song_quiz_contents each with user_record {answer} or null}.
     */
    static Reply getSong(State state, Call call) {
        JSONObject kid = AccountFunctions.kid(state, call);
        JSONObject song = song(state, call);
        String songId = State.id(song);
        JSONObject play = record(kid, songId);
        play.put("album_id", song.getString("album_id"));
        play.put("from", call.param("from"));
        play.put("start_time", State.now());
        play.put("end_length", 0);
        state.insert("play_records", play);

        JSONObject data = new JSONObject(true);
        data.putAll(song);
        data.put("song_audio_address", CatalogFunctions.url(call, song.getString("song_audio_address")));
        JSONArray quizzes = new JSONArray();
        for (Object o : song.getJSONArray("song_quiz_contents")) {
            JSONObject quiz = new JSONObject(true);
            quiz.putAll((JSONObject) o);
            quiz.put("quiz_audio_address", CatalogFunctions.url(call, quiz.getString("quiz_audio_address")));
            JSONObject answered = null;
            for (Object r : state.collection("quiz_records")) {
                JSONObject rec = (JSONObject) r;
                if (State.id(kid).equals(rec.getString("kid_id")) && State.id(quiz).equals(rec.getString("quiz_id"))) {
                    answered = new JSONObject(true);
                    answered.put("answer", rec.getIntValue("answer"));
                }
            }
            quiz.put("user_record", answered);
            quizzes.add(quiz);
        }
        data.put("song_quiz_contents", quizzes);
        data.put("favorite_status", ofKid(state, "favorite_songs", kid, songId) != null);
        data.put("finished_status", ofKid(state, "finished_songs", kid, songId) != null);
        JSONObject playRecord = new JSONObject(true);
        playRecord.put("_id", play.get("_id"));
        data.put("play_record", playRecord);
        return Reply.ok(data);
    }

    /**
     * Stores the kid's answer (1-based) to the song's quiz; the first answer earns experience,
     * answered as exp_record (JSON text {expo_points, task_info {name}, create_time}).
     */
    static Reply uploadQuizRecord(State state, Call call) {
        JSONObject kid = AccountFunctions.kid(state, call);
        JSONObject song = song(state, call);
        JSONObject quiz = null;
        for (Object o : song.getJSONArray("song_quiz_contents")) {
            if (State.id((JSONObject) o).equals(call.param("quiz_id"))) quiz = (JSONObject) o;
        }
        if (quiz == null) return Reply.error("-1", "问答不存在");
        long answer = call.number("answer", 0);
        if (answer < 1 || answer > quiz.getJSONArray("quiz_options").size()) return Reply.error("-2", "请选择答案");
        boolean correct = answer == quiz.getIntValue("quiz_answer");
        JSONObject rec = null;
        for (Object r : state.collection("quiz_records")) {
            JSONObject doc = (JSONObject) r;
            if (State.id(kid).equals(doc.getString("kid_id")) && State.id(quiz).equals(doc.getString("quiz_id"))) rec = doc;
        }
        JSONObject exp = null;
        if (rec == null) {
            rec = state.insert("quiz_records", record(kid, State.id(song)));
            rec.put("quiz_id", State.id(quiz));
            exp = new JSONObject(true);
            exp.put("user_id", kid.getString("user_id"));
            exp.put("kid_id", State.id(kid));
            exp.put("expo_points", String.valueOf(correct ? EXP_RIGHT : EXP_WRONG));
            JSONObject task = new JSONObject(true);
            task.put("name", "完成《" + song.getString("song_name") + "》的问答");
            exp.put("task_info", task);
            exp.put("create_time", String.valueOf(State.now()));
            state.insert("exp_records", exp);
            JSONObject user = state.byId("users", kid.getString("user_id"));
            user.put("exp_points", user.getIntValue("exp_points") + exp.getIntValue("expo_points"));
        }
        rec.put("answer", answer);
        rec.put("correct", correct);
        rec.put("create_time", String.valueOf(State.now()));
        JSONObject data = new JSONObject(true);
        data.put("correct", correct);
        return Reply.ok(data, exp == null ? null : StubServer.json(exp));
    }

    /** Toggles the song among the kid's favourites: data {favorite_status}. */
    static Reply favoriteSong(State state, Call call) {
        JSONObject kid = AccountFunctions.kid(state, call);
        String songId = State.id(song(state, call));
        JSONObject favorite = ofKid(state, "favorite_songs", kid, songId);
        if (favorite != null) {
            state.collection("favorite_songs").remove(favorite);
        } else {
            favorite = record(kid, songId);
            favorite.put("create_time", String.valueOf(State.now()));
            state.insert("favorite_songs", favorite);
        }
        JSONObject data = new JSONObject(true);
        data.put("favorite_status", ofKid(state, "favorite_songs", kid, songId) != null);
        return Reply.ok(data);
    }

    /** Records how long (whole seconds) the user's play record ran. */
    static Reply endSongPlay(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject play = state.byId("play_records", call.param("record_id"));
        if (play == null || !userId.equals(play.getString("user_id"))) return Reply.error("-1", "播放记录不存在");
        try {
            play.put("end_length", Integer.parseInt(call.param("end_length")));
        } catch (NumberFormatException e) {
            return Reply.error("-2", "参数错误");
        }
        play.put("end_time", State.now());
        return Reply.ok(new JSONObject());
    }

    /** The kid heard the song to its end (getSong's finished_status). */
    static Reply finishedSongRecord(State state, Call call) {
        JSONObject kid = AccountFunctions.kid(state, call);
        String songId = State.id(song(state, call));
        if (ofKid(state, "finished_songs", kid, songId) == null) {
            JSONObject done = record(kid, songId);
            done.put("create_time", String.valueOf(State.now()));
            state.insert("finished_songs", done);
        }
        return Reply.ok(new JSONObject());
    }

    /** The user's replies to the song, newest first: [{_id, song_id, reply_content, create_time}]. */
    static Reply getRepliesBySong(State state, Call call) {
        String userId = State.id(call.user(state));
        String songId = call.param("song_id");
        JSONArray list = new JSONArray();
        for (Object o : state.collection("replies")) {
            JSONObject reply = (JSONObject) o;
            if (userId.equals(reply.getString("user_id")) && songId.equals(reply.getString("song_id"))) list.add(0, reply);
        }
        return Reply.ok(list);
    }

    /** A reply by the session user; an empty one answers "-1". */
    static Reply addReply(State state, Call call) {
        String userId = State.id(call.user(state));
        String songId = State.id(song(state, call));
        String content = call.param("reply_content");
        if (content.isEmpty()) return Reply.error("-1", "请输入内容");
        JSONObject reply = new JSONObject(true);
        reply.put("song_id", songId);
        reply.put("user_id", userId);
        reply.put("reply_content", content);
        reply.put("create_time", String.valueOf(State.now()));
        state.insert("replies", reply);
        return Reply.ok(reply);
    }

    /** Removes one of the session user's replies; another's or an unknown one answers "-1". */
    static Reply deleteReply(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONObject reply = state.byId("replies", call.param("reply_id"));
        if (reply == null || !userId.equals(reply.getString("user_id"))) return Reply.error("-1", "回复不存在");
        state.collection("replies").remove(reply);
        return Reply.ok(new JSONObject());
    }

    /** The newest version for the platform (the app compares it with its own): the version document. */
    static Reply checkVersion(State state, Call call) {
        JSONObject newest = null;
        for (Object o : state.collection("app_versions")) {
            JSONObject version = (JSONObject) o;
            if (!version.getString("platform").equalsIgnoreCase(call.param("platform"))) continue;
            if (newest == null || version.getIntValue("version_number") > newest.getIntValue("version_number")) newest = version;
        }
        if (newest == null) return Reply.error("-1", "暂无版本信息");
        JSONObject data = new JSONObject(true);
        data.putAll(newest);
        data.put("apk_address", CatalogFunctions.url(call, newest.getString("apk_address")));
        return Reply.ok(data);
    }

    /**
     * A file at an address the state hands out (files/...): a song's or quiz's audio (silent MP3
     * of the song's length), an update's apk (a zip), a news page, a video (silent MP3 frames, as
     * the songs' audio), any other a picture (PNG); null when nothing names it.
     */
    static byte[] file(State state, String path) {
        for (Object o : state.collection("songs")) {
            JSONObject song = (JSONObject) o;
            if (path.equals(song.getString("song_audio_address"))) return silentMp3(song.getIntValue("song_duration"));
            for (Object q : song.getJSONArray("song_quiz_contents")) {
                if (path.equals(((JSONObject) q).getString("quiz_audio_address"))) return silentMp3(QUIZ_SECONDS);
            }
        }
        for (Object o : state.collection("app_versions")) {
            JSONObject version = (JSONObject) o;
            if (path.equals(version.getString("apk_address"))) return apk(version);
        }
        if (!state.copy().toString().contains('"' + path + '"')) return null;
        if (path.endsWith(".html")) return page(state, path);
        return path.endsWith(".mp4") ? silentMp3(VIDEO_SECONDS) : png(path);
    }

    /** A news page: the name and content of the announcement (a home page's or the list's) that links to it. */
    static byte[] page(State state, String path) {
        JSONArray announcements = new JSONArray();
        announcements.addAll(state.collection("announcements"));
        for (Object o : state.collection("homepages")) {
            JSONArray contents = ((JSONObject) o).getJSONArray("announcement_contents");
            if (contents != null) announcements.addAll(contents);
        }
        for (Object o : announcements) {
            JSONObject a = (JSONObject) o;
            if (!path.equals(a.getString("url_link"))) continue;
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.getString("name") + "</title></head><body><h1>"
                    + a.getString("name") + "</h1>" + a.getString("content") + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /** MPEG-1 layer III, 32 kbit/s, 44.1 kHz, mono: frames of 104 bytes whose zero side info decodes as silence. */
    static byte[] silentMp3(int seconds) {
        int frames = (int) Math.ceil(seconds * 44100 / 1152.0);
        byte[] out = new byte[frames * 104];
        for (int i = 0; i < frames; i++) {
            out[i * 104] = (byte) 0xFF;
            out[i * 104 + 1] = (byte) 0xFB;
            out[i * 104 + 2] = (byte) 0x10;
            out[i * 104 + 3] = (byte) 0xC4;
        }
        return out;
    }

    static byte[] png(String path) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xFF) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A package named for the version: a zip holding its version notes. */
    static byte[] apk(JSONObject version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version.getString("version_code") + "\n" + version.getString("version_updates")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
