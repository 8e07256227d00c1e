// Stands in for the app's backend: its data, seeded from server-data.json and changed by the functions.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Collections of documents, as the backend's store keeps them: each top-level key of
 * server-data.json is a collection (users, kids, documents, later albums, songs, collections,
 * homepages, prices, announcements, ...), each document has "_id":{"$id":"24 hex"}, the shape the
 * app reads. Collections made at run time (pins, sessions, orders, ...) start empty.
 * The catalog, shared by every area: albums {album_name, album_name_sub, album_intro, album_type
 * ("课时" or "专辑"), album_tag_arr, cover_pic_url, album_price, album_price_show?, album_songs [song
 * ids, in order], the four *_paragraphs}; songs {album_id, song_no, song_name, song_name_abbrev,
 * song_name_sub, song_duration (s), song_audio_address, song_lyrics_paragraph, song_quiz_contents
 * [{_id, quiz_question, quiz_options, quiz_answer (1-based), quiz_audio_address}]}; collections
 * {collection_type ("课程包" = a package, else a collection), collection_name, collection_intro,
 * collection_labels, cover_pic_url, pic_arr, album_ids, collection_price, actual_collection_price,
 * trial_song_id?, the four *_paragraphs}; collection_lists {list_name, list_intro, collection_ids}.
 * File addresses (files/...) are relative to the stand-in's own URL.
 * Callers hold the StubServer's lock on this object.
 */
public final class State {
    public static final String DATA_FILE = "/server-data.json";

    private JSONObject data;
    private long nextId;
    /** Seconds the clock was moved on by a test (StubServer.advanceClock). */
    private static long clockOffset;

    void reset() {
        try (InputStream in = State.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) throw new IllegalStateException(DATA_FILE + " is not on the class path");
            data = JSON.parseObject(in, JSONObject.class, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        nextId = 0x1000;
        clockOffset = 0;
    }

    void advanceClock(long seconds) {
        clockOffset += seconds;
    }

    JSONObject copy() {
        return JSON.parseObject(StubServer.json(data), Feature.OrderedField);
    }

    public JSONArray collection(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** The first document of the collection whose field equals value (as text), or null. */
    public JSONObject find(String collection, String field, Object value) {
        for (Object o : collection(collection)) {
            JSONObject doc = (JSONObject) o;
            if (Objects.equals(doc.getString(field), value == null ? null : value.toString())) return doc;
        }
        return null;
    }

    public JSONObject byId(String collection, String id) {
        for (Object o : collection(collection)) {
            if (id((JSONObject) o).equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /** Adds the document, giving it a new _id unless it has one. */
    public JSONObject insert(String collection, JSONObject doc) {
        if (!doc.containsKey("_id")) doc.put("_id", idOf(newId()));
        collection(collection).add(doc);
        return doc;
    }

    /** A fresh 24-hex id (seconds, then a counter), like the backend's store makes. */
    public String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, nextId++);
    }

    public static JSONObject idOf(String id) {
        JSONObject o = new JSONObject();
        o.put("$id", id);
        return o;
    }

    /** "_id":{"$id":...} of a document, or "" without one. */
    public static String id(JSONObject doc) {
        JSONObject id = doc.getJSONObject("_id");
        return id == null || id.getString("$id") == null ? "" : id.getString("$id");
    }

    /** Now in epoch seconds, as the wire carries times. */
    public static long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }
}
