/*
 * Groups session entries under one outer timestamp. Each SessionInfo pairs a raw fastjson object
 * with its own timestamp, independent of the outer one. Both classes have only argument
 * constructors, so every instance is created with its values supplied.
 */
package com.lormevio.keneng.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

@Keep
public final class SessionArrange {
    public ArrayList<SessionInfo> sessions;
    public long time_stamp;

    @Keep
    public static final class SessionInfo {
        public JSONObject session_info;
        public long time_stamp;

        /**
         * session_info may be any JSONObject, or null; nothing here reads or checks its keys.
         */
        public SessionInfo(JSONObject sessionInfo,long timeStamp) {
            session_info = sessionInfo;
            time_stamp = timeStamp;
        }

        public final JSONObject getSession_info() {
            return session_info;
        }

        public final long getTime_stamp() {
            return time_stamp;
        }

        public final void setSession_info(JSONObject sessionInfo) {
            session_info = sessionInfo;
        }

        public final void setTime_stamp(long timeStamp) {
            time_stamp = timeStamp;
        }
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list are
     * visible through getSessions.
     */
    public SessionArrange(long timeStamp,ArrayList<SessionInfo> sessions) {
        time_stamp = timeStamp;
        this.sessions = sessions;
    }

    public final ArrayList<SessionInfo> getSessions() {
        return sessions;
    }

    public final long getTime_stamp() {
        return time_stamp;
    }

    public final void setSessions(ArrayList<SessionInfo> sessionList) {
        sessions = sessionList;
    }

    public final void setTime_stamp(long timeStamp) {
        time_stamp = timeStamp;
    }
}
