/*
 * Mutable record of one song entry: its origin, its id, optional fastjson song details, a play
 * type, its position in a play list and an exp_record string. from and songId are kept non-null,
 * since the constructor and both of their setters throw on null instead of storing it. songInfo,
 * expRecord and the int fields accept any value.
 */
package app.model;

import com.alibaba.fastjson.JSONObject;

import d.b.b.g_2;

public final class SongRecord {
    public String from;
    public String songId;
    public JSONObject songInfo;
    /**
     * Stored as given; no range is checked.
     */
    public int playType;

    public final String getFrom() {
        return this.from;
    }

    public final void setFrom(String from) {
        if(from == null) {
            g_2.a("<set-?>");
            throw null;
        } else {
            this.from = from;
        }
    }

    public final String getSongId() {
        return this.songId;
    }

    public final void setSongId(String songId) {
        if(songId == null) {
            g_2.a("<set-?>");
            throw null;
        } else {
            this.songId = songId;
        }
    }

    public final JSONObject getSongInfo() {
        return this.songInfo;
    }

    public final void setSongInfo(JSONObject songInfo) {
        this.songInfo = songInfo;
    }

    public final int getPlayType() {
        return this.playType;
    }

    public final void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * from is checked before songId, and no field is assigned unless both are non-null.
     */
    public SongRecord(String from, String songId, JSONObject songInfo, int playType, int indexInPlayList) {
        if(from == null) {
            g_2.a("from");
            throw null;
        } else if(songId == null) {
            g_2.a("songId");
            throw null;
        } else {
            this.from = from;
            this.songId = songId;
            this.songInfo = songInfo;
            this.playType = playType;
            this.indexInPlayList = indexInPlayList;
        }
    }

    public final int getIndexInPlayList() {
        return this.indexInPlayList;
    }

    public final void setIndexInPlayList(int indexInPlayList) {
        this.indexInPlayList = indexInPlayList;
    }

    /**
     * Position of this entry in its play list; set by the constructor and never checked against
     * the list size.
     */
    public int indexInPlayList;
    /**
     * The constructor does not set this field, so it stays null until setExp_record is called.
     */
    public String expRecord;

    public final void setExp_record(String expRecord) {
        this.expRecord = expRecord;
    }

    public final String getExp_record() {
        return this.expRecord;
    }
}
